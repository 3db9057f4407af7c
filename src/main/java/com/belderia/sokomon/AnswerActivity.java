/*
 * A purchase screen for the current level's answer, whose product id is the package name plus
 * ".answer". onCreate builds that request, wires the buy and close buttons to AnswerClickListener
 * branches 0 and 1, and hands itself to BillingManager.init; GameState2's purchases listener later
 * calls onPurchased. onDestroy ends the billing connection.
 */
package com.belderia.sokomon;

import android.os.Bundle;

import app.base.BaseActivity;
import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.billing.EffectPlayer;
import app.billing.ProductRequest;
import app.listeners.AnswerClickListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Offers the current level's answer for sale. Once it is owned the answer is loaded (task 12) and
 * the screen closes.
 */
public class AnswerActivity extends BaseActivity implements BillingCallback {
    public BillingManager billing;
    public ProductRequest product;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_layout);
        billing = BillingManager.getInstance();
        product = new ProductRequest(getPackageName() + ".answer");
        findViewById(R.id.answer_buy_Button).setOnClickListener(new AnswerClickListener(this, 0));
        findViewById(R.id.answer_close_Button).setOnClickListener(new AnswerClickListener(this, 1));
        billing.init(this, this);
    }

    /**
     * Called with the purchases the store reported.
     */
    public final void onPurchased(List purchases) {
        for (Purchase purchase : (List<Purchase>) purchases) {
            if (purchase.getSkus().contains(product.productId)) {
                // finish must run on the main thread, and task 12 runs there with it; the return
                // stops the scan after the first purchase holding the answer's id.
                runOnUiThread(() -> {
                    EffectPlayer.getInstance().play(12);
                    finish();
                });
                return;
            }
        }
    }

    /**
     * These callbacks are left empty, so readiness, unavailability and sku details have no effect
     * here; only purchases drive this screen.
     */
    @Override
    public final void onBillingReady() {
    }

    @Override
    public final void onBillingUnavailable() {
    }

    @Override
    public final void onSkuDetailsLoaded(ProductRequest productRequest, SkuDetails skuDetails) {
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        billing.endConnection();
    }
}
