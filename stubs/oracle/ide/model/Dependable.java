// Stand-in for the IDE's oracle.ide.model.Dependable: a dependency on another element.
package oracle.ide.model;

public class Dependable
{
    private final Element source;

    public Dependable(Element source)
    {
        this.source = source;
    }

    public Element getSource()
    {
        return source;
    }
}
