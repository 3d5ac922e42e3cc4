/*
 * Handles a click by showing the slide-effect toast and reloading the editor's full-size image
 * through an invert filter. It then stores invertKey as the current effect type, clears the saved
 * type and sets up effect sliders for the clicked view.
 */
package com.lorvario.ape;

import android.view.View;

class InvertEffectClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        editor.showCenteredToast(editor.slideEffectToast);
        jp.wasabeef.picasso.transformations.gpu.InvertFilterTransformation effect = new jp.wasabeef.picasso.transformations.gpu.InvertFilterTransformation(editor);
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, effect);
        editor.currentEffectType = editor.invertKey;
        editor.savedEffectType = "";
        editor.setupEffectSliders(view1);
    }

    InvertEffectClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
