// Stand-in for an internal marker type of the billing library; carries nothing.
package com.google.android.gms.internal.play_billing;

public final class c_2 {}
