/*
 * Handles the history screen's buttons by mode. Mode 1 scrolls up and mode 2 scrolls down. Mode 0
 * only fetches the GameState singleton inside a try and ignores any exception. Mode 3 and every
 * higher mode close the screen.
 */
package app.listeners;

import android.view.View;

import app.game.GameState;

import com.belderia.sokomon.HistoryActivity;

public final class HistoryClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HistoryActivity a = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    GameState.getInstance();
                } catch (Exception e) {
                }
                return;
            case 1:
                a.scrollUp();
                return;
            case 2:
                a.scrollDown();
                return;
            case 3:
                // Closing through these modes sets no result. Only an item click in
                // ItemClickListener returns RESULT_OK to the caller.
                a.finish();
                return;
            case 4:
                a.finish();
                return;
            case 5:
                a.finish();
                return;
            case 6:
                a.finish();
                return;
            default:
                a.finish();
                return;
        }
    }

}
