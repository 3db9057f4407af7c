// Stand-in for the emoji library's code point trie node.
package androidx.emoji2.text;

import java.util.HashMap;

public final class t_2 {
    public final HashMap<Integer, t_2> children;
    /** The emoji whose sequence ends at this node, or null. */
    public w_2 emoji;

    public t_2(int size) {
        children = new HashMap<>(size);
    }

    /** Adds code points start..end (inclusive) of the emoji below this node. */
    public void a(w_2 entry, int start, int end) {
        t_2 child = children.computeIfAbsent(entry.a(start), key -> new t_2(1));
        if (end > start) child.a(entry, start + 1, end);
        else child.emoji = entry;
    }
}
