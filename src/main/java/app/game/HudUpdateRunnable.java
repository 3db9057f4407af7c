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
    public final int moveCount;
    public final boolean showPanel;
    public final int pushCount;
    public final int stage;

    public HudUpdateRunnable(TileBoardView game, boolean showPanel, int stage, int moveCount, int pushCount) {
        this.game = game;
        this.showPanel = showPanel;
        this.stage = stage;
        this.moveCount = moveCount;
        this.pushCount = pushCount;
    }

    @Override
    public final void run() {
        GameActivity owner = (GameActivity) game.context;
        HelpPanel panel = owner.helpPanel;
        if (panel != null) {
            // The title is set only when both counts are non-negative; the stage is shown 1-based,
            // and the format gets stage, moves and pushes in that order.
            if (moveCount >= 0 && pushCount >= 0) {
                Context c = panel.activity;
                int stageDisplay = stage + 1;
                String msg = c.getResources().getString(R.string.gbjg);
                String text = String.format(msg, stageDisplay, moveCount, pushCount);
                TextView icon = panel.title;
                icon.setText(text);
            }
            // setVisible runs even when the counts are negative.
            panel.setVisible(showPanel);
        }
    }
}
