// Stand-in for the support library's LongSparseArray (the platform one here).
package m;

import android.util.LongSparseArray;

public final class e<V> extends LongSparseArray<V> {}
