// Stand-in for the billing library's broadcast receiver wrapper: only unregistering is used.
package h0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class p_2 extends BroadcastReceiver {
    /** True while registered with a context. */
    public boolean a;

    /** Unregisters from the context; safe when not registered. */
    public void b(Context context) {
        if (!a || context == null) return;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException alreadyGone) {
            Log.w("BillingBroadcast", "Receiver was not registered.");
        }
        a = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BillingBroadcast", "Ignored broadcast " + intent);
    }
}
