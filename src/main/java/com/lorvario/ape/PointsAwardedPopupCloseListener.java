/*
 * Holds no state; on click it works only on the static ReferralHandler.pointsAwardedPopup field,
 * first dismissing the popup and then setting the field to null.
 */
package com.lorvario.ape;

import android.view.View;

/**
 * Closes the points-awarded popup and drops its static reference.
 */
final class PointsAwardedPopupCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The popup must still be set here, or dismiss throws.
        ReferralHandler.pointsAwardedPopup.dismiss();
        ReferralHandler.pointsAwardedPopup = null;
    }
}
