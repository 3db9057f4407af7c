// Kind 1 shows a loaded sku's price on the donate screen's matching amount button, as
// "<amount> (<price>)".
package app.support;

import android.view.View;
import android.widget.TextView;

import app.billing.ProductRequest;
import app.listeners.DonateActivityBase;

import com.android.billingclient.api.SkuDetails;
import com.belderia.sokomon.R;

import java.util.List;

public final class PriceLabelRunner implements Runnable {
    /** Amount button ids, in the order of DonateActivityBase.donationAmounts. */
    public static final int[] AMOUNT_BUTTONS = {R.id.donate_2_Button, R.id.donate_5_Button, R.id.donate_10_Button, R.id.donate_20_Button, R.id.donate_50_Button};

    public final Object activity;
    public final ProductRequest request;
    public final SkuDetails details;
    public final int kind;

    public PriceLabelRunner(Object activity, ProductRequest request, SkuDetails details, int kind) {
        this.activity = activity;
        this.request = request;
        this.details = details;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 1 on a donate screen, with both request and details present, changes anything;
        // every other combination returns without touching the views.
        if (kind != 1 || !(activity instanceof DonateActivityBase) || request == null || details == null) return;
        DonateActivityBase donateScreen = (DonateActivityBase) activity;
        List<?> skus = donateScreen.skus;
        if (skus == null) return;
        // Scans the screen's sku list for the request, by identity or by equal product id, and
        // stops at the first match. Example: a request found third gets index 2, so
        // donate_10_Button shows amounts[2] and the price.
        int index = -1;
        for (int position = 0; position < skus.size() && index < 0; position++) {
            Object entry = skus.get(position);
            if (entry == request || (entry instanceof ProductRequest
                    && ((ProductRequest) entry).productId.equals(request.productId))) index = position;
        }
        int[] amounts = DonateActivityBase.donationAmounts;
        // A product missing from the list, or at a position beyond the five buttons or the amounts
        // table, leaves every label as it was.
        if (index < 0 || index >= AMOUNT_BUTTONS.length || index >= amounts.length) return;
        View button = donateScreen.findViewById(AMOUNT_BUTTONS[index]);
        // findViewById gives null for an id missing from the layout, and instanceof is false on
        // null, so that button is skipped.
        if (button instanceof TextView)
            ((TextView) button).setText(amounts[index] + " (" + details.getPrice() + ")");
    }
}
