package app.game;

import android.content.Context;

import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.billing.BillingSetupListener;
import app.billing.ProductRequest;
import app.game.model.Board;
import app.game.model.MoveHistory;
import app.listeners.SlotTask;

import com.android.billingclient.api.SkuDetails;
import com.belderia.sokomon.AnswerActivity;

import java.util.List;

/**
 * A holder with several roles chosen by its kind: 20 sku query parameters, 27 the billing client's
 * purchases-updated listener, 28 its sku-details listener, 29 the board controller. The shared
 * instance loads and saves the current slot.
 */
public final class GameState2 implements h0.r_2, h0.s_2 {
    public static final Object lock = new Object();
    public static GameState2 instance = null;

    public final int kind;
    public String skuType;
    public List skus;
    public BillingManager manager;
    public Object target;
    public Board board;
    public MoveHistory moves;

    public GameState2(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 27 gets the manager's callback, kind 28 the requests whose details it waits for.
     */
    public GameState2(BillingManager manager, int kind, Object target) {
        this.kind = kind;
        this.manager = manager;
        this.target = target;
    }

    public static synchronized GameState2 getInstance() {
        if (instance == null) {
            instance = new GameState2(0, false);
        }
        return instance;
    }

    /**
     * Reads the slot file of GameState.lastStage (SlotTask's default case).
     */
    public final boolean loadSlot(Context context) {
        return new SlotTask(context, 5).run();
    }

    /**
     * Writes the slot file of GameState.lastStage (SlotTask case 1); null on success, else the
     * error text. The slot labels are read first (SlotTask case 0), since case 1 writes all three
     * and a caller such as recovery may not have loaded them.
     */
    public final String saveSlot(Context context) {
        new SlotTask(context, 0).run();
        return new SlotTask(context, 1).run() ? null : "Slot save error.";
    }

    public static String describeError(Exception e) {
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    /**
     * Purchases reported by the store are acknowledged; an owned answer goes to the answer screen.
     */
    @Override
    public final void a(h0.c_2 result, List purchases) {
        new BillingSetupListener(manager).onPurchasesQueried(result, purchases);
        if (result != null && result.b == 0 && purchases != null && manager.callback instanceof AnswerActivity) {
            ((AnswerActivity) manager.callback).onPurchased(purchases);
        }
    }

    /**
     * Each detail goes to the callback with the request of the same product id.
     */
    @Override
    public final void b(h0.c_2 result, List details) {
        if (result == null || result.b != 0 || details == null) {
            return;
        }
        for (SkuDetails detail : (List<SkuDetails>) details) {
            for (ProductRequest request : (List<ProductRequest>) target) {
                if (request.productId.equals(detail.getSku())) {
                    ((BillingCallback) manager.callback).onSkuDetailsLoaded(request, detail);
                }
            }
        }
    }
}
