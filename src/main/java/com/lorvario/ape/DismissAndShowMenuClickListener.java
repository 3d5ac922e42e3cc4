/*
 * On tap, closes the editor's save popup, clears the savePopup field, and then opens the menu
 * through showMenu.
 */
package com.lorvario.ape;

import android.view.View;

class DismissAndShowMenuClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    DismissAndShowMenuClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.savePopup.dismiss();
        editor.savePopup = null;
        editor.showMenu();
    }
}
