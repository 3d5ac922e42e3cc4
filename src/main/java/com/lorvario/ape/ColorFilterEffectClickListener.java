/*
 * Effect-strip button for the colour overlay. It tints the photo with one fixed translucent colour
 * and opens all four effect sliders, so the user can then change the strength and each colour
 * part.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.view.View;

class ColorFilterEffectClickListener implements View.OnClickListener{
    final ImportedImageEditor t;

    ColorFilterEffectClickListener(ImportedImageEditor t) {
        this.t = t;
    }

    /**
     * Applies a colour overlay to the full-size image and records colorFilterKey as the current
     * effect.
     */
    public void onClick(View v) {

        t.showCenteredToast(t.slideEffectToast);

        // Color.argb takes alpha first; 120 of 255 makes the colour partly transparent.
        jp.wasabeef.picasso.transformations.ColorFilterTransformation effect4 = new jp.wasabeef.picasso.transformations.ColorFilterTransformation(Color.argb(120, 150, 0, 120));
        t.loadFullSizeImage(t.imageUri, t.cropIcon, effect4);
        t.currentEffectType = t.colorFilterKey;

        t.savedEffectType = "";
        // For colorFilterKey, setupEffectSliders shows the red, green and blue rows and starts
        // them at 150, 0 and 120, the same values as the overlay built above.
        t.setupEffectSliders(v);
    }
}
