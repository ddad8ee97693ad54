package oracle.ideimpl.searchbar.index;

import java.awt.Rectangle;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryFailedException;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.peek.Peek;
import oracle.ide.peek.PeekHelper;
import oracle.ide.searchbar.Provider;
import oracle.ide.searchbar.Result;
import oracle.ide.searchbar.ResultContext;
import oracle.ideimpl.searchbar.index.res.Bundle;
import oracle.javatools.util.CamelCaseFilter;

/**
 * Provides search results from the file index.
 */
public class IndexProvider
    extends Provider<IndexResult>
{
    /**
     * Search behavior options.
     */
    public enum Options
    {
        /** date searching is enabled **/
        DATE,
        /** keyword searching is enabled **/
        KEYWORD;
    }
    
    /**
     * Logger
     */
    private final static Logger logger = Logger.getLogger(IndexProvider.class.getName());

    /**
     * The search options being used
     */
    private EnumSet<Options> options;
    
    /**
     * The workspace we are searching within
     */
    private Workspace workspace;
    
    /**
     * The project we are searching within. This project
     * is considered part of the working set.
     */
    private Project project;

    /**
     * Creates a default file index provider.
     * The default IndexProvider has all search options enabled.
     * 
     * @see IndexProvider#IndexProvider(EnumSet)
     */
    public IndexProvider()
    {
        // We default the options so the default behavior included all searches.
        this(EnumSet.allOf(Options.class));
    }
    
    /**
     * Creates a file index provider with specified search options.
     * 
     * @param options The search options.
     * 
     * @see IndexProvider#IndexProvider(EnumSet, Workspace, Project)
     */
    public IndexProvider(EnumSet<Options> options)
    {
        // The workspace and project can default.
        this(options, Ide.getActiveWorkspace(), Ide.getActiveProject());
    }
    
    /**
     * Creates a file index provider with specified search options.
     * 
     * @param options The options to be used while searching.
     * 
     * @param workspace Workspace to search within. null is acceptable if only the working
     * project should be searched.
     * 
     * @param project Project to search within. This project is considered the working
     * project, and will have the highest priority in the returned results.
     */
    public IndexProvider(EnumSet<Options> options, Workspace workspace, Project project)
    {
        super();
        
        // The set is stored as passed, not copied, and must not be null because getSearchOptions
        // queries it on every search.
        this.options = options;
        this.workspace = workspace;
        this.project = project;
    }
    
    /**
     * Search the index for matches.
     * 
     * This method searches the index for matches of the specified search
     * text, while using the search options specified when this provider
     * was created.
     *
     * @param searchText Text to search for.
     * @param context Search context for the search.
     */
    @Override
    public void search(final String searchText, final ResultContext context)
    {
        // Not searching indexes for empty "" or null searches.
        if((searchText == null) || (searchText.length() <= 0))
        {
            return;
        }
        
        // The options are built once per search so every project is matched against the same
        // criteria, including any date parsed from the text.
        SearchOptions options = this.getSearchOptions(searchText);
        
        // Projects already searched are recorded here so that dependency cycles terminate and the
        // workspace pass below does not search a project twice.
        HashSet<Project> searched = new HashSet<Project>();
        
        // The working project is searched first, followed by the projects
        // it depends on, then the remaining projects of the workspace.
        LinkedList<Project> queue = new LinkedList<Project>();
        
        // If there is a working project, we need to search it first,
        // so we populate the first element of the project queue with it.
        if( project != null)
        {
            // A null working project skips this dependency pass entirely, leaving only the
            // workspace pass.
            queue.add( project );
        }

        // Searches the working project and, transitively, its dependencies.
        while( !queue.isEmpty() )
        {
            // Make sure we're not canceled
            if(context.canceled())
            {
                // Cancellation is checked between projects; a project already being searched also
                // checks inside its own loops.
                return;
            }
            
            Project current = queue.removeFirst();
            
            // A project reachable through two dependency paths is queued twice; this check makes
            // the second occurrence a no-op.
            if(!searched.contains(current))
            {
                searched.add(current);
                
                // add bias so the active project is potentially higher up in the
                // search results.
                int weight = (current == project ? 2 : 1);
                
                searchProject(context, current, options, weight);
                
                // Queue the projects the current project depends on.
                DependencyConfiguration dc = DependencyConfiguration.getInstance(current);
                // Dependencies are appended to the tail, so projects are visited breadth-first:
                // direct dependencies before their own dependencies.
                Iterator iterator = dc.getDependencies();
                while( iterator.hasNext() )
                {
                    Dependable dependable = ((Dependable)iterator.next());
                    
                    Element source = dependable.getSource();
                    
                    // Only add if the dependency is a project
                    if( source instanceof Project )
                    {
                        queue.add((Project)source);
                    }
                }
            }                       
        }
    
        // The queue is always empty here, because the loop above exits only when it drains, so it
        // is reused for the workspace pass. A null workspace ends the search after the working
        // project and its dependencies.
        if(workspace != null)
        {
            WorkingSets workingSets =  WorkingSets.getInstance( workspace );
            WorkingSet workingSet = workingSets.getCurrentWorkingSet();
            
            // Queue the projects not already searched, those in the working set first.
            for(Project project : workspace.projects())
            {
                if(context.canceled())
                {
                    return;
                }
                
                if(!searched.contains(project))
                {                   
                    if((workingSet != null) && workingSet.isIncluded(project))
                    {
                        // Because addFirst is used, working-set projects end up in reverse
                        // workspace order ahead of the rest. For example, with projects A, B, C
                        // and only A and C in the set, the queue becomes C, A, B.
                        queue.addFirst(project);
                    }
                    else
                    {
                        queue.add(project);
                    }
                }
            }

            while( !queue.isEmpty() )
            {
                if(context.canceled())
                {
                    return;
                }
                
                Project project = queue.removeFirst();
                
                // Projects in the working set get a small bias.
                boolean inSet = (workingSet != null) && workingSet.isIncluded( project );
                
                // Filename matches add 3 to this, so an unset project's filename match (3) still
                // outranks a set project's keyword match (1).
                int weight = (inSet ? 1 : 0);
                
                searchProject(context, project, options, weight);
            }
        }
    }

    /**
     * Filters the previous results against the new search text.
     * 
     * @param searchText the search text
     * @param context the context
     */
    @Override
    public void rematch(final String searchText, final ResultContext context)
    {
        // We consider no text filtered, and all results cleared.
        if((searchText == null) || (searchText.length() == 0))
        {
            // Empty or null text removes every result this provider contributed, rather than
            // keeping them all.
            context.deleteAll( this );
            return;
        }
        
        SearchOptions options = this.getSearchOptions(searchText);
        
        // We check all of our last set of results, and strip all of the results that
        // don't match.
        for(Result<IndexResult> result : context.getPreviousResults(this))
        {
            IndexResult indexResult = result.data();
            IndexResult.Type type = indexResult.getType();
            
            // Date and keyword results are always dropped.
            if((type == IndexResult.Type.DATE) || (type == IndexResult.Type.KEYWORD))
            {
                // Date and keyword results cannot be rechecked against a filename, so they are
                // removed and only a new search can bring them back.
                context.delete(result);
                continue;
            }
            
            URL url = indexResult.getURL();
            String filename = URLFileSystem.getFileName(url);
            
            // Filename results survive only if their file name still matches the new text.
            if(!options.matches(filename))
            {
                context.delete(result);
            }           
        }
    }

    /**
     * Open the specified result.
     * 
     * @param result The search result that should be opened.
     */
    @Override
    public void open(Result<IndexResult> result)
    {
        final URL url = result.data().getURL();
        Node node = NodeFactory.findOrCreateOrFail(url);
        final Context newContext = Context.newIdeContext(node);
        // The result's project is set so the editor opens within the project where the file was
        // found.
        newContext.setProject(result.data().getProject());

        Runnable openEditorTask = new Runnable()
        {
            public void run()
            {
                EditorManager em = EditorManager.getEditorManager();
                
                OpenEditorOptions options = new OpenEditorOptions(newContext);
                options.setFlags(8, true);
                em.openEditor(options);
            }
        };

        // The node is resolved on the calling thread, but the editor is opened later on the Swing
        // event dispatch thread.
        SwingUtilities.invokeLater(openEditorTask);
    }

    /**
     * Peek the specified result.
     * 
     * Returns a peek that is displaying the URL of the results.
     * 
     * @param result The search result that should be peeked.
     * @param tooltip The parent component of the peek
     * @param tooltipRect The size/position of tooltip
     * @return A peek of the result's URL.
     */
    @Override
    public Peek peek(Result<IndexResult> result, JComponent tooltip, Rectangle tooltipRect)
    {
        return PeekHelper.createPeek(result.data().getURL(), tooltip, tooltipRect);
    }

    /**
     * Returns a Pattern containing the wildcarded string or null if searchText doesn't have
     * any wildcards.
     * 
     * @param searchText the search text
     * @return a Pattern of the searchText or null
     */
    private Pattern getWildcardPattern(String searchText)
    {
        if(WildcardURLFilter.hasWildcard(searchText))
        {
            try
            {
                // Match the pattern as a prefix.
                String str = (searchText.endsWith("*") ? searchText : searchText + "*");
                
                // Convert the text pattern to a regular expression that may be used for matching.
                String regexp = WildcardURLFilter.wildcard2Regexp(str);
                // Wildcard matching ignores case, like the plain prefix match in
                // SearchOptions.matches.
                return Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
            }
            catch(PatternSyntaxException e)
            {
                // If the pattern is invalid, we just won't be matching anything
                // with wildcards.
            }
        }
        
        // There was either no wildcard, or the wildcard was malformed.
        return null;
    }
    
    /**
     * Searches the specified project for matches.
     * 
     * The index for the specified project is acquired, and file names are
     * returned as appropriate by the specified project and search text.
     *
     * @param context The context to use for searching.
     * @param project The project to be searched.
     * @param options The search options to be used.
     * @param weight The weight of the project in search results.
     */
    private void searchProject(ResultContext context, Project project, SearchOptions options, int weight)
    {
        logger.finer("Searhing " + project.getShortLabel());
        
        IndexManager im = IndexManager.getIndexManager();
        // Every index obtained here is released in the outer finally, even if locking fails.
        // unlock happens only after a successful lock.
        Index index = im.getIndex(project);
        
        // The lock method will return when the index is ready to be read.
        try
        {
            index.lock();
            try
            {
                searchIndex(context, project, index, options, weight);
            }
            finally
            {
                index.unlock();
            }
        }
        catch(InterruptedException e)
        {
            // The interrupt status is restored so code further up can still see it. The loop in
            // search continues to the next project unless the context reports cancellation.
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            // Any other failure is logged and limited to this project; the remaining projects are
            // still searched.
            logger.log(Level.SEVERE, "Failed to search project " + project.getShortLabel(), e);
        }
        finally
        {
            index.release();
        }
    }

    /**
     * Search within the specified index for results, and adds them to the
     * appropriate context.
     * 
     * @param context The context the results are added to.
     * 
     * @param project The project to be searched. This is used when creating
     * the result
     * 
     * @param index The index referencing the project to use for locating
     * the appropriate files.
     * 
     * @param options The search options to be used.
     * 
     * @param weight Weight of the project to keep priority.
     */
    private void searchIndex(ResultContext context, Project project, Index index, SearchOptions options, int weight)
        throws InterruptedException, QueryFailedException
    {
        // There are two modes of search, one on date, the other on text.
        // A date search takes precedence over a text search.
        if(options.isDateSearch())
        {
            Date startDate = options.getStartDate();
            Date endDate = options.getEndDate();
            
            QueryCriteria criteria = new QueryCriteria();
            // The bounds form a half-open range: midnight of the following day is excluded, so a
            // file lands in exactly one day.
            criteria.put("file.modified.at.or.after", Long.toString(startDate.getTime()));
            criteria.put("file.modified.before", Long.toString(endDate.getTime()));
            
            for(URL url : index.blockingQuery(criteria))
            {
                if(context.canceled())
                {
                    return;
                }
                
                addResult(context, project, url, weight, IndexResult.Type.DATE);
            }
        }
        else
        {
            String searchText = options.getSearchText();

            // If this is a keyword search, save the list of matching files but don't add
            // them to the results yet.
            HashSet<URL> keywordHits = new HashSet<URL>();

            // Check if any files with matching keywords.
            if(options.isKeywordSearch())
            {
                QueryCriteria criteria = new QueryCriteria();
                criteria.put("keyword.contains", searchText);
                keywordHits.addAll(Arrays.asList(index.blockingQuery(criteria)));
            }

            QueryCriteria fileCriteria = new QueryCriteria();
            // Every file in the index is returned, and name matching is done in memory by
            // SearchOptions.matches.
            fileCriteria.put("file.all", "file.all");
            URL[] urls = index.blockingQuery(fileCriteria);

            // See if the filename matches the search criteria.
            for(URL url : urls)
            {
                if(context.canceled())
                {
                    return;
                }

                String filename = URLFileSystem.getFileName(url);
                if(options.matches(filename))
                {
                    // The search string matches this filename adding first.
                    addResult(context, project, url, weight + 3, IndexResult.Type.FILENAME);
                    
                    // It matched the filename, so do not add it as a keyword file.
                    keywordHits.remove(url);
                }
            }

            // Check the keyword list to see what we couldn't eliminate.
            for(URL url : keywordHits)
            {
                if(context.canceled())
                {
                    return;
                }

                // Query index to see if the file contains the keyword requested.
                if(verifyKeywordHit(index, url, searchText))
                {
                    addResult(context, project, url, weight, IndexResult.Type.KEYWORD);
                }
            }
        }
    }
    
    private void addResult(ResultContext context, Project project, URL url, int weight, IndexResult.Type type)
    {
        Result result = new Result.ResultBuilder(this, new IndexResult(project, url, type))
            .displayIcon(getIcon(url))
            .displayText(URLFileSystem.getFileName(url))
            .displayLocation(getLocationString(project, url))
            .weight(weight)
            .build();
        
        context.add(result);        
    }

    /**
     * Returns an icon for the specified URL.
     *
     * @param url the url
     *
     * @return the icon for the url.
     */
    private Icon getIcon(URL url)
    {
        Node node = NodeFactory.findOrCreateOrFail(url);
        return node.getIcon();
    }

    /**
     * Returns the location of the url for display, made of the project name
     * and the path of the url's parent.
     *
     * @param project the project
     * @param url the url
     *
     * @return the location
     */
    private String getLocationString(Project project, URL url)
    {
        // The location is the project name followed by the parent folder. For example, a relative
        // parent path of "src/pkg/" is shown as the project name plus "/src/pkg".
        String projectName = URLFileSystem.getName(project.getURL());
        
        URL parent = URLFileSystem.getParent(url);
        if(parent != null)
        {
            ContentSet content = ProjectContent.getInstance(project).getAllContents();
            String path = content.toRelativePath(parent);
            
            
            // A null relative path means the parent lies outside the project's contents, so the
            // full platform path is shown instead.
            if(path == null)
            {
                path = URLFileSystem.getPlatformPathName( parent );
            }
            else
            {
                if(path.endsWith("/"))
                {
                    // The trailing separator is stripped so the displayed location does not end in
                    // "/".
                    path = path.substring(0, path.length() - 1);                                        
                }
            }
            
            // An empty path shows the project name only.
            if((path != null) && ((path = path.trim()).length() > 0))
            {
                return  projectName + "/" + path;
            }
        }
        
        return projectName;
    }

    /**
     * Double check that the file url actually has the keyword in it.
     *
     * @param index the index to locate the keyword in
     * @param url the url to check 
     * @param keyword the keyword in question
     * @return true, if successful
     */
    private boolean verifyKeywordHit(Index index, URL url, String keyword)
    {
        int[][] result = index.locate(url, "keyword.contains", keyword);
        // The file counts as a hit only when the first array of the located positions is
        // non-empty.
        return result[0].length > 0;
    }

    /**
     * Return the specific day instance or null.
     * 
     * @param text The search text
     * @return Actual date, or null.
     */
    private Date getDate(String text)
    {
        Date date = null;
        
        // The words for today and yesterday come from the resource bundle and are compared
        // ignoring case.
        String today = Bundle.get("TODAY");
        String yesterday = Bundle.get("YESTERDAY");
        
        if(today.equalsIgnoreCase(text))
        {
            date = getToday();
        }
        else if(yesterday.equalsIgnoreCase(text))
        {
            date = getYesterday();
        }
        else 
        {
            try
            {
                // The short date format is locale-dependent; text that does not fit it leaves date
                // null.
                DateFormat shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                date = shortDateFormat.parse(text);
            }
            catch(ParseException ex)
            {
                // Not a short date.
            }
            
            if(date == null)
            {
                try
                {
                    DateFormat weekdayFormat = new SimpleDateFormat("EEEE");
                    date = weekdayFormat.parse(text);
                    
                    // DateFormat.parse may stop before the end of the text, so "Mondayx" would
                    // parse as Monday. Formatting the result back and comparing it with the text
                    // rejects such partial matches.
                    String asString = weekdayFormat.format(date);
                    if(asString.equalsIgnoreCase(text))
                    {
                        // Weekday's is never in the future, so we use if it was modified on the
                        // last occurrence of that weekday.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        int day = cal.get(Calendar.DAY_OF_WEEK);
                        
                        cal = Calendar.getInstance();
                        cal.setTime(getToday());
                        // This moves to the named weekday within today's calendar week, at the
                        // start of the day. For example, on a Wednesday, "Friday" lands in the
                        // future and is moved back to the previous Friday, while "Wednesday" gives
                        // today.
                        cal.set(Calendar.DAY_OF_WEEK, day);
                        
                        if(cal.after(Calendar.getInstance()))
                        {
                            cal.add(Calendar.DAY_OF_MONTH, -7); // A week earlier.
                        }
                        
                        date = cal.getTime();
                    }
                    else
                    {
                        // The String we thought was a weekday doesn't match text.
                        date = null;
                    }
                }
                catch(ParseException ex)
                {
                    // Not a weekday name.
                }
            }
        }
        
        if(date != null)
        {
            String dateStr = DateFormat.getDateInstance(DateFormat.LONG).format(date);
            logger.fine("Searching for files modified on " + dateStr);
        }
        
        return date;
    }

    private Date getToday()
    {
        Calendar cal = Calendar.getInstance();
        // Hours, minutes and seconds are zeroed so the one-day range begins at the start of the
        // day.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return cal.getTime();
    }
    
    private Date getYesterday()
    {
        Calendar cal = Calendar.getInstance();
        // The day is subtracted before truncating, and Calendar rolls across months, so on March 1
        // this gives the last day of February.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return cal.getTime();
    }
    
    private SearchOptions getSearchOptions(String searchText)
    {
        Date startDate = null;
        Date endDate = null;
        
        // Without the DATE option no date is parsed, so isDateSearch is false and a text search is
        // done.
        if(options.contains(Options.DATE))
        {
            startDate = getDate(searchText);
            if(startDate != null)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                // The end is one calendar day after the start, for example 10 June 00:00 to 11
                // June 00:00. Adding calendar days keeps the wall-clock time across
                // daylight-saving changes.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                endDate = cal.getTime();
            }
        }
        
        return new SearchOptions(
            searchText, 
            startDate, 
            endDate, 
            new CamelCaseFilter(searchText), 
            getWildcardPattern(searchText),
            options.contains(Options.KEYWORD));
    }

    /**
     * Search options.
     * 
     * The shared criteria to be used while searching. This is so matching
     * is done consistently.
     */
    private class SearchOptions
    {
        /**
         * All fields are set only in the constructor, so one instance gives consistent matching
         * for a whole search or rematch.
         */
        private String searchText;
        private Date startDate;
        private Date endDate;
        private CamelCaseFilter camelCaseFilter;
        private Pattern wildcardPattern;
        private boolean includeKeywords;
        
        
        public SearchOptions(String searchText, Date startDate, Date endDate, 
            CamelCaseFilter camelCaseFilter, Pattern wildcardPattern, boolean includeKeywords)
        {
            super();
            this.searchText = searchText;
            this.startDate = startDate;
            this.endDate = endDate;
            this.camelCaseFilter = camelCaseFilter;
            this.wildcardPattern = wildcardPattern;
            this.includeKeywords = includeKeywords;
        }


        public String getSearchText()
        {
            return searchText;
        }


        public Date getStartDate()
        {
            return startDate;
        }


        public Date getEndDate()
        {
            return endDate;
        }


        public CamelCaseFilter getCamelCaseFilter()
        {
            return camelCaseFilter;
        }


        public Pattern getWildcardPattern() {
            return wildcardPattern;
        }
        
        public boolean isDateSearch()
        {
            // A date search requires both bounds; getSearchOptions sets them together or not at
            // all.
            return (startDate != null) && (endDate != null);
        }
        
        public boolean isKeywordSearch()
        {
            return includeKeywords;
        }
        
        public boolean matches(String filename)
        {
            // Check three different types of file searches; wildcard, camel case, and text.
            return (((wildcardPattern != null)
                        && wildcardPattern.matcher(filename).matches())
                      || (camelCaseFilter.matches(filename))
                      || ((filename.length() >= searchText.length()) 
                          && filename.regionMatches(true, 0, searchText, 0, searchText.length())));
        }
    }
}
