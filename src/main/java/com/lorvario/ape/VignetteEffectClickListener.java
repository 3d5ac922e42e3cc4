/*
 * Loads the full-size image with a vignette centred on the middle, black colour, start 0.0 and end
 * 0.75, then records vignetteKey as current and lets the editor set up its sliders. Later strength
 * moves for this effect are passed to the editor's applyEffect instead of building a new filter.
 */
package com.lorvario.ape;

import android.graphics.PointF;
import android.view.View;

/**
 * Click handler for the vignette effect button. It uses vignetteKey as the effect type.
 */
class VignetteEffectClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    VignetteEffectClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast(editor.slideEffectToast);
        jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation action = new jp.wasabeef.picasso.transformations.gpu.VignetteFilterTransformation(editor, new PointF(0.5F, 0.5F), new float[]{0.0F, 0.0F, 0.0F}, 0.0F, 0.75F);
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, action);
        editor.currentEffectType = editor.vignetteKey;
        // savedEffectType is cleared before the sliders are set up.
        editor.savedEffectType   = "";
        editor.setupEffectSliders(v);
    }
}
