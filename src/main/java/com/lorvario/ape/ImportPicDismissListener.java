package com.lorvario.ape;

import android.view.View;

class ImportPicDismissListener implements View.OnClickListener {
    ImportPicDismissListener(ImportPic pic) {
        activity = pic;
    }

    ImportPic activity;
    @Override
    public void onClick(View v) {
        // Expects fbPagePopup to be open. The field is cleared after dismissing.
        activity.fbPagePopup.dismiss();
        activity.fbPagePopup = null;

    }
}
