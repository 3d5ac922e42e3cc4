package com.lorvario.ape;

import android.view.View;

class EditorUpdateClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	EditorUpdateClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		// Imports a new picture; behaves the same as EditorRefreshClickListener.
		this.editor.importNewPicture();
	}
}
