// Stand-in for the IDE's oracle.ide.Context: the node and project an action works on.
package oracle.ide;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

public class Context
{
    private final Node node;
    private Project project;

    private Context(Node node)
    {
        this.node = node;
    }

    public static Context newIdeContext(Node node)
    {
        return new Context(node);
    }

    public Node getNode()
    {
        return node;
    }

    public Project getProject()
    {
        return project;
    }

    public void setProject(Project project)
    {
        this.project = project;
    }
}
