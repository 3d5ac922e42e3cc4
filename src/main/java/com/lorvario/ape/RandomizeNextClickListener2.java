/*
 * Next arrow: randomizes the current style again, printing any exception and showing it in a
 * toast.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class RandomizeNextClickListener2 implements View.OnClickListener {
	final ImportedImageEditor editor;

	RandomizeNextClickListener2(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		try {
			this.editor.randomizeCurrentStyle();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.editor, "Error in Randomizing Current Styles Next : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
