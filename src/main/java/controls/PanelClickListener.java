/*
 * Routes each panel button to the board or to the game activity. The board comes from
 * manager.context and the activity from the board's context, so both casts must hold or the click
 * throws. Move-stepping cases only start a board animation and return at once. The two info cases
 * toggle which of a pair of buttons shows, and any action code above 6 falls through to the
 * default, which hides the panel view.
 */
package controls;

import android.content.Intent;
import android.view.View;

import app.billing.BillingManager;
import app.game.TileBoardView;

import com.belderia.sokomon.GameActivity;
import com.belderia.sokomon.HistoryActivity;
import com.belderia.sokomon.MenuActivity;

/**
 * The in-game panel's buttons (manager holds the board, the panel and the info pair): 0 undo the
 * last move, 1 redo one step, 2 restart, 3 hide the info, 4 show it, 5 menu, 6 history, 7 hide the
 * panel.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final BillingManager manager;
    public final int action;

    public PanelClickListener(BillingManager manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        TileBoardView board = (TileBoardView) manager.context;
        GameActivity game = (GameActivity) board.context;
        switch (action) {
            case 0:
                // Code 1 with false steps back; case 1 below uses code 6 with true, the same call
                // the info panel's forward arrow makes.
                board.runAnimation(null, 1, false, true);
                return;
            case 1:
                board.runAnimation(null, 6, true, true);
                return;
            case 2:
                // The level is reloaded from board.state.levelIndex, so restart returns the player
                // to the level's start position rather than stepping back move by move.
                board.loadLevel(board.state.levelIndex, false);
                return;
            case 3:
                game.helpPanel.setVisible(false);
                manager.showContent();
                return;
            case 4:
                // The board refreshes before the swap; activeFragments is then shown and callback
                // hidden, the reverse of what case 3 leads to.
                board.updateUi(true, true);
                ((View) manager.activeFragments).setVisibility(View.VISIBLE);
                ((View) manager.callback).setVisibility(View.GONE);
                return;
            case 5:
                // Both the menu and the history screen use request code 0, so their results come
                // back to GameActivity.onActivityResult with that code.
                game.startActivityForResult(new Intent(game, MenuActivity.class), 0);
                return;
            case 6:
                game.startActivityForResult(new Intent(game, HistoryActivity.class), 0);
                return;
            // Every code other than 0 to 6 lands here, not just 7.
            default:
                ((View) manager.billingClient).setVisibility(View.GONE);
        }
    }
}
