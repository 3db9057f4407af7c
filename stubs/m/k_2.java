// Stand-in for the support library's SimpleArrayMap (a hash map here).
package m;

import java.util.HashMap;

public class k_2 extends HashMap<Object, Object> {}
