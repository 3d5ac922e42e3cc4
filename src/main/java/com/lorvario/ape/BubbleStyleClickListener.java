package com.lorvario.ape;

import android.view.View;

/**
 * Selects a bubble style: the clicked view gets the border box, its text_asstyle_bubble_set_layout
 * tag becomes backgroundResId when present, and isToolActive is set either way.
 */
class BubbleStyleClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    BubbleStyleClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.bindBorderBoxForScrollView(v);
        if (v.getTag(R.id.text_asstyle_bubble_set_layout) != null) {
            editor.backgroundResId = (Integer) v.getTag(R.id.text_asstyle_bubble_set_layout);
        }
        editor.isToolActive = true;
    }
}
