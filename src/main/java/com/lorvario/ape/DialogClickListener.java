/*
 * Dialog button handler driven by the static ImportedImageEditor.pendingDialogAction, so the
 * caller sets that value before showing the dialog.
 */
package com.lorvario.ape;

import android.content.DialogInterface;

/**
 * Runs the action chosen by pendingDialogAction when the positive button is pressed.
 */
class DialogClickListener implements DialogInterface.OnClickListener
{
    final ImportedImageEditor editor;

    DialogClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // -1 is DialogInterface.BUTTON_POSITIVE; other buttons, and action codes other than 1 to
        // 3, do nothing.
        if (which == -1)
        {
            switch (ImportedImageEditor.pendingDialogAction)
            {
                case 1:
                    editor.resetAllStyles();

                    break;

                case 2:
                    editor.deleteRecentStyle();

                    break;

                case 3:
                    editor.openImportPic();

                    break;
            }
        }
    }
}
