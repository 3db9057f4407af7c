/*
 * Handles the two buttons of the recovery screen, chosen by action. Action 0 reads the three
 * spinners and stores a token of the form from-to-level-recoveryCode in activity.fromSlot. It then
 * loads the source slot file into GameState and StageRepository and opens a mail app with a
 * report. Any other action checks a four-part code typed by the user against that token, then
 * loads the source slot, rewrites it as the target slot and saves it. Errors from the confirm step
 * are kept in activity.toSlot and appended to the next report, so the two actions share state
 * through the activity.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.game.GameCodec;
import app.game.GameState;
import app.game.GameState2;
import app.game.StageRepository;
import app.game.model.Move;
import app.util.Texts;
import app.util.Utils;
import app.util.MediaHelper;

import com.belderia.sokomon.R;
import com.belderia.sokomon.RecoveryActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//恢复事件监听器
public final class RecoveryClickListener implements View.OnClickListener {
    //- #region 属性

    public final RecoveryActivity activity;
    public final int action;

    //- #endregion

    //- #region 构造

    public RecoveryClickListener(RecoveryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    //- #endregion --------------------------------------------------
    //- #region 方法

    @Override
    public final void onClick(View view) {
        String text;

        switch (this.action) {
            case 0:
                // 用户请求恢复，生成恢复请求邮件并发送
                {
                    // 获取 UI 控件
                    RecoveryActivity a = this.activity;
                    Spinner spinner_from = a.findViewById(R.id.spinner_from);
                    Spinner spinner_to = a.findViewById(R.id.spinner_to);
                    Spinner spinner_level = a.findViewById(R.id.spinner_level);

                    // 读取并解析用户选择的插槽起始编号、目标编号和关卡
                    final String from = (String) spinner_from.getSelectedItem();
                    final String to = (String) spinner_to.getSelectedItem();
                    final String level = (String) spinner_level.getSelectedItem();

                    // Each label loses its prefix and is then parsed, and a label that doesn't
                    // parse leaves its value at 0. For example "FROM SLOT 2" gives slot_from 2.
                    final String from_replace = from.replace("FROM SLOT ", "");
                    int slot_from = 0;

                    try {
                        slot_from = Integer.parseInt(from_replace);
                    } catch (Exception ignored) { }

                    final String to_replace = to.replace("TO SLOT ", "");
                    int slot_to = 0;

                    try {
                        slot_to = Integer.parseInt(to_replace);
                    } catch (Exception ignored) { }

                    final String level_replace = level.replace("LEVEL ", "");
                    int l_leve = 0;

                    try {
                        l_leve = Integer.parseInt(level_replace);
                    } catch (Exception ignored) { }

                    // 更新全局游戏状态中的插槽索引为“起始插槽-1”
                    // 后面读取起始插槽的存档要用到这个值
                    GameState gameState = GameState.getInstance();
                    // Slot labels count from 1 while lastStage counts from 0, so slot 2 becomes
                    // index 1. The value is set even when the slots match and the request is
                    // refused.
                    gameState.lastStage = slot_from - 1;

                    // 如果起止插槽相同，提示错误
                    if (slot_from == slot_to) {
                        text = "Slot shouldn't be same.";
                    } else {
                        // slot_from: 起始插槽
                        // slot_to:    目标插槽
                        // l_leve:     目标关卡
                        // a.recoveryCode: 当前恢复码

                        // 格式化结果
                        a.fromSlot = slot_from + "-" + slot_to + "-" + l_leve + "-" + a.recoveryCode;

                        // 构造要发送的报告内容
                        final StringBuilder sb = new StringBuilder();
                        // The token is built just above; with from 2, to 3 and level 7 it begins
                        // "2-3-7-" followed by the recovery code. The confirm branch later takes
                        // its fourth part as the checksum seed.
                        sb.append("- Keep current screen open (important)\r\n")
                          .append("\r\n")
                          .append("- Name: __________, ________\r\n")
                          .append("- Email: _________@_____.___\r\n")
                          .append("- Level: ").append(l_leve).append("\r\n")
                          .append("- Slot: from ").append(slot_from)
                          .append(" to ").append(slot_to).append("\r\n")
                          .append("- Token: ").append(a.fromSlot).append("\r\n")
                          .append("- Report: ");

                        // 尝试从起始插槽读取已有的游戏状态信息，读取失败时把错误写入报告
                        StageRepository stageState = StageRepository.getInstance();
                        // The source slot is read only for the report, but the read still changes
                        // shared state. lastStage, levelIndex, undoCount, the unlocked level and
                        // both StageRepository maps are overwritten from game_slot<idx>.json.
                        int idx = gameState.lastStage;
                        String s;

                        try {
                            JSONObject json = MediaHelper.readJson(String.format(a.getFilesDir().getAbsolutePath()
                                    + File.separator + "game_slot%d.json", idx));
                            gameState.lastStage = MediaHelper.getInt(json, "currentSlot", idx);
                            gameState.undoCount = gameState.levelIndex = MediaHelper.getInt(json, "currentLevel", 0);
                            gameState.setUnlockedLevel(MediaHelper.getInt(json, "limitedLevel", 0));
                            JSONArray levelArray = MediaHelper.getArray("levelArray", json);

                            for (int i = 0; i < levelArray.length(); i++) {
                                JSONObject levelObj = MediaHelper.getObject(levelArray, i);
                                int levelIndex = MediaHelper.getInt(levelObj, "levelIndex", 0);
                                Move track = GameCodec.decodeMoves(MediaHelper.getString("levelTrack", levelObj));
                                ((HashMap) stageState.movesByStage).put(levelIndex, track);
                                Move answer = GameCodec.decodeMoves(MediaHelper.getString("levelAnswer", levelObj));
                                ((HashMap) stageState.solutionsByStage).put(levelIndex, answer);
                            }

                            // On success s stays null, and StringBuilder.append writes that as the
                            // text "null" on the report line.
                            s = null;
                        } catch (Exception e) {
                            Utils.logError("origin load slot error:", e);
                            // Any failure, a missing file included, puts its description into the
                            // report instead of stopping the request.
                            s = "origin slot load error : " + GameState2.describeError(e);
                        }

                        sb.append(s).append("\r\n");

                        // toSlot holds the last error message from the confirm branch, so a failed
                        // recovery attempt shows up in the next mail.
                        sb.append(a.toSlot);

                        // 构建 mailto: URI 写入主题和正文，然后调用 ACTION_VIEW 发送
                        try {
                            final String email = "support@studio.example";
                            final String subject = "Boxman Recovery Request";
                            final String body = sb.toString();

                            // Only the body goes through Uri.encode; the subject is joined into
                            // the URI as it is.
                            String uriText = "mailto:" + email +
                                    "?subject=" + subject +
                                    "&body=" + Uri.encode(body);

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(uriText));
                            // Once the mail app starts the method returns here, so no toast is
                            // shown.
                            a.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // 如果没安装邮件客户端，则提示不可用
                            text = "No email client installed.";
                        } catch (Exception e) {
                            // 其他异常也提示出来
                            text = "Error: " + e;
                        }
                    }

                    // This is reached for the same-slot case and when the mail app can't be
                    // started.
                    Toast.makeText(a, text, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // 用户确认恢复，按四段式恢复码进行状态恢复
                // 读取用户输入的恢复码
                final EditText n = this.activity.findViewById(R.id.recovery_code);
                final String str = n.getText().toString();
                final String code = str.trim();

                // An empty or blank code does nothing at all: no toast and no state change.
                if (code.length() > 0) {
                    GameState2 recoveryFromStage = GameState2.getInstance();
                    String t = this.activity.fromSlot;
                    // Only the fourth part of the token is used below, as the checksum seed; the
                    // slot and level numbers come from the typed code itself.
                    String[] returnNum = t.trim().split("-");
                    String[] path = code.trim().split("-");

                    // 验证令牌和恢复码都是四段，以及校验码是否匹配
                    if (returnNum.length != 4) {
                        text = "Token is invalid.";
                    } else if (path.length == 4) {
                        // 解析各段
                        int slotIndex = -1, levelIndex = -1;
                        int level = -1, checksum = -1;

                        // A part that doesn't parse stays -1.
                        try {
                            slotIndex = Integer.parseInt(path[0]);
                        } catch (Exception ignored) { }

                        try {
                            levelIndex = Integer.parseInt(path[1]);
                        } catch (Exception ignored) { }

                        try {
                            level = Integer.parseInt(path[2]);
                        } catch (Exception ignored) { }

                        try {
                            checksum = Integer.parseInt(path[3]);
                        } catch (Exception ignored) { }

                        // 前三段从 1 开始计数，转成从 0 开始的索引
                        slotIndex -= 1;
                        levelIndex -= 1;
                        level -= 1;

                        // After the shift, the first three parts must have been at least 1 and the
                        // checksum at least 0. An unparsed part, -1 or -2 after the shift, fails
                        // here.
                        if (slotIndex < 0 || levelIndex < 0 || level < 0 || checksum < 0) {
                            // 任一段无效，则是格式或数字错误
                            text = "Recovery data is invalid.";
                        } else {
                            // 获取令牌中的恢复码（j1）和目标关卡索引（k1）
                            int j1 = -1, k1 = 0;

                            try {
                                j1 = Integer.parseInt(returnNum[3]);
                            } catch (Exception ignored) { }

                            // Worked example: a token ending in 5 and a code level of 8 give j1 5
                            // and k1 7, so the value is 23 × (5 + 7 + 1) + 1285 = 1584 before it
                            // is formatted.
                            k1 = level;

                            // 根据 j1/k1 生成预期的校验值，再与用户输入的 checksum 比较
                            String k2 = Texts.format("", ((23 * (j1 + k1 + 1)) + 1285));
                            // 取校验值的前 6 位（如果长度足够）
                            String k3_k2 = k2.length() > 6 ? k2.substring(0, 6) : k2;

                            // The formatted value is cut to at most six characters and parsed, and
                            // k3 stays 0 if the parse fails.
                            int k3 = 0;

                            try {
                                k3 = Integer.parseInt(k3_k2);
                            } catch (Exception ignored) { }

                            if (checksum == k3) {
                                // 校验通过后，先从起始插槽读取存档
                                GameState gameState = GameState.getInstance();
                                // loadSlot reads the slot chosen by lastStage, so lastStage must
                                // hold the source index first.
                                gameState.lastStage = slotIndex;
                                recoveryFromStage.loadSlot(this.activity);

                                // 切换到目标插槽，并设置为目标关卡
                                gameState.lastStage = levelIndex;
                                // The code's second part, held in levelIndex, then becomes the
                                // slot to save into. The third part sets both the current level
                                // and undoCount.
                                gameState.levelIndex = level;
                                gameState.undoCount = level;
                                // 解锁至该关卡
                                gameState.setUnlockedLevel(level);
                                // 清空旧的路径数据
                                gameState.setSolverPath(new Move());
                                gameState.currentPath = new Move();

                                // 保存恢复后的状态，返回错误信息或 null
                                text = recoveryFromStage.saveSlot(this.activity);
                            } else {
                                // 生成的校验值不匹配用户输入的 checksum，则无效
                                text = "Recovery code is invalid.";
                            }
                        }
                    } else {
                        // 恢复码不是 4 段，说明格式错误
                        text = "Recovery code is invalid.";
                    }

                    // 显示提示并记录错误信息
                    if (text == null) {
                        // saveSlot gives null on success, which shows "Done!"; only failure
                        // messages are stored in toSlot.
                        text = "Done!";
                    } else {
                        this.activity.toSlot = text;
                    }
                    Toast toast = Toast.makeText(this.activity, text, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
        }
    }

    //- #endregion
}
