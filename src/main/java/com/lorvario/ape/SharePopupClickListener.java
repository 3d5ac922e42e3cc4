/*
 * Marks the editor as having a saved image, then shows the share popup for the clicked view.
 */
package com.lorvario.ape;

import android.view.View;

class SharePopupClickListener implements View.OnClickListener {
    SharePopupClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }
    
    final ImportedImageEditor editor;
    
    @Override
    public void onClick(View view) {
        this.editor.hasSavedImage = true;
        this.editor.showSharePopup(view);
    }
  }
