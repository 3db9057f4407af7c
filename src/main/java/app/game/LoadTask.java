/*
 * The chosen level is the entry of GameState.solutionPath at levelIndex. Level loading takes a
 * 2-bit size code per level from a 96-byte header, sums earlier sizes to find the offset, then
 * reads, unmasks and stores the bytes with the column count. Solution loading reads a step count
 * from an index, unpacks 2-bit steps into frames, and stores them as the current path and replay
 * history. It also unlocks the next level when the highest unlocked one was solved.
 */
package app.game;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.BooleanTask;
import app.game.model.AnimFrame;
import app.game.model.Direction;
import app.game.model.Move;
import app.game.model.Position;
import app.util.KeyTable;
import app.util.MediaHelper;
import app.util.Utils;

/** Background loader: level data (mode 0), solution moves (mode 1) or the stage list (other modes). */
public final class LoadTask implements BooleanTask {
    public final int mode;
    public final Context context;

    public LoadTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final boolean run() {
        switch (mode) {
            case 0:
                InputStream in = context.getResources().openRawResource(GameCodec.levelResIds[2]);
                KeyTable kt = GameCodec.keyTable;
                byte[] keyb;
                if (kt == null) {
                    // The header is read and cached in GameCodec.keyTable only when no table
                    // exists yet, so later loads skip this read.
                    keyb = GameCodec.readBytesAt(in, 0L, 96);
                    for (int i = 0; i < 96; i++) {
                        keyb[i] = (byte) (keyb[i] ^ i);
                    }
                    KeyTable key = new KeyTable();
                    key.data = new byte[96];
                    for (int i = 0; i < 96; i++) {
                        ((byte[]) key.data)[i] = keyb[i];
                    }
                    GameCodec.keyTable = key;
                    kt = key;
                }
                GameState state = GameState.getInstance();
                int li = (Integer) state.solutionPath.get(state.levelIndex);
                // Level li's size code is the 2-bit field at bits 7-6, 5-4, 3-2 or 1-0 of byte
                // li/4, for li%4 = 0 to 3, plus 1, so cols runs from 1 to 4. Java precedence makes
                // this (b >>> (6 - 2*(li%4))) & 3; for example, li = 5 reads bits 5-4 of byte 1.
                int cols = (byte) (((byte[]) kt.data)[li / 4] >>> 6 - (li % 4 * 2) & 3) + 1;
                // A level takes cols*cols*15 bytes plus 4, so a level with cols 2 is 64 bytes
                // long.
                int len = cols * cols * 15;
                len += 4;
                long offset = 96;
                // The offset is the 96-byte header plus the sizes of all earlier levels; v*5*v*3+4
                // equals v*v*15+4.
                for (int i = 0; i < li; i++) {
                    int v = (byte) (((byte[]) kt.data)[i / 4] >>> 6 - (i % 4 * 2) & 3) + 1;
                    offset += v * 5 * v * 3 + 4L;
                }
                byte[] data = GameCodec.readBytesAt(in, offset, len);
                try {
                    in.close();
                } catch (Exception e) {
                    Utils.logError("file reader error", e);
                }
                // Each byte is XORed with its position inside the level, not inside the file.
                for (int i = 0; i < len; i++) {
                    data[i] = (byte) (data[i] ^ i);
                }
                GameState target = GameState.getInstance();
                // cols is written while holding the GameState lock, the same lock its synchronized
                // data accessors take.
                synchronized (target) {
                    target.cols = cols;
                }
                GameState.getInstance().setLevelData(data);
                return true;
            case 1:
                in = context.getResources().openRawResource(GameCodec.levelResIds[3]);
                state = GameState.getInstance();
                int si = (Integer) state.solutionPath.get(state.levelIndex);
                Move moves = new Move();
                try {
                    // The file begins with a 768-byte index of 16-bit little-endian step counts,
                    // two bytes per level, unmasked by XOR with 0x81 and the position.
                    byte[] index = GameCodec.readBytesAt(in, 0L, 768);
                    for (int i = 0; i < 768; i++) {
                        index[i] = (byte) (index[i] ^ 0x81 ^ i);
                    }
                    int level = 768;
                    int off = 768;
                    // Each pass after the first moves off past the previous level's packed steps,
                    // (count - 1) / 4 + 1 bytes, then loads the next count. The loop ends with
                    // level holding the step count of level si. Example: counts 10 and 5 give off
                    // = 768 + 3 for level 1.
                    for (int i = 0; i <= si; i++) {
                        if (i > 0) {
                            level--;
                            off += level / 4 + 1;
                        }
                        level = index[i * 2 + 1] & 255;
                        level *= 256;
                        level += index[i * 2] & 255;
                    }
                    // level two-bit steps fit in (level + 3) / 4 bytes.
                    byte[] solutions = GameCodec.readBytesAt(in, off, (level + 3) / 4);
                    for (int i = 0; i < solutions.length; i++) {
                        solutions[i] = (byte) (solutions[i] ^ 0x81 ^ i);
                    }
                    int step = 0;
                    int count = 0;
                    while (step < solutions.length) {
                        if (count >= level) break;
                        int k = 0;
                        while (k < 4) {
                            if (count >= level) break;
                            // Steps unpack from the low bits upward: 0 is right, 1 left, 2 down
                            // and 3 up. Each frame's stamp is its byte index, so four frames in a
                            // row share a stamp. Stopping at count == level skips the padding bits
                            // in the last byte.
                            byte bd = (byte) (solutions[step] >>> k * 2 & 3);
                            Direction d = Direction.RIGHT;
                            if (bd == 3) d = Direction.UP;
                            else if (bd == 2) d = Direction.DOWN;
                            else if (bd == 1) d = Direction.LEFT;
                            Position m = d.vector;
                            moves.add(new AnimFrame(m, false, step));
                            k++;
                            count++;
                        }
                        step++;
                    }
                } catch (Exception e) {
                    Utils.logError("file an reader error", e);
                }
                try {
                    in.close();
                } catch (Exception e) {
                    Utils.logError("file reader error", e);
                }
                // An empty result returns false and leaves state as it was; an exception above is
                // logged and keeps the frames decoded before it.
                if (moves.frames.size() > 0) {
                    // Solving the highest unlocked level unlocks the next one, and the < 305 check
                    // keeps this below the cap.
                    if (state.levelIndex == state.unlockedLevel) {
                        if (state.levelIndex < 305) {
                            state.setUnlockedLevel(state.levelIndex + 1);
                        }
                    }
                    state.currentPath = moves;
                    state.setSolverPath(moves);
                    return true;
                }
                return false;
            default:
                state = GameState.getInstance();
                try {
                    in = context.getResources().openRawResource(GameCodec.levelResIds[4]);
                    // Builds one "number.moveCount.label" string per entry of the stages array;
                    // entry 2 with 42 moves gives "3.42." followed by that stage's label.
                    JSONObject root = MediaHelper.readJson(in);
                    if (root != null) {
                        ArrayList list = new ArrayList();
                        JSONArray ar = MediaHelper.getArray("stages", root);
                        for (int i = 0; i < ar.length(); i++) {
                            // Entry i takes the stage object at index solutionPath.get(i), while
                            // its move count comes from stage i; the stage being played counts
                            // the moves made so far, which are saved only when the game stops.
                            JSONObject stage = MediaHelper.getObject(ar, (Integer) state.solutionPath.get(i));
                            String label = MediaHelper.getString("stage", stage);
                            int count = (i == state.levelIndex ? state.history.moves
                                    : StageRepository.getInstance().getSolution(i)).frames.size();
                            list.add((i + 1) + "." + count + "." + label);
                        }
                        state.stageInfo = list;
                        return true;
                    }
                } catch (Exception e) {
                    Utils.logError("load stage info error:", e);
                }
                // Reached when the JSON could not be read or any step above threw.
                return false;
        }
    }
}
