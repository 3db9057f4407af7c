package app.purchase;

import android.app.Activity;

import app.billing.BillingManager;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the details of the product to buy and starts its purchase for the activity; a refused
 * purchase is reported like a failed billing setup.
 */
public final class PurchaseListener implements h0.s_2 {
    public final BillingManager manager;
    public final int kind;
    public final Activity activity;

    public PurchaseListener(BillingManager manager, int kind, Activity activity) {
        this.manager = manager;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void b(h0.c_2 result, List details) {
        if (result == null || result.b != 0 || details == null || details.isEmpty()) {
            return;
        }
        h0.c_2 flow = ((h0.a_2) manager.billingClient).e(activity, (SkuDetails) details.get(0));
        if (flow.b != 0) {
            manager.handleSetupError(flow.b);
        }
    }
}
