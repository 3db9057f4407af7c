/*
 * Maps each donation button to a fixed amount. Modes 0 to 4 buy 2, 5, 10, 20 and 50 through
 * purchaseDonation, in the same order as donationAmounts. Any other mode, which the close button
 * uses, finishes the screen.
 */
package app.listeners;

import android.view.View;

public final class DonateClickListener implements View.OnClickListener {
    public final int mode;
    public final DonateActivityBase donateScreen;

    public DonateClickListener(DonateActivityBase donateScreen, int mode) {
        this.mode = mode;
        this.donateScreen = donateScreen;
    }

    @Override
    public final void onClick(View view) {
        DonateActivityBase d = this.donateScreen;
        switch (this.mode) {
            case 0:
                d.purchaseDonation(2);
                return;
            case 1:
                d.purchaseDonation(5);
                return;
            case 2:
                d.purchaseDonation(10);
                return;
            case 3:
                d.purchaseDonation(20);
                return;
            case 4:
                d.purchaseDonation(50);
                return;
            default:
                d.finish();
                return;
        }
    }

}
