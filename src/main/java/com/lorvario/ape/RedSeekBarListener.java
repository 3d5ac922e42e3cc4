/*
 * Slider listener for the editor's red colour bar. Every progress change stores the red value in
 * savedProgressTwo and asks the editor to reapply its current effect, and lifting the finger shows
 * the colourChangedToast hint.
 */
package com.lorvario.ape;

import android.widget.SeekBar;

class RedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    RedSeekBarListener(ImportedImageEditor editor) {
        this.editor = editor;
    }
    
    final ImportedImageEditor editor;
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      try {
        // Reads the red bar whatever bar moved, then reapplies the effect.
        this.editor.savedProgressTwo = this.editor.redSeekBar.getProgress();
        // savedProgressTwo is set first, so it already holds the new value while applyEffect runs.
        this.editor.applyEffect(fromUser);
      } catch (Exception e) {
        // Errors are only logged, so a failing step does not end the drag.
        e.printStackTrace();
      } 
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
    
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
      // Shows the hint when the finger lifts.
      this.editor.showCenteredToast(this.editor.colourChangedToast);
    }
  }
