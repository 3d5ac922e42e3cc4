package com.lorvario.ape;

import android.view.View;

//closes the tips popup
class SecondaryDialogDismissListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    SecondaryDialogDismissListener(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        // tipsPopup must be showing when clicked; the field is cleared after dismissing.
        editor.tipsPopup.dismiss();
        editor.tipsPopup=null;
    }
}
