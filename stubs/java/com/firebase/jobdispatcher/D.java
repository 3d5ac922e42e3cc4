// Stand-in for firebase-jobdispatcher's RetryStrategy: a = DEFAULT_EXPONENTIAL, the only strategy
// here; a_2 = its Builder.
package com.firebase.jobdispatcher;

public final class D {
    public static final D a = new D();

    private D() {
        super();
    }

    public static final class a_2 {
        // Nothing builds a custom strategy here, so the validator is not kept.
        a_2(final G validator) {
            super();
        }
    }
}
