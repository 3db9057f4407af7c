/*
 * Flips one of six boolean flags held in the setting screen's settings object, chosen by action 0
 * to 5, then refreshes the matching switch's color and label with the new value. Any other action
 * acts like the back key. The flags are changed in place, and nothing in this listener writes them
 * to storage.
 */
package app.listeners;

import android.view.View;

import app.game.GameSettings;

import com.belderia.sokomon.SettingActivity;
import com.belderia.sokomon.R;

// 设置点击监听器
public final class SettingClickListener implements View.OnClickListener {
    //- #region 属性

    public final SettingActivity activity;
    public final int action;

    //- #endregion

    //- #region 构造

    public SettingClickListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    //- #endregion --------------------------------------------------
    //- #region 方法

    @Override
    public final void onClick(View view) {
        final SettingActivity a = this.activity;
        GameSettings settings;

        // 切换对应开关，并更新开关状态与文字
        switch (this.action) {
            // Actions map to flags in order: 0 isDpadOn, 1 isFloorOn, 2 isTitleOn, 3 isMusicOn, 4
            // isSoundOn, 5 isRotaryOn.
            case 0:
                settings = a.settings;
                // `^= true` flips the flag and passes the new value on. Each case passes the same
                // first number to both calls, and setToggleLabel receives the new flag along
                // with the two numbers that follow.
                a.setToggleColor(R.id.use_dpad_on, settings.isDpadOn ^= true);
                a.setToggleLabel(R.id.use_dpad_on, R.string.ctrl_label_dpad_on_on, R.string.ctrl_label_dpad_off_on, settings.isDpadOn);
                break;
            case 1:
                settings = a.settings;
                a.setToggleColor(R.id.use_floor_on, settings.isFloorOn ^= true);
                a.setToggleLabel(R.id.use_floor_on, R.string.ctrl_label_floor_on_on, R.string.ctrl_label_floor_off_on, settings.isFloorOn);
                break;
            case 2:
                settings = a.settings;
                a.setToggleColor(R.id.use_title_on, settings.isTitleOn ^= true);
                a.setToggleLabel(R.id.use_title_on, R.string.ctrl_label_title_on_on, R.string.ctrl_label_title_off_on, settings.isTitleOn);
                break;
            case 3:
                settings = a.settings;
                a.setToggleColor(R.id.effect_vol_on, settings.isMusicOn ^= true);
                // The music and sound switches take their labels from the effect_label strings
                // rather than the ctrl_label ones.
                a.setToggleLabel(R.id.effect_vol_on, R.string.effect_label_stage_music_on, R.string.effect_label_stage_music_off, settings.isMusicOn);
                break;
            case 4:
                settings = a.settings;
                a.setToggleColor(R.id.effect_se_on, settings.isSoundOn ^= true);
                a.setToggleLabel(R.id.effect_se_on, R.string.effect_label_stage_se_on, R.string.effect_label_stage_se_off, settings.isSoundOn);
                break;
            case 5:
                settings = a.settings;
                // Case 5 flips isRotaryOn in the same way as the other switches.
                a.setToggleColor(R.id.ctrl_vibe_on, settings.isRotaryOn ^= true);
                a.setToggleLabel(R.id.ctrl_vibe_on, R.string.ctrl_label_vibe_on_on, R.string.ctrl_label_vibe_off_on, settings.isRotaryOn);
                break;
            default:
                // Any action outside 0 to 5 leaves the screen through the activity's own back
                // handling.
                a.onBackPressed();
                break;
        }
    }

    //- #endregion
}
