/*
 * Handles a click by showing the slide-effect toast and reloading the full-size image through a
 * Kuwahara filter. It then records the Kuwahara key as the current effect and builds the sliders
 * for the clicked view.
 */
package com.lorvario.ape;

import android.view.View;

/**
 * Click handler for the oil paint effect button. It uses kuwaharaKey as the effect type.
 */
class OilPaintEffectClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    OilPaintEffectClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast(editor.slideEffectToast);
        // The second argument, 5, is the radius the library's Kuwahara filter uses.
        jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation action = new jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation(editor, 5);
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, action);
        editor.currentEffectType = editor.kuwaharaKey;
        // savedEffectType is cleared before the sliders are set up.
        editor.savedEffectType   = "";
        editor.setupEffectSliders(v);
    }
}
