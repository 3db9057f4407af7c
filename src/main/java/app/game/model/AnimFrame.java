package app.game.model;

/**
 * One recorded step: its direction, whether it pushed a box, and the stamp of the move it belongs
 * to (the frames of one move share a stamp).
 */
public final class AnimFrame {
    public final Position step;
    public final boolean pushed;
    public final int stamp;

    public AnimFrame(Position step, boolean pushed, int stamp) {
        this.step = step;
        this.pushed = pushed;
        this.stamp = stamp;
    }
}
