/*
 * Adapts GameSettings.saveSettings to the BooleanTask interface and passes its success flag
 * through.
 */
package app.game;

import android.content.Context;

import app.billing.BooleanTask;

/** Background job that saves the game settings. */
public final class SettingsSaveTask implements BooleanTask {
    public final TileBoardView game;
    public final Context context;

    public SettingsSaveTask(TileBoardView game, Context context) {
        this.game = game;
        this.context = context;
    }

    @Override
    public final boolean run() {
        // Saves whatever the GameSettings singleton holds when run is called, not when the task
        // was built.
        return GameSettings.saveSettings(context);
    }
}
