/*
 * Applies a font picked from the font strip. The clicked view gets the border box, and when it has
 * a font tag, the tag is turned into fontName by getFontNameWithoutThumbnail. The input field's
 * text size is then set from textSizeSp, and the typeface is loaded from the assets' fonts folder.
 * A view without the tag changes nothing beyond the border box.
 */
package com.lorvario.ape;

import android.graphics.Typeface;
import android.view.View;

class TextFontClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    TextFontClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.bindBorderBoxForScrollView(v);
        if (v.getTag(R.id.text_asstyle_font_set_layout) != null) {
            editor.fontName = v.getTag(R.id.text_asstyle_font_set_layout).toString();
            // The name stored is the stripped one, and it is used both for the size check and the
            // asset path below.
            editor.fontName = editor.getFontNameWithoutThumbnail(editor.fontName);

            // These three fonts get 1.5 times the normal size; textSizeSp 40 gives 30 instead of
            // 20.
            if (editor.fontName.contains("AlphaMac") ||
                editor.fontName.contains("Sacramento-Regular") ||
                editor.fontName.contains("MarckScript-Regular")) {
                editor.inputField.setTextSize(editor.textSizeSp * 1.5f / 2.0f);
            } else {
                editor.inputField.setTextSize(editor.textSizeSp / 2.0f);
            }

            // The typeface loads from assets/fonts/ plus fontName, but only while the field has
            // text; the size above is set even when it is empty.
            if (editor.inputField != null && editor.inputField.length() > 0 && editor.fontName.length() > 0) {
                editor.inputField.setTypeface(
                        Typeface.createFromAsset(editor.getAssets(), "fonts/" + editor.fontName));
            }
        }
    }
}
