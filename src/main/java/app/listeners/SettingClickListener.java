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
                a.setToggleColor(2131362341, settings.isDpadOn ^= true);
                a.setToggleLabel(2131362341, 2131886336, 2131886335, settings.isDpadOn);
                break;
            case 1:
                settings = a.settings;
                a.setToggleColor(2131362342, settings.isFloorOn ^= true);
                a.setToggleLabel(2131362342, 2131886338, 2131886337, settings.isFloorOn);
                break;
            case 2:
                settings = a.settings;
                a.setToggleColor(2131362346, settings.isTitleOn ^= true);
                a.setToggleLabel(2131362346, 2131886346, 2131886345, settings.isTitleOn);
                break;
            case 3:
                settings = a.settings;
                a.setToggleColor(2131362343, settings.isMusicOn ^= true);
                a.setToggleLabel(2131362343, 2131886340, 2131886339, settings.isMusicOn);
                break;
            case 4:
                settings = a.settings;
                a.setToggleColor(2131362345, settings.isSoundOn ^= true);
                a.setToggleLabel(2131362345, 2131886344, 2131886343, settings.isSoundOn);
                break;
            case 5:
                settings = a.settings;
                // Case 5 flips isRotaryOn in the same way as the other switches.
                a.setToggleColor(2131362344, settings.isRotaryOn ^= true);
                a.setToggleLabel(2131362344, 2131886342, 2131886341, settings.isRotaryOn);
                break;
            default:
                // Any action above 5 behaves like Back.
                a.onBackPressed();
                break;
        }
    }

    //- #endregion
}
