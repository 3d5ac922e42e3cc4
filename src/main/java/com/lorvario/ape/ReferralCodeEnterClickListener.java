/*
 * Handles the Enter button of the referral-code popup: checks the typed code, closes the popup,
 * makes sure a uuid exists, then asks the server to add the referral. All shared state sits in
 * static ReferralHandler fields, and each request goes through ReferralHandler.callWebApi with a
 * type constant. Any exception is printed and shown in a short toast.
 */
package com.lorvario.ape;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ReferralCodeEnterClickListener
 implements View.OnClickListener
{
    final Context context;
    final EditText text;

    ReferralCodeEnterClickListener(EditText text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            String code = this.text.getText().toString();
            if (ReferralHandler.isValidCode(code)) {
                ReferralHandler.enterPopup.dismiss();
                ReferralHandler.enterPopup = null;
                Cursor rows = ReferralHandler.referralDb.rawQuery("SELECT * FROM " + ReferralHandler.referralTable, null);
                int rowCount = rows.getCount();
                rows.close();
                // When the local referral table has no rows, a new uuid and its normalized refer
                // code are generated and a create request is sent first, ahead of the add request.
                if (rowCount == 0) {
                    ReferralHandler.uuid = ReferralHandler.generateUuid(context);
                    ReferralHandler.referCode = ReferralHandler.normalizeCode(ReferralHandler.uuid);
                    ReferralHandler.callWebApi(context, ReferralHandler.serverUrl() + "/service.php?uuid=" + ReferralHandler.uuid + "&refercode=" + ReferralHandler.referCode + "&method=create", ReferralHandler.TYPE_CREATE);
                }
                // The add request needs a non-empty uuid; if none was set here or earlier, the
                // referral is refused with a toast.
                if (ReferralHandler.uuid != null && ReferralHandler.uuid.length() > 0) {
                    ReferralHandler.showToast(context, "Adding Referral.. Please Wait..");
                    ReferralHandler.callWebApi(context, ReferralHandler.serverUrl() + "/service.php?uuid=" + ReferralHandler.uuid + "&refercode=" + code, ReferralHandler.TYPE_ADD);
                    ReferralHandler.logSelectContent("id_action_enterref", "name_action_enterref", ReferralHandler.analyticsType, context);
                } else {
                    ReferralHandler.showToast(context, "Error in Registering UUID - could'nt accept reference.. Please Try Again..");
                }
            } else {
                ReferralHandler.showToast(context, "Enter full Valid Referral Code");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Error in entering Referral code of referrer from Generic Referral Enter Popup : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
