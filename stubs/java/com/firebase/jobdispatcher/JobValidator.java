// Stand-in for firebase-jobdispatcher's JobValidator: validate lists what is wrong with a job (empty
// when valid).
package com.firebase.jobdispatcher;

import java.util.List;

public interface JobValidator {
    List<String> validate(JobParameters job);
}
