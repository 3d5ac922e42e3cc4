/*
 * Click handler that shows the appplaystore string in a centered toast, then calls the editor's
 * openRateUsPage.
 */
package com.lorvario.ape;

import android.view.View;

class PlayStoreClickListener2 implements View.OnClickListener{
    final ImportedImageEditor editor;

    PlayStoreClickListener2(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast2(editor.getResources().getString(R.string.appplaystore));
        editor.openRateUsPage();
    }
}
