// Stand-in for the IDE's search bar: reads what the user types and lists, opens and peeks results.
package oracle.ide.searchbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ideimpl.searchbar.index.IndexProvider;
import oracle.ideimpl.searchbar.index.IndexResult;

public class SearchBar
{
    public static void main(String[] args) throws Exception
    {
        List<Project> projects = new ArrayList<>();
        for (String folder : args)
        {
            projects.add(new Project(new File(folder).getAbsoluteFile().toURI().toURL()));
        }
        Ide.setActiveWorkspace(new Workspace(projects));
        Ide.setActiveProject(projects.get(0));

        IndexProvider provider = new IndexProvider();
        ResultContext context = new ResultContext();
        List<Result<IndexResult>> shown = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        Pattern command = Pattern.compile("(open|peek) (\\d+)");

        for (String line; (line = in.readLine()) != null; )
        {
            Matcher chosen = command.matcher(line.trim());
            if (chosen.matches())
            {
                int number = Integer.parseInt(chosen.group(2));
                if ((number < 1) || (number > shown.size()))
                {
                    out.println("No result " + number);
                }
                else if (chosen.group(1).equals("open"))
                {
                    provider.open(shown.get(number - 1));
                    SwingUtilities.invokeAndWait(() -> {});
                    Context opened = EditorManager.getEditorManager().getOpened();
                    out.println("Opened " + opened.getNode().getURL() + " in project " + opened.getProject().getShortLabel());
                }
                else
                {
                    out.println("Peek of " + provider.peek(shown.get(number - 1), null, null).getURL());
                }
                continue;
            }

            provider.rematch(line, context);
            provider.search(line, context);
            shown = context.getPreviousResults(provider);
            shown.sort(Comparator.comparingInt(result -> -result.getWeight()));
            for (int i = 0; i < shown.size(); i++)
            {
                Result<IndexResult> result = shown.get(i);
                out.println((i + 1) + ". " + result.getDisplayText() + "  " + result.getDisplayLocation() + "  "
                    + result.getWeight() + "  " + result.data().getType().name().toLowerCase());
            }
        }
    }
}
