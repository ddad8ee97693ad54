// Stand-in for the IDE's oracle.ide.model.Workspace: the projects open together, in order.
package oracle.ide.model;

import java.util.List;

public class Workspace
{
    private final List<Project> projects;

    public Workspace(List<Project> projects)
    {
        this.projects = projects;
    }

    public List<Project> projects()
    {
        return projects;
    }
}
