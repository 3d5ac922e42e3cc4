// Stand-in for firebase-jobdispatcher's ValidationEnforcer: ensureValid throws when the driver's
// validator finds errors.
package com.firebase.jobdispatcher;

import java.util.List;

public class ValidationEnforcer {
    private final JobValidator validator;

    public ValidationEnforcer(final JobValidator validator) {
        super();
        this.validator = validator;
    }

    public final void ensureValid(final JobParameters job) {
        final List<String> errors = this.validator.validate(job);
        if (errors != null && !errors.isEmpty()) {
            // Throws IllegalArgumentException here, where the library throws its own
            // ValidationException.
            throw new IllegalArgumentException("Invalid job: " + errors);
        }
    }
}
