package com.belderia.sokomon;

import app.billing.BillingManager;
import app.listeners.DonateActivityBase;

public class DonateActivity extends DonateActivityBase {
    /**
     * billing is set here, so it is ready before the base class's onCreate runs.
     */
    public DonateActivity() {
        billing = BillingManager.getInstance();
    }
}
