// Stand-in for a small support-library default span factory (B0); only its kind is kept.
package B0;

public final class g_2 {
    public final int a;

    public g_2(int kind) {
        a = kind;
    }
}
