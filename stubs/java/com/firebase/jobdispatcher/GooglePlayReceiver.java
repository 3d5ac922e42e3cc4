// Stand-in for firebase-jobdispatcher's GooglePlayReceiver: only b() = getJobCoder is used; its coder
// writes a job into the Bundle that starts the job's service and reads it back.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class GooglePlayReceiver {
    private static final JobCoder a = new JobCoder();

    private GooglePlayReceiver() {
        super();
    }

    static JobCoder b() {
        return a;
    }

    static final class JobCoder {
        private static final String TAG = "tag";
        private static final String SERVICE = "service";
        private static final String EXTRAS = "extras";
        private static final String CONSTRAINTS = "constraints";
        private static final String LIFETIME = "lifetime";
        private static final String RECURRING = "recurring";
        private static final String REPLACE_CURRENT = "replace_current";

        Bundle a(final u job) {
            final Bundle bundle = new Bundle();
            bundle.putString(TAG, job.getTag());
            bundle.putString(SERVICE, job.d());
            bundle.putBundle(EXTRAS, job.getExtras());
            bundle.putIntArray(CONSTRAINTS, job.e());
            bundle.putInt(LIFETIME, job.f());
            bundle.putBoolean(RECURRING, job.g());
            bundle.putBoolean(REPLACE_CURRENT, job.c());
            return bundle;
        }

        /**
         * Returns null when the bundle holds no job.
         */
        t.a_2 a(final Bundle bundle) {
            if (bundle == null || bundle.getString(TAG) == null || bundle.getString(SERVICE) == null) {
                return null;
            }
            final t.a_2 builder = new t.a_2();
            builder.a = bundle.getString(TAG);
            builder.b = bundle.getString(SERVICE);
            builder.c = bundle.getBundle(EXTRAS);
            builder.d = bundle.getIntArray(CONSTRAINTS);
            builder.e = bundle.getInt(LIFETIME);
            builder.f = bundle.getBoolean(RECURRING);
            builder.g = bundle.getBoolean(REPLACE_CURRENT);
            return builder;
        }
    }
}
