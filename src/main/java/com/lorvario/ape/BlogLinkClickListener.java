package com.lorvario.ape;

import android.view.View;

class BlogLinkClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    BlogLinkClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast2("Opening Brightwell Blog Home Page..");
        // The link comes from a string resource; the More popup closes after the redirect and its
        // reference is cleared.
        editor.redirectFromPopup(editor.getResources().getText(R.string.erixabloghomelink).toString());
        editor.morePopup.dismiss();
        editor.morePopup = null;
    }
}
