package com.lorvario.ape;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    DialogDismissListener(ImportedImageEditor imageEditor) {
        super();
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        // menuPopup must be showing when clicked; the field is cleared after dismissing.
        editor.menuPopup.dismiss();
        editor.menuPopup=null;
    }
}
