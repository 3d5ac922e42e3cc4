/*
 * Undoes applied effects on click. It resets the effects panel padding, reloads the full-size
 * image from the editor's imageUri, clears the effect type and hides the effect sliders.
 */
package com.lorvario.ape;

import android.view.View;

class CancelEffectsClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    CancelEffectsClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.resetEffectsPanelPadding();
        editor.showCenteredToast("Cancelling applied Effects..");
        // The reload starts again from imageUri, passing cropIcon and a null third argument.
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, null);
        // The effect type is emptied before the sliders are hidden.
        editor.currentEffectType = "";
        editor.hideEffectsSliders(true);
    }
}
