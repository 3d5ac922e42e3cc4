/*
 * On tap, dismisses the editor's mail popup and sets mailPopup to null, so it expects that popup
 * to be open.
 */
package com.lorvario.ape;

import android.view.View;

class DismissMailPopupClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    DismissMailPopupClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.mailPopup.dismiss();
        editor.mailPopup = null;
    }
}
