package com.lorvario.ape;

import android.util.Log;

public class MyJobService extends com.firebase.jobdispatcher.y {

    @Override
    public boolean a(com.firebase.jobdispatcher.u jobParameters) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        // Both methods return false; this one only logs.
        return false;
    }

    @Override
    public boolean b(com.firebase.jobdispatcher.u jobParameters) {
        return false;
    }
}
