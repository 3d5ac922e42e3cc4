package com.lorvario.ape;

import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    DialogDismissListener2(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        // Expects aboutPopup to be open. The field is cleared after dismissing.
        activity.aboutPopup.dismiss();
        activity.aboutPopup = null;
    }
}
