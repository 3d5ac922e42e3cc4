/*
 * Handles picking a tattoo category. The clicked view's two tags give the sub-category zip and
 * name, which are stored on the editor. A bounce animation then starts on the view, with the
 * editor as its animation listener.
 */
package com.lorvario.ape;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

class TattooSelectionClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    TattooSelectionClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        try {
            // toString on a missing tag throws; the catch below then shows a toast and no
            // animation starts, and subCatZip may already have changed.
            editor.subCatZip = v.getTag(R.id.tattoo_image_selected).toString();
            editor.subCatName = v.getTag(R.id.tattoo_text_selected).toString();
            editor.categorySelectAnimation = AnimationUtils.loadAnimation(editor.getApplicationContext(), R.anim.bounce);
            // subCatZip and subCatName are stored first, so they are in place when the editor's
            // animation callbacks run.
            editor.categorySelectAnimation.setAnimationListener(editor);
            v.startAnimation(editor.categorySelectAnimation);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(editor, "Error in handling tattoo main category selection: " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
