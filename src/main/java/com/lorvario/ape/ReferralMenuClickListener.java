package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class ReferralMenuClickListener implements View.OnClickListener {

    final BgmItemClickListener owner;

    ReferralMenuClickListener(BgmItemClickListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        try {
            // The referral popup is shown before the insufficient-points popup closes; if showing
            // it throws, that popup stays open.
            owner.editor.showReferralReferPopup();
            owner.editor.insufficientPointsPopup.dismiss();
            owner.editor.insufficientPointsPopup = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(owner.editor, "Error in Refferral menu via Insufficient Points in BGM : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
