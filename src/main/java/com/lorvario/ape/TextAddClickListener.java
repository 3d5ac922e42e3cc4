/*
 * Handles the add button of the text popup. With text entered, it closes the popup, clears the
 * editor's popup and input references and builds a text style from the text. Empty input only
 * shows a toast.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.EditText;

class TextAddClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;
    final EditText textField;

    TextAddClickListener(ImportedImageEditor editor, EditText textField) {
        this.editor = editor;
        this.textField = textField;
    }

    @Override
    public void onClick(View v) {
        // Only a zero length is refused; text made only of spaces still passes.
        if (textField.getText().toString().length() > 0) {
            editor.addTextPopup.dismiss();
            editor.addTextPopup  = null;
            editor.inputField = null;
            // The text comes from this listener's own textField, so it is still readable after
            // inputField was set to null.
            editor.createTextStyle(textField.getText().toString());
        } else {
            editor.showCenteredToast2("No Text Added :( Enter Text in the top Textbox to Continue..");
        }
    }
}
