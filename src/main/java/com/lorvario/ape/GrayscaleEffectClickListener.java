/*
 * Effect-strip button that turns the photo grey and records grayscaleKey as the current effect.
 */
package com.lorvario.ape;

import android.view.View;

class GrayscaleEffectClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    GrayscaleEffectClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast(editor.slideEffectToast);
        jp.wasabeef.picasso.transformations.GrayscaleTransformation filter = new jp.wasabeef.picasso.transformations.GrayscaleTransformation();
        // Each effect is a fresh reload from the original URI, so grayscale replaces any earlier
        // effect rather than adding to it.
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, filter);
        // Sets the effect to grayscale and clears the saved type before the sliders are set
        // up.
        editor.currentEffectType = editor.grayscaleKey;
        editor.savedEffectType = "";
        // grayscaleKey is not a strength key, so setupEffectSliders hides the slider panel for it.
        editor.setupEffectSliders(v);
    }
}
