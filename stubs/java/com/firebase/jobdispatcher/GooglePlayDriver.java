// Stand-in for firebase-jobdispatcher's GooglePlayDriver, which hands jobs to Google Play services (not
// rebuilt): it starts the job's service on this device at once, whatever the trigger.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class GooglePlayDriver implements Driver {
    private final Context context;
    /**
     * Checks only that a service and a tag are set; the library's validator also checks the
     * trigger, retry strategy and extras.
     */
    private final JobValidator validator = job -> {
        final List<String> errors = new ArrayList<>();
        if (job.getService() == null) {
            errors.add("no service set");
        }
        if (job.getTag() == null) {
            errors.add("no tag set");
        }
        return errors;
    };

    public GooglePlayDriver(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public JobValidator getValidator() {
        return this.validator;
    }

    @Override
    public boolean isAvailable() {
        // Always true here; the library's driver checks that Google Play services can be reached.
        return true;
    }

    @Override
    public int schedule(final Job job) {
        this.context.startService(new Intent().setClassName(this.context, job.getService())
                .putExtras(GooglePlayReceiver.getJobCoder().encode(job)));
        return 0;
    }
}
