// Stand-in for the billing library's BillingClient implementation: binds to no store. Purchases
// appear only through the test hook reportPurchase; sku details only from the skuDetails list.
package h0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.game.GameState2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.p_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class a_2 {
    private static final String TAG = "BillingClient";

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a;
    /** Library version sent with the bind intent. */
    public String b = "stand-in-1";
    /** Receiver helper; this stand-in never creates one. */
    public A0.o_2 d;
    public Context e;
    /** The bound service binder, null when not bound. */
    public volatile Object g;
    public k_2 h;
    public ExecutorService v;
    /** The purchases-updated listener the builder held when it built this client. */
    public final r_2 listener;

    /** Sku details this client can answer queries with (empty unless a test adds some). */
    public final List<SkuDetails> skuDetails = new CopyOnWriteArrayList<>();
    /** Owned purchases (empty unless a test reports some). */
    public final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    /** Tokens acknowledged through a(...). */
    public final List<String> acknowledged = new CopyOnWriteArrayList<>();
    /** Log events recorded through i(...) and j(...). */
    public final List<Object> events = new CopyOnWriteArrayList<>();

    private Handler mainHandler;

    public a_2(Context context, androidx.emoji2.text.f_2 builder) {
        Context app = context.getApplicationContext();
        this.e = app != null ? app : context;
        this.listener = builder.c;
    }

    public boolean b() {
        return a == 2;
    }

    /** Records a failure event. */
    public void i(Object logEvent) {
        events.add(logEvent);
        p_2.e(TAG, "Billing event: " + logEvent);
    }

    /** Records a plain event. */
    public void j(Object logEvent) {
        events.add(logEvent);
        p_2.d(TAG, "Billing event: " + logEvent);
    }

    public synchronized Handler d() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    /** The result explaining why a request can't run in the current state. */
    public c_2 f() {
        return a == 2 ? n_2.g : n_2.j;
    }

    /**
     * Runs the task on the executor; after timeoutMs the handler cancels it and runs onTimeout,
     * unless it finished first. Null when the task can't be scheduled.
     */
    public Future<?> h(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        Future<?> future;
        try {
            synchronized (this) {
                if (v == null) v = Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "billing-stand-in");
                    thread.setDaemon(true);
                    return thread;
                });
                future = v.submit(task);
            }
        } catch (RejectedExecutionException rejected) {
            p_2.f(TAG, "Could not schedule the request.", rejected);
            return null;
        }
        if (handler != null && onTimeout != null) {
            handler.postDelayed(() -> {
                if (future.cancel(true)) {
                    p_2.e(TAG, "Request timed out after " + timeoutMs + " ms.");
                    onTimeout.run();
                }
            }, timeoutMs);
        }
        return future;
    }

    /** Sku details query: answers with the known details whose sku is in params.skus. */
    public void c(GameState2 params, s_2 listener) {
        if (!b()) {
            i(l_2.a(2, 8, n_2.j));
            listener.b(n_2.j, new ArrayList<>());
            return;
        }
        if (params.skuType == null || params.skuType.isEmpty()) {
            i(l_2.a(49, 8, n_2.f));
            listener.b(n_2.f, new ArrayList<>());
            return;
        }
        List<?> wanted = params.skus != null ? params.skus : Collections.emptyList();
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : skuDetails)
            if (wanted.contains(details.getSku())) found.add(details);
        j(l_2.b(8));
        listener.b(n_2.i, found);
    }

    /** Acknowledges the purchase with token ackParams.g. */
    public void a(androidx.emoji2.text.p_2 ackParams, i1.f_2 listener) {
        c_2 result;
        if (!b()) {
            result = n_2.j;
            i(l_2.a(2, 3, result));
        } else if (ackParams.g == null || ackParams.g.isEmpty()) {
            result = n_2.c;
            i(l_2.a(26, 3, result));
        } else {
            acknowledged.add(ackParams.g);
            result = n_2.i;
            j(l_2.b(3));
        }
        if (listener != null) listener.a(result);
    }

    /** Purchase flow: no store is bound, so it never starts and never reports a purchase. */
    public c_2 e(Activity activity, SkuDetails details) {
        c_2 result = !b() ? n_2.j : details == null ? n_2.c : n_2.b;
        i(l_2.a(2, 2, result));
        return result;
    }

    /** Test-only: adds an owned purchase and reports it as OK to the purchases-updated listener. */
    public void reportPurchase(Purchase purchase) {
        purchases.add(purchase);
        List<Purchase> updated = new ArrayList<>();
        updated.add(purchase);
        listener.a(n_2.i, updated);
    }
}
