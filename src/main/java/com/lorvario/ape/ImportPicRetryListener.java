package com.lorvario.ape;

import android.view.View;

class ImportPicRetryListener implements View.OnClickListener {
    ImportPicRetryListener(ImportPic pic) {
        activity = pic;
    }

    ImportPic activity;
    @Override
    public void onClick(View v) {
        // Same action as ImportPicClickListener: the activity closes the page popup.
        activity.closeFbPagePopup();

    }
}
