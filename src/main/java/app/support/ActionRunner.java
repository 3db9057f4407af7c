package app.support;

import android.app.Activity;
import android.widget.Toast;

import app.billing.BillingManager;
import app.listeners.DonateActivityBase;
import app.util.Utils;

import com.belderia.sokomon.HistoryActivity;

/**
 * Runs one action on its target: 14 loads the donate screen's products once billing is ready, 15
 * refreshes the history screen, 16 tells the screen that billing is unavailable, 17 runs a board
 * animation.
 */
public final class ActionRunner implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14:
                // The base screen's handler queries the products and settles owned purchases.
                ((DonateActivityBase) target).onBillingUnavailable();
                return;
            case 15:
                ((HistoryActivity) target).refreshCells();
                return;
            case 16:
                Toast.makeText((Activity) ((BillingManager) target).context, "Billing unavailable.", Toast.LENGTH_LONG).show();
                return;
            default:
                try {
                    ((Runnable) target).run();
                } catch (Exception e) {
                    Utils.logError("animation action error:", e);
                }
        }
    }
}
