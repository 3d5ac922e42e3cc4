// Stand-in for firebase-jobdispatcher's RetryStrategy: DEFAULT_EXPONENTIAL is the only strategy here.
package com.firebase.jobdispatcher;

/**
 * Holds no policy or backoff times; the library also offers DEFAULT_LINEAR.
 */
public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();

    private RetryStrategy() {
        super();
    }

    public static final class Builder {
        // Nothing builds a custom strategy here, so the validator is not kept.
        Builder(final ValidationEnforcer validator) {
            super();
        }
    }
}
