// Stand-in for firebase-jobdispatcher's Driver: a() = getValidator, b() = isAvailable,
// a(p) = schedule (0 = scheduled).
package com.firebase.jobdispatcher;

public interface c_2 {
    x a();

    boolean b();

    int a(p job);
}
