/*
 * Builds the settings screen from the GameSettings singleton. Each of six toggles shows an on or
 * off label and a red or grey text colour, both taken from the same flag. Each toggle, and the
 * back button, gets a SettingClickListener with its own index. The title toggle is shown only on
 * television devices and the vibration toggle only on other devices. The back key plays sound
 * effect 1 before the screen closes.
 */
package com.belderia.sokomon;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.base.BaseActivity;

import app.listeners.SettingClickListener;

import app.billing.EffectPlayer;

import app.game.GameSettings;

public class SettingActivity extends BaseActivity {

    public static final int MODE_DEFAULT = 0;

    public final GameSettings settings = GameSettings.getInstance();
    public final EffectPlayer preferences = EffectPlayer.getInstance();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            initViews(savedInstanceState);
        } catch (Exception e) {
            exitOnError();
        }
    }

    public final void initViews(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);

        boolean isTvMode;
        try {
            // The configuration type bits are masked out and compared with the television type;
            // any exception while reading them counts as not television.
            isTvMode = (getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Exception e) {
            isTvMode = false;
        }

        // One toggle is offered only on TV devices, another only elsewhere
        findViewById(R.id.use_title_on).setVisibility(isTvMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.ctrl_vibe_on).setVisibility(isTvMode ? View.GONE : View.VISIBLE);

        // Labels and colours are set in two passes that read the same flags; the ctrl_vibe_on
        // button follows isRotaryOn.
        setToggleLabel(R.id.use_dpad_on, R.string.ctrl_label_dpad_on_on, R.string.ctrl_label_dpad_off_on, settings.isDpadOn);
        setToggleLabel(R.id.use_floor_on, R.string.ctrl_label_floor_on_on, R.string.ctrl_label_floor_off_on, settings.isFloorOn);
        setToggleLabel(R.id.use_title_on, R.string.ctrl_label_title_on_on, R.string.ctrl_label_title_off_on, settings.isTitleOn);
        setToggleLabel(R.id.effect_vol_on, R.string.effect_label_stage_music_on, R.string.effect_label_stage_music_off, settings.isMusicOn);
        setToggleLabel(R.id.effect_se_on, R.string.effect_label_stage_se_on, R.string.effect_label_stage_se_off, settings.isSoundOn);
        setToggleLabel(R.id.ctrl_vibe_on, R.string.ctrl_label_vibe_on_on, R.string.ctrl_label_vibe_off_on, settings.isRotaryOn);

        setToggleColor(R.id.use_dpad_on, settings.isDpadOn);
        setToggleColor(R.id.use_floor_on, settings.isFloorOn);
        setToggleColor(R.id.use_title_on, settings.isTitleOn);
        setToggleColor(R.id.effect_vol_on, settings.isMusicOn);
        setToggleColor(R.id.effect_se_on, settings.isSoundOn);
        setToggleColor(R.id.ctrl_vibe_on, settings.isRotaryOn);

        // The indexes run from 0 to 5 in the same order as the toggles above, and the back button
        // uses 6.
        findViewById(R.id.use_dpad_on).setOnClickListener(new SettingClickListener(this, 0));
        findViewById(R.id.use_floor_on).setOnClickListener(new SettingClickListener(this, 1));
        findViewById(R.id.use_title_on).setOnClickListener(new SettingClickListener(this, 2));
        findViewById(R.id.effect_vol_on).setOnClickListener(new SettingClickListener(this, 3));
        findViewById(R.id.effect_se_on).setOnClickListener(new SettingClickListener(this, 4));
        findViewById(R.id.ctrl_vibe_on).setOnClickListener(new SettingClickListener(this, 5));
        findViewById(R.id.back_Button).setOnClickListener(new SettingClickListener(this, 6));
    }

    /**
     * Colours a toggle button according to its state.
     */
    public final void setToggleColor(int buttonId, boolean isOn) {
        // Red marks a setting that is on, grey one that is off.
        int colorId = isOn ? R.color.base_red : R.color.base_grey;
        ((Button) findViewById(buttonId)).setTextColor(getResources().getColorStateList(colorId));
    }

    /**
     * Sets the label of a toggle button according to its state.
     */
    public final void setToggleLabel(int buttonId, int onTextId, int offTextId, boolean isOn) {
        // The chosen string resource is turned into text before it is set, so the label always
        // matches the passed flag.
        int textId = isOn ? onTextId : offTextId;
        ((Button) findViewById(buttonId)).setText(getResources().getString(textId));
    }

    @Override
    public final void onBackPressed() {
        preferences.play(1);
        finish();
    }
}
