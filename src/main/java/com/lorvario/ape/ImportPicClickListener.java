package com.lorvario.ape;

import android.view.View;

class ImportPicClickListener implements View.OnClickListener {
    ImportPicClickListener(ImportPic pic) {
        activity = pic;
    }

    ImportPic activity;
    @Override
    public void onClick(View v) {
        // Closing the page popup is delegated entirely to the activity.
        activity.closeFbPagePopup();

    }
}
