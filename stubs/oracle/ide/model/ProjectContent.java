// Stand-in for the IDE's oracle.ide.model.ProjectContent: the content of a project, its folder.
package oracle.ide.model;

public class ProjectContent
{
    private final Project project;

    private ProjectContent(Project project)
    {
        this.project = project;
    }

    public static ProjectContent getInstance(Project project)
    {
        return new ProjectContent(project);
    }

    public ContentSet getAllContents()
    {
        return new ContentSet(project.getURL());
    }
}
