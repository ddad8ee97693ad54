// Stand-in for the IDE's oracle.ide.searchbar.Provider: a source of the search bar's results.
package oracle.ide.searchbar;

import java.awt.Rectangle;

import javax.swing.JComponent;

import oracle.ide.peek.Peek;

public abstract class Provider<T>
{
    public abstract void search(String searchText, ResultContext context);

    public abstract void rematch(String searchText, ResultContext context);

    public abstract void open(Result<T> result);

    public abstract Peek peek(Result<T> result, JComponent tooltip, Rectangle tooltipRect);
}
