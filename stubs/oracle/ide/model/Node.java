// Stand-in for the IDE's oracle.ide.model.Node: a file of the IDE's model.
package oracle.ide.model;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Node
    implements Element
{
    private final URL url;

    public Node(URL url)
    {
        this.url = url;
    }

    public URL getURL()
    {
        return url;
    }

    public Icon getIcon()
    {
        return new ImageIcon();
    }
}
