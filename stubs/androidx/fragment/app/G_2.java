// Stand-in for the support library's FragmentManager: only its fragment store is used.
package androidx.fragment.app;

import app.billing.BillingManager;

public final class G_2 {
    /** The fragment store (a BillingManager built as kind 4: added list and active map). */
    public final BillingManager c = new BillingManager(4);
}
