/*
 * Runs one save-slot or level-order job chosen by action and reports success as a boolean: 0 loads
 * the slot summaries, 1 saves the game to game_slot<lastStage>.json, 2 deletes that file, 3 sets
 * up the current level's paths, 4 loads or builds the level order, and any other value loads the
 * slot file. The jobs share state through the GameState, StageRepository and ShuffleStore
 * singletons. GameState.lastStage names the slot file, so callers must set it before saving,
 * erasing or loading. Saving writes back what loading put into the StageRepository maps.
 */
package app.listeners;

import android.content.Context;

import app.billing.BooleanTask;
import app.game.GameCodec;
import app.game.GameState;
import app.game.ShuffleStore;
import app.game.StageRepository;
import app.game.model.MoveHistory;
import app.game.model.Move;
import app.util.ActivityUtils;
import app.util.Utils;
import app.util.MediaHelper;

import com.belderia.sokomon.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* # 槽位任务
 */
public final class SlotTask implements BooleanTask {
    //- #region 属性

    public final int action;
    public final Context activity;

    //- #endregion

    //- #region 构造

    public SlotTask(Context activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    //- #endregion --------------------------------------------------
    //- #region 方法

    @Override
    public final boolean run() {
        switch (this.action) {
        case 0:
            // 加载插槽概要信息
            {
                final Context a = this.activity;
                StageRepository.getInstance();

                // The summary is first loaded with false. Only if that fails is it tried again
                // with true, and that second result is returned.
                if (!ActivityUtils.loadSlotInfo(a, false)) {
                    return ActivityUtils.loadSlotInfo(a, true);
                }
            }
            return true;

        case 1:
            // 保存
            {
                final Context a = this.activity;
                StageRepository gameSet = StageRepository.getInstance();

                try {
                    // 1. 从全局状态读取基础信息
                    GameState gameState = GameState.getInstance();
                    int idx = gameState.lastStage;
                    final int level = gameState.levelIndex;
                    final int maxLevel = gameState.unlockedLevel;

                    // 2. 更新插槽概要信息
                    String b = a.getResources().getString(R.string.format_level);
                    StageRepository.getInstance();
                    ActivityUtils info = StageRepository.defaultStageInfo;
                    // Levels are stored from 0 but shown from 1, so levelIndex 4 with
                    // unlockedLevel 9 formats as 5 and 10.
                    String info_slot_3 = String.format(b, level + 1, maxLevel + 1);

                    // Only slots 0, 1 and 2 have a summary line. Any other index leaves the
                    // summary unchanged, though the file is still written.
                    if (idx == 0) {
                        info.first = info_slot_3;
                    } else if (idx == 1) {
                        info.second = info_slot_3;
                    }
                    if (idx == 2) {
                        info.third = info_slot_3;
                    }

                    // 3. 写回插槽概要信息
                    StageRepository.getInstance();
                    ActivityUtils.saveSlotInfo(a);

                    // 4. 构造要写入文件的 JSON
                    JSONObject jsonobject = new JSONObject();
                    // 4.1 基本信息
                    MediaHelper.putInt(jsonobject, "currentSlot", idx);
                    MediaHelper.putInt(jsonobject, "currentLevel", gameState.levelIndex);
                    MediaHelper.putInt(jsonobject, "limitedLevel", gameState.unlockedLevel);

                    // 4.2 逐关保存移动轨迹与答案
                    JSONArray levelArray = new JSONArray();
                    Move move = gameState.history.moves;
                    Move answer = gameState.currentPath;

                    // 如果当前关卡的动作与答案都不为 null，更新到 Map
                    if (move != null && answer != null) {
                        // The live history and current path go into the maps only when both exist;
                        // otherwise the level keeps whatever the maps already held.
                        gameSet.movesByStage.put(level, move);
                        gameSet.solutionsByStage.put(level, answer);
                    }

                    // 4.3 遍历所有记录过轨迹的关卡
                    for (Integer mLevel : (Set<Integer>) gameSet.movesByStage.keySet()) {
                        // Only levels with a movesByStage entry are written, so a level that
                        // appears only in solutionsByStage is left out of the file.
                        JSONObject levelObj = new JSONObject();
                        // 关卡索引
                        MediaHelper.putInt(levelObj, "levelIndex", mLevel);

                        // 当前轨迹
                        Move m = gameSet.getSolution(mLevel);
                        // 答案（为空时使用空的 Move）
                        Move s = (Move) gameSet.solutionsByStage.get(mLevel);

                        // A missing answer is encoded as an empty Move, so the levelAnswer field
                        // is still written.
                        if (s == null) {
                            s = new Move();
                        }

                        // 编码后写入 JSON
                        String track = GameCodec.encodeMoves(m);
                        String solution = GameCodec.encodeMoves(s);
                        MediaHelper.putString(levelObj, "levelTrack", track);
                        MediaHelper.putString(levelObj, "levelAnswer", solution);

                        levelArray.put(levelObj);
                    }

                    // 将数组写入总 JSON
                    try {
                        // If adding the array fails, the error is ignored and the file is written
                        // without levelArray.
                        jsonobject.put("levelArray", levelArray);
                    } catch (JSONException ignored) { }

                    // 5. 将 JSON 写入文件存储
                    String filePath = a.getFilesDir().getAbsolutePath() + File.separator + "game_slot%d.json";
                    MediaHelper.writeJson(String.format(filePath, idx), jsonobject);

                    return true;
                } catch (Exception e) {
                    // Any exception from the summary update, the encoding or the write is logged,
                    // and the job returns false.
                    Utils.logError("save slot error", e);
                }
            }
            return false;

        case 2:
            // 擦除
            {
                final Context a = this.activity;
                StageRepository.getInstance();

                try {
                    GameState gameState = GameState.getInstance();
                    int idx = gameState.lastStage;
                    String filePath = a.getFilesDir().getAbsolutePath() + File.separator + "game_slot%d.json";

                    File file = new File(String.format(filePath, idx));
                    // The summary line is cleared only after the file is actually deleted. A
                    // missing or undeletable file returns false and leaves the summary alone.
                    if (file.delete()) {
                        StageRepository.getInstance();
                        ActivityUtils.eraseSlotInfo(idx, StageRepository.defaultStageInfo, a);
                        return true;
                    }
                } catch (Exception e) {
                    Utils.logError("erase slot error", e);
                }
            }
            return false;

        case 3:
            // 准备当前关卡的轨迹和答案
            {
                StageRepository gameRepository = StageRepository.getInstance();
                GameState gameState = GameState.getInstance();

                final int index = gameState.levelIndex;
                // The level starts with a fresh history, the solver path from getSolution and the
                // stored answer, or an empty Move when none is saved. This job always returns
                // true.
                gameState.history = new MoveHistory();
                gameState.setSolverPath(gameRepository.getSolution(index));

                Move solution = (Move) gameRepository.solutionsByStage.get(index);

                if (solution == null) {
                    solution = new Move();
                }

                gameState.currentPath = solution;
            }
            return true;

        case 4:
            // 加载关卡顺序
            {
                final Context c = this.activity;
                ShuffleStore shuffles;

                // The ShuffleStore singleton is created under a lock on its class, so concurrent
                // runs share one instance.
                synchronized (ShuffleStore.class) {
                    if (ShuffleStore.instance == null) {
                        ShuffleStore store = new ShuffleStore();
                        store.shuffleOrder = null;
                        ShuffleStore.instance = store;
                    }
                    shuffles = ShuffleStore.instance;
                }

                // A non-empty order already in memory is only published to GameState.solutionPath.
                // The file is read only when the order is missing or empty.
                if (shuffles.shuffleOrder == null || shuffles.shuffleOrder.isEmpty()) {
                    try {
                        // 加载指定目录的文件
                        String fileName = c.getFilesDir().getAbsolutePath() + File.separator + "game_maotou.json";
                        JSONObject json = MediaHelper.readJson(fileName);
                        JSONArray moves = MediaHelper.getArray("maoTou", json);
                        // touMao defaults to -1 when absent. That selects decoding without the
                        // position and makes the order get saved again afterwards.
                        int maoTou = MediaHelper.getInt(json, "touMao", -1);

                        shuffles.shuffleOrder = new ArrayList<>();

                        for (int i = 0; i < moves.length(); i++) {
                            int n = 0;

                            try {
                                if (i < moves.length()) {
                                    n = moves.getInt(i);
                                }
                            } catch (JSONException ignored) { }

                            int j, k;

                            // touMao 为 -1 时解码不混入下标
                            if (maoTou == -1) {
                                // Each entry is XORed with 131, divided by 17 and reduced by 12.
                                // For example, n = 400 gives 400 ^ 131 = 275, then 275 / 17 = 16,
                                // and an order value of 4. The other form also XORs in the
                                // position i.
                                j = ((n ^ (131)) / 17);
                            } else {
                                j = (n ^ i ^ (131)) / 17;
                            }

                            k = j - 12;

                            shuffles.shuffleOrder.add(k);
                        }

                        if (maoTou == -1) {
                            shuffles.saveShuffle(c);
                        }

                        // 如果加载的不是有效排列，则全部置为 0
                        if (!ShuffleStore.isPermutation(shuffles.shuffleOrder)) {
                            // An order that isPermutation rejects keeps its length, but every
                            // entry becomes 0.
                            for (int i = 0; i < shuffles.shuffleOrder.size(); i++) {
                                shuffles.shuffleOrder.set(i, 0);
                            }
                        }

                        // 更新全局游戏状态
                        GameState gameState = GameState.getInstance();
                        gameState.solutionPath = shuffles.shuffleOrder;
                    } catch(FileNotFoundException e) {
                        // With no order file, a new order is built. The first n positions keep
                        // their own value, where n is musicState + 1 but at least 30, and the last
                        // value 305 is also added as itself.
                        int n = GameState.getInstance().musicState + 1;

                        if (n < 30) {
                            n = 30;
                        }

                        final int max = 306;

                        ArrayList<Integer> indexs = new ArrayList<>();
                        // 下一组打乱的起始值
                        int next = n;

                        for (int i = 0, j, k; i < max;) {
                            if (i < n || i >= max - 1) {
                                // 填充
                                indexs.add(i);
                            } else {
                                // Positions past n are filled in shuffled blocks whose size grows
                                // with i / 30: a block of j + 5 values starting at next is added
                                // when i % (j + 5) equals j + 4. With n = 30, i = 35 is the first
                                // match (35 % 6 = 5), so 30 to 35 are shuffled and appended and
                                // next becomes 36.
                                j = i / 30;

                                if (i % (j + 5) == j + 4) {
                                    if (i + j + 5 < max) {
                                        ArrayList<Integer> shuffleOrder = new ArrayList<>();

                                        for (k = 0; k < j + 5; k++) {
                                            shuffleOrder.add(next + k);
                                        }

                                        Collections.shuffle(shuffleOrder);

                                        indexs.addAll(shuffleOrder);

                                        next = next + j + 5;
                                    }
                                } else if (i == max - 2) {
                                    // 填充剩余
                                    ArrayList<Integer> shuffleOrder = new ArrayList<>();

                                    // At i = 304, the values from next up to 304 that no block has
                                    // taken are shuffled and appended.
                                    for (k = 0, j = (max - 1 - next); k < j; k++) {
                                        shuffleOrder.add(next + k);
                                    }

                                    Collections.shuffle(shuffleOrder);

                                    indexs.addAll(shuffleOrder);
                                }
                            }

                            i++;
                        }

                        // 仍在原位的元素与前面 1~3 位的元素随机交换
                        for (int i = 0, j; i < indexs.size(); i++) {
                            // A value still at its own index is swapped with the entry one to
                            // three places earlier, but only when that place is not below n.
                            if (i >= n && i < max - 1 && i == indexs.get(i)) {
                                j = i - (int) (3 * Math.random() + 1);

                                if (j >= n) {
                                    // 交换
                                    indexs.set(i, indexs.get(j));
                                    indexs.set(j, i);
                                }
                            }
                        }

                        // 把固定的关卡换回它们自己的位置
                        for (int i = 0, j; i < ShuffleStore.shuffleIds.size(); i++) {
                            // Each id in ShuffleStore.shuffleIds is moved back to the position
                            // equal to its value by swapping with whatever sat there. Later
                            // matches at that position just swap it with itself.
                            j = (Integer) ShuffleStore.shuffleIds.get(i);

                            for (int k = 0; k < indexs.size(); k++) {
                                if (j == indexs.get(k)) {
                                    // 交换
                                    indexs.set(k, indexs.get(j));
                                    indexs.set(j, j);
                                }
                            }
                        }

                        shuffles.shuffleOrder = indexs;

                        // 更新全局游戏状态
                        GameState gameState = GameState.getInstance();
                        gameState.solutionPath = shuffles.shuffleOrder;

                        shuffles.saveShuffle(c);
                        // The new order is saved and published, yet this path returns false. Any
                        // other read error also returns false and clears the order as well.
                        return false;
                    } catch (Exception e) {
                        shuffles.shuffleOrder = null;
                        Utils.logError("load shuffle error", e);
                        return false;
                    }
                } else {
                    // 更新全局游戏状态
                    GameState gameState = GameState.getInstance();
                    gameState.solutionPath = shuffles.shuffleOrder;
                }

                // 结果
                return true;
            }

        default:
            // 从文件加载当前插槽
            {
                final Context c = this.activity;
                StageRepository gameSet = StageRepository.getInstance();

                // 清空列表数据
                gameSet.movesByStage.clear();
                gameSet.solutionsByStage.clear();

                GameState gameState = GameState.getInstance();
                gameState.levelIndex = 0;
                gameState.undoCount = 0;
                gameState.setUnlockedLevel(0);
                gameState.history = new MoveHistory();

                try {
                    // 加载指定目录的文件
                    int index = gameState.lastStage;
                    String fileName = c.getFilesDir().getAbsolutePath() + File.separator + "game_slot%d.json";
                    JSONObject json = MediaHelper.readJson(String.format(fileName, index));
                    // The file's currentSlot and currentLevel replace lastStage and the level,
                    // falling back to the current slot index and 0. undoCount is set to the same
                    // level.
                    gameState.lastStage = MediaHelper.getInt(json, "currentSlot", index);
                    gameState.undoCount = gameState.levelIndex = MediaHelper.getInt(json, "currentLevel", 0);
                    gameState.setUnlockedLevel(MediaHelper.getInt(json, "limitedLevel", 0));

                    JSONArray levelArray = MediaHelper.getArray("levelArray", json);

                    for (int i = 0; i < levelArray.length(); i++) {
                        JSONObject levelObj = MediaHelper.getObject(levelArray, i);

                        // 读取关卡索引
                        int levelIndex = MediaHelper.getInt(levelObj, "levelIndex", 0);

                        // 读取并解析移动轨迹
                        String track = MediaHelper.getString("levelTrack", levelObj);
                        Move m = GameCodec.decodeMoves(track);
                        // A repeated levelIndex in the array overwrites the earlier entry in each
                        // map.
                        gameSet.movesByStage.put(levelIndex, m);

                        // 读取并解析答案
                        String solution = MediaHelper.getString("levelAnswer", levelObj);
                        Move s = GameCodec.decodeMoves(solution);
                        gameSet.solutionsByStage.put(levelIndex, s);
                    }

                    // 完成切换
                    return true;
                } catch (FileNotFoundException e) {
                    // 没有存档文件时保持空状态
                } catch (Exception e) {
                    Utils.logError("load slot error", e);
                    // Other read errors are logged, lastStage is set to 99, and the job returns
                    // false.
                    gameState.lastStage = 99;
                }
            }

            return false;
        }
    }

    //- #endregion
}
