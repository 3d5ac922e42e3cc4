package com.lorvario.ape;

import android.view.View;

/**
 * Opens the editor's points popup on click.
 */
class PointsPopupClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	PointsPopupClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		this.editor.showMyPointsPopup();
	}
}
