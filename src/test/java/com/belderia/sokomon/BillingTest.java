/*
 * Drives the donation and answer-purchase screens under Robolectric, reaching each one from the
 * screen that links to it so the started intents are checked on the way. The billing client is an
 * h0.a_2 whose lists (skuDetails, purchases, events, acknowledged) let a test set what the store
 * returns and read back what was asked. Its field a is set to 2 by hand before buying and reads 3
 * once a screen is destroyed. The last three tests call BillingManager, GameState2 and
 * BillingSetupListener directly, without a screen.
 */
package com.belderia.sokomon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import android.widget.TextView;

import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.billing.BillingSetupListener;
import app.billing.ProductRequest;
import app.game.GameState;
import app.game.GameState2;
import app.game.model.Position;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest {
    /**
     * Format for donation product ids: %d takes the dollar amount, e.g. 20 gives
     * com.belderia.sokomon.donation.20.dollars.
     */
    static final String DONATION = "com.belderia.sokomon.donation.%d.dollars";
    /**
     * Same order as the amounts 2, 5, 10, 20, 50 in productIdPerAmount, so index i pairs a button
     * with its amount.
     */
    static final int[] AMOUNT_BUTTONS = {R.id.donate_2_Button, R.id.donate_5_Button, R.id.donate_10_Button,
            R.id.donate_20_Button, R.id.donate_50_Button};

    @Before
    public void reset() {
        Screens.resetApp();
    }

    static String product(String id) {
        // Minimal SkuDetails JSON with only productId and a price of "$1" for every product; the
        // id is inserted without escaping, so it must not contain quotes.
        return "{\"productId\":\"" + id + "\",\"price\":\"$1\"}";
    }

    static ActivityController<DonateActivity> donate(Intent intent) {
        // The target class is checked before the activity is built, so a wrong link fails here
        // rather than inside setup.
        assertEquals(DonateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DonateActivity.class, intent);
    }

    /** Job 1: success and review open the donate screen; unavailable billing is shown, buying logs it, close and leave. */
    @Test
    public void donateScreenShowsUnavailableBilling() throws Exception {
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class).setup().get();
        success.findViewById(R.id.go_menu_Button).performClick();
        donate(shadowOf(success).getNextStartedActivity());
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        review.findViewById(R.id.review_donate_Button).performClick();
        // setup runs create, start and resume; no billing service is registered in this test, so
        // the screen reports billing as unavailable.
        ActivityController<DonateActivity> screen = donate(shadowOf(review).getNextStartedActivity()).setup();
        DonateActivity d = screen.get();
        Screens.save(d, "donate");
        // All five products are registered, one per amount button, even though none of their
        // details can load.
        assertEquals(5, d.skus.size());
        assertEquals("Billing unavailable.", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.donate_20_Button).performClick();
        // Buying with no connection does not crash; it only logs an error under the tag Billing.
        assertEquals("error on PURCHASE: no connection", ShadowLog.getLogsForTag("Billing").get(0).msg);
        d.findViewById(R.id.donate_close_Button).performClick();
        assertTrue(d.isFinishing());
        // The manager is the shared instance from BillingManager.getInstance, and after destroy
        // its callback is null, so the screen no longer receives billing results.
        screen.pause().stop().destroy();
        assertNull(d.billing.callback);
    }

    /** Job 2: the menu's solve opens the answer screen; once the answer is owned it loads and replays. */
    @Test
    public void ownedAnswerIsLoadedAndReplayed() throws Exception {
        SlotActivity slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        slot.findViewById(R.id.slot_1st_select_1_Button).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(slot).getNextStartedActivity()).setup().get();
        // Back opens the menu for a result, and the menu is built from that same intent.
        game.onBackPressed();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        menu.findViewById(R.id.btn_solve).performClick();
        Intent offer = shadowOf(menu).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), offer.getComponent().getClassName());
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, offer).setup().get();
        Screens.save(answer, "answer");
        assertTrue(answer.findViewById(R.id.answer_buy_Button).isShown() && answer.findViewById(R.id.answer_close_Button).isShown());
        // Setting a to 2 lets the buy reach the purchase flow, and a detail for the answer's
        // product is added so the flow has a product to launch.
        h0.a_2 client = (h0.a_2) answer.billing.billingClient;
        client.a = 2;
        client.skuDetails.add(new SkuDetails(product(answer.product.productId)));
        // Events are counted first so the check reads only what this click added; the
        // purchase-flow request is the second event it adds (events + 1).
        int events = client.events.size();
        answer.findViewById(R.id.answer_buy_Button).performClick();
        assertEquals(2, ((h0.l_2) client.events.get(events + 1)).op); // the purchase flow was asked
        assertFalse(answer.isFinishing());
        // The purchase report's effects are checked only after the main looper is idled; then the
        // answer screen finishes and the first level is unlocked.
        client.reportPurchase(new Purchase("{\"productId\":\"" + answer.product.productId + "\",\"purchaseToken\":\"p\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer.isFinishing());
        assertEquals(1, GameState.getInstance().unlockedLevel);
        // Result code -1 is RESULT_OK, and the extra carries the id of the menu button pressed;
        // btn_solve makes the game replay the answer, which leaves a box on the goal at (6, 2).
        game.onActivityResult(0, -1, new Intent().putExtra(Intent.EXTRA_TEXT, R.id.btn_solve));
        assertTrue(game.tileBoardView.board.cellAt(new Position(6, 2)).hasBox);
    }

    /** Job 3: bound to a store, the donate screen gets its prices, acknowledges purchases, and leaving closes the client. */
    @Test
    public void connectedBillingLoadsDetailsAndAcknowledges() throws Exception {
        // Registers a service that answers the billing bind action and backs it with a plain
        // Binder, so the client's bindService succeeds and setup goes on.
        ComponentName store = new ComponentName("com.android.vending", "Billing");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(store, new Binder());
        // Only create runs, so the client's details and purchases are filled in before the looper
        // is idled below.
        ActivityController<DonateActivity> screen = Robolectric.buildActivity(DonateActivity.class).create();
        DonateActivity d = screen.get();
        h0.a_2 client = (h0.a_2) d.billing.billingClient;
        client.skuDetails.add(new SkuDetails(product(String.format(DONATION, 5))));
        client.skuDetails.add(new SkuDetails(product(String.format(DONATION, 50))));
        // This purchase carries a "token" field, and its acknowledgement uses that value, "t".
        client.purchases.add(new Purchase("{\"productId\":\"x\",\"token\":\"t\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The client's executor v runs the queries off the main thread; shutdown still lets tasks
        // already queued run, so awaiting termination ensures they are done before the labels are
        // read.
        client.v.shutdown();
        client.v.awaitTermination(5, TimeUnit.SECONDS);
        // A loaded product's button shows amount and price, e.g. 5 with $1 becomes "5 ($1)"; an
        // amount with no loaded details keeps its plain label, "$2".
        assertEquals("5 ($1)", ((TextView) d.findViewById(R.id.donate_5_Button)).getText().toString());
        assertEquals("50 ($1)", ((TextView) d.findViewById(R.id.donate_50_Button)).getText().toString());
        assertEquals("$2", ((TextView) d.findViewById(R.id.donate_2_Button)).getText().toString());
        assertEquals(Arrays.asList("t"), client.acknowledged);
        screen.destroy();
        // Destroy ends the connection: a becomes 3 and the manager drops its client.
        assertEquals(3, client.a);
        assertNull(d.billing.billingClient);
    }

    /** Each amount button buys the product id the screen registered for that amount. */
    @Test
    public void productIdPerAmount() throws Exception {
        // No store is bound here, so a is set to 2 by hand before clicking.
        DonateActivity d = Robolectric.buildActivity(DonateActivity.class).setup().get();
        h0.a_2 client = (h0.a_2) d.billing.billingClient;
        client.a = 2;
        for (int i = 0; i < 5; i++) {
            String id = String.format(DONATION, new int[] {2, 5, 10, 20, 50}[i]);
            assertEquals(id, ((ProductRequest) d.skus.get(i)).productId);
            // Only the current amount's detail is offered, so a purchase-flow event means the
            // click asked for exactly this id.
            client.skuDetails.clear();
            client.skuDetails.add(new SkuDetails(product(id)));
            d.findViewById(AMOUNT_BUTTONS[i]).performClick();
            assertEquals(2, ((h0.l_2) client.events.get(client.events.size() - 1)).op);
        }
    }

    /** Sku details go to every request with their product id; others and failed results are dropped. */
    @Test
    public void skuDetailMatching() throws Exception {
        List<Object> loaded = new ArrayList<>();
        BillingManager manager = new BillingManager();
        // The callback records each request together with its details, so the order of calls can
        // be compared.
        manager.callback = new BillingCallback() {
            public void onBillingReady() {}
            public void onBillingUnavailable() {}
            public void onSkuDetailsLoaded(ProductRequest request, SkuDetails details) {
                loaded.add(request);
                loaded.add(details);
            }
        };
        // Two requests share the id b, which shows that every request matching a detail receives
        // it.
        ProductRequest a = new ProductRequest("a"), b = new ProductRequest("b"), b2 = new ProductRequest("b");
        GameState2 listener = new GameState2(manager, 28, new ArrayList<>(Arrays.asList(a, b, b2)));
        SkuDetails forB = new SkuDetails(product("b")), other = new SkuDetails(product("c"));
        // The j result yields forB for both b requests. The i call carries forB as well but adds
        // nothing, so i is the failing result, and c matches no request in either case.
        listener.b(h0.n_2.j, Arrays.asList(forB));
        listener.b(h0.n_2.i, Arrays.asList(other, forB));
        assertEquals(Arrays.asList(b, forB, b2, forB), loaded);
    }

    /** The acknowledgement uses "token", else "purchaseToken"; a failed query acknowledges nothing. */
    @Test
    public void acknowledgementTokenFallback() throws Exception {
        BillingManager manager = new BillingManager();
        // A client built on the application context with a set to 2, so its acknowledge requests
        // are recorded.
        h0.a_2 client = new h0.a_2(RuntimeEnvironment.getApplication(), new androidx.emoji2.text.f_2(RuntimeEnvironment.getApplication()));
        client.a = 2;
        manager.billingClient = client;
        // The first purchase has both fields and acknowledges "t", its token; the second has only
        // purchaseToken and gives "p", so "x" never appears.
        List<Purchase> owned = Arrays.asList(new Purchase("{\"token\":\"t\",\"purchaseToken\":\"x\"}"),
                new Purchase("{\"purchaseToken\":\"p\"}"));
        new BillingSetupListener(manager).onPurchasesQueried(h0.n_2.j, owned);
        // The same list under the failing result acknowledges nothing, so the list stays at two
        // entries.
        new BillingSetupListener(manager).onPurchasesQueried(h0.n_2.i, owned);
        assertEquals(Arrays.asList("t", "p"), client.acknowledged);
    }
}
