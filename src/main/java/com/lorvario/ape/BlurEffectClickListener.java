/*
 * Effect-strip button that reloads the photo through a blur transformation and switches the
 * editor's effect sliders over to blur.
 */
package com.lorvario.ape;

import android.view.View;

class BlurEffectClickListener implements View.OnClickListener{
    final ImportedImageEditor t;

    BlurEffectClickListener(ImportedImageEditor t) {
        this.t = t;
    }

    /**
     * Applies the effect built with arguments 6 and 1 to the full-size image and records blurKey
     * as the current effect.
     */
    public void onClick(View v) {

        t.showCenteredToast(t.slideEffectToast);

        jp.wasabeef.picasso.transformations.BlurTransformation effect2 = new jp.wasabeef.picasso.transformations.BlurTransformation(t, 6, 1);
        t.loadFullSizeImage(t.imageUri, t.cropIcon, effect2);
        t.currentEffectType = t.blurKey;

        // Cleared before setupEffectSliders runs; for blurKey that method starts the strength
        // slider at 6, the same value this blur uses.
        t.savedEffectType = "";
        t.setupEffectSliders(v);
    }
}
