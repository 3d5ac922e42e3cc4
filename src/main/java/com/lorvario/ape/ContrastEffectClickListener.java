/*
 * Effect-strip button that reloads the photo through a contrast filter of 2.0 and switches the
 * effect sliders over to contrast.
 */
package com.lorvario.ape;

import android.view.View;

class ContrastEffectClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        editor.showCenteredToast(editor.slideEffectToast);
        jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation effect = new jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation(editor, 2.0F);
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, effect);
        editor.currentEffectType = editor.contrastKey;
        // Cleared before the sliders are rebuilt; for contrastKey setupEffectSliders shows only
        // the strength row, starting at 10.
        editor.savedEffectType = "";
        editor.setupEffectSliders(view1);
    }

    ContrastEffectClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
