// Stand-in for firebase-jobdispatcher's JobParameters: a = trigger, b = retry strategy,
// c = replace current, d = service class name, e = constraints, f = lifetime, g = recurring.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface u {
    A a();

    D b();

    boolean c();

    String d();

    int[] e();

    int f();

    boolean g();

    Bundle getExtras();

    String getTag();
}
