// Stand-in for the IDE's oracle.ide.model.ContentSet: the files under a project folder.
package oracle.ide.model;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.ide.net.URLFileSystem;

public class ContentSet
{
    private final Path root;

    public ContentSet(URL root)
    {
        this.root = Paths.get(URLFileSystem.getPlatformPathName(root));
    }

    public String toRelativePath(URL url)
    {
        Path path = Paths.get(URLFileSystem.getPlatformPathName(url));
        return path.startsWith(root) ? root.relativize(path).toString().replace(File.separatorChar, '/') : null;
    }
}
