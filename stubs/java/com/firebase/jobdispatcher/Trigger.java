// Stand-in for firebase-jobdispatcher's Trigger: NOW runs the job at once.
package com.firebase.jobdispatcher;

public final class Trigger {
    /**
     * Only NOW exists here; the library also builds execution windows.
     */
    public static final JobTrigger NOW = new JobTrigger();

    private Trigger() {
        super();
    }
}
