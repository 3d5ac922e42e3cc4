// Stand-in for firebase-jobdispatcher's JobInvocation: a job as handed to its service; a_2 = its
// Builder, a() = build.
package com.firebase.jobdispatcher;

import android.os.Bundle;

final class t implements u {
    private final String a;
    private final String b;
    private final Bundle c;
    private final int[] d;
    private final int e;
    private final boolean f;
    private final boolean g;

    private t(final a_2 builder) {
        super();
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.f = builder.f;
        this.g = builder.g;
    }

    // The immediate trigger and the default retry strategy are the only ones here.
    @Override
    public A a() {
        return E.a;
    }

    @Override
    public D b() {
        return D.a;
    }

    @Override
    public boolean c() {
        return this.g;
    }

    @Override
    public String d() {
        return this.b;
    }

    @Override
    public int[] e() {
        return this.d;
    }

    @Override
    public int f() {
        return this.e;
    }

    @Override
    public boolean g() {
        return this.f;
    }

    @Override
    public Bundle getExtras() {
        return this.c;
    }

    @Override
    public String getTag() {
        return this.a;
    }

    static final class a_2 {
        String a;
        String b;
        Bundle c;
        int[] d;
        int e;
        boolean f;
        boolean g;

        t a() {
            return new t(this);
        }
    }
}
