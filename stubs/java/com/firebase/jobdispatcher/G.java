// Stand-in for firebase-jobdispatcher's ValidationEnforcer: b(u) = ensureValid, throws when the
// driver's validator finds errors.
package com.firebase.jobdispatcher;

import java.util.List;

public class G {
    private final x a;

    public G(final x validator) {
        super();
        this.a = validator;
    }

    public final void b(final u job) {
        final List<String> errors = this.a.a(job);
        if (errors != null && !errors.isEmpty()) {
            throw new IllegalArgumentException("Invalid job: " + errors);
        }
    }
}
