// Stand-in for the IDE's oracle.ide.editor.OpenEditorOptions: what an editor is opened on.
package oracle.ide.editor;

import oracle.ide.Context;

public class OpenEditorOptions
{
    private final Context context;
    private int flags;

    public OpenEditorOptions(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public void setFlags(int flag, boolean on)
    {
        flags = on ? (flags | flag) : (flags & ~flag);
    }
}
