// Stand-in for firebase-jobdispatcher's ExecutionDelegator: ties a running job to the service start
// that runs it; a finished job ends that start.
package com.firebase.jobdispatcher;

final class e_2 {
    private final y a;
    private final int b;

    e_2(final y service, final int startId) {
        super();
        this.a = service;
        this.b = startId;
    }

    // Named as javac names the library's accessor for onJobFinishedMessage, which d_2 calls. Nothing
    // reschedules here, so every result just ends the start.
    static void access$900(final e_2 delegator, final t invocation, final int result) {
        delegator.a.stopSelf(delegator.b);
    }
}
