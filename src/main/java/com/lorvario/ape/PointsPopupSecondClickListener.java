package com.lorvario.ape;

import android.view.View;

/**
 * Also opens the editor's points popup on click.
 */
class PointsPopupSecondClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	PointsPopupSecondClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		this.editor.showMyPointsPopup();
	}
}
