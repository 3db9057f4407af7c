package app.listeners;

import android.view.View;

import app.game.GameSettings;

import com.belderia.sokomon.SettingActivity;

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
        // a.settings is read in each case. The toggles change it in place, and nothing is saved
        // here.
        final SettingActivity a = this.activity;
        GameSettings settings;

        // 切换对应开关，并更新开关状态与文字
        switch (this.action) {
            case 0:
                settings = a.settings;
                // `^= true` flips the flag and passes the new value on. Each case passes the same
                // first number to both calls, and updateSwitchText receives the new flag along
                // with the two numbers that follow.
                a.updateSwitch(2131362341, settings.dPadEnabled ^= true);
                a.updateSwitchText(2131362341, 2131886336, 2131886335, settings.dPadEnabled);
                break;
            case 1:
                settings = a.settings;
                a.updateSwitch(2131362342, settings.floorEnabled ^= true);
                a.updateSwitchText(2131362342, 2131886338, 2131886337, settings.floorEnabled);
                break;
            case 2:
                settings = a.settings;
                a.updateSwitch(2131362346, settings.titleEnabled ^= true);
                a.updateSwitchText(2131362346, 2131886346, 2131886345, settings.titleEnabled);
                break;
            case 3:
                settings = a.settings;
                a.updateSwitch(2131362343, settings.musicEnabled ^= true);
                a.updateSwitchText(2131362343, 2131886340, 2131886339, settings.musicEnabled);
                break;
            case 4:
                settings = a.settings;
                a.updateSwitch(2131362345, settings.soundEnabled ^= true);
                a.updateSwitchText(2131362345, 2131886344, 2131886343, settings.soundEnabled);
                break;
            case 5:
                settings = a.settings;
                // Case 5 flips resetEnabled in the same way as the other switches.
                a.updateSwitch(2131362344, settings.resetEnabled ^= true);
                a.updateSwitchText(2131362344, 2131886342, 2131886341, settings.resetEnabled);
                break;
            default:
                // Any action above 5 behaves like Back.
                a.onBackPressed();
                break;
        }
    }

    //- #endregion
}
