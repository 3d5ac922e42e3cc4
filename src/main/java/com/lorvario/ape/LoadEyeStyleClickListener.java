/*
 * Adds the tapped style thumbnail to the editor as a new layer. It stores the outgoing layer's
 * slider and brush settings, then appends a fresh ImageView and advances selectedIndex2 to it. It
 * copies the thumbnail's drawable into that view and resets the crop, opacity, rotation and scale
 * controls. From the second entry on, it also tags the layer with its bitmap and drawable, checks
 * every checkbox and appends an editor snapshot to bitmaps.
 */
package com.lorvario.ape;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Iterator;

class LoadEyeStyleClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        try{
            // Both crop values start at 0 and are shown on the blend and blur sliders, which are
            // relabelled below as vertical and horizontal crop.
            editor.blendLevel = 0;
            editor.borderWidth2 = 0;
            editor.isCropEnabled = true;
            // With more than one entry, the previous layer's slider values are saved under keys
            // such as "2_" plus alphaKey for index 2, before the index moves on.
            if (editor.styleImageViews.size() > 1)
            {
                editor.styleProgressMap.put((new StringBuilder()).append(editor.selectedIndex2).append("_").append(editor.alphaKey).toString(), Integer.valueOf(editor.opacitySeekBar.getProgress()));
                editor.styleProgressMap.put((new StringBuilder()).append(editor.selectedIndex2).append("_").append(editor.rotateKey).toString(), Integer.valueOf(editor.rotateSeekBar.getProgress()));
                editor.styleProgressMap.put((new StringBuilder()).append(editor.selectedIndex2).append("_").append(editor.scaleKey).toString(), Integer.valueOf(editor.scaleSeekBar.getProgress()));
                editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushSizeTagKey, editor.brushSize);
                editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.brushColorTagKey, editor.brushColor);
            }
            editor.styleImageViews.add(new ImageView(editor));
            // The new view is read back at selectedIndex2, so this relies on the index being one
            // less than the list size before the add.
            editor.selectedIndex2 = 1 + editor.selectedIndex2;
            // The clicked view must be an ImageView; any other view throws ClassCastException,
            // which ends in the error toast.
            Drawable drawable = ((ImageView)view1).getDrawable();
            if (drawable != null)
            {
                ((ImageView)editor.styleImageViews.get(editor.selectedIndex2)).setImageDrawable(drawable);
                ((ImageView)editor.styleImageViews.get(editor.selectedIndex2)).setScaleX(1.0F);
            }
            editor.sourceBitmap = editor.getBitmapFromImageView(editor.getApplicationContext(), (ImageView)view1);
            editor.blendValueText.setVisibility(0);
            editor.blendSeekBar.setVisibility(0);
            editor.blendValueText.setText((new StringBuilder()).append("Vertical Crop : ").append(editor.blendLevel).toString());
            editor.blendSeekBar.setProgress(editor.blendLevel);
            editor.blurValue.setVisibility(0);
            editor.blurSeek.setVisibility(0);
            editor.blurValue.setText((new StringBuilder()).append("Horizontal Crop : ").append(editor.borderWidth2).toString());
            editor.blurSeek.setProgress(editor.borderWidth2);
            editor.isSharpenEnabled = true;
            editor.isOpacityEnabled = true;
            editor.setStyleControlsVisible(false);
            // Both axes get defaultScale times 10; for example, a defaultScale of 5 gives 50 for x
            // and y.
            editor.scaleCurrentStyle(editor.defaultScale * 10, editor.defaultScale * 10);
            // The first entry skips the slider resets, tags, checkbox pass and snapshot; they
            // apply only once two or more entries exist.
            if (editor.styleImageViews.size() > 1)
            {
                editor.opacitySeekBar.setProgress(editor.alphaValue);
                editor.opacityLabel.setText((new StringBuilder()).append(editor.alphaPrefix).append(editor.alphaValue).toString());
                editor.rotateSeekBar.setProgress(editor.defaultRotation);
                editor.rotateLabel.setText((new StringBuilder()).append(editor.rotatePrefix).append(editor.defaultRotation).toString());
                editor.scaleSeekBar.setProgress(editor.defaultScale);
                editor.scaleLabel.setText((new StringBuilder()).append(editor.scalePrefix).append(editor.defaultScale).toString());
                // The cast assumes a bitmap-backed drawable; any other drawable type throws and
                // falls to the error toast.
                if (drawable != null)
                {
                    ((ImageView)editor.styleImageViews.get(editor.selectedIndex2)).setTag(editor.bitmapTagKey, ((BitmapDrawable)drawable).getBitmap());
                    editor.brushSize = 0;
                    editor.brushColor = 0;
                    editor.currentBitmap = ((BitmapDrawable)drawable).getBitmap();
                    editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.originalTagKey, drawable);
                }
                // Only unchecked boxes are toggled, so afterwards all are checked; each toggle
                // notifies any change listener set on that box.
                for (Iterator iterator = editor.checkBoxes.iterator(); iterator.hasNext();)
                {
                    CheckBox checkbox = (CheckBox)iterator.next();
                    if (!checkbox.isChecked())
                        checkbox.toggle();
                }

                // The snapshot is taken after the new layer and its settings are in place.
                editor.bitmaps.add(editor.getEditorBitmap());
            }
            ((ImageView)editor.styleImageViews.get(editor.selectedIndex2)).setTag(editor.selectedStyleTag);
        }
        catch(Exception e){
            Toast.makeText(editor, (new StringBuilder()).append("Error in Loading EyeStyle : ").append(e.toString()).toString(), 0).show();
        }
    }

    LoadEyeStyleClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
