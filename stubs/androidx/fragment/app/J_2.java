// Stand-in for the support library's FragmentManagerViewModel: the retained fragments by name.
package androidx.fragment.app;

import android.util.Log;

import java.util.HashMap;

public final class J_2 {
    public final HashMap<String, q_2> a = new HashMap<>();

    /** The fragment is no longer retained. */
    public void d(q_2 fragment) {
        if (a.remove(fragment.k) != null && Log.isLoggable("FragmentManager", Log.VERBOSE))
            Log.v("FragmentManager", "Updating retained Fragments: Removed " + fragment);
    }
}
