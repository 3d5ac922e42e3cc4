/*
 * Holds no state of its own; every click passes to setWallpaper whatever imageUri the editor holds
 * at that moment.
 */
package com.lorvario.ape;

import android.view.View;

/**
 * Sets the device wallpaper from the editor's current image URI.
 */
class WallpaperClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    WallpaperClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.setWallpaper(editor.imageUri);
    }
}
