/*
 * Combines several unrelated roles behind four untyped fields: a billing client wrapper reached
 * through the static getInstance singleton, a registry of added and active fragments, an
 * action-mode callback adapter, an animation cancel listener, a dependency sorter and an emoji
 * metadata indexer. Which role an object plays depends on the constructor that prepared it, and
 * the methods cast the shared fields to the types their role expects, so a method called on an
 * object prepared for another role fails. The billing path runs getInstance, then init, which
 * builds the client and starts connecting; setup results return through BillingSetupListener to
 * the stored BillingCallback, and querySkuDetails or consumePurchases then issue requests on the
 * client.
 */
package app.billing;

import A0.o_2;

import I.F_2;
import app.support.ActionRunner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.J_2;
import androidx.fragment.app.N_2;
import androidx.fragment.app.q_2;

import app.game.GameState2;

import com.google.android.gms.internal.play_billing.C_2;
import com.google.android.gms.internal.play_billing.p_2;

import h0.l_2;
import h0.n_2;

import i.B_2;
import i.m_2;
import i.t_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import m.k_2;

/**
 * The overridden b, c, f and g forward to an ActionMode.Callback held in billingClient, each with
 * a wrapped mode.
 */
public final class BillingManager implements CancellationSignal.OnCancelListener, h.a_2 {
    /**
     * Created lazily by getInstance; init synchronizes on it, so it must be non-null before init
     * runs on any object.
     */
    public static BillingManager instance;

    /**
     * Typed by role: the billing client after init, the added-fragment list for kind 4, an
     * ActionMode.Callback for b, c, f and g, the animated View for onCancel, or the emoji metadata
     * list.
     */
    public Object billingClient;

    /**
     * Holds the client builder during billing, the map from key k to state managers (null when
     * inactive) for kind 4, the action-mode wrapper list, the dependency map for visitDependency,
     * the ViewGroup for onCancel, or the emoji char array.
     */
    public Object activeFragments;

    /**
     * Holds the BillingCallback after init (nulled by endConnection), the menu wrapper cache for b
     * and g, the object whose d() runs when an animation is cancelled, or the emoji lookup being
     * filled.
     */
    public Object callback;

    /**
     * Holds the Context given to init, which must be an Activity when handleSetupError sees code
     * 3, the Context for menu and mode wrappers, the object makeInactive calls d on, or the
     * Typeface for emoji.
     */
    public Object context;

    // each kind prepares the fields for a different role of this holder
    public BillingManager(int kind) {
        // Kinds other than 4, 5, 7 and 8 leave all four fields null; kind 4 gives the layout
        // addFragment, findFragment and makeActive expect, and kind 8 puts a k_2 in
        // activeFragments, the type visitDependency reads.
        switch (kind) {
            case 4:
                billingClient = new ArrayList<>();
                activeFragments = new HashMap<>();
                callback = new HashMap<>();
                return;
            case 5:
                billingClient = new ArrayMap<>(0);
                activeFragments = new SparseArray<>();
                callback = new LongSparseArray<>();
                context = new ArrayMap<>(0);
                return;
            case 7:
                billingClient = null;
                activeFragments = new ArrayList<>();
                callback = null;
                context = "";
                return;
            case 8:
                billingClient = new H.c_2(10);
                activeFragments = new k_2();
                callback = new ArrayList<>();
                context = new HashSet<>();
                return;
            default:
                return;
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the object starts with
     * every field null, so init must run before any billing call.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Example: logError("QUERY", "billingClient == null") logs "error on QUERY: billingClient ==
     * null" at error level under the tag returned by i1.d_2.n().
     */
    public static void logError(String operation, String error) {
        Log.e(i1.d_2.n(), "error on " + operation + ": " + error);
    }

    public final void addFragment(q_2 fragment) {
        // The duplicate check runs before the lock is taken and the lock guards only the add;
        // adding the same object twice throws.
        if (((ArrayList)billingClient).contains(fragment))
            throw new IllegalStateException("Fragment already added: " + fragment);
        synchronized ((ArrayList)billingClient) {
            ((ArrayList)billingClient).add(fragment);
        }
        fragment.q = true;
    }

    @Override
    public final boolean b(h.b mode, Menu menu) {
        // One wrapper is reused per mode, so create, prepare, click and destroy all see the same
        // wrapper object.
        h.f_2 wrapper = getActionModeWrapper(mode);
        k_2 menus = (k_2)callback;
        // Wrapped menus are cached by the original menu, so prepare after create passes the same
        // wrapper instead of building a new one.
        Menu wrappedMenu = (Menu)menus.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new B_2((Context) context, (m_2)menu);
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback)billingClient).onPrepareActionMode(wrapper, wrappedMenu);
    }

