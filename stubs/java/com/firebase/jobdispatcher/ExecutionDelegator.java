// Stand-in for firebase-jobdispatcher's ExecutionDelegator: ties a running job to the service start
// that runs it; a finished job ends that start.
package com.firebase.jobdispatcher;

final class ExecutionDelegator {
    private final JobService service;
    private final int startId;

    ExecutionDelegator(final JobService service, final int startId) {
        super();
        this.service = service;
        this.startId = startId;
    }

    // Called by ExecutionDelegatorCallback. Nothing reschedules here, so every result just ends the
    // start.
    void onJobFinishedMessage(final JobInvocation invocation, final int result) {
        this.service.stopSelf(this.startId);
    }
}
