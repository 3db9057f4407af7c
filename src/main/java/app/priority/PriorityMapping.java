/*
 * Maps the three Priority constants to the integers 0 to 2 and back, filled once in the static
 * initializer. getValue throws IllegalStateException for an unmapped Priority. getPriority throws
 * IllegalArgumentException for an unmapped int.
 */
package app.priority;

import android.util.SparseArray;

import app.util.Texts;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> byValue = new SparseArray<>();
    public static final HashMap<Priority, Integer> byPriority = new HashMap<>();

    static {
        byPriority.put(Priority.DEFAULT, 0);
        byPriority.put(Priority.VERY_LOW, 1);
        byPriority.put(Priority.HIGHEST, 2);
        // byValue is built from byPriority, so the two directions always agree. SparseArray.append
        // still inserts correctly when keys arrive out of order, as they can here because HashMap
        // iteration order is unspecified.
        for (Priority p : (Set<Priority>) byPriority.keySet()) {
            byValue.append(byPriority.get(p), p);
        }
    }

    public static int getValue(Priority priority) {
        Integer result = byPriority.get(priority);
        if (result != null) return result;
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority getPriority(int value) {
        Priority result = byValue.get(value);
        if (result != null) return result;
        throw new IllegalArgumentException(Texts.format("Unknown Priority for value ", value));
    }
}
