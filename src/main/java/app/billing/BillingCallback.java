/*
 * Callbacks the billing code calls with setup outcomes and with SKU details paired with their
 * request.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

public interface BillingCallback {
    void onBillingReady();

    void onBillingUnavailable();

    void onSkuDetailsLoaded(ProductRequest productRequest, SkuDetails skuDetails);
}
