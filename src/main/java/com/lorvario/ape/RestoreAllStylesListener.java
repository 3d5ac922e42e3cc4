/*
 * Restores every style layer after the first to the drawable saved under originalTagKey. It then
 * refreshes the layer's brush and bitmap tags and reapplies its scale through applyScaleToImage.
 * The selected layer takes the editor's live brush settings; other layers keep any brush tags they
 * have and fill in missing ones from the editor. An exception stops the loop and is shown in a
 * short toast, so the remaining layers stay unrestored.
 */
package com.lorvario.ape;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

// Restores each style view's drawable from its stored drawable tag
class RestoreAllStylesListener implements View.OnClickListener{
    final ImportedImageEditor editor;

    RestoreAllStylesListener(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        try {
            // Unlike the back arrow, this runs whether or not the earlier styles are kept.
            editor.hideRandomizeArrows(0);

            // The loop starts at 1, so the view at index 0 is never restored.
            for (int i = 1; i < editor.styleImageViews.size(); i++) {
                // Views without a stored drawable under originalTagKey are left as they are.
                if (editor.styleImageViews.get(i).getTag(editor.originalTagKey) != null) {
                    Drawable drawable = (Drawable) editor.styleImageViews.get(i).getTag(editor.originalTagKey);

                    editor.styleImageViews.get(i).setImageDrawable(drawable);//Set restoring on image view
                    // The stored drawable must be a BitmapDrawable. After the loop, currentBitmap
                    // holds the last restored layer's bitmap; for example, restoring layers 1 to 3
                    // leaves layer 3's.
                    editor.currentBitmap = ((BitmapDrawable) drawable).getBitmap();

                    // The selected layer's live brushSize and brushColor are the current values,
                    // so they are written to its tags instead of reading possibly stale tags.
                    if(i==editor.selectedIndex2) {
                        editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushSizeTagKey, editor.brushSize);
                        editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushColorTagKey, editor.brushColor);
                    }
                    else {
                        if (editor.styleImageViews.get(i).getTag(editor.brushSizeTagKey) != null) {
                            editor.styleImageViews.get(i).setTag(editor.brushSizeTagKey, editor.styleImageViews.get(i).getTag(editor.brushSizeTagKey));
                        } else {
                            editor.styleImageViews.get(i).setTag(editor.brushSizeTagKey, editor.brushSize);
                        }

                        if (editor.styleImageViews.get(i).getTag(editor.brushColorTagKey) != null) {
                            editor.styleImageViews.get(i).setTag(editor.brushColorTagKey, editor.styleImageViews.get(i).getTag(editor.brushColorTagKey));
                        } else {
                            editor.styleImageViews.get(i).setTag(editor.brushColorTagKey, editor.brushColor);
                        }
                    }

                    //Store the current bitmap as the view's bitmap tag
                    editor.styleImageViews.get(i).setTag(editor.bitmapTagKey, editor.currentBitmap);
                    editor.applyScaleToImage(i);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(editor, "Error in Restoring All Styles randomize : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
