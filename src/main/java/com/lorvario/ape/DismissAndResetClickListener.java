/*
 * On tap, closes the editor's save popup, clears the savePopup field, then resets the editor
 * through resetEditor, so the popup must be open.
 */
package com.lorvario.ape;

import android.view.View;

class DismissAndResetClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    DismissAndResetClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.savePopup.dismiss();
        editor.savePopup = null;
        editor.resetEditor();
    }
}
