/*
 * Sketch button handler. It shows the slide hint, reloads the full-size image from imageUri with a
 * sketch filter, and records sketch as the current effect. StrengthSeekBarListener has no sketch
 * branch, so later slider moves only update the saved state.
 */
package com.lorvario.ape;

import android.view.View;

class SketchEffectClickListener implements View.OnClickListener {
    SketchEffectClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }
    
    final ImportedImageEditor editor;
    
    @Override
    public void onClick(View v) {
      this.editor.showCenteredToast(this.editor.slideEffectToast);
      // Unlike the pixelation tool, this effect takes no strength value.
      jp.wasabeef.picasso.transformations.gpu.SketchFilterTransformation eff = new jp.wasabeef.picasso.transformations.gpu.SketchFilterTransformation(this.editor);
      this.editor.loadFullSizeImage(this.editor.imageUri, this.editor.cropIcon, eff);
      // Marks sketch as current and clears the saved type before the sliders are set up.
      this.editor.currentEffectType = this.editor.sketchKey;
      this.editor.savedEffectType = "";
      this.editor.setupEffectSliders(v);
    }
  }
