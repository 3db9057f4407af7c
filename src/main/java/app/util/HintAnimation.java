package app.util;

import app.game.TileBoardView;
import app.game.model.AnimFrame;

/**
 * Runs when the player has stood still after a push: the player drops the pushing pose and keeps
 * facing the same way.
 */
public final class HintAnimation implements Runnable {
    public final TileBoardView view;
    public final int kind;
    public final AnimFrame frame;

    public HintAnimation(TileBoardView view, int kind, AnimFrame frame) {
        this.view = view;
        this.kind = kind;
        this.frame = frame;
    }

    @Override
    public final void run() {
        view.tiles.pendingMove = new AnimFrame(frame.step, false, frame.stamp);
        view.postInvalidate();
    }
}
