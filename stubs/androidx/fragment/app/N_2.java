// Stand-in for the support library's FragmentStateManager: the fragment it manages.
package androidx.fragment.app;

public final class N_2 {
    public final q_2 c;

    public N_2(q_2 fragment) {
        c = fragment;
    }

    @Override
    public String toString() {
        return "FragmentStateManager{" + c + "}";
    }
}
