/*
 * Runs IndexProvider the way the search bar does, against project folders written into a JUnit
 * temporary directory, and checks the results it leaves in a ResultContext. Each test builds
 * projects with project() and wraps them in a provider. It then calls type(), which rematches and
 * searches the same text on the shared context and returns that provider's results as sorted
 * strings of text, location, weight and type. The context records every add call in added, so a
 * test can count what the provider offered, not only what the context kept. JUnit makes a fresh
 * instance for each test, so dir, added and context start empty, while Ide, EditorManager and the
 * default locale are static and shared.
 */
package oracle.ideimpl.searchbar.index;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.searchbar.Result;
import oracle.ide.searchbar.ResultContext;
import oracle.ideimpl.searchbar.index.IndexProvider.Options;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What IndexProvider does, run as the search bar runs it, over project folders on disk.
 */
public class IndexProviderTest
{
    /**
     * A new folder for each test, removed afterwards; every project is a subfolder named after it.
     */
    @TempDir
    Path dir;

    /** Every result added to the context, in order, as the search bar is handed them. */
    private final List<Result<?>> added = new ArrayList<>();

    /**
     * Records each call in added before super.add, which ignores a result whose provider and data
     * match one already kept, so added also counts adds the context drops.
     */
    private final ResultContext context = new ResultContext()
    {
        @Override
        public void add(Result<?> result)
        {
            added.add(result);
            super.add(result);
        }
    };

    /** Makes a project folder holding the files, each with the text "needle", modified at noon of the day that many days back. */
    private Project project(String name, int daysBack, String... files) throws IOException
    {
        for (String file : files)
        {
            Path path = dir.resolve(name).resolve(file);
            // Creates nested folders such as alpha/src/main before the write; with no files the
            // project folder is never made.
            Files.createDirectories(path.getParent());
            Files.writeString(path, "needle");
            // 43200000 ms is 12 hours, so daysBack(1) gives noon yesterday: mid-day, so a clock
            // shift of an hour at either end still leaves the file on that date.
            path.toFile().setLastModified(daysBack(daysBack).getTime() + 43200000);
        }
        // A second call with the same name adds files to the same folder and returns another
        // Project for it; the date test relies on this.
        return new Project(dir.resolve(name).toUri().toURL());
    }

