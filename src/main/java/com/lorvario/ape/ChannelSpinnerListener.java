package com.lorvario.ape;

import android.view.View;
import android.widget.AdapterView;

class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener{
    final ImportedImageEditor t;

    ChannelSpinnerListener(ImportedImageEditor t) {
        this.t = t;
    }

    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

        final String text = arg0.getItemAtPosition(position).toString();

        // Any "1" in the text gives row 1; otherwise any "2" gives row 2. "12" gives 1, and text
        // with neither leaves framesPerSecond unchanged.
        if (text != null) {
            if (text.toLowerCase().contains("1")) {
                t.framesPerSecond = 1;
            } else {
                if (text.toLowerCase().contains("2")) {
                    t.framesPerSecond = 2;
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
