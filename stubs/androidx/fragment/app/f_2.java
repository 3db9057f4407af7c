// Stand-in for the support library's special-effects controller signal: completion flag.
package androidx.fragment.app;

public final class f_2 {
    /** Set once the effect completed. */
    public boolean a;

    public void d() {
        a = true;
    }
}
