/*
 * Sepia button handler. It shows the slide hint, loads the full-size image with a sepia filter at
 * intensity 1.0, marks sepiaKey as the current effect with no saved effect type, then has the
 * editor set up its sliders.
 */
package com.lorvario.ape;

import android.view.View;

class SepiaEffectClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        editor.showCenteredToast(editor.slideEffectToast);
        jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation effect = new jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation(editor, 1.0F);
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, effect);
        editor.currentEffectType = editor.sepiaKey;
        editor.savedEffectType = "";
        editor.setupEffectSliders(view1);
    }

    SepiaEffectClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
