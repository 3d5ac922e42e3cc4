/*
 * Scheduled job that only logs. onStartJob returns false to report that the work is finished, and
 * onStopJob returns false so a stopped job is not rescheduled.
 */
package com.lorvario.ape;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
