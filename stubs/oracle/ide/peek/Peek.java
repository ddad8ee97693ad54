// Stand-in for the IDE's oracle.ide.peek.Peek: a quick view of a file.
package oracle.ide.peek;

import java.net.URL;

public class Peek
{
    private final URL url;

    public Peek(URL url)
    {
        this.url = url;
    }

    public URL getURL()
    {
        return url;
    }
}
