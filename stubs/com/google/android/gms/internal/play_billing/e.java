// Stand-in for the billing library's internal holder of a shared marker value.
package com.google.android.gms.internal.play_billing;

public final class e {
    public static final c_2 b = new c_2();

    private e() {}
}
