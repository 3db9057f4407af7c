/*
 * Wraps the slot storage steps as BooleanTask jobs for the backup screen, picked by mode. Mode 0
 * loads slot info, mode 1 saves it, mode 2 saves the slot through GameState2, and any other mode
 * loads the slot through it. Only mode 0 can report false; the other modes always return true.
 */
package app.listeners;

import app.billing.BooleanTask;
import app.game.GameState2;
import app.game.StageRepository;
import app.util.ActivityUtils;

import com.belderia.sokomon.BackupActivity;

public final class BackupTask implements BooleanTask {
    public final int mode;
    public final BackupActivity activity;

    public BackupTask(BackupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean run() {
        BackupActivity a = this.activity;
        switch (this.mode) {
            case 0:
                StageRepository.getInstance();
                // The false variant runs first, and the true variant runs only when the first
                // returns false. The result is false only if both return false.
                return ActivityUtils.loadSlotInfo(a, false) || ActivityUtils.loadSlotInfo(a, true);
            case 1:
                StageRepository.getInstance();
                ActivityUtils.saveSlotInfo(a);
                return true;
            case 2:
                GameState2.getInstance().saveSlot(a);
                return true;
            default:
                GameState2.getInstance().loadSlot(a);
                return true;
        }
    }

}
