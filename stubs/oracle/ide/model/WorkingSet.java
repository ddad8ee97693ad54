// Stand-in for the IDE's oracle.ide.model.WorkingSet: a chosen part of a workspace's projects.
package oracle.ide.model;

import java.util.List;

public class WorkingSet
{
    private final List<Project> projects;

    public WorkingSet(List<Project> projects)
    {
        this.projects = projects;
    }

    public boolean isIncluded(Project project)
    {
        return projects.contains(project);
    }
}
