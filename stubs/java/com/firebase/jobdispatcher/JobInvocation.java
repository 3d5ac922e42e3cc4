// Stand-in for firebase-jobdispatcher's JobInvocation: a job as handed to its service.
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Unlike the library's JobInvocation, which overrides equals and hashCode to compare tag and
 * service, this stub keeps Object's identity equality, so two invocations with the same tag and
 * service are not equal.
 */
final class JobInvocation implements JobParameters {
    private final String tag;
    private final String service;
    private final Bundle extras;
    private final int[] constraints;
    private final int lifetime;
    private final boolean recurring;
    private final boolean replaceCurrent;

    private JobInvocation(final Builder builder) {
        super();
        this.tag = builder.tag;
        this.service = builder.service;
        this.extras = builder.extras;
        this.constraints = builder.constraints;
        this.lifetime = builder.lifetime;
        this.recurring = builder.recurring;
        this.replaceCurrent = builder.replaceCurrent;
    }

    // The immediate trigger and the default retry strategy are the only ones here.
    @Override
    public JobTrigger getTrigger() {
        return Trigger.NOW;
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        return RetryStrategy.DEFAULT_EXPONENTIAL;
    }

    @Override
    public boolean shouldReplaceCurrent() {
        return this.replaceCurrent;
    }

    @Override
    public String getService() {
        return this.service;
    }

    @Override
    public int[] getConstraints() {
        return this.constraints;
    }

    @Override
    public int getLifetime() {
        return this.lifetime;
    }

    @Override
    public boolean isRecurring() {
        return this.recurring;
    }

    @Override
    public Bundle getExtras() {
        return this.extras;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    static final class Builder {
        String tag;
        String service;
        Bundle extras;
        int[] constraints;
        int lifetime;
        boolean recurring;
        boolean replaceCurrent;

        JobInvocation build() {
            return new JobInvocation(this);
        }
    }
}
