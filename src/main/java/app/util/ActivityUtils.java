package app.util;

import android.content.Context;

import app.game.StageRepository;

import java.io.File;

import org.json.JSONObject;

/**
 * The summaries of the three save slots, shown on the slot buttons and kept in
 * game_slot_info.json.
 */
public final class ActivityUtils {
    public String first;
    public String second;
    public String third;

    public ActivityUtils(int kind) {
    }

    private static String path(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "game_slot_info.json";
    }

    private static String emptyLabel(int slot) {
        return "Slot " + (slot + 1) + ": new game";
    }

    /**
     * Reads the summaries into StageRepository.defaultStageInfo; with useDefaults the empty-slot
     * labels are set instead. False when the file can't be read.
     */
    public static boolean loadSlotInfo(Context context, boolean useDefaults) {
        ActivityUtils info = StageRepository.defaultStageInfo;
        if (useDefaults) {
            info.first = emptyLabel(0);
            info.second = emptyLabel(1);
            info.third = emptyLabel(2);
            return true;
        }
        try {
            JSONObject json = MediaHelper.readJson(path(context));
            info.first = json.getString("first");
            info.second = json.getString("second");
            info.third = json.getString("third");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void saveSlotInfo(Context context) {
        ActivityUtils info = StageRepository.defaultStageInfo;
        try {
            JSONObject json = new JSONObject();
            MediaHelper.putString(json, "first", info.first);
            MediaHelper.putString(json, "second", info.second);
            MediaHelper.putString(json, "third", info.third);
            MediaHelper.writeJson(path(context), json);
        } catch (Exception e) {
            Utils.logError("save slot info error", e);
        }
    }

    /**
     * Gives one slot its empty label again and saves the summaries.
     */
    public static void eraseSlotInfo(int slot, ActivityUtils info, Context context) {
        if (slot == 0) {
            info.first = emptyLabel(0);
        } else if (slot == 1) {
            info.second = emptyLabel(1);
        } else if (slot == 2) {
            info.third = emptyLabel(2);
        }
        saveSlotInfo(context);
    }
}
