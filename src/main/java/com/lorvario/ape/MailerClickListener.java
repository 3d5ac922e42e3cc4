/*
 * Shows an "Opening Mailer.." toast, then asks the editor to send a feedback email with its
 * askPrefix and the flag false.
 */
package com.lorvario.ape;

import android.view.View;

class MailerClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	MailerClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		this.editor.showCenteredToast2("Opening Mailer..");
		ImportedImageEditor importedImageEditor = this.editor;
		importedImageEditor.sendFeedbackEmail(importedImageEditor.askPrefix, false);
	}
}
