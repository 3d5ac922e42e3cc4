package com.lorvario.ape;

import android.view.View;

/**
 * Closes the editor's BGM new-arrivals popup and clears the reference; the popup field must not be
 * null when clicked.
 */
class DismissBgmNewArrivalsClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    DismissBgmNewArrivalsClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.bgmNewArrivalsPopup.dismiss();
        editor.bgmNewArrivalsPopup = null;
    }
}
