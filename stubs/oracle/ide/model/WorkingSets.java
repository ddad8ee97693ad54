// Stand-in for the IDE's oracle.ide.model.WorkingSets: the working sets of a workspace.
package oracle.ide.model;

import java.util.HashMap;
import java.util.Map;

public class WorkingSets
{
    private static final Map<Workspace, WorkingSets> workingSets = new HashMap<>();

    private WorkingSet currentWorkingSet;

    public static WorkingSets getInstance(Workspace workspace)
    {
        return workingSets.computeIfAbsent(workspace, key -> new WorkingSets());
    }

    public WorkingSet getCurrentWorkingSet()
    {
        return currentWorkingSet;
    }

    public void setCurrentWorkingSet(WorkingSet workingSet)
    {
        currentWorkingSet = workingSet;
    }
}
