/*
 * Closes the custom BGM name row and shows the left panel again. It also re-enables the video
 * button that BgmItemClickListener disables during a download.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class BgmTextCloseClickListener implements View.OnClickListener{
    final ImportedImageEditor t;

    BgmTextCloseClickListener(ImportedImageEditor t) {
        this.t = t;
    }

    public void onClick(View v) {
        try {
            t.leftPanel.setVisibility(View.VISIBLE);
            t.customBgmNameWrapper.setVisibility(View.GONE);

            // The null check lets this close work before the button exists.
            if (t.makeVideoButton != null) {
                t.makeVideoButton.setEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(t, "Error in Close of BGM text : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
