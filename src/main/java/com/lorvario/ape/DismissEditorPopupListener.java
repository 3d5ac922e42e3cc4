/*
 * Closes the editor's gender popup and nulls the reference, so later code sees no popup is
 * showing.
 */
package com.lorvario.ape;

import android.view.View;

class DismissEditorPopupListener implements View.OnClickListener {
    DismissEditorPopupListener (ImportedImageEditor editor) {
        this.editor = editor;
    }
    
    final ImportedImageEditor editor;
    
    @Override
    public void onClick(View v) {
      editor.genderPopup.dismiss();
      editor.genderPopup = null;
    }
  }
