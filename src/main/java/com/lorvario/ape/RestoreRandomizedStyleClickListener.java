/*
 * Reset arrow of Randomize Current: hides the arrows, then, if the selected style view holds an
 * original drawable, shows it again, makes its bitmap the editor's currentBitmap, refreshes the
 * view's brush and bitmap tags and updates the preview; exceptions are printed and shown in a
 * toast.
 */
package com.lorvario.ape;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

class RestoreRandomizedStyleClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	RestoreRandomizedStyleClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		try {
			// The arrows are hidden before the check, so they close even when there is no original
			// to restore.
			this.editor.hideRandomizeArrows(1);
			// The drawable saved under the originalTagKey tag is restored, and the cast below requires
			// it to be a BitmapDrawable.
			if (this.editor.styleImageViews.get(this.editor.selectedIndex2).getTag(this.editor.originalTagKey) != null) {
				// Unlike the back arrow, no copy is made: the view gets the same drawable object
				// that is kept in the tag.
				Drawable d = (Drawable) this.editor.styleImageViews.get(this.editor.selectedIndex2).getTag(this.editor.originalTagKey);
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setImageDrawable(d);
				this.editor.currentBitmap = ((BitmapDrawable) d).getBitmap();
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setTag(this.editor.brushSizeTagKey, this.editor.brushSize);
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setTag(this.editor.brushColorTagKey, this.editor.brushColor);
				this.editor.styleImageViews.get(this.editor.selectedIndex2).setTag(this.editor.bitmapTagKey, this.editor.currentBitmap);
				this.editor.updateStylePreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.editor, "Error in Restoring current Style randomize : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
