// Stand-in for the support library's special-effects Operation: the fragment it animates.
package androidx.fragment.app;

public final class T_2 {
    public final q_2 a;

    public T_2(q_2 fragment) {
        a = fragment;
    }

    @Override
    public String toString() {
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {fragment = " + a + "}";
    }
}
