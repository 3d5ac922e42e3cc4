/*
 * Schedules jobs through a Driver and hands out Job builders. One ValidationEnforcer wraps the
 * driver's validator, and every builder and the retry-strategy builder share it, so all jobs are
 * checked against the same rules. A call to schedule asks the driver whether it is available
 * before passing the job on.
 */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    private final ValidationEnforcer validator;
    private final RetryStrategy.Builder retryStrategyBuilder;
    private final Driver driver;

    public FirebaseJobDispatcher(final Driver driver) {
        this.driver = driver;
        // The driver must not be null, because its validator is read here during construction.
        this.validator = new ValidationEnforcer(driver.getValidator());
        this.retryStrategyBuilder = new RetryStrategy.Builder(this.validator);
    }

    /**
     * Returns 2 when no driver is available; otherwise the driver's result.
     */
    public int schedule(final Job job) {
        // Availability is checked on every call, so a driver that becomes available later is used
        // from then on without a new dispatcher.
        if (!this.driver.isAvailable()) {
            return 2;
        }
        return this.driver.schedule(job);
    }

    public Job.Builder newJobBuilder() {
        // Each builder is bound to the validator created once in the constructor.
        return new Job.Builder(this.validator);
    }
}
