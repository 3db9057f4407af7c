// Stand-in for the support library's Fragment: just the state the fragment store reads.
package androidx.fragment.app;

import java.util.UUID;

public class q_2 {
    /** Added to a fragment store. */
    public boolean q;
    /** Unique name ("who"). */
    public String k = UUID.randomUUID().toString();
    /** Retained across configuration changes. */
    public boolean G;
    /** Child fragment manager. */
    public G_2 z = new G_2();

    @Override
    public String toString() {
        return "Fragment{" + Integer.toHexString(System.identityHashCode(this)) + "} (" + k + ")";
    }
}
