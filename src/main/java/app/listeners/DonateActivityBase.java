/*
 * Base for the donation screen. onCreate wires five amount buttons and a close button to
 * DonateClickListener, builds one ProductRequest per entry in donationAmounts, and starts the
 * billing manager with this activity as callback. The billing callbacks then come back here:
 * onBillingReady posts an ActionRunner to the UI thread, onBillingUnavailable queries product
 * details and consumes purchases, and each loaded SkuDetails is shown through a PriceLabelRunner
 * on the UI thread. A button click calls purchaseDonation, and onDestroy ends the billing
 * connection.
 */
package app.listeners;

import android.os.Bundle;

import app.base.BaseActivity;
import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.billing.ProductRequest;
import app.game.GameState2;
import app.purchase.PurchaseListener;
import h0.a_2;
import app.support.ActionRunner;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import com.belderia.sokomon.R;

public abstract class DonateActivityBase extends BaseActivity implements BillingCallback {
	/**
	 * The button order in onCreate follows this array, and DonateClickListener modes 0 to 4 pass
	 * these same amounts.
	 */
	public static final int[] donationAmounts = { 2, 5, 10, 20, 50 };
	public BillingManager billing;
	public ArrayList skus;

	public final void purchaseDonation(int amount) {
		try {
			// The id is built the same way as in onCreate: the package name plus
			// ".donation.<amount>.dollars". A click therefore asks for a product that was also
			// queried on create.
			String id = this.getPackageName() + ".donation." + amount + ".dollars";
			BillingManager b = this.billing;
			if (b.billingClient == null) {
				BillingManager.logError("PURCHASE", "billingClient == null");
				return;
			}
			if (!b.connectIfNeeded()) {
				BillingManager.logError("PURCHASE", "no connection");
				return;
			}
            ArrayList item = new ArrayList();
            item.add(id);
            ArrayList l = new ArrayList(item);
            GameState2 params = new GameState2(20, false);
            params.skuType = "inapp";
            params.skus = l;
            ((a_2) b.billingClient).c(params, new PurchaseListener(b, 3, this));
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
	public final void onBillingReady() {
		this.runOnUiThread(new ActionRunner(14, this));
	}

	@Override
	public final void onBillingUnavailable() {
		BillingManager b = this.billing;
		try {
			// Requests the details for the skus list built in onCreate, then consumes purchases.
			// An exception from the query skips the consume step and is dropped.
			b.querySkuDetails(this.skus);
			b.consumePurchases();
			return;
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final void onSkuDetailsLoaded(ProductRequest productRequest, SkuDetails skuDetails) {
		this.runOnUiThread(new app.support.PriceLabelRunner(this, productRequest, skuDetails, 1));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.donate_layout);

		findViewById(R.id.donate_2_Button).setOnClickListener(new DonateClickListener(this, 0));
		findViewById(R.id.donate_5_Button).setOnClickListener(new DonateClickListener(this, 1));
		findViewById(R.id.donate_10_Button).setOnClickListener(new DonateClickListener(this, 2));
		findViewById(R.id.donate_20_Button).setOnClickListener(new DonateClickListener(this, 3));
		findViewById(R.id.donate_50_Button).setOnClickListener(new DonateClickListener(this, 4));
		findViewById(R.id.donate_close_Button).setOnClickListener(new DonateClickListener(this, 5));

		this.skus = new ArrayList();
		int[] amounts = donationAmounts;

		for (int i = 0; i < amounts.length; i++) {
			int amount = amounts[i];
			String productId = this.getPackageName() + ".donation." + amount + ".dollars";
			this.skus.add(new ProductRequest(productId));
		}

		// billing is never assigned in this class, so a subclass must set it before this line
		// runs. init receives this activity in both arguments.
		this.billing.init(this, this);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.billing.endConnection();
	}
}
