// Stand-in for firebase-jobdispatcher's IJobCallback: a(Bundle, int) = jobFinished; a_2 = its Stub,
// called in this process (no binder).
package com.firebase.jobdispatcher;

import android.os.Bundle;

interface m {
    void a(Bundle invocation, int result);

    abstract class a_2 implements m {
    }
}
