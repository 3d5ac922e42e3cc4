/*
 * Shares the referral text on click, then closes the points-awarded popup. Every occurrence of
 * 694583 in the string resource is replaced with ReferralHandler.referCode, and the result goes to
 * showShareChooser. The popup is dismissed and its static field cleared only after that call
 * returns.
 */
package com.lorvario.ape;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the share chooser with the referral text, then closes the points-awarded popup.
 */
final class PointsAwardedPopupShareListener implements View.OnClickListener {
    final Context context;

    PointsAwardedPopupShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            Toast.makeText(context, "Select a Sharing method..", Toast.LENGTH_LONG).show();
            String referralTemplate = context.getResources().getText(R.string.erixareferraltext).toString();
            // replaceAll takes a regex; a pattern of plain digits matches only literally. Every
            // match is replaced with the referral code.
            ReferralHandler.showShareChooser(context, referralTemplate.replaceAll("694583", ReferralHandler.referCode));
            ReferralHandler.pointsAwardedPopup.dismiss();
            ReferralHandler.pointsAwardedPopup = null;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error in sharing Referral info from Generic Referral Points Awarded Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
