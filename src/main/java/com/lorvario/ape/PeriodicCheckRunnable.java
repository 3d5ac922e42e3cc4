package com.lorvario.ape;

import android.os.Handler;

// Re-runs every second as long as pollPackDownload() reports more work
class PeriodicCheckRunnable implements Runnable {
    PeriodicCheckRunnable(ImportedImageEditor editor, Handler h) {
        activity = editor;
        handler = h;
    }

    ImportedImageEditor activity;
    Handler handler;

    @Override
    public void run()
    {
        // Once pollPackDownload returns false, the runnable is not posted again and the polling
        // ends.
        if(activity.pollPackDownload())
        {
            handler.postDelayed(this, 1000);
        }
    }

}
