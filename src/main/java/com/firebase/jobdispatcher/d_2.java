package com.firebase.jobdispatcher;

import android.os.Bundle;
import android.util.Log;

class d_2 extends m.a_2 {
    final e_2 a;

    d_2(final e_2 receiver) {
        super();
        this.a = receiver;
    }

    @Override
    public void a(final Bundle bundle, final int result) {
        // Resolves the invocation from the bundle.
        final t.a_2 invocation = GooglePlayReceiver.b().a(bundle);
        // An unknown invocation is logged and its result is dropped.
        if (invocation == null) {
            Log.wtf("FJD.ExternalReceiver", "jobFinished: unknown invocation provided");
            return;
        }
        e_2.access$900(this.a, invocation.a(), result);
    }
}
