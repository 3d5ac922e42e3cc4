// Stand-in for firebase-jobdispatcher's GooglePlayReceiver: only getJobCoder is used; its coder
// writes a job into the Bundle that starts the job's service and reads it back.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * A plain holder here, not the Service the library declares to receive jobs from Google Play.
 */
public final class GooglePlayReceiver {
    private static final JobCoder jobCoder = new JobCoder();

    private GooglePlayReceiver() {
        super();
    }

    static JobCoder getJobCoder() {
        return jobCoder;
    }

    static final class JobCoder {
        private static final String TAG = "tag";
        private static final String SERVICE = "service";
        private static final String EXTRAS = "extras";
        private static final String CONSTRAINTS = "constraints";
        private static final String LIFETIME = "lifetime";
        private static final String RECURRING = "recurring";
        private static final String REPLACE_CURRENT = "replace_current";

        /**
         * Writes no trigger or retry strategy, unlike the library's coder, so every decoded job
         * reports Trigger.NOW and DEFAULT_EXPONENTIAL.
         */
        Bundle encode(final JobParameters job) {
            final Bundle bundle = new Bundle();
            bundle.putString(TAG, job.getTag());
            bundle.putString(SERVICE, job.getService());
            bundle.putBundle(EXTRAS, job.getExtras());
            bundle.putIntArray(CONSTRAINTS, job.getConstraints());
            bundle.putInt(LIFETIME, job.getLifetime());
            bundle.putBoolean(RECURRING, job.isRecurring());
            bundle.putBoolean(REPLACE_CURRENT, job.shouldReplaceCurrent());
            return bundle;
        }

        /**
         * Returns null when the bundle holds no job.
         */
        JobInvocation.Builder decode(final Bundle bundle) {
            if (bundle == null || bundle.getString(TAG) == null || bundle.getString(SERVICE) == null) {
                return null;
            }
            final JobInvocation.Builder builder = new JobInvocation.Builder();
            builder.tag = bundle.getString(TAG);
            builder.service = bundle.getString(SERVICE);
            builder.extras = bundle.getBundle(EXTRAS);
            builder.constraints = bundle.getIntArray(CONSTRAINTS);
            builder.lifetime = bundle.getInt(LIFETIME);
            builder.recurring = bundle.getBoolean(RECURRING);
            builder.replaceCurrent = bundle.getBoolean(REPLACE_CURRENT);
            return builder;
        }
    }
}
