/*
 * Effect-strip button that crops the photo to a circle and records cropCircleKey as the current
 * effect.
 */
package com.lorvario.ape;

import android.view.View;

class CropCircleEffectClickListener implements View.OnClickListener {
    CropCircleEffectClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        activity.showCenteredToast(activity.slideEffectToast);

        // The crop takes no arguments, so this effect has no strength to tune.
        jp.wasabeef.picasso.transformations.CropCircleTransformation resetEffect = new jp.wasabeef.picasso.transformations.CropCircleTransformation();
        // The image is reloaded first. Then the type becomes cropCircleKey and the saved type is
        // cleared, both before setupEffectSliders reads them.
        activity.loadFullSizeImage(activity.imageUri,activity.cropIcon, resetEffect);
        activity.currentEffectType = activity.cropCircleKey;
        activity.savedEffectType = "";
        // cropCircleKey is not one of setupEffectSliders' strength keys, so after this call the
        // effect slider panel is hidden.
        activity.setupEffectSliders(v);


    }
}