    @Override
    public final boolean c(h.b mode, MenuItem item) {
        // Menu items are wrapped fresh on every click; unlike menus they are not cached.
        return ((ActionMode.Callback)billingClient).onActionItemClicked(getActionModeWrapper(mode), new t_2((Context) context, (C.a_2)item));
    }

    /**
     * Stores the context and callback on every call, even when a client already exists;
     * this.callback is replaced, while the object built into builder.c keeps the callback given at
     * the first build.
     */
    public final void init(Context context, BillingCallback callback) {
        this.context = context;
        this.callback = callback;

        // Double-checked: the outer test skips the lock once a client exists, and the inner test
        // stops two racing threads from building two clients.
        if (billingClient == null) {
            // Locks on the static instance, which getInstance must already have created, or the
            // synchronized statement throws NullPointerException.
            BillingManager lock = instance;
            synchronized (lock) {
                if (billingClient == null) {
                    androidx.emoji2.text.f_2 builder = new androidx.emoji2.text.f_2(context);
                    // The builder is kept in activeFragments so endConnection can later clear its
                    // listener field c.
                    activeFragments = builder;
                    builder.a = new y0.g_2(8);
                    builder.c = new GameState2(this, 27, callback);
                    billingClient = builder.a();
                    // Starts binding at once; readiness arrives later through the setup listener,
                    // not through this return value.
                    connectIfNeeded();
                }
            }
        }
    }

    public final void consumePurchases() {
        h0.a_2 client = (h0.a_2)billingClient;
        if (client == null) {
            logError("CONSUMES", "billingClient == null");
            return;
        }

        // On the direct paths below, this listener's onPurchasesQueried receives the failure
        // result and, with a non-zero code, does nothing.
        BillingSetupListener listener = new BillingSetupListener(this);
        h0.c_2 billingResult;
        // Three outcomes: a client that is not ready gives n_2.j logged with reason 2, an empty
        // product type gives n_2.f with reason 50, and otherwise the query is submitted
        // asynchronously.
        if (!client.b()) {
            billingResult = n_2.j;
            client.i(l_2.a(2, 9, billingResult));
        } else if (TextUtils.isEmpty("inapp")) {
            p_2.e("BillingClient", "Please provide a valid product type.");
            billingResult = n_2.f;
            client.i(l_2.a(50, 9, billingResult));
        } else {
            // A non-null return from h means the task was scheduled, so reporting is left to it
            // and the method returns here.
            if (client.h(new h0.g_2(client, listener), 30000L, new A0.n_2(client, listener, 7, false), client.d()) != null) {
                return;
            }
            // A null return means submission failed; the client's f() result is logged with reason
            // 25 and passed to the listener.
            billingResult = client.f();
            client.i(l_2.a(25, 9, billingResult));
        }
        listener.onPurchasesQueried(billingResult, com.google.android.gms.internal.play_billing.i_2.e);
    }

    @Override
    public final void f(h.b mode) {
        ((ActionMode.Callback)billingClient).onDestroyActionMode(getActionModeWrapper(mode));
    }

