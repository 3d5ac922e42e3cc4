/*
 * Handles the Randomize Current button: highlights it, calls clearRandomizeAllBackground, shows
 * the arrows panel with reset, next and back wired to the editor's current listeners, then
 * randomizes the selected style; any exception is printed and shown in a toast.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

class RandomizeArrowsClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	RandomizeArrowsClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		try {
			// Highlights the clicked button; Color.parseColor throws on a malformed highlightColor.
			v.setBackgroundColor(Color.parseColor(this.editor.highlightColor));
			this.editor.clearRandomizeAllBackground();
			LinearLayout removeTextLayout = (LinearLayout) this.editor.findViewById(R.id.effectsPanel_randomizearrows_wrapper);
			// The arrows panel is optional: without it the style is still randomized, and only the
			// panel and its listeners are skipped.
			if (removeTextLayout != null) {
				removeTextLayout.setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView) this.editor.findViewById(R.id.effectsPanel_randomizearrows_back);
				ImageView reRandomizeStyleImg = (ImageView) this.editor.findViewById(R.id.effectsPanel_randomizearrows_reset);
				ImageView randomizeText = (ImageView) this.editor.findViewById(R.id.effectsPanel_randomizearrows_next);
				// Listeners are taken from the editor's current fields on each click, so the
				// arrows follow whatever those fields hold at that moment.
				reRandomizeStyleImg.setOnClickListener(this.editor.currentResetListener);
				randomizeText.setOnClickListener(this.editor.currentNextListener);
				imageView.setOnClickListener(this.editor.currentBackListener);
			}
			this.editor.randomizeCurrentStyle();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.editor, "Error in Randomizing current Style Listener : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
