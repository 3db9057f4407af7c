/*
 * Runs one action on a TileBoardView, chosen by the action code. Code 0 opens the success screen
 * for a result. Code 1 restarts the hint timer or reshapes the pending animation frame, then asks
 * for a redraw. Any other code shows the billing content when the owning activity has a billing
 * manager. It reads the view's board, tile bitmaps and timer, and writes back the view's timer and
 * pending move.
 */
package app.game;

import android.content.Intent;

import app.billing.BillingManager;
import app.game.model.AnimFrame;
import app.game.model.Position;
import app.util.HintAnimation;
import app.util.Utils;

import com.belderia.sokomon.GameActivity;
import com.belderia.sokomon.SuccessActivity;

public final class GameActionRunnable implements Runnable {
    public final TileBoardView game;
    public final int action;

    public GameActionRunnable(TileBoardView game, int action) {
        this.action = action;
        this.game = game;
    }

    @Override
    public final void run() {
        switch (action) {

            case 0:
                GameActivity owner = (GameActivity) game.context;
                // Request code 0 is the code the activity gets back when the success screen
                // closes.
                owner.startActivityForResult(new Intent(owner, SuccessActivity.class), 0);
                break;
            case 1:
                // Any running timer is cancelled first, so at most one hint animation stays
                // scheduled from here; a failure to cancel is ignored.
                if (game.timer != null) {
                    try {
                        game.timer.cancel();
                    } catch (Exception ignored) {}
                }
                AnimFrame move = game.tiles.pendingMove;
                if (move != null) {
                    if (move.pushed) {
                        AnimFrame f = move;
                        // Schedules a HintAnimation with mode 4 for the pushed frame, passing 8.5
                        // as both time arguments of Utils.schedule; the pending move itself is not
                        // changed on this path.
                        game.timer = Utils.schedule(8.5F, new HintAnimation(game, 4, f), 8.5F, null);
                    }
                    else {
                        if (!move.pushed) {
                            // Counts the player's four neighbours: c is the number of boxes, w the
                            // number of walls, and d keeps the direction of the last box found.
                            // Example: a box to the left, walls up and down and an open cell to
                            // the right give c = 1 and w = 2, so the frame becomes a non-push step
                            // toward that box with the old stamp.
                            Position start = (Position) game.board.player;
                            Position d = null;
                            int c = 0;
                            int w = 0;
                            Position[] dirs = Position.directions();
                            for (int i = 0; i < 4; i++) {
                                Position dir = dirs[i];
                                Position p = start.plus(dir);
                                if (game.board.cellAt(p).hasBox) { c++; d = dir; }
                                if (game.board.cellAt(p).isWall) w++;
                            }
                            if (c == 1 && w == 2) {
                                move = new AnimFrame(d, false, move.stamp);
                            }
                        }
                        // Written back whether or not it was replaced; a null pending move skips
                        // all of this and only redraws.
                        game.tiles.pendingMove = move;
                    }
                }
                // postInvalidate queues a redraw and can be called from any thread.
                game.postInvalidate();
                break;
            default:
            {
                GameActivity slot = ((GameActivity) game.context);
                BillingManager panel = slot.billingManager;
                if (panel != null) {
                    panel.showContent();
                }
                break;
            }
        }
    }
}
