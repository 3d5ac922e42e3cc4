package com.lorvario.ape;

import android.view.View;

class EditorRefreshClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	EditorRefreshClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// Imports a new picture; behaves the same as EditorUpdateClickListener.
		this.editor.importNewPicture();
	}
}
