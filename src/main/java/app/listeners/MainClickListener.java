/*
 * Routes the main menu buttons by mode: 0 opens the slot screen, 1 the settings and 2 the help
 * screen. Any other mode acts like the back key through onBackPressed.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.belderia.sokomon.HelpActivity;
import com.belderia.sokomon.MainActivity;
import com.belderia.sokomon.SettingActivity;
import com.belderia.sokomon.SlotActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity a = this.activity;
        switch (this.mode) {
            case 0:
                // The main activity is not finished, so backing out of each opened screen returns
                // to it.
                a.startActivity(new Intent(a, SlotActivity.class));
                return;
            case 1:
                a.startActivity(new Intent(a, SettingActivity.class));
                return;
            case 2:
                a.startActivity(new Intent(a, HelpActivity.class));
                return;
            default:
                a.onBackPressed();
        }
    }

}
