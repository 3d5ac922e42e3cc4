/*
 * On click, shows a centered toast, reads a link string from the app resources by id and passes it
 * to the editor's redirectFromPopup.
 */
package com.lorvario.ape;

import android.view.View;

class WhatsNewClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    WhatsNewClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast2("Opening Lumenta Blog What's New Page..");
        // The resource text is turned into a plain String before it is handed on.
        String url = editor.getResources().getText(R.string.erixawhatsnewlink).toString();
        editor.redirectFromPopup(url);
    }
}
