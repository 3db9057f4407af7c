/*
 * Holds the game's on/off settings in a lazily created singleton. saveSettings writes them as JSON
 * booleans to game_settings.json in the app's files directory. getInstance sets the defaults on
 * its first run: d-pad and rotary on, everything else off. saveSettings reads through getInstance,
 * so it works even before anything else has touched the settings.
 */
package app.game;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

import app.util.MediaHelper;
import app.util.Utils;

public final class GameSettings {
    public boolean isDpadOn;
    public boolean isTitleOn;
    public boolean isRotaryOn;
    public boolean isMusicOn;
    public boolean isSoundOn;
    public boolean isFloorOn;
    public boolean isLoaded;
    public static GameSettings instance = null;

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls return it
     * without resetting any fields.
     */
    public static synchronized GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
            instance.isLoaded = true;
            instance.isFloorOn = false;
            instance.isSoundOn = false;
            instance.isMusicOn = false;
            instance.isDpadOn = true;
            instance.isTitleOn = false;
            instance.isRotaryOn = true;
        }
        return instance;
    }

    public static boolean saveSettings(Context context) {
        GameSettings settings = getInstance();
        try {
            JSONObject s = new JSONObject();
            MediaHelper.putBoolean(s, "isLoaded", settings.isLoaded);
            MediaHelper.putBoolean(s, "isDpadOn", settings.isDpadOn);
            MediaHelper.putBoolean(s, "isFloorOn", settings.isFloorOn);
            MediaHelper.putBoolean(s, "isTitleOn", settings.isTitleOn);
            MediaHelper.putBoolean(s, "isMusicOn", settings.isMusicOn);
            MediaHelper.putBoolean(s, "isSoundOn", settings.isSoundOn);
            MediaHelper.putBoolean(s, "isRotaryOn", settings.isRotaryOn);
            // Returns true once the write call returns without throwing; any exception is logged
            // and gives false.
            if (s.length() > 0) {
                String p = context.getFilesDir().getAbsolutePath() + File.separator + "game_settings.json";
                MediaHelper.writeJson(p, s);
                return true;
            }
        } catch (Exception e) {
            Utils.logError("settings save error", e);
        }
        return false;
    }
}
