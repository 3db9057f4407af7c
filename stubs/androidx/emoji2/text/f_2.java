// Stand-in for the billing library's BillingClient.Builder.
package androidx.emoji2.text;

import android.content.Context;

public final class f_2 {
    public final Context context;
    /** Builder option object (a y0.g_2); kept, not interpreted. */
    public Object a;
    /** Purchases-updated listener; the built client reads it at delivery time, so null stops delivery. */
    public h0.r_2 c;

    public f_2(Context context) {
        if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        this.context = context;
    }

    public h0.a_2 a() {
        if (c == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        return new h0.a_2(context, this);
    }
}
