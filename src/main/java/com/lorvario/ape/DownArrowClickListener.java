package com.lorvario.ape;

import android.view.View;

/**
 * Sets the device wallpaper from the editor's current image URI.
 */
class DownArrowClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    DownArrowClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.setWallpaper(editor.imageUri);
    }
}
