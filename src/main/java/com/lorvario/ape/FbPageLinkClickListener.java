/*
 * Click handler bound to one ImportPic that closes its page popup.
 */
package com.lorvario.ape;

import android.view.View;

class FbPageLinkClickListener implements View.OnClickListener {
    FbPageLinkClickListener(ImportPic pic) {
        activity = pic;
    }

    ImportPic activity;
    @Override
    public void onClick(View v) {
        // Closing the page popup is delegated entirely to the activity.
        activity.closeFbPagePopup();

    }
}
