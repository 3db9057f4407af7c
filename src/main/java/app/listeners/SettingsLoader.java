/*
 * Runs the settings file work for the main activity as a BooleanTask. Mode 0 reads
 * game_settings.json from the app's files directory into the GameSettings singleton and returns
 * whether the read finished. Any other mode saves through GameSettings.saveSettings and returns
 * its result.
 */
package app.listeners;

import app.billing.BooleanTask;
import app.game.GameSettings;
import app.util.Utils;
import app.util.MediaHelper;

import com.belderia.sokomon.MainActivity;

import java.io.File;

import org.json.JSONObject;

public final class SettingsLoader implements BooleanTask {
    public final int mode;
    public final MainActivity activity;

    public SettingsLoader(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean run() {
        MainActivity a = this.activity;
        switch (this.mode) {
            case 0: {
                GameSettings gs = GameSettings.getInstance();
                boolean success = false;
                try {
                    JSONObject root = MediaHelper.readJson(a.getFilesDir().getAbsolutePath() + File.separator + "game_settings.json");
                    // isDpadOn and isRotaryOn get true as their fallback argument, and the other
                    // flags get false.
                    gs.isLoaded = MediaHelper.getBoolean(root, "isLoaded", false);
                    gs.isDpadOn = MediaHelper.getBoolean(root, "isDpadOn", true);
                    gs.isFloorOn = MediaHelper.getBoolean(root, "isFloorOn", false);
                    gs.isTitleOn = MediaHelper.getBoolean(root, "isTitleOn", false);
                    gs.isMusicOn = MediaHelper.getBoolean(root, "isMusicOn", false);
                    gs.isSoundOn = MediaHelper.getBoolean(root, "isSoundOn", false);
                    gs.isRotaryOn = MediaHelper.getBoolean(root, "isRotaryOn", true);
                    success = true;
                } catch (Exception e) {
                    // If reading fails partway, the fields set before the failure keep their new
                    // values, isLoaded is forced to false and the task returns false.
                    Utils.logError("settings save error", e);
                    gs.isLoaded = false;
                }
                return success;
            }
            default:
                return GameSettings.saveSettings(a);
        }
    }

}
