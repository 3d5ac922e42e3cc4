// Stand-in for firebase-jobdispatcher's JobTrigger: when a job may run; only the immediate trigger
// (E.a) exists here.
package com.firebase.jobdispatcher;

public class A {
    A() {
        super();
    }
}
