/*
 * Restores the styles kept by Randomize All. Each style view after the first gets a mutated copy
 * of its saved drawable, brush size, brush color and bitmap tags, and then has its scale applied
 * again. The editor's currentBitmap ends up holding the bitmap of the last view processed.
 */
package com.lorvario.ape;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

// Puts fresh copies of the saved style drawables back on all style views
class RandomizeAllBackClickListener implements View.OnClickListener{
    final ImportedImageEditor editor;

    RandomizeAllBackClickListener(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        try {
            // Acts only while Randomize All keeps the earlier styles; otherwise the click does nothing.
            if (editor.allStylesKept) {
                // This runs before the loop, so the arrows are hidden even if the first copy then
                // throws.
                editor.hideRandomizeArrows(0);

                // View 0 is skipped, and view i takes drawables entry i - 1, so drawables needs at
                // least size() - 1 entries.
                for (int i = 1; i < editor.styleImageViews.size(); i++) {
                    // Each view gets its own mutated copy, so later changes to the view do not
                    // alter the saved drawable.
                    Drawable drawable = editor.drawables.get(i - 1).getConstantState().newDrawable().mutate();
                    editor.styleImageViews.get(i).setImageDrawable(drawable);
                    // The cast assumes each saved drawable is a BitmapDrawable; any other type
                    // throws ClassCastException, which ends the loop in the catch below.
                    editor.currentBitmap = ((BitmapDrawable) drawable).getBitmap();

                    // The selected view takes the current brush values; other views keep existing
                    // tags and only fill missing ones.
                    if(i==editor.selectedIndex2) {
                        editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushSizeTagKey, editor.brushSize);
                        editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushColorTagKey, editor.brushColor);
                    }
                    else
                    {
                        if (editor.styleImageViews.get(i).getTag(editor.brushSizeTagKey) != null) {
                            // Setting a tag to its own value leaves it unchanged; only a null tag
                            // is replaced by the editor's current value. For example, a view
                            // tagged with size 12 keeps 12 even when brushSize is now 20.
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
                    // Scaling is applied by index after the view's drawable and tags are in place.
                    editor.applyScaleToImage(i);


                }
            }
        }
        catch(Exception e) {
            // A failure stops the loop, and views already updated keep their new drawables.
            e.printStackTrace();
            Toast.makeText(editor, "Error in Randomizing All Styles Back : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
