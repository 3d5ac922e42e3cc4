/*
 * Describes one scheduled job: the service class name, tag, trigger, retry strategy, constraints,
 * extras, lifetime and two flags, all held in final fields. Job.Builder collects these values on
 * top of defaults. Its build() first passes the builder itself to the ValidationEnforcer and then
 * hands it to the private Job constructor, which copies the values across. Both classes implement
 * JobParameters, so the validator and the copying Builder constructor can read either one. That
 * constructor starts from any JobParameters, which lets an existing job be changed and built
 * again.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * The constructor is private, so every Job comes from Builder.build() and has passed ensureValid.
 */
public final class Job implements JobParameters {
    private final JobTrigger trigger;
    private final RetryStrategy retryStrategy;
    private final int[] constraints;
    private final String service;
    private final String tag;
    private final Bundle extras;
    private final int lifetime;
    private final boolean recurring;
    private final boolean replaceCurrent;

    @Override
    public JobTrigger getTrigger() {
        return this.trigger;
    }

    @Override
    public RetryStrategy getRetryStrategy() {
        return this.retryStrategy;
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
        // The array is returned as it is held, so writing into it changes this job and, when the
        // array is shared, the builder that made it.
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
        // The job's own bundle is returned, so a caller that changes it changes the job, even
        // though the builder's bundle was copied.
        return this.extras;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    private Job(final Builder builder) {
        super();
        this.service = builder.serviceClassName;
        // The extras are copied, so later changes to the builder's bundle do not reach the job.
        this.extras = (builder.extras == null) ? null : new Bundle(builder.extras);
        this.tag = builder.tag;
        this.trigger = builder.trigger;
        this.retryStrategy = builder.retryStrategy;
        this.lifetime = builder.lifetime;
        this.recurring = builder.recurring;
        // A null array becomes empty, so getConstraints() never returns null; a non-null array is
        // shared with the builder.
        this.constraints = ((builder.constraints != null) ? builder.constraints : new int[0]);
        this.replaceCurrent = builder.replaceCurrent;
    }

    /**
     * Collects settings for a Job. The setters return this for chaining. The same builder can be
     * built more than once, and each build validates the values the builder holds at that moment.
     */
    public static final class Builder implements JobParameters {
        private int lifetime;
        private final ValidationEnforcer validator;
        private String serviceClassName;
        private Bundle extras;
        private String tag;
        private JobTrigger trigger;
        private RetryStrategy retryStrategy;
        private boolean replaceCurrent;
        private int[] constraints;
        private boolean recurring;

        /**
         * Package-private, so builders come from FirebaseJobDispatcher.newJobBuilder or from code
         * in this package. A new builder has trigger NOW, the default exponential retry strategy
         * and both flags false.
         */
        Builder(final ValidationEnforcer validator) {
            super();
            // A lifetime of 1 keeps the job until the next boot.
            this.trigger = Trigger.NOW;
            this.lifetime = 1;
            this.retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
            this.replaceCurrent = false;
            this.recurring = false;
            this.validator = validator;
        }

        @Override
        public Bundle getExtras() {
            return this.extras;
        }

        @Override
        public String getTag() {
            return this.tag;
        }

        /**
         * The copying constructor never takes this flag over, so it has to be set again on a
         * builder made from an existing job.
         */
        public Builder setReplaceCurrent(final boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        @Override
        public RetryStrategy getRetryStrategy() {
            return this.retryStrategy;
        }

        @Override
        public boolean shouldReplaceCurrent() {
            return this.replaceCurrent;
        }

        @Override
        public String getService() {
            return this.serviceClassName;
        }

        @Override
        public int[] getConstraints() {
            // Returns a fresh empty array while none is set.
            return (this.constraints == null) ? new int[0] : this.constraints;
        }

        @Override
        public int getLifetime() {
            return this.lifetime;
        }

        @Override
        public boolean isRecurring() {
            return this.recurring;
        }

        /**
         * Calling build twice gives two jobs with separate copies of the extras, but both hold the
         * builder's constraints array if one was set.
         */
        public Job build() {
            // Validates the builder before building; if that throws, no job is created.
            this.validator.ensureValid(this);
            return new Job(this);
        }

        /**
         * Only the class name is kept, so the built Job refers to its service by name and not by
         * Class.
         */
        public Builder setService(final Class<? extends JobService> clazz) {
            // Stores the class name; null clears it.
            this.serviceClassName = ((clazz == null) ? null : clazz.getName());
            return this;
        }

        /**
         * No check happens here; whatever tag is set, null included, is only judged by ensureValid
         * when build() runs.
         */
        public Builder setTag(final String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public JobTrigger getTrigger() {
            return this.trigger;
        }

        /**
         * Starts from the same defaults, then copies every value but replaceCurrent from job; the
         * extras bundle is shared until build() copies it.
         */
        Builder(final ValidationEnforcer validator, final JobParameters job) {
            super();
            // The same defaults as in the other constructor are set first, and every one of them
            // except replaceCurrent is then overwritten from job just below.
            this.trigger = Trigger.NOW;
            this.lifetime = 1;
            this.retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
            this.replaceCurrent = false;
            this.recurring = false;
            this.validator = validator;
            this.tag = job.getTag();
            this.serviceClassName = job.getService();
            this.trigger = job.getTrigger();
            this.recurring = job.isRecurring();
            this.lifetime = job.getLifetime();
            // This takes whatever the source's getConstraints returns; for a Job source that is
            // the job's own array, not a copy, and for a Builder with none set it is a fresh empty
            // array.
            this.constraints = job.getConstraints();
            this.extras = job.getExtras();
            this.retryStrategy = job.getRetryStrategy();
        }
    }
}
