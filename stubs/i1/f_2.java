// Stand-in for the acknowledge-purchase response listener: logs the result.
package i1;

import android.util.Log;

public class f_2 {
    public void a(h0.c_2 result) {
        if (result.b == 0) Log.d(d_2.n(), "Purchase acknowledged.");
        else Log.w(d_2.n(), "Acknowledge failed: " + result);
    }
}
