// Stand-in for the billing library's service connection: marks the client connected on bind.
package h0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.p_2;

public final class k_2 implements ServiceConnection {
    public final Object a = new Object();
    /** Set once the connection was ended; later callbacks are ignored. */
    public boolean b;
    /** The setup listener; cleared when the connection ends. */
    public d_2 c;
    public final a_2 client;

    public k_2(a_2 client, d_2 listener) {
        this.client = client;
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        d_2 listener;
        synchronized (a) {
            if (b) return;
            client.g = binder;
            client.a = 2;
            listener = c;
        }
        p_2.d("BillingClient", "Billing service connected.");
        client.j(l_2.b(6));
        if (listener != null) listener.b(n_2.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        p_2.e("BillingClient", "Billing service disconnected.");
        synchronized (a) {
            client.g = null;
            if (client.a != 3) client.a = 0;
        }
    }
}
