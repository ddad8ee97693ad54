// Stand-in for the IDE's oracle.ide.model.DependencyConfiguration: the dependencies of a project.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DependencyConfiguration
{
    private static final Map<Project, DependencyConfiguration> configurations = new HashMap<>();

    private final List<Dependable> dependencies = new ArrayList<>();

    public static DependencyConfiguration getInstance(Project project)
    {
        return configurations.computeIfAbsent(project, key -> new DependencyConfiguration());
    }

    public Iterator<Dependable> getDependencies()
    {
        return dependencies.iterator();
    }

    public void addDependency(Dependable dependable)
    {
        dependencies.add(dependable);
    }
}
