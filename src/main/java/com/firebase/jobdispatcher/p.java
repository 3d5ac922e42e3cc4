package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class p implements u {
    private final A c;
    private final D d;
    private final int[] g;
    private final String a;
    private final String b;
    private final Bundle i;
    private final int e;
    private final boolean f;
    private final boolean h;

    @Override
    public A a() {
        return this.c;
    }

    @Override
    public D b() {
        return this.d;
    }

    @Override
    public boolean c() {
        return this.h;
    }

    @Override
    public String d() {
        return this.a;
    }

    @Override
    public int[] e() {
        return this.g;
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
        return this.i;
    }

    @Override
    public String getTag() {
        return this.b;
    }

    private p(final a_2 builder) {
        super();
        this.a = builder.b;
        // The extras are copied, so later changes to the builder's bundle do not reach the job.
        this.i = (builder.c == null) ? null : new Bundle(builder.c);
        this.b = builder.d;
        this.c = builder.e;
        this.d = builder.h;
        this.e = builder.f;
        this.f = builder.j;
        // A null array becomes empty, so e() never returns null; a non-null array is shared with
        // the builder.
        this.g = ((builder.g != null) ? builder.g : new int[0]);
        this.h = builder.i;
    }

    public static final class a_2 implements u {
        private int f;
        private final G a;
        private String b;
        private Bundle c;
        private String d;
        private A e;
        private D h;
        private boolean i;
        private int[] g;
        private boolean j;

        a_2(final G driver) {
            super();
            // Defaults are f = 1, E.a, D.a and both flags false.
            this.e = E.a;
            this.f = 1;
            this.h = D.a;
            this.i = false;
            this.j = false;
            this.a = driver;
        }

        @Override
        public Bundle getExtras() {
            return this.c;
        }

        @Override
        public String getTag() {
            return this.d;
        }

        /**
         * Sets the value that c() returns.
         */
        public a_2 a(final boolean replaceCurrent) {
            this.i = replaceCurrent;
            return this;
        }

        @Override
        public D b() {
            return this.h;
        }

        @Override
        public boolean c() {
            return this.i;
        }

        @Override
        public String d() {
            return this.b;
        }

        @Override
        public int[] e() {
            // Returns a fresh empty array while none is set.
            return (this.g == null) ? new int[0] : this.g;
        }

        @Override
        public int f() {
            return this.f;
        }

        @Override
        public boolean g() {
            return this.j;
        }

        public p h() {
            // Passes the builder to b() before building; if that throws, no job is created.
            this.a.b(this);
            return new p(this);
        }

        public a_2 a(final Class<? extends y> clazz) {
            // Stores the class name; null clears it.
            this.b = ((clazz == null) ? null : clazz.getName());
            return this;
        }

        public a_2 a(final String tag) {
            this.d = tag;
            return this;
        }

        @Override
        public A a() {
            return this.e;
        }

        /**
         * Starts from the same defaults, then copies every value from u; the extras bundle is
         * shared until h() copies it.
         */
        a_2(final G g, final u u) {
            super();
            this.e = E.a;
            this.f = 1;
            this.h = D.a;
            this.i = false;
            this.j = false;
            this.a = g;
            this.d = u.getTag();
            this.b = u.d();
            this.e = u.a();
            this.j = u.g();
            this.f = u.f();
            this.g = u.e();
            this.c = u.getExtras();
            this.h = u.b();
        }
    }
}
