/*
 * Swirl button handler. It shows the slide hint and reloads the full-size image with a swirl of
 * radius 0.5 and angle 0.5 centred on the middle. It then hands over to setupEffectSliders, and
 * from there StrengthSeekBarListener rebuilds the swirl with angle progress / 10.
 */
package com.lorvario.ape;

import android.graphics.PointF;
import android.view.View;

/**
 * Click handler for the swirl effect button. It marks swirlKey as the current effect, then sets up
 * the sliders for it.
 */
class SwirlEffectClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    SwirlEffectClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast(editor.slideEffectToast);
        // All four coordinates are fractions between 0 and 1.
        jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation action = new jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation(editor, 0.5F, 0.5F, new PointF(0.5F, 0.5F));
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, action);
        // This is set after the load call so that setupEffectSliders, which runs last, sees this
        // effect type.
        editor.currentEffectType = editor.swirlKey;
        // Cleared here; StrengthSeekBarListener sets it to swirlKey again on the first slider
        // move.
        editor.savedEffectType   = "";
        editor.setupEffectSliders(v);
    }
}
