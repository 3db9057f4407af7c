package app.game.model;

/**
 * The recorded frames of the current level. Frames before index are played; the ones from index on
 * were undone and can be redone.
 */
public final class MoveHistory {
    public Move moves = new Move();
    public int index = 0;

    /**
     * A stamp one past the last played frame's, so each new move gets its own.
     */
    public final int takeMoveStamp() {
        AnimFrame last = moves.get(index - 1);
        return last == null ? 0 : last.stamp + 1;
    }

    /**
     * A frame that repeats the next undone one just moves the index on (a redo); any other frame
     * drops the undone ones and is appended.
     */
    public final void record(AnimFrame frame) {
        AnimFrame next = moves.get(index);
        if (next == null || !next.step.equals(frame.step) || next.pushed != frame.pushed) {
            while (moves.frames.size() > index) {
                moves.frames.remove(moves.frames.size() - 1);
            }
            moves.add(frame);
        }
        index++;
    }
}
