/*
 * Handles SuccessActivity button clicks by a fixed index: 0 and 1 finish the activity with
 * RESULT_OK and a result id, and any other index opens DonateActivity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belderia.sokomon.DonateActivity;
import com.belderia.sokomon.SuccessActivity;
import com.belderia.sokomon.R;

public final class SuccessClickListener implements View.OnClickListener {
    public final int index;

    public final SuccessActivity activity;

    public SuccessClickListener(SuccessActivity activity_, int index_) {
        index = index_;
        activity = activity_;
    }

    @Override
    public final void onClick(View view) {
        SuccessActivity activity = this.activity;
        switch (index) {
            case 0: {
                Intent intent = new Intent();
                // The extra holds an int resource id, not text, so it is read back as an int;
                // index 1 sends result_next_level instead.
                intent.putExtra(Intent.EXTRA_TEXT, R.id.result_show_panel);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 1: {
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_TEXT, R.id.result_next_level);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            default: {
                // The activity stays open here, unlike indices 0 and 1.
                Intent intent = new Intent(activity, DonateActivity.class);
                activity.startActivity(intent);
            }
        }
    }
}
