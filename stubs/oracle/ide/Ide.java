// Stand-in for the IDE's oracle.ide.Ide: holds the active workspace and project.
package oracle.ide;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public class Ide
{
    private static Workspace activeWorkspace;
    private static Project activeProject;

    public static Workspace getActiveWorkspace()
    {
        return activeWorkspace;
    }

    public static void setActiveWorkspace(Workspace workspace)
    {
        activeWorkspace = workspace;
    }

    public static Project getActiveProject()
    {
        return activeProject;
    }

    public static void setActiveProject(Project project)
    {
        activeProject = project;
    }
}
