// The app's own runnable under a support-library name: kind 1 shows a loaded sku's price on the
// donate screen's matching amount button, as "<amount> (<price>)".
package androidx.emoji2.text;

import android.view.View;
import android.widget.TextView;

import app.billing.ProductRequest;
import app.listeners.DonateActivityBase;

import com.android.billingclient.api.SkuDetails;

import java.util.List;
import com.belderia.sokomon.R;

public final class k_2 implements Runnable {
    /** Amount button ids, in the order of DonateActivityBase.donationAmounts. */
    public static final int[] AMOUNT_BUTTONS = {R.id.donate_2_Button, R.id.donate_5_Button, R.id.donate_10_Button, R.id.donate_20_Button, R.id.donate_50_Button};

    public final Object a;
    public final ProductRequest b;
    public final SkuDetails c;
    public final int d;

    public k_2(Object activity, ProductRequest request, SkuDetails details, int kind) {
        a = activity;
        b = request;
        c = details;
        d = kind;
    }

    @Override
    public void run() {
        if (d != 1 || !(a instanceof DonateActivityBase) || b == null || c == null) return;
        DonateActivityBase activity = (DonateActivityBase) a;
        List<?> skus = activity.skus;
        if (skus == null) return;
        int index = -1;
        for (int position = 0; position < skus.size() && index < 0; position++) {
            Object entry = skus.get(position);
            if (entry == b || (entry instanceof ProductRequest
                    && ((ProductRequest) entry).productId.equals(b.productId))) index = position;
        }
        int[] amounts = DonateActivityBase.donationAmounts;
        if (index < 0 || index >= AMOUNT_BUTTONS.length || index >= amounts.length) return;
        View button = activity.findViewById(AMOUNT_BUTTONS[index]);
        if (button instanceof TextView)
            ((TextView) button).setText(amounts[index] + " (" + c.getPrice() + ")");
    }
}
