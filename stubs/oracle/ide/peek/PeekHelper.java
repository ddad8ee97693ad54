// Stand-in for the IDE's oracle.ide.peek.PeekHelper: makes the peek of a file.
package oracle.ide.peek;

import java.awt.Rectangle;
import java.net.URL;

import javax.swing.JComponent;

public class PeekHelper
{
    public static Peek createPeek(URL url, JComponent tooltip, Rectangle tooltipRect)
    {
        return new Peek(url);
    }
}
