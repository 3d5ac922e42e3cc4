/*
 * Runs whenever the text popup closes. It clears addTextPopup and inputField, then hides the soft
 * keyboard for the stored view, reporting any exception in a short toast.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

class TextDialogDismissListener implements PopupWindow.OnDismissListener {
    final ImportedImageEditor editor;
    final View view;

    TextDialogDismissListener(ImportedImageEditor editor, View view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        try {
            // Whatever closed the popup, both references end up null here.
            editor.addTextPopup = null;
            editor.inputField = null;
            // The keyboard is hidden after the references are cleared, using the view passed in at
            // construction.
            editor.hideSoftKeyboard(view);
        } catch (Exception e) {
            Toast.makeText(editor, "Error in OnDismiss of AddTextAsStyle : " + e.toString(), 0).show();
        }
    }
}
