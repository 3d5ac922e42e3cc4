/*
 * Removes the colour filter from the currently selected style image when the colour cancel control
 * is clicked, then hides the editor's undo button and resets the colour layout's padding.
 */
package com.lorvario.ape;

import android.view.View;

class ColorCancelClickListener
    implements View.OnClickListener
{

    final ImportedImageEditor editor;

    @Override
    public void onClick(View view)
    {
        // Acts only when the container holds more than one child; with one or none the click is
        // ignored.
        if (editor.imageContainer.getChildCount() > 1)
        {
            editor.showCenteredToast("Cancelling applied Color..");
            editor.styleImageViews.get(editor.selectedIndex2).clearColorFilter();
            if (editor.undoButton != null)
            {
                editor.undoButton.setVisibility(View.GONE);
                editor.clearLayoutPadding(R.id.style_color_set_layout);
            }
        }
    }

    ColorCancelClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
