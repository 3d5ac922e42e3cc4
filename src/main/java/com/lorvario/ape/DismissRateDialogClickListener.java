/*
 * On tap, dismisses the popup held in the editor's sharePopup field and clears that field; nothing
 * else happens.
 */
package com.lorvario.ape;

import android.view.View;

class DismissRateDialogClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    DismissRateDialogClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.sharePopup.dismiss();
        editor.sharePopup = null;
    }
}
