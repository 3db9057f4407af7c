/*
 * Handles the two-page helper screen by mode. Modes 0 and 1 swap which page is visible. Any other
 * mode sets the settings' isLoaded flag, calls play(1) on the shared EffectPlayer and closes the
 * screen.
 */
package app.listeners;

import android.view.View;

import app.billing.EffectPlayer;
import app.game.GameSettings;

import com.belderia.sokomon.HelperActivity;
import com.belderia.sokomon.R;

public final class HelperClickListener implements View.OnClickListener {
    public final int mode;
    public final HelperActivity activity;

    public HelperClickListener(HelperActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HelperActivity a = this.activity;
        switch (this.mode) {
            case 0:
                a.findViewById(R.id.helper_page_1).setVisibility(View.GONE);
                a.findViewById(R.id.helper_page_2).setVisibility(View.VISIBLE);
                return;
            case 1:
                a.findViewById(R.id.helper_page_1).setVisibility(View.VISIBLE);
                a.findViewById(R.id.helper_page_2).setVisibility(View.GONE);
                return;
            default:
                // isLoaded is the flag that SettingsLoader mode 0 reads from game_settings.json.
                // It changes only in memory here.
                GameSettings.getInstance().isLoaded = true;
                EffectPlayer.getInstance().play(1);
                a.finish();
                return;
        }
    }

}
