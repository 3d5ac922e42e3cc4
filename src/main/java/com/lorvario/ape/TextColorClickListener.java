/*
 * Applies a text colour picked from the colour strip. The clicked view gets the border box, and
 * its tag, when present, replaces textColor. The colour is applied to the input field only when
 * the field holds text.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.view.View;

class TextColorClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    TextColorClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.bindBorderBoxForScrollView(v);
        if (v.getTag(R.id.text_asstyle_color_set_layout) != null) {
            editor.textColor = v.getTag(R.id.text_asstyle_color_set_layout).toString();
        }
        // With an empty field the chosen colour is only stored, ready for a later click.
        if (editor.inputField != null && editor.inputField.length() > 0 && editor.textColor.length() > 0) {
            editor.inputField.setTextColor(Color.parseColor(editor.textColor));
            // These three colour strings, compared ignoring case, give the field the fixed
            // background colour. Any other colour clears the background to 0, which is fully
            // transparent.
            if (editor.textColor.equalsIgnoreCase("#ffffff") ||
                editor.textColor.equalsIgnoreCase("#BCEE68") ||
                editor.textColor.equalsIgnoreCase("#FFB90F")) {
                editor.inputField.setBackgroundColor(Color.parseColor("#aa0277BD"));
            } else {
                editor.inputField.setBackgroundColor(0);
            }
        }
    }
}
