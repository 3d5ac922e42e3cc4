/*
 * Handles the pixelate button by showing the slide-effect toast and reloading the full-size image
 * through a pixelation filter. It then records pixelation as the current effect before building
 * sliders for the clicked view.
 */
package com.lorvario.ape;

import android.view.View;

class PixelateEffectClickListener implements View.OnClickListener {
    PixelateEffectClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }
    
    final ImportedImageEditor editor;
    
    @Override
    public void onClick(View v) {
      this.editor.showCenteredToast(this.editor.slideEffectToast);
      // Builds the effect with a strength of 5.0.
      jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation eff = new jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation(this.editor, 5.0F);
      // loadFullSizeImage receives the editor's own image URI and crop icon together with the
      // filter.
      this.editor.loadFullSizeImage(this.editor.imageUri, this.editor.cropIcon, eff);
      // Marks pixelation as current and clears the saved type before the sliders are set up.
      this.editor.currentEffectType = this.editor.pixelationKey;
      this.editor.savedEffectType = "";
      this.editor.setupEffectSliders(v);
    }
  }
