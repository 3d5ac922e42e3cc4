// Stand-in for firebase-jobdispatcher's JobValidator: a(u) lists what is wrong with a job (empty when
// valid).
package com.firebase.jobdispatcher;

import java.util.List;

public interface x {
    List<String> a(u job);
}
