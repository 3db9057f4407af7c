// Stand-in for the support library's ArrayMap (a hash map with an initial capacity here).
package m;

import java.util.HashMap;

public final class b<K, V> extends HashMap<K, V> {
    public b(int capacity) {
        super(capacity);
    }
}
