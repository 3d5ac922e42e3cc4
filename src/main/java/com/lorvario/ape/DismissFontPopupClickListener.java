/*
 * On tap, dismisses the editor's font popup and sets fontPopup to null, so it expects that popup
 * to be open.
 */
package com.lorvario.ape;

import android.view.View;

class DismissFontPopupClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    DismissFontPopupClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.fontPopup.dismiss();
        editor.fontPopup = null;
    }
}
