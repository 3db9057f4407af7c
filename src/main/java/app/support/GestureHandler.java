package app.support;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns touches into swipes, taps, long presses and releases for a screen.
 */
public abstract class GestureHandler {
    public int swipeThreshold;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public GestureDetector gestureDetector;
    /** Set when the touch under way became a long press; its lift is then no release. */
    public boolean longPressed;

    public GestureHandler(int kind) {
    }

    /**
     * Feeds the detector, and reports the lifted finger as a release unless the detector consumed
     * the lift (a fling) or the touch was a long press.
     */
    public final boolean handleEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            longPressed = false;
        }
        if (!gestureDetector.onTouchEvent(event) && !longPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
            onRelease(event);
        }
        return true;
    }

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    public abstract void onSwipeUp();

    public abstract void onSwipeDown();

    public abstract void onTap(MotionEvent event);

    public abstract void onLongPress();

    public abstract void onRelease(MotionEvent event);

    /**
     * No screen reacts to a double tap.
     */
    public void onDoubleTap() {
    }
}
