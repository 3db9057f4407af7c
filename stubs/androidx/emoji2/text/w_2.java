// Stand-in for the emoji library's per-emoji metadata: item `index` of the metadata list that the
// BillingManager (built with a Typeface and an R.b) keeps in billingClient.
package androidx.emoji2.text;

import app.billing.BillingManager;

public final class w_2 {
    public final BillingManager repo;
    public final int index;
    private I.F_2 item;

    public w_2(BillingManager repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The item table: element `index` of the list's vector at vtable offset 6. */
    public I.F_2 c() {
        if (item == null) {
            R.b list = (R.b) repo.billingClient;
            item = new I.F_2(list.d, list.tableAt(6, index));
        }
        return item;
    }

    /** Number of code points (length of the item's vector at vtable offset 8). */
    public int b() {
        return c().vectorLength(8);
    }

    /** Code point `position` of the sequence. */
    public int a(int position) {
        return c().intAt(8, position);
    }
}
