package com.lorvario.ape;

import android.view.View;

class PopupDismissClickListener implements  View.OnClickListener{
    final ImportedImageEditor t;

    PopupDismissClickListener(ImportedImageEditor t) {
        this.t = t;
    }

    public void onClick(View v) {

        // Clearing the field shows that no My Points popup is open.
        t.myPointsPopup.dismiss();
        t.myPointsPopup = null;
    }
}
