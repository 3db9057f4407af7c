/*
 * Handles the answer screen's buttons, with the action picked by the mode fixed at construction.
 * Mode 0 starts an in-app purchase of the screen's product through the activity's BillingManager,
 * and the PurchaseListener receives the result along with the manager and this activity. Any other
 * mode closes the screen.
 */
package app.listeners;

import android.view.View;

import app.billing.BillingManager;
import app.billing.ProductRequest;
import app.game.GameState2;
import app.purchase.PurchaseListener;
import h0.a_2;

import com.belderia.sokomon.AnswerActivity;

import java.util.ArrayList;

public final class AnswerClickListener implements View.OnClickListener {
    public final int mode;
    public final AnswerActivity activity;

    public AnswerClickListener(AnswerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnswerActivity a = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    BillingManager b = a.billing;
                    ProductRequest product = a.product;
                    // Each failure path only logs and returns, so the user sees no message. Any
                    // exception thrown below is dropped by the empty catch.
                    if (b.billingClient == null) {
                        BillingManager.logError("PURCHASE", "billingClient == null");
                    } else if (b.connectIfNeeded()) {
                        // The product id goes into a one-item list, which is copied into the list
                        // set on the parameter object with the "inapp" type before the query call.
                        ArrayList item = new ArrayList<>();
                        item.add(product.productId);
                        ArrayList l = new ArrayList<>(item);
                        GameState2 params = new GameState2(20, false);
                        params.skuType = "inapp";
                        params.skus = l;
                        ((a_2) b.billingClient).c(params, new PurchaseListener(b, 3, a));
                    } else {
                        BillingManager.logError("PURCHASE", "no connection");
                    }
                } catch (Exception e) {
                }
                return;
            default:
                a.finish();
                return;
        }
    }

}
