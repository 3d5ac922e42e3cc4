// Stand-in for firebase-jobdispatcher's Driver; schedule returns 0 when the job is scheduled.
package com.firebase.jobdispatcher;

/**
 * The library's cancel and cancelAll are not declared here.
 */
public interface Driver {
    JobValidator getValidator();

    boolean isAvailable();

    int schedule(Job job);
}
