package com.lorvario.ape;

import android.view.View;

//closes the align popup
class SecondaryDialogDismissListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    SecondaryDialogDismissListener(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        // alignPopup must be showing when clicked; the field is cleared after dismissing.
        editor.alignPopup.dismiss();
        editor.alignPopup=null;
    }
}
