// Stand-in for the IDE's oracle.ide.model.Project: a project, here the folder that holds its files.
package oracle.ide.model;

import java.net.URL;

import oracle.ide.net.URLFileSystem;

public class Project
    extends Node
{
    public Project(URL folder)
    {
        super(folder);
    }

    public String getShortLabel()
    {
        return URLFileSystem.getFileName(getURL());
    }
}
