// Stand-in for firebase-jobdispatcher's Trigger: a = NOW, run the job at once.
package com.firebase.jobdispatcher;

public final class E {
    public static final A a = new A();

    private E() {
        super();
    }
}
