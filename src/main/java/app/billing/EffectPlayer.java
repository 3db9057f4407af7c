package app.billing;

import java.util.HashMap;

/**
 * The app's task registry: screens register their jobs under fixed ids and others run them by id.
 */
public final class EffectPlayer {
    public static EffectPlayer instance = null;
    public final HashMap<Integer, BooleanTask> tasks = new HashMap<>();

    public static synchronized EffectPlayer getInstance() {
        if (instance == null) {
            instance = new EffectPlayer();
        }
        return instance;
    }

    public final void setHandler(int id, BooleanTask task) {
        tasks.put(id, task);
    }

    /**
     * Runs the task now and returns its result; an id with no task gives false.
     */
    public final boolean play(int id) {
        BooleanTask task = tasks.get(id);
        return (task != null ? task : new AlwaysFalseTask()).run();
    }

    /**
     * Runs the task for a caller that doesn't need its result.
     */
    public final void post(int id) {
        play(id);
    }
}
