// Stand-in for the support library's simple object pool: a fixed-capacity slot array.
package H;

public final class c_2 {
    public final Object[] a;

    public c_2(int maxPoolSize) {
        if (maxPoolSize <= 0) throw new IllegalArgumentException("The max pool size must be > 0");
        a = new Object[maxPoolSize];
    }
}