    @Override
    public final boolean g(h.b mode, m_2 menu) {
        h.f_2 wrapper = getActionModeWrapper(mode);
        k_2 menus = (k_2)callback;
        Menu wrappedMenu = (Menu)menus.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new B_2((Context) context, menu);
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback)billingClient).onCreateActionMode(wrapper, wrappedMenu);
    }

    /**
     * Depth-first topological sort over the map in activeFragments from node to an ArrayList of
     * its dependencies; a node is appended only after all its dependencies, so they come earlier
     * in topologicalList. Example: A needs B and B needs C gives [C, B, A].
     */
    public void visitDependency(Object node, ArrayList topologicalList, HashSet visited) {
        if (topologicalList.contains(node))
            return;
        // visited holds only the nodes on the current recursion path, so reaching one again is a
        // cycle, e.g. C needing A while A is still open; finished nodes are skipped by the check
        // above, so shared dependencies do not count as cycles.
        if (visited.contains(node))
            throw new RuntimeException("This graph contains cyclic dependencies");
        visited.add(node);

        // A node with no map entry is a leaf and is appended right away.
        ArrayList dependencies = (ArrayList)((k_2) activeFragments).getOrDefault(node, null);
        if (dependencies != null) {
            int count = dependencies.size();
            for (int index = 0; index < count; ++index)
                visitDependency(dependencies.get(index), topologicalList, visited);
        }
        // Removing the node before appending keeps visited equal to the current path, so a later
        // branch reaching this finished node hits the first check instead.
        visited.remove(node);
        topologicalList.add(node);
    }

    @Override
    public final void onCancel() {
        // Expects billingClient to be the animated View, activeFragments its parent ViewGroup and
        // callback the object whose d() runs once the animation is cleared and the parent's
        // transition for the view has ended.
        View view = (View)billingClient;
        view.clearAnimation();
        ((ViewGroup)activeFragments).endViewTransition(view);
        ((androidx.fragment.app.f_2)callback).d();
        // This message appears only when verbose logging is enabled for the tag.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE))
            Log.v("FragmentManager", "Animation from operation " + context + " has been cancelled.");
    }

    /**
     * Listener fields are cleared in every case, so this.callback is null afterwards; the client
     * teardown runs only when the client exists and b() is true, otherwise billingClient stays
     * set.
     */
    public final void endConnection() {
        androidx.emoji2.text.f_2 builder = (androidx.emoji2.text.f_2)this.activeFragments;
        if (builder != null)
            builder.c = null;

        callback = null;
        h0.a_2 client = (h0.a_2)billingClient;
        if (client != null && client.b()) {
            client.j(l_2.b(12));
            try {
                // Unregisters both receivers held by helper d, in fields k and l, using the
                // helper's own context.
                if (client.d != null) {
                    o_2 helper = client.d;
                    h0.p_2 receiver = (h0.p_2)helper.k;
                    Context helperContext = (Context)helper.h;
                    receiver.b(helperContext);
                    ((h0.p_2)helper.l).b(helperContext);
                }

                if (client.h != null) {
                    h0.k_2 connection = client.h;
                    Object lock = connection.a;
                    // Updated under the connection's own lock a, so code that synchronizes on that
                    // lock sees c and b change together.
                    synchronized (lock) {
                        connection.c = null;
                        connection.b = true;
                    }
                }

                // Unbinding needs both h and g; h is nulled after the unbind so a repeated call
                // cannot unbind twice.
                if (client.h != null && client.g != null) {
                    p_2.d("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.h);
                    client.h = null;
                }

                client.g = null;
                // shutdownNow interrupts running work, and the field is dropped so the executor is
                // not reused.
                ExecutorService executor = client.v;
                if (executor != null) {
                    executor.shutdownNow();
                    client.v = null;
                }
            } catch (Exception exception) {
                p_2.f("BillingClient", "There was an exception while ending connection!", exception);
            } finally {
                // State 3 is the state connectIfNeeded treats as closed, so this client object
                // cannot reconnect even if teardown threw.
                client.a = 3;
            }
            // Clearing the reference lets the next init build a new client.
            billingClient = null;
        }
    }

    /**
     * Returns null both for unknown keys and for keys that makeInactive has set to null.
     */
    public final q_2 findFragment(String who) {
        N_2 fragmentStateManager = (N_2)((HashMap)activeFragments).get(who);
        return fragmentStateManager != null ? fragmentStateManager.c : null;
    }

    /**
     * Searches active entries in HashMap iteration order; when an entry's key k does not match,
     * the registry reached through fragment.z.c is searched with this same method before the next
     * entry. name must be non-null.
     */
    public final q_2 findFragmentInChildren(String name) {
        for (N_2 fragmentStateManager : (Collection<N_2>)((HashMap)activeFragments).values()) {
            if (fragmentStateManager != null) {
                q_2 fragment = fragmentStateManager.c;
                if (!name.equals(fragment.k)) {
                    // A miss in that registry returns null, which moves the loop on to the next
                    // entry.
                    fragment = fragment.z.c.findFragmentInChildren(name);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Linear search by identity on field b; a miss appends a new wrapper, and nothing here removes
     * wrappers, so the list grows by one per distinct mode.
     */
    public h.f_2 getActionModeWrapper(h.b mode) {
        ArrayList actionModes = (ArrayList)activeFragments;
        int count = actionModes.size();
        for (int index = 0; index < count; ++index) {
            h.f_2 actionMode = (h.f_2)actionModes.get(index);
            if (actionMode != null && actionMode.b == mode)
                return actionMode;
        }
        h.f_2 wrapper = new h.f_2((Context) context, mode);
        actionModes.add(wrapper);
        return wrapper;
    }

    /**
     * Leaves out null entries; getFragments below keeps them as nulls, so its size equals the map
     * size.
     */
    public final ArrayList getActiveStates() {
        ArrayList activeStates = new ArrayList();
        for (N_2 fragmentStateManager : (Collection<N_2>)((HashMap)activeFragments).values()) {
            if (fragmentStateManager != null) {
                activeStates.add(fragmentStateManager);
            }
        }

        return activeStates;
    }

    public final ArrayList getFragments() {
        ArrayList fragments = new ArrayList();
        for (N_2 fragmentStateManager : (Collection<N_2>)((HashMap)activeFragments).values()) {
            fragments.add(fragmentStateManager != null ? fragmentStateManager.c : null);
        }

        return fragments;
    }

    public final List getAddedFragments() {
        // The empty case returns the shared immutable empty list, which callers must not modify;
        // otherwise a copy made under the list lock is returned so callers can iterate without
        // holding the lock.
        if (((ArrayList)billingClient).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized ((ArrayList)billingClient) {
            return new ArrayList((ArrayList)billingClient);
        }
    }

    /**
     * Keyed by the object's k; an existing non-null entry is kept, but a null left by makeInactive
     * is overwritten.
     */
    public final void makeActive(N_2 fragmentStateManager) {
        q_2 f = fragmentStateManager.c;
        if (((HashMap)activeFragments).get(f.k) != null) {
            return;
        }

        ((HashMap)activeFragments).put(f.k, fragmentStateManager);
        if (Log.isLoggable("FragmentManager", Log.VERBOSE))
            Log.v("FragmentManager", "Added fragment to active set " + f);
    }

    public final void makeInactive(N_2 fragmentStateManager) {
        q_2 f = fragmentStateManager.c;
        // Objects with G set are passed to context.d before their entry is nulled.
        if (f.G) {
            ((J_2) context).d(f);
        }
        // put(key, null) keeps the key with a null value instead of removing it; the log is
        // written only when a non-null entry was replaced.
        if (((HashMap)activeFragments).put(f.k, null) == null) {
            return;
        }

        if (Log.isLoggable("FragmentManager", Log.VERBOSE))
            Log.v("FragmentManager", "Removed fragment from active set " + f);
    }

    /**
     * Only code 3 is acted on, and context must then be an Activity; every other code is dropped
     * here.
     */
    public final void handleSetupError(int code) {
        if (code == 3) {
            ((Activity)context).runOnUiThread(new ActionRunner(16, this));
        }
    }

    /**
     * Queries run only when the client is already connected: connectIfNeeded returns false while
     * it starts or fails a connection, and the method then returns without querying, so the caller
     * has to call again after onBillingReady.
     */
    public final void querySkuDetails(ArrayList requests) {
        if (billingClient == null) {
            logError("QUERY", "billingClient == null");
        } else if (connectIfNeeded()) {
            ArrayList skuIds = new ArrayList();
            for (ProductRequest request : (ArrayList<ProductRequest>)requests) {
                skuIds.add(request.productId);
            }

            ArrayList skuList = new ArrayList(skuIds);
            ((ProductRequest) requests.get(0)).getClass();
            h0.a_2 billingClient = (h0.a_2)this.billingClient;
            // The parameters ask for the collected ids with product type "inapp", and the request
            // list travels with the result callback.
            GameState2 params = new GameState2(20, false);
            params.skuType = "inapp";
            params.skus = skuList;

            billingClient.c(params, new GameState2(this, 28, requests));
        }
    }

    public final void showContent() {
        ((ImageView)callback).setVisibility(View.VISIBLE);
        ((ImageView)activeFragments).setVisibility(View.GONE);
    }

    /**
     * Returns true only when b() already reports the client ready; every other path returns false
     * after starting a bind or reporting a failure to a new BillingSetupListener.
     */
    public final boolean connectIfNeeded() {
        h0.a_2 billingClient = (h0.a_2)this.billingClient;
        if (billingClient == null) {
            return false;
        }

        if (!billingClient.b()) {
            h0.a_2 client = (h0.a_2)this.billingClient;
            BillingSetupListener listener = new BillingSetupListener(this);
            h0.c_2 billingResult;
            int reason;
            int responseCode;
            if (client.b()) {
                p_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                client.j(l_2.b(6));
                listener.onBillingSetupFinished(n_2.i);
            } else if (client.a == 1) {
                p_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                billingResult = n_2.c;
                reason = 37;
                client.i(l_2.a(reason, 6, billingResult));
                listener.onBillingSetupFinished(billingResult);
            } else if (client.a == 3) {
                p_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                billingResult = n_2.j;
                reason = 38;
                client.i(l_2.a(reason, 6, billingResult));
                listener.onBillingSetupFinished(billingResult);
            } else {
                // Marks the client as connecting before binding, so a second call during the bind
                // takes the in-progress branch.
                client.a = 1;
                p_2.d("BillingClient", "Starting in-app billing setup.");
                client.h = new h0.k_2(client, listener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is used, and it must belong to the expected
                // store package and name a class.
                List<ResolveInfo> intentServices = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (intentServices != null && !intentServices.isEmpty()) {
                    ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if (!"com.android.vending".equals(packageName) || className == null) {
                            p_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            responseCode = 40;
                        } else {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent serviceIntent = new Intent(intent);
                            serviceIntent.setComponent(component);
                            serviceIntent.putExtra("playBillingLibraryVersion", client.b);
                            // A successful bind still returns false; the outcome arrives later
                            // through the connection object in client.h, which was built with the
                            // listener.
                            if (client.e.bindService(serviceIntent, client.h, Context.BIND_AUTO_CREATE)) {
                                p_2.d("BillingClient", "Service was bonded successfully.");
                                return false;
                            }

                            p_2.e("BillingClient", "Connection to Billing service is blocked.");
                            responseCode = 39;
                        }
                    } else {
                        responseCode = 1;
                    }
                } else {
                    responseCode = 41;
                }

                // Each failure path resets state to 0 so a later call can try again, and reports
                // n_2.b with its own code: 41 when nothing resolves, 1 without service info, 40
                // for a wrong package or missing class, 39 when binding is refused.
                client.a = 0;
                p_2.d("BillingClient", "Billing service unavailable on device.");
                billingResult = n_2.b;
                client.i(l_2.a(responseCode, 6, billingResult));
                listener.onBillingSetupFinished(billingResult);
            }

            return false;
        }

        return true;
    }

    /**
     * Fields end up holding the typeface, the metadata list, a lookup built with t_2(1024), and a
     * char array with two slots per entry.
     */
    public BillingManager(Typeface typeface, R.b metadataList) {
        context = typeface;
        billingClient = metadataList;
        callback = new androidx.emoji2.text.t_2(1024);
        // Slot 6 is read as an offset from the table start a; the int stored there points to a
        // vector whose first int is its length, and a zero offset means the field is absent,
        // giving 0.
        int listOffset = metadataList.a(6);
        int charCount;
        if (listOffset != 0) {
            int vectorPosition = listOffset + metadataList.a;
            int vectorStart = metadataList.d.getInt(vectorPosition) + vectorPosition;
            charCount = metadataList.d.getInt(vectorStart);
        } else {
            charCount = 0;
        }
        // Two chars per entry fit any code point: Character.toChars writes one char below 0x10000
        // and a surrogate pair otherwise; e.g. 3 entries give 6 chars and entry 2 starts at index
        // 4.
        activeFragments = new char[charCount * 2];
        // The count is read again the same way, so itemCount equals charCount.
        int itemsOffset = metadataList.a(6);
        int itemCount;
        if (itemsOffset != 0) {
            int vectorPosition = itemsOffset + metadataList.a;
            int vectorStart = metadataList.d.getInt(vectorPosition) + vectorPosition;
            itemCount = metadataList.d.getInt(vectorStart);
        } else {
            itemCount = 0;
        }
        for (int index = 0; index < itemCount; index++) {
            androidx.emoji2.text.w_2 emoji = new androidx.emoji2.text.w_2(this, index);
            F_2 item = emoji.c();
            int codepointOffset = item.a(4);
            // Slot 4 of each item holds its code point; an absent field gives 0.
            int codepoint = codepointOffset != 0 ? item.d.getInt(codepointOffset + item.a) : 0;
            int charIndex = index * 2;
            Character.toChars(codepoint, (char[])activeFragments, charIndex);
            // Each entry's length must be positive, as checked by C_2.e with this message; the
            // entry is then added to the lookup over positions 0 through length minus 1.
            C_2.e("invalid metadata codepoint length", emoji.b() > 0);
            int lastIndex = emoji.b() - 1;
            ((androidx.emoji2.text.t_2)callback).a(emoji, 0, lastIndex);
        }
    }

    /**
     * Used by getInstance; all fields stay null until init.
     */
    public BillingManager() {}
}
