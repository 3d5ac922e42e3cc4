/*
 * Effect-strip button that crops the photo to a square and records cropSquareKey as the current
 * effect.
 */
package com.lorvario.ape;

import android.view.View;

class CropSquareEffectClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        editor.showCenteredToast(editor.slideEffectToast);
        jp.wasabeef.picasso.transformations.CropSquareTransformation effect = new jp.wasabeef.picasso.transformations.CropSquareTransformation();
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, effect);
        editor.currentEffectType = editor.cropSquareKey;
        editor.savedEffectType = "";
        // cropSquareKey gets no strength slider in setupEffectSliders, so the slider panel is
        // hidden after this click.
        editor.setupEffectSliders(view1);
    }

    CropSquareEffectClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
