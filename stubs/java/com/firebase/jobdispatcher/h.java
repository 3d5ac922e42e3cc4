// Stand-in for firebase-jobdispatcher's GooglePlayDriver, which hands jobs to Google Play services (not
// rebuilt): it starts the job's service on this device at once, whatever the trigger.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class h implements c_2 {
    private final Context a;
    private final x b = job -> {
        final List<String> errors = new ArrayList<>();
        if (job.d() == null) {
            errors.add("no service set");
        }
        if (job.getTag() == null) {
            errors.add("no tag set");
        }
        return errors;
    };

    public h(final Context context) {
        super();
        this.a = context;
    }

    @Override
    public x a() {
        return this.b;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public int a(final p job) {
        this.a.startService(new Intent().setClassName(this.a, job.d())
                .putExtras(GooglePlayReceiver.b().a(job)));
        return 0;
    }
}
