/*
 * Drives the screen that copies one save slot onto another, with the action picked by the mode.
 * Mode 0 checks both spinners and swaps the pick panel for the confirm panel. Mode 2 does the
 * copy, and mode 1 and every mode above 2 just close the screen. The copy works through the shared
 * GameState singleton: lastStage is pointed at the source, the EffectPlayer runs play(16),
 * lastStage is pointed at the target, the level fields are set, play(17) runs, and the target's
 * label in StageRepository is rebuilt.
 */
package app.listeners;

import android.view.View;
import android.widget.Spinner;

import app.billing.EffectPlayer;
import app.game.GameState;
import app.game.StageRepository;
import app.game.model.Move;

import com.belderia.sokomon.BackupActivity;
import com.belderia.sokomon.R;

public final class BackupClickListener implements View.OnClickListener {
    public final int mode;
    public final BackupActivity activity;

    public BackupClickListener(BackupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BackupActivity a = this.activity;
        switch (this.mode) {
            case 0: {
                int from = ((Spinner) a.findViewById(R.id.backup_from_spinner)).getSelectedItemPosition();
                int to = ((Spinner) a.findViewById(R.id.backup_to_spinner)).getSelectedItemPosition();
                // Spinner position 0 counts as no choice, so both spinners must be at 1 or above
                // before the confirm panel shows. Otherwise the click does nothing.
                if (from > 0 && to > 0) {
                    a.findViewById(R.id.backup_pick_panel).setVisibility(View.GONE);
                    a.findViewById(R.id.backup_confirm_panel).setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1:
                a.finish();
                return;
            case 2: {
                // Subtracting 1 turns spinner positions into slot indexes, so position 1 becomes
                // slot 0.
                int source = ((Spinner) a.findViewById(R.id.backup_from_spinner)).getSelectedItemPosition() - 1;
                int target = ((Spinner) a.findViewById(R.id.backup_to_spinner)).getSelectedItemPosition() - 1;
                // Copying a slot onto itself skips all the work, but lastStage is still reset and
                // the screen still closes below.
                if (source != target) {
                    GameState state = GameState.getInstance();
                    // The order matters: play(16) runs while lastStage names the source slot, and
                    // play(17) runs later while it names the target, after the level fields are
                    // set.
                    state.lastStage = source;
                    EffectPlayer player = a.effectPlayer;
                    player.play(16);
                    state.lastStage = target;
                    int level = state.unlockedLevel;
                    // When unlockedLevel is 0 or less, the level comes from the source label
                    // instead. For a label "Level 3/12" the text after the slash is 12, so level
                    // becomes 11. If parsing fails, total stays 0 and the level is max(level, -1).
                    // A slash at index 0 is ignored.
                    if (level <= 0) {
                        // Labels end in "/<count>"; use it when the copied slot has no level yet
                        String label = (String) a.slotLabels.get(source);
                        int slash = label.indexOf("/");
                        if (slash > 0) {
                            String count = label.substring(slash + 1);
                            int total = 0;
                            try {
                                total = Integer.parseInt(count);
                            } catch (Exception e) {
                            }
                            level = Math.max(level, total - 1);
                        }
                    }
                    // levelIndex, undoCount and the unlocked level all get the same value, and
                    // both move paths are replaced with empty ones, so the target starts at that
                    // level with no history.
                    state.levelIndex = level;
                    state.undoCount = level;
                    state.setUnlockedLevel(level);
                    state.setSolverPath(new Move());
                    state.currentPath = new Move();
                    player.play(17);
                    GameState current = GameState.getInstance();
                    // The label is 1-based: a levelIndex of 11 and an unlockedLevel of 11 are
                    // shown as 12 and 12. Both are read from a fresh getInstance call.
                    String info = String.format(a.getString(R.string.format_level), Integer.valueOf(current.levelIndex + 1),
                            Integer.valueOf(current.unlockedLevel + 1));
                    // Only targets 0, 1 and 2 have a label field, so for any other target no label
                    // changes.
                    if (target == 0) {
                        StageRepository.getInstance();
                        StageRepository.defaultStageInfo.first = info;
                    } else if (target == 1) {
                        StageRepository.getInstance();
                        StageRepository.defaultStageInfo.second = info;
                    } else if (target == 2) {
                        StageRepository.getInstance();
                        StageRepository.defaultStageInfo.third = info;
                    }
                    player.play(3);
                }
                // lastStage goes back to -1 on every mode 2 path, whether or not a copy ran.
                GameState.getInstance().lastStage = -1;
                a.finish();
                return;
            }
            default:
                a.finish();
                return;
        }
    }

}
