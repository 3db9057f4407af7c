// Stand-in for the billing library's owned-purchases query task.
package h0;

import app.billing.BillingSetupListener;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class g_2 implements Callable<Object> {
    public final a_2 client;
    public final BillingSetupListener listener;

    public g_2(a_2 client, BillingSetupListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        if (!client.b()) {
            client.i(l_2.a(2, 9, n_2.j));
            listener.onPurchasesQueried(n_2.j, com.google.android.gms.internal.play_billing.i_2.e);
            return null;
        }
        client.j(l_2.b(9));
        // Returns the client's purchase list with an OK result, while the Play Billing library
        // asks the billing service for purchases.
        listener.onPurchasesQueried(n_2.i, new ArrayList<>(client.purchases));
        return null;
    }
}
