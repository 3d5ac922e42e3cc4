// Stand-in for firebase-jobdispatcher's JobParameters: what a job is made of.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    JobTrigger getTrigger();

    RetryStrategy getRetryStrategy();

    boolean shouldReplaceCurrent();

    String getService();

    int[] getConstraints();

    int getLifetime();

    boolean isRecurring();

    Bundle getExtras();

    String getTag();
}
