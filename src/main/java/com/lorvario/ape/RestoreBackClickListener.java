/*
 * Back arrow of Randomize Current: when currentStyleKept is set it hides the arrows, puts a copy
 * of currentDrawable back on the selected style view, and stores its bitmap and the current brush
 * size and colour as that view's tags before refreshing the preview.
 */
package com.lorvario.ape;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

class RestoreBackClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	RestoreBackClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		try {
			// Does nothing unless Randomize Current keeps the earlier style.
			if (this.editor.currentStyleKept) {
				this.editor.hideRandomizeArrows(1);
				// newDrawable().mutate() builds a separate drawable from the saved one's constant
				// state, so changes to the view's drawable leave currentDrawable untouched.
				Drawable d = this.editor.currentDrawable.getConstantState().newDrawable().mutate();
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setImageDrawable(d);
				// The cast needs a BitmapDrawable; any other type throws and ends in the toast.
				this.editor.currentBitmap = ((BitmapDrawable) d).getBitmap();
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setTag(this.editor.brushSizeTagKey, this.editor.brushSize);
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setTag(this.editor.brushColorTagKey, this.editor.brushColor);
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setTag(this.editor.bitmapTagKey, this.editor.currentBitmap);
				this.editor.updateStylePreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.editor, "Error in Randomizing Current Styles Back : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
