/*
 * Turns a clicked style thumbnail into a new style layer in the editor. It saves the slider
 * progress and brush settings of the selected layer, appends a fresh ImageView to styleImageViews,
 * moves selectedIndex2 to it, and copies the clicked drawable and tags into it. It then calls
 * overlapCurrentStyle and, unless an automatic edit is running, showUsedStyles. From the second
 * layer on, it also resets the opacity slider, zeroes the brush, checks every slider checkbox and
 * appends a snapshot of the editor bitmap to bitmaps.
 */
package com.lorvario.ape;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

//Adds the clicked style image to the editor
class AddImageListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    AddImageListener(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        editor.isCropEnabled = true;
        if (editor.styleImageViews.size() > 1) {

            // Each key joins the layer index and a slider key, so each layer keeps its own slider
            // values; for example, index 2 stores its opacity under "2_" plus alphaKey.
            editor.styleProgressMap.put((editor.selectedIndex2 + "_" + editor.alphaKey), editor.opacitySeekBar.getProgress());
            editor.styleProgressMap.put((editor.selectedIndex2 + "_" + editor.rotateKey), editor.rotateSeekBar.getProgress());
            editor.styleProgressMap.put((editor.selectedIndex2 + "_" + editor.scaleKey), editor.scaleSeekBar.getProgress());

            //for previously selected image
            editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushSizeTagKey, editor.brushSize);
            editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushColorTagKey, editor.brushColor);
        }
        editor.styleImageViews.add(new ImageView(editor));
        // The later get(selectedIndex2) calls reach the new view only if selectedIndex2 was the
        // last index before the add.
        editor.selectedIndex2 = editor.selectedIndex2 + 1;

        Drawable drawable = ((ImageView) v).getDrawable();
        if (drawable != null) {
            editor.styleImageViews.get(editor.selectedIndex2).setImageDrawable(drawable);
            editor.styleImageViews.get(editor.selectedIndex2).setScaleX(1f);
        }

        editor.isSharpenEnabled = true;
        editor.isOpacityEnabled = true;

        // This check runs after the add, so it holds when at least one view already existed; the
        // size check above ran before the add and needed two.
        if (editor.styleImageViews.size() > 1)//Copy the tags of the clicked style view
        {
            editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.fileNameTagKey, ((ImageView) v).getTag(editor.fileNameTagKey));
            editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.countTagKey, ((ImageView) v).getTag(editor.countTagKey));
        }

        editor.overlapCurrentStyle(true);

        if (!editor.autoEditInProgress)
            editor.showUsedStyles();

        if (editor.styleImageViews.size() > 1)//do not set if it is first time
        {
            editor.opacitySeekBar.setProgress(editor.alphaValue);
            editor.opacityLabel.setText(editor.alphaPrefix + editor.alphaValue);
            if (drawable != null) {
                editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.bitmapTagKey, ((BitmapDrawable) drawable).getBitmap());

                editor.brushSize = 0;
                editor.brushColor = 0;
                editor.currentBitmap = ((BitmapDrawable) drawable).getBitmap();
                editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.originalTagKey, drawable);
            }

            for (CheckBox ch : editor.checkBoxes) {//check all slider checkboxes
                if (!ch.isChecked())
                    ch.toggle();
            }

            Bitmap bitmap = editor.getEditorBitmap();

            editor.bitmaps.add(bitmap);
        }
    }
}
