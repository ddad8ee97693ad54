// Stand-in for the IDE's oracle.ide.net.URLFileSystem: names and paths of file URLs.
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class URLFileSystem
{
    private static File toFile(URL url)
    {
        return new File(URI.create(url.toString()));
    }

    public static String getFileName(URL url)
    {
        return toFile(url).getName();
    }

    public static String getName(URL url)
    {
        String fileName = getFileName(url);
        int dot = fileName.lastIndexOf('.');
        return (dot > 0) ? fileName.substring(0, dot) : fileName;
    }

    public static URL getParent(URL url)
    {
        File parent = toFile(url).getParentFile();
        try
        {
            return (parent == null) ? null : parent.toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    public static String getPlatformPathName(URL url)
    {
        return toFile(url).getPath();
    }

    public static boolean equals(URL url1, URL url2)
    {
        return toFile(url1).equals(toFile(url2));
    }

    public static int hashCode(URL url)
    {
        return toFile(url).hashCode();
    }
}
