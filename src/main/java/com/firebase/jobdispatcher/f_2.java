package com.firebase.jobdispatcher;

public final class f_2 {
    private final G b;
    private final D.a_2 c;
    private final c_2 a;

    public f_2(final c_2 driver) {
        this.a = driver;
        this.b = new G(driver.a());
        this.c = new D.a_2(this.b);
    }

    /**
     * Returns 2 without calling a(job) when this.a.b() is false; otherwise returns its result.
     */
    public int a(final p job) {
        if (!this.a.b()) {
            return 2;
        }
        return this.a.a(job);
    }

    public p.a_2 a() {
        // Each builder is bound to the G created once in the constructor.
        return new p.a_2(this.b);
    }
}
