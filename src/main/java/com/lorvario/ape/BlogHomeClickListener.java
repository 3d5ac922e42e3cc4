/*
 * On click, shows a centered toast, reads a link string from the app resources by id and passes it
 * to the editor's redirectFromPopup.
 */
package com.lorvario.ape;

import android.view.View;

class BlogHomeClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    BlogHomeClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast2("Opening Lumenta Blog Home Page..");
        // The resource text is turned into a plain String before it is handed on.
        String url = editor.getResources().getText(R.string.erixabloghomelink).toString();
        editor.redirectFromPopup(url);
    }
}
