package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class ReferralMenuClickListener2 implements View.OnClickListener{
    final ImportedImageEditor t;

    ReferralMenuClickListener2(ImportedImageEditor t) {
        this.t = t;
    }

    public void onClick(View v) {
        try {

            // The referral popup opens first. If myPointsPopup is already null, the dismiss throws
            // and the toast shows, but the referral popup stays open.
            t.showReferralReferPopup();

            t.myPointsPopup.dismiss();
            t.myPointsPopup = null;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(t, "Error in Refferral menu from New My points popup : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
