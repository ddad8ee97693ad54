// Stand-in for the IDE's oracle.ide.index.IndexManager: gives the file index of a project.
package oracle.ide.index;

import oracle.ide.model.Project;

public class IndexManager
{
    private static final IndexManager indexManager = new IndexManager();

    public static IndexManager getIndexManager()
    {
        return indexManager;
    }

    public Index getIndex(Project project)
    {
        return new Index(project.getURL());
    }
}
