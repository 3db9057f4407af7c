/*
 * Static helpers for game data. Moves convert to a '|'-separated string of integers and back. Raw
 * resource bytes can be read at a given offset. Directions are swapped when GameState is in rotary
 * mode. The class also holds the shared key table that LoadTask fills, and the raw resource ids
 * that LoadTask indexes.
 */
package app.game;

import app.game.model.AnimFrame;
import app.game.model.Direction;
import app.game.model.Move;
import app.game.model.Position;
import app.util.KeyTable;
import app.util.Utils;

import com.belderia.sokomon.R;

import java.io.InputStream;
import java.util.ArrayList;

public abstract class GameCodec {

    /**
     * Each frame becomes stamp * 10 + d, where d is 0 to 3 for left, up, right and down, plus 4
     * for a push. A pushing step right with stamp 3 gives 36. A step that matches none of the four
     * vectors is written as left.
     */
    public static String encodeMoves(Move m) {
        StringBuilder s = new StringBuilder();
        for (AnimFrame i : (ArrayList<AnimFrame>) m.frames) {
            if (s.length() > 0) s.append("|");
            int d = 0;
            if (i.step.equals(Direction.LEFT.vector)) d = 0;
            else if (i.step.equals(Direction.UP.vector)) d = 1;
            else if (i.step.equals(Direction.RIGHT.vector)) d = 2;
            else if (i.step.equals(Direction.DOWN.vector)) d = 3;
            if (i.pushed) d += 4;
            s.append(i.stamp * 10 + d);
        }
        return s.toString();
    }

    /**
     * Parsing stops at the first token that is not a non-negative integer and returns the frames
     * decoded so far; null gives an empty Move. A token with stamp 0 takes the running counter
     * instead, so "2|6" yields stamps 0 and 1. The digits 8 and 9 set pushed and leave the
     * direction as left.
     */
    public static Move decodeMoves(String s) {
        Move moves = new Move();
        if (s == null) return moves;
        Position dir;
        boolean pushed;
        String t = s.trim();
        String[] ts = t.split("\\|");
        int step = 0;
        for (String w : ts) {
            int k = -1;
            try {
                k = Integer.parseInt(w);
            } catch (Exception e) {
            }
            if (k < 0) {
                return moves;
            }
            pushed = false;
            dir = Direction.LEFT.vector;
            int d = k % 10;
            if (d >= 4) {
                pushed = true;
                d -= 4;
            }
            if (d == 0) dir = Direction.LEFT.vector;
            else if (d == 1) dir = Direction.UP.vector;
            else if (d == 2) dir = Direction.RIGHT.vector;
            else if (d == 3) dir = Direction.DOWN.vector;
            AnimFrame f = new AnimFrame(dir, pushed, k / 10);
            if (k / 10 <= 0) {
                f = new AnimFrame(dir, pushed, step);
                step++;
            }
            moves.add(f);
        }
        return moves;
    }

    /**
     * reset is called before skipping, so each call positions from the stream's mark rather than
     * from where the last read stopped. Reads repeat until len bytes arrive or the stream ends. On
     * a short read or an error the rest of the array stays zero, and the error is only logged.
     */
    public static byte[] readBytesAt(InputStream stream, long foff, int len) {
        byte[] b = new byte[len];
        try {
            stream.reset();
            if (foff > 0) stream.skip(foff);
            int total = 0;
            while (total < len) {
                int result = stream.read(b, total, len - total);
                if (result > 0) {
                    total += result;
                } else if (result < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            Utils.logError("file reader error", e);
        }
        return b;
    }

    /**
     * Built once by LoadTask from the level file's header, then reused by later loads.
     */
    public static KeyTable keyTable = null;
    /**
     * LoadTask reads index 2 as level data, index 3 as solutions and index 4 as the stage list.
     */
    public static final int[] levelResIds = new int[] {
            R.raw.com_jm_dt_ha, R.raw.com_jm_dt_hb,
            R.raw.game_ai_levels, R.raw.game_an_levels,
            R.raw.game_course
    };

    /**
     * In rotary mode left and up swap, and right and down swap; otherwise the direction comes back
     * unchanged.
     */
    public static Direction rotateDirection(Direction d) {
        if (!GameState.getInstance().isRotaryMode()) return d;
        if (d.equals(Direction.LEFT)) return Direction.UP;
        if (d.equals(Direction.UP)) return Direction.LEFT;
        if (d.equals(Direction.RIGHT)) return Direction.DOWN;
        if (d.equals(Direction.DOWN)) return Direction.RIGHT;
        return d;
    }
}
