/*
 * Restyles the editor's input field as the user types. It applies the chosen text color, sets a
 * tinted background for three listed colors and loads the chosen font from the assets fonts
 * folder. An empty text skips all styling.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class TextStyleWatcher implements TextWatcher {
    final ImportedImageEditor editor;

    TextStyleWatcher(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the text after the change.
        if (s.length() != 0) {
            EditText editText = editor.inputField;
            // inputField is read again here, since the popup's listeners can set it to null.
            // textColor must be non-empty and in a form Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            if (editText != null && editText.length() > 0 && editor.textColor.length() > 0) {
                editor.inputField.setTextColor(Color.parseColor(editor.textColor));
                // The match ignores case, so "#FFFFFF" also qualifies. Any other color gets
                // background 0, which is fully transparent.
                if (editor.textColor.equalsIgnoreCase("#ffffff") || editor.textColor.equalsIgnoreCase("#BCEE68") || editor.textColor.equalsIgnoreCase("#FFB90F")) {
                    editor.inputField.setBackgroundColor(Color.parseColor("#aa0277BD"));
                } else {
                    editor.inputField.setBackgroundColor(0);
                }
            }
            EditText editText2 = editor.inputField;
            if (editText2 != null && editText2.length() > 0 && editor.fontName.length() > 0) {
                // fontName is appended to the "fonts/" asset path; e.g. "a.ttf" loads fonts/a.ttf.
                // A new Typeface is created on every qualifying change.
                editor.inputField.setTypeface(Typeface.createFromAsset(editor.getAssets(), "fonts/" + editor.fontName));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
