package gestures;

import android.view.MotionEvent;
import android.view.View;

import app.listeners.GestureTouchHandler;

import com.belderia.sokomon.HistoryActivity;
import com.belderia.sokomon.SelectActivity;

/**
 * Hands a screen's touches to its gesture handler: mode 1 the history screen, 2 the select screen,
 * 3 the game board (target is then the handler itself).
 */
public final class RootTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public RootTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 1:
                return ((HistoryActivity) target).eventBus.handleEvent(event);
            case 2:
                return ((SelectActivity) target).sessionHelper.handleEvent(event);
            default:
                return ((GestureTouchHandler) target).handleEvent(event);
        }
    }
}
