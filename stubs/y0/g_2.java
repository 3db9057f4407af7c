// Stand-in for a small support-library default factory (y0); only its kind is kept.
package y0;

public final class g_2 {
    public final int a;

    public g_2(int kind) {
        a = kind;
    }
}
