package app.game.model;

import java.util.ArrayList;

/**
 * An ordered list of frames: a player's track or a level's answer.
 */
public final class Move {
    public ArrayList<AnimFrame> frames;

    public Move() {
        frames = new ArrayList<>();
    }

    public Move(int capacity) {
        frames = new ArrayList<>(capacity);
    }

    public Move(Move other) {
        frames = new ArrayList<>(other.frames);
    }

    public final void add(AnimFrame frame) {
        frames.add(frame);
    }

    /**
     * Null when i is out of range.
     */
    public final AnimFrame get(int i) {
        return i >= 0 && i < frames.size() ? frames.get(i) : null;
    }
}
