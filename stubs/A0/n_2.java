// Stand-in for the billing library's timeout action of an async request: reports a timeout.
package A0;

import app.billing.BillingSetupListener;

public final class n_2 implements Runnable {
    public final h0.a_2 a;
    public final BillingSetupListener b;
    /** The operation that timed out. */
    public final int c;
    public final boolean d;

    public n_2(h0.a_2 client, BillingSetupListener listener, int op, boolean unused) {
        a = client;
        b = listener;
        c = op;
        d = unused;
    }

    @Override
    public void run() {
        h0.c_2 result = h0.n_2.k;
        a.i(h0.l_2.a(24, c, result));
        b.onPurchasesQueried(result, com.google.android.gms.internal.play_billing.i_2.e);
    }
}
