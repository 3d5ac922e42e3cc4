/*
 * Receives job-finished calls over the IJobCallback binder stub. It decodes the job from the
 * bundle with the coder that GooglePlayReceiver supplies, then passes the built invocation and the
 * result code to the ExecutionDelegator given at construction.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;
import android.util.Log;

class ExecutionDelegatorCallback extends IJobCallback.Stub {
    final ExecutionDelegator delegator;

    ExecutionDelegatorCallback(final ExecutionDelegator delegator) {
        super();
        this.delegator = delegator;
    }

    @Override
    public void jobFinished(final Bundle bundle, final int result) {
        // Resolves the invocation from the bundle.
        final JobInvocation.Builder invocation = GooglePlayReceiver.getJobCoder().decode(bundle);
        // An unknown invocation is logged and its result is dropped.
        if (invocation == null) {
            Log.wtf("FJD.ExternalReceiver", "jobFinished: unknown invocation provided");
            return;
        }
        // build() only runs after the null check, so onJobFinishedMessage always gets a complete
        // invocation together with the untouched result code.
        this.delegator.onJobFinishedMessage(invocation.build(), result);
    }
}
