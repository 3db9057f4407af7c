/*
 * Turns billing client results into actions on its BillingManager owner. Setup results arrive
 * through b or onBillingSetupFinished and go to the owner's BillingCallback on code 0 or to
 * handleSetupError otherwise, while purchase query results become one acknowledge request per
 * purchase.
 */
package app.billing;

import androidx.emoji2.text.p_2;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONObject;

public final class BillingSetupListener implements h0.d_2 {
    public final BillingManager owner;

    public BillingSetupListener(BillingManager owner_) {
        owner = owner_;
    }

    /**
     * Called directly from connectIfNeeded for outcomes decided at once; a null result is ignored,
     * and code 0 here leads to onBillingUnavailable, not onBillingReady.
     */
    public void onBillingSetupFinished(h0.c_2 billingResult) {
        if (billingResult != null) try {
            int code = billingResult.b;
            BillingManager owner = this.owner;
            if (code == 0)
                ((BillingCallback)owner.callback).onBillingUnavailable();
            else
                owner.handleSetupError(code);
        } catch (Exception e) {
            // failures while reporting the setup result are ignored
        }
    }

    /**
     * Unlike onBillingSetupFinished, there is no null check and no catch.
     */
    @Override
    public void b(h0.c_2 billingResult) {
        int code = billingResult.b;
        BillingManager owner = this.owner;
        if (code == 0)
            ((BillingCallback)owner.callback).onBillingReady();
        else
            owner.handleSetupError(code);
    }

    /**
     * Acts only on code 0 with a list; each token, read from "token" with "purchaseToken" as
     * fallback, is acknowledged through the owner's client.
     */
    public void onPurchasesQueried(h0.c_2 billingResult, List purchaseList) {
        if (billingResult != null && billingResult.b == 0 && purchaseList != null) {
            for (Purchase purchase : (List<Purchase>) purchaseList) {
                JSONObject json = purchase.c;
                String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                p_2 acknowledgePurchaseParams = new p_2();
                acknowledgePurchaseParams.g = purchaseToken;
                ((h0.a_2)owner.billingClient).a(acknowledgePurchaseParams, new i1.f_2());
            }
        }
    }
}
