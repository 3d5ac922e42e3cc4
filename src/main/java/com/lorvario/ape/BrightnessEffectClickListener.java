/*
 * Effect-strip button that reloads the photo through a brightness filter of 0.2 and then prepares
 * the effect sliders for it.
 */
package com.lorvario.ape;

import android.view.View;

/**
 * Click handler for the brightness effect button. It uses brightnessKey as the effect type.
 */
class BrightnessEffectClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    BrightnessEffectClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast(editor.slideEffectToast);
        jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation action = new jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation(editor, 0.2F);
        // loadFullSizeImage returns after a toast when imageUri is null, but the steps below still
        // run, so the sliders follow the chosen effect either way.
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, action);
        editor.currentEffectType = editor.brightnessKey;
        // savedEffectType is cleared before the sliders are set up for the new effect.
        editor.savedEffectType   = "";
        // For this key setupEffectSliders shows only the strength row and starts it at 12; the
        // colour rows stay hidden.
        editor.setupEffectSliders(v);
    }
}
