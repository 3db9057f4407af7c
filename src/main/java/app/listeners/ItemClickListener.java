/*
 * Handles a click on a list item, whose position is fixed at construction. Mode 0 serves the
 * history list and every other mode serves the level selector, so the host must be a
 * HistoryActivity or a SelectActivity to match.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.base.BaseActivity;
import app.game.GameState;

import com.belderia.sokomon.HistoryActivity;
import com.belderia.sokomon.SelectActivity;
import com.belderia.sokomon.R;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseActivity host;
    public final int position;

    public ItemClickListener(BaseActivity host, int position, int mode) {
        this.mode = mode;
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity host = this.host;
        int position = this.position;
        switch (this.mode) {
            case 0: {
                HistoryActivity history = (HistoryActivity) host;
                // Only positions from 0 to maxOffset are accepted. Any other position is ignored,
                // and the screen stays open.
                if (position >= 0) {
                    if (position <= history.maxOffset) {
                        // The chosen position becomes GameState.undoCount, and the activity that
                        // started history for a result gets RESULT_OK with the btn_continue id
                        // under EXTRA_TEXT. For example, position 2 with a maxOffset of 5 sets
                        // undoCount to 2 and closes the screen.
                        GameState.getInstance().undoCount = position;
                        Intent intent = new Intent();
                        intent.putExtra(Intent.EXTRA_TEXT, R.id.btn_continue);
                        history.setResult(Activity.RESULT_OK, intent);
                        history.finish();
                    }
                }
                return;
            }
            default: {
                SelectActivity select = (SelectActivity) host;
                // focusIndex is stored first, so a later release in GestureTouchHandler mode 2
                // selects the same level again.
                select.focusIndex = position;
                select.selectLevel(position);
                return;
            }
        }
    }

}
