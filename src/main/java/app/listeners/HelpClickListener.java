/*
 * Handles the help screen's buttons by mode. Mode 1 goes to the previous page and every mode above
 * 1 to the next. Mode 0 closes the screen, first opening the recovery screen when textBuffer
 * contains the pattern built below.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.belderia.sokomon.HelpActivity;
import com.belderia.sokomon.RecoveryActivity;

public final class HelpClickListener implements View.OnClickListener {
    public final int mode;
    public final HelpActivity activity;

    public HelpClickListener(HelpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HelpActivity a = this.activity;
        switch (this.mode) {
            case 0: {
                // A hidden tap sequence on the about page opens the recovery screen
                StringBuilder code = new StringBuilder("012");
                // StringBuilder.reverse changes code in place, so each reverse call flips the same
                // builder. The pattern is matched against the digits 0, 1 and 2 that
                // GestureTouchHandler appends for taps in the three zones of a type 9 help page.
                StringBuilder pattern = new StringBuilder(code + code.reverse().toString()
                        + code.reverse().toString());
                if (a.textBuffer.toString().contains(pattern.toString())) {
                    a.startActivity(new Intent(a, RecoveryActivity.class));
                }
                a.finish();
                return;
            }
            case 1:
                a.previousPage();
                return;
            default:
                a.nextPage();
                return;
        }
    }

}
