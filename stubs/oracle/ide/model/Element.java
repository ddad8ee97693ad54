// Stand-in for the IDE's oracle.ide.model.Element: anything of the IDE's model.
package oracle.ide.model;

public interface Element
{
}
