// Stand-in for firebase-jobdispatcher's JobService. Each start from the driver (GooglePlayDriver) runs
// one job; a job that is done when onStartJob returns false finishes through the job callback
// (ExecutionDelegatorCallback), which stops the service.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Lacks the library's jobFinished method, so a job ends its start here only when onStartJob
 * returns false.
 */
public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final Bundle bundle = (intent == null) ? null : intent.getExtras();
        final JobInvocation.Builder invocation = GooglePlayReceiver.getJobCoder().decode(bundle);
        if (invocation == null) {
            stopSelf(startId);
        } else if (!this.onStartJob(invocation.build())) {
            new ExecutionDelegatorCallback(new ExecutionDelegator(this, startId))
                    .jobFinished(bundle, 0);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
