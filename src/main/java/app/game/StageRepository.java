/*
 * Lazily created singleton with two maps keyed by stage index. The static initializer creates it
 * eagerly, together with a fallback ActivityUtils whose three strings are empty. getSolution reads
 * movesByStage and never returns null: an unknown stage gets a fresh empty Move.
 */
package app.game;

import java.util.HashMap;

import app.util.ActivityUtils;
import app.game.model.Move;

/** Per-stage move lists keyed by stage index. */
public final class StageRepository {
    public static StageRepository instance = null;
    public static ActivityUtils defaultStageInfo;

    static {
        // Calling getInstance here makes defaultStageInfo non-null as soon as the class loads.
        getInstance();
    }

    public HashMap movesByStage;
    public HashMap solutionsByStage;
    public static synchronized StageRepository getInstance() {
        if (instance == null) {
            StageRepository holder = new StageRepository();
            holder.movesByStage = new HashMap();
            holder.solutionsByStage = new HashMap();
            instance = holder;
            ActivityUtils fallback = new ActivityUtils(12);
            fallback.first = "";
            fallback.second = "";
            fallback.third = "";
            defaultStageInfo = fallback;
        }
        return instance;
    }
    public final Move getSolution(int stage) {
        Move m = (Move) movesByStage.get(stage);
        // LoadTask counts moves through this, so stages with no stored moves show a count of 0.
        if (m == null) return new Move();
        return m;
    }
}
