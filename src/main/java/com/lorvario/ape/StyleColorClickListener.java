/*
 * Tints the selected style layer with the color stored on the tapped swatch, using a MULTIPLY
 * filter. It records that color on the layer and in the editor and moves the selection border to
 * the swatch. The first tint also shows the undo button and scrolls the color strip.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

class StyleColorClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        // Nothing happens unless the image container holds more than one child.
        if (editor.imageContainer.getChildCount() > 1)
        {
            ((ImageView)editor.styleImageViews.get(editor.selectedIndex2)).clearColorFilter();
            ((ImageView)editor.styleImageViews.get(editor.selectedIndex2)).setColorFilter(Color.parseColor(String.valueOf(((ImageView)view1).getTag(editor.colorTagKey))), PorterDuff.Mode.MULTIPLY);
            // The swatch's colorTagKey tag must be a string Color.parseColor accepts, such as
            // "#71635A"; the same string is stored on the layer.
            editor.styleImageViews.get(editor.selectedIndex2).setTag(editor.appliedColorTagKey, String.valueOf(view1.getTag(editor.colorTagKey)));
            // VISIBLE is 0, so this block runs only while undo is still hidden, then never again
            // until it is hidden.
            if (editor.undoButton != null && editor.undoButton.getVisibility() != 0)
            {
                editor.undoButton.setVisibility(0);
                HorizontalScrollView horizontalscrollview = (HorizontalScrollView)editor.findViewById(R.id.style_color_horizontal_scroll_view);
                Runnable runnable = new ScrollByRunnable(this, horizontalscrollview);
                // Posted instead of called directly, so the scroll runs after the undo button's
                // visibility change is handled.
                horizontalscrollview.post(runnable);
            }
            editor.clearLayoutPadding(R.id.style_color_set_layout);
            editor.currentTagValue = view1.getTag(editor.colorTagKey).toString();
            editor.setDefaultBorder(view1, editor.selectedBorderPadding);
        }
    }

    StyleColorClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
