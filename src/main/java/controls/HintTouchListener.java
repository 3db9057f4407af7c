/*
 * Converts a press on the pad into one move. It compares the touch point with the view's centre,
 * turns the result through GameCodec.rotateDirection and asks the pad's board to animate the step.
 */
package controls;

import android.view.MotionEvent;
import android.view.View;

import app.game.GameCodec;
import app.game.model.Direction;

/**
 * A touch on the D-pad moves the player toward the touched side of its centre.
 */
public final class HintTouchListener implements View.OnTouchListener {
    public final HintButton button;

    public HintTouchListener(HintButton button) {
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float dx = event.getX() - view.getWidth() / 2f;
            float dy = event.getY() - view.getHeight() / 2f;
            // Horizontal wins only when it is strictly farther, so a touch on a diagonal such as
            // dx = dy = 10 counts as vertical; y grows downward, so dy < 0 means UP.
            Direction d = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? Direction.LEFT : Direction.RIGHT)
                    : (dy < 0 ? Direction.UP : Direction.DOWN);
            button.board.runAnimation(GameCodec.rotateDirection(d).vector, 2, true, true);
        }
        // Every event is consumed, not only the press, so moves and the lift of the same touch
        // stay with this listener and the view's own touch handling is skipped.
        return true;
    }
}
