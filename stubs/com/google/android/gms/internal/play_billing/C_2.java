// Stand-in for the billing library's internal precondition check.
package com.google.android.gms.internal.play_billing;

public final class C_2 {
    private C_2() {}

    /** Throws IllegalStateException(message) when the condition is false. */
    public static void e(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
