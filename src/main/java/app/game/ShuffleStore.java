/*
 * Holds a stage shuffle order and writes it to game_maotou.json. Each value is masked, and the
 * file has an extra integer field set to 0. isPermutation checks that a list holds exactly the
 * values 0 to n-1, each once.
 */
package app.game;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.MediaHelper;
import app.util.Utils;

/** Stage-order shuffle; saved scrambled to game_maotou.json. */
public final class ShuffleStore {


    public static final List shuffleIds = Arrays.asList(new Integer[] {
            121, 122,
            123, 124,
            125});

    public ArrayList shuffleOrder;
    public static ShuffleStore instance = null;

    /**
     * Sorts a copy, then requires element i to equal i and no two neighbours to be equal. An empty
     * list gives true, [0, 2, 1] gives true and [0, 0, 2] gives false.
     */
    public static boolean isPermutation(ArrayList list) {
        ArrayList a = new ArrayList(list);
        Collections.sort(a);
        boolean d = true;
        for (int i = 0; i < a.size(); i++) {
            if (i != (Integer) a.get(i)) d = false;
        }
        int k = -1;
        for (int i = 0; i < a.size(); i++) {
            if (k != (Integer) a.get(i)) k = (Integer) a.get(i); else d = false;
        }
        return d;
    }

    public final boolean saveShuffle(Context context) {
        try {
            JSONArray order = new JSONArray();
            for (int i = 0; i < shuffleOrder.size(); i++) {
                int k = (Integer) shuffleOrder.get(i);
                // Each entry is stored as ((k + 12) * 17) ^ 0x83 ^ i, since * binds tighter than
                // ^. Value 0 at index 0 gives 204 ^ 0x83 = 79.
                k = (k + 12) * 17 ^ 0x83 ^ i;
                try {
                    // A failure to put one entry is swallowed and the loop goes on with the next
                    // index.
                    order.put(i, k);
                } catch (JSONException e) {
                }
            }
            JSONObject s = new JSONObject();
            MediaHelper.putInt(s, "touMao", 0);
            try {
                s.put("maoTou", order);
            } catch (JSONException e) {
            }
            String p = context.getFilesDir().getAbsolutePath() + File.separator + "game_maotou.json";
            MediaHelper.writeJson(p, s);
            // Returns true once writeJson returns; any exception is logged and gives false.
            return true;
        } catch (Exception e) {
            Utils.logError("shuffle save error", e);
        }
        return false;
    }
}