    private static Date daysBack(int days)
    {
        // Midnight at the start of the day that many days back, in the system zone; negative
        // counts reach ahead, so daysBack(-1) is tomorrow's midnight.
        return Date.from(LocalDate.now().minusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static IndexProvider provider(EnumSet<Options> options, Project... projects)
    {
        // The first project becomes the current one, which the ranking test shows gets the top
        // weight; with no projects, projects[0] throws.
        return new IndexProvider(options, new Workspace(List.of(projects)), projects[0]);
    }

    /** Types the text into the search bar: rematch, then search; returns the provider's results. */
    private List<String> type(IndexProvider provider, String text)
    {
        // Rematch before search, the order SearchBar.main uses: rematch prunes what the previous
        // text left, then search adds new matches.
        provider.rematch(text, context);
        provider.search(text, context);
        return results(provider);
    }

    private List<String> results(IndexProvider provider)
    {
        // Only this provider's results, each as "text location weight TYPE", e.g.
        // "IndexResult.java alpha 5 FILENAME"; sorting makes the check independent of add order,
        // and results of other providers sharing the context are left out.
        return context.getPreviousResults(provider).stream()
            .map(result -> result.getDisplayText() + " " + result.getDisplayLocation() + " "
                + result.getWeight() + " " + result.data().getType())
            .sorted().collect(Collectors.toList());
    }

    @Test
    public void nameSearchByPrefixCamelCaseAndWildcard() throws IOException
    {
        // Every file holds only "needle", so these queries can match by name alone.
        IndexProvider provider = provider(EnumSet.allOf(Options.class),
            project("alpha", 0, "src/main/IndexProvider.java", "IndexResult.java", "Other.txt"));

        // Prefix matching ignores case; the location is the project label plus the folder relative
        // to it, just "alpha" for a file at its root; 5 marks a name match in the current project.
        assertEquals(List.of("IndexProvider.java alpha/src/main 5 FILENAME", "IndexResult.java alpha 5 FILENAME"),
            type(provider, "ind"));
        // In and Pr each begin a hump of IndexProvider, but IndexResult's second hump is Result,
        // so rematch drops it from the previous list.
        assertEquals(List.of("IndexProvider.java alpha/src/main 5 FILENAME"), type(provider, "InPr"));
        // The stars stand for any run of characters, so Result may sit mid-name.
        assertEquals(List.of("IndexResult.java alpha 5 FILENAME"), type(provider, "*Result*"));
    }

    @Test
    public void keywordSearchListsFilesHoldingTheTextOnce() throws IOException
    {
        Project alpha = project("alpha", 0, "Needle.java", "notes.txt");

        // Needle.java matches by name and by content yet appears once, as FILENAME weight 5;
        // notes.txt matches by content only, at weight 2.
        assertEquals(List.of("Needle.java alpha 5 FILENAME", "notes.txt alpha 2 KEYWORD"),
            type(provider(EnumSet.allOf(Options.class), alpha), "needle"));
        // added counts every add call, so the provider added Needle.java only once, not again as a
        // keyword hit.
        assertEquals(2, added.size());
        // Without Options.KEYWORD the content match is gone; the first provider's results stay in
        // the context but are not this provider's.
        assertEquals(List.of("Needle.java alpha 5 FILENAME"), type(provider(EnumSet.of(Options.DATE), alpha), "needle"));
    }

    @Test
    public void dateSearchListsFilesModifiedOnThatDay() throws IOException
    {
        // All five files go into the one folder alpha, modified 0, 1, 2, 3 and 6 days back; the
        // Projects the later calls return are not used.
        Project alpha = project("alpha", 0, "today.txt");
        project("alpha", 1, "yesterday.txt");
        project("alpha", 2, "weekday.txt");
        project("alpha", 3, "short.txt");
        project("alpha", 6, "lastweek.txt");
        IndexProvider provider = provider(EnumSet.allOf(Options.class), alpha);
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE");

        // With DATE on, "today" lists today.txt only as a date match at weight 2, not as a name
        // match.
        assertEquals(List.of("today.txt alpha 2 DATE"), type(provider, "today"));
        assertEquals(List.of("yesterday.txt alpha 2 DATE"), type(provider, "Yesterday"));
        // The full weekday name, in the default locale, of two days back, e.g. Wednesday on a
        // Friday; short.txt, three days back, is not listed, so a weekday name matches one day
        // only.
        assertEquals(List.of("weekday.txt alpha 2 DATE"), type(provider, weekday.format(daysBack(2))));
        // Tomorrow's weekday is taken from the week before.
        assertEquals(List.of("lastweek.txt alpha 2 DATE"), type(provider, weekday.format(daysBack(-1))));
        // The default locale's short date form of three days back, as DateFormat writes it.
        assertEquals(List.of("short.txt alpha 2 DATE"),
            type(provider, DateFormat.getDateInstance(DateFormat.SHORT).format(daysBack(3))));
        // KEYWORD alone leaves dates off, so "today" now finds today.txt by name, at weight 5.
        assertEquals(List.of("today.txt alpha 5 FILENAME"), type(provider(EnumSet.of(Options.KEYWORD), alpha), "today"));

        Locale locale = Locale.getDefault();
        try
        {
            // The provider was built under the old locale, so the Japanese word for today must be
            // judged by the locale in force when it is typed.
            Locale.setDefault(Locale.JAPAN);
            assertEquals(List.of("today.txt alpha 2 DATE"), type(provider, "今日"));
        }
        finally
        {
            // Restored in finally so a failed assertion does not leave later tests running under
            // the Japanese locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void rematchDropsWhatNoLongerMatches() throws IOException
    {
        IndexProvider provider = provider(EnumSet.allOf(Options.class),
            project("alpha", 0, "notes.txt", "needle.txt", "Index.java"));

        // "n" begins two names; Index.java does not, but its text "needle" holds an n, so it comes
        // as a keyword hit.
        assertEquals(List.of("Index.java alpha 2 KEYWORD", "needle.txt alpha 5 FILENAME", "notes.txt alpha 5 FILENAME"),
            type(provider, "n"));
        // Rematch alone, with no search: needle.txt no longer begins with the text and "needle"
        // lacks "no", so only notes.txt stays.
        provider.rematch("no", context);
        assertEquals(List.of("notes.txt alpha 5 FILENAME"), results(provider));
        // Empty text leaves no results, and neither empty nor null text throws or adds any.
        provider.rematch("", context);
        provider.search("", context);
        provider.search(null, context);
        assertEquals(List.of(), results(provider));
    }

    @Test
    public void openAndPeekTheChosenFile() throws Exception
    {
        Project alpha = project("alpha", 0, "Main.java");
        IndexProvider provider = provider(EnumSet.allOf(Options.class), alpha);
        // "Main" matches only Main.java, by name, so get(0) is that single result.
        type(provider, "Main");
        Result<IndexResult> result = context.getPreviousResults(provider).get(0);

        provider.open(result);
        // An empty invokeAndWait returns only after everything queued earlier on the event thread
        // has run, so an editor opening queued there is done before getOpened is read.
        SwingUtilities.invokeAndWait(() -> {});
        Context opened = EditorManager.getEditorManager().getOpened();
        assertEquals(result.data().getURL(), opened.getNode().getURL());
        // The opened context carries the project the file belongs to.
        assertEquals(alpha, opened.getProject());

        // Peek accepts a null tooltip and rectangle here and views the same URL.
        assertEquals(result.data().getURL(), provider.peek(result, null, null).getURL());
    }

    @Test
    public void projectsRankByScopeAndAreSearchedOnce() throws IOException
    {
        Project alpha = project("alpha", 0, "Main.java");
        Project beta = project("beta", 0, "Main.java");
        Project gamma = project("gamma", 0, "Main.java");
        Project delta = project("delta", 0, "Main.java");
        // The workspace order is the reverse of the expected ranking, so the weights cannot come
        // from list position.
        Workspace workspace = new Workspace(List.of(delta, gamma, beta, alpha));
        // beta becomes a dependency of alpha and gamma the current working set; both are kept in
        // static maps keyed by these new objects, so they do not reach other tests.
        DependencyConfiguration.getInstance(alpha).addDependency(new Dependable(beta));
        WorkingSets.getInstance(workspace).setCurrentWorkingSet(new WorkingSet(List.of(gamma)));

        // alpha, the current project, gets 5; beta, its dependency, and gamma, in the working set,
        // get 4; delta, neither, gets 3.
        assertEquals(List.of("Main.java alpha 5 FILENAME", "Main.java beta 4 FILENAME",
                "Main.java delta 3 FILENAME", "Main.java gamma 4 FILENAME"),
            type(new IndexProvider(EnumSet.allOf(Options.class), workspace, alpha), "Main"));
        // Four adds for four files: alpha and beta, each reachable in two ways, are still searched
        // once.
        assertEquals(4, added.size());
    }

    @Test
    public void canceledSearchAddsNoMore() throws IOException
    {
        IndexProvider provider = provider(EnumSet.allOf(Options.class), project("alpha", 0, "Main.java", "Main.txt"));
        // Cancels right after keeping its first result.
        ResultContext canceling = new ResultContext()
        {
            @Override
            public void add(Result<?> result)
            {
                super.add(result);
                cancel();
            }
        };

        provider.search("Main", canceling);
        // Main.java and Main.txt both match, so a single kept result shows the search stops adding
        // once the context is canceled.
        assertEquals(1, canceling.getPreviousResults(provider).size());
    }

    @Test
    public void defaultProviderSearchesTheActiveWorkspace() throws IOException
    {
        Project alpha = project("alpha", 0, "a.txt");
        Project beta = project("beta", 0, "b.txt");
        // The no-argument provider takes its workspace and current project from these.
        Ide.setActiveWorkspace(new Workspace(List.of(alpha, beta)));
        Ide.setActiveProject(alpha);

        // Dates match, so the default provider has DATE on; the other project's date hit weighs 0
        // against 2 for the current project.
        assertEquals(List.of("a.txt alpha 2 DATE", "b.txt beta 0 DATE"), type(new IndexProvider(), "today"));
        // No options and no workspace: "a" still finds a.txt by name, so name search needs no
        // option.
        assertEquals(List.of("a.txt alpha 5 FILENAME"),
            type(new IndexProvider(EnumSet.noneOf(Options.class), null, alpha), "a"));
    }

    @Test
    public void unreadableProjectIsSkipped() throws IOException
    {
        // Its folder is never created, yet it comes first, so it is the current project.
        Project missing = new Project(dir.resolve("missing").toUri().toURL());

        // The missing project adds nothing and does not stop the search; alpha is then an ordinary
        // workspace project, at weight 3.
        assertEquals(List.of("Main.java alpha 3 FILENAME"),
            type(provider(EnumSet.allOf(Options.class), missing, project("alpha", 0, "Main.java")), "Main"));
    }
}
