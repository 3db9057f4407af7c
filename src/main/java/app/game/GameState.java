/*
 * Process-wide singleton holding play state: level order, current level index and its raw data,
 * unlock progress, the stage list and the move history used for replay. The instance initializer
 * sets defaults such as two columns and portrait rotary mode. Both level data accessors lock the
 * instance, the same lock LoadTask takes when it writes cols.
 */
package app.game;

import android.content.res.Configuration;

import app.game.model.MoveHistory;
import app.game.model.Move;

import java.util.List;

public final class GameState {
    public List solutionPath;
    public byte[] levelData;
    public int unlockedLevel;
    public int levelIndex;
    public List stageInfo;
    public int cols;
    public int lastStage;
    public int rotaryMode;
    public int musicState;
    public int soundState;
    public int undoCount;
    public MoveHistory history;
    public Move currentPath;
    public static GameState instance = null;
    /**
     * Only portrait counts as rotary, and rotaryMode starts as portrait.
     */
    public final boolean isRotaryMode() {
        return rotaryMode == Configuration.ORIENTATION_PORTRAIT;
    }
    public final void setUnlockedLevel(int stage) {
        // Caps progress at 305; smaller values, negative ones included, pass through unchanged.
        this.unlockedLevel = stage > 305 ? 305 : stage;
    }
    public final void setSolverPath(Move moves) {
        MoveHistory history = this.history;
        // Stores a new Move built from the given moves and rewinds the index to 0, so replay
        // starts at the first frame.
        history.moves = new Move(moves);
        history.index = 0;
    }

    {
        cols = 2;
        rotaryMode = Configuration.ORIENTATION_PORTRAIT;
        musicState = 0;
        soundState = 0;
        solutionPath = null;
        lastStage = -1;
        undoCount = 0;
        unlockedLevel = 0;
        history = new MoveHistory();
        currentPath = new Move();
    }

    public static synchronized GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    public final synchronized byte[] getLevelData() {
        return levelData;
    }

    public final synchronized void setLevelData(byte[] b) {
        this.levelData = b;
    }

}
