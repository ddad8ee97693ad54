// Stand-in for the IDE's oracle.ide.editor.EditorManager: keeps the context of the editor it opened last.
package oracle.ide.editor;

import oracle.ide.Context;

public class EditorManager
{
    private static final EditorManager editorManager = new EditorManager();

    private Context opened;

    public static EditorManager getEditorManager()
    {
        return editorManager;
    }

    public void openEditor(OpenEditorOptions options)
    {
        opened = options.getContext();
    }

    public Context getOpened()
    {
        return opened;
    }
}
