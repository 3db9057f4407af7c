// Stand-in for the billing library's internal immutable-list helper: the shared empty list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class i_2 {
    public static final List e = Collections.emptyList();

    private i_2() {}
}
