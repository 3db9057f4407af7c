/*
 * Turns a click on one of the info panel's arrows into a frame-step animation on the game board:
 * direction 0 sends step code 5 and any other value sends 6. panel.activity must be a GameActivity
 * or the cast throws.
 */
package controls;

import android.view.View;

import app.ui.HelpPanel;

import com.belderia.sokomon.GameActivity;

/**
 * The info panel's arrows: 0 steps one frame back, 1 one frame forward.
 */
public final class HelpPanelClickListener implements View.OnClickListener {
    public final HelpPanel panel;
    public final int direction;

    public HelpPanelClickListener(HelpPanel panel, int direction) {
        this.panel = panel;
        this.direction = direction;
    }

    @Override
    public final void onClick(View view) {
        ((GameActivity) panel.activity).tileBoardView.runAnimation(null, direction == 0 ? 5 : 6, true, true);
    }
}
