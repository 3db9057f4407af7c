package app.game;

import android.content.Context;
import android.widget.TextView;

import com.belderia.sokomon.GameActivity;
import com.belderia.sokomon.R;

import app.ui.HelpPanel;

/**
 * Shows the result on the help panel and does nothing when the activity has no help panel.
 */
public final class HudUpdateRunnable implements Runnable {
    public final TileBoardView game;
    public final int currentMoves;
    public final boolean success;
    public final int optimalMoves;
    public final int stage;

    public HudUpdateRunnable(TileBoardView game, boolean success, int stage, int currentMoves, int optimalMoves) {
        this.game = game;
        this.success = success;
        this.stage = stage;
        this.currentMoves = currentMoves;
        this.optimalMoves = optimalMoves;
    }

    @Override
    public final void run() {
        GameActivity owner = (GameActivity) game.context;
        HelpPanel panel = owner.helpPanel;
        if (panel != null) {
            // The title is set only when both move counts are non-negative; the stage is shown
            // 1-based, and the format gets stage, current and optimal moves in that order.
            if (currentMoves >= 0 && optimalMoves >= 0) {
                Context c = (Context) panel.activity;
                int stageDisplay = stage + 1;
                String msg = c.getResources().getString(R.string.gbjg);
                String text = String.format(msg, stageDisplay, currentMoves, optimalMoves);
                TextView icon = (TextView) panel.title;
                icon.setText(text);
            }
            // showResult runs even when the counts are negative.
            panel.setVisible(success);
        }
    }
}
