// Stand-in for firebase-jobdispatcher's JobService: a(u) = onStartJob, b(u) = onStopJob. Each start
// from the driver (h) runs one job; a job that is done when a(u) returns false finishes through the
// job callback (d_2), which stops the service.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class y extends Service {
    public abstract boolean a(u job);

    public abstract boolean b(u job);

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final Bundle bundle = (intent == null) ? null : intent.getExtras();
        final t.a_2 invocation = GooglePlayReceiver.b().a(bundle);
        if (invocation == null) {
            stopSelf(startId);
        } else if (!this.a(invocation.a())) {
            new d_2(new e_2(this, startId)).a(bundle, 0);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
