/*
 * Action button of the insufficient-points popup that CloudCatClickListener builds. It opens the
 * editor's referral popup, then dismisses the insufficient-points popup and sets its editor field
 * to null. That lets CloudCatClickListener build the popup again on the next click of a locked
 * category.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class InsufficientPointsListener implements View.OnClickListener {

    final CloudCatClickListener cloudCatListener;

    InsufficientPointsListener(CloudCatClickListener cloudcatclicklistener)
    {
        this.cloudCatListener = cloudcatclicklistener;
    }

    public void onClick(View view)
    {
        try
        {
            cloudCatListener.editor.showReferralReferPopup();
            // If showReferralReferPopup throws, the catch skips these two steps, so the popup
            // stays open and its field stays set.
            cloudCatListener.editor.insufficientPointsPopup.dismiss();
            cloudCatListener.editor.insufficientPointsPopup = null;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(cloudCatListener.editor, (new StringBuilder("Error in Refferral menu via Insufficient Points : ")).append(exception.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
