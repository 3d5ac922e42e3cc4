// Stand-in for firebase-jobdispatcher's JobTrigger: when a job may run; only the immediate trigger
// (Trigger.NOW) exists here.
package com.firebase.jobdispatcher;

/**
 * Has no subclasses here, unlike the library's execution-window trigger.
 */
public class JobTrigger {
    JobTrigger() {
        super();
    }
}
