package app.billing;

import app.support.GestureHandler;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns gestures into calls on the callback. Every handler reports the event as consumed.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GestureHandler callback;

    public SwipeGestureListener(GestureHandler callback_) {
        super();
        callback = callback_;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Returning true from onDown is needed for GestureDetector to keep delivering the rest of
        // the gesture, including flings.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        callback.longPressed = true;
        callback.onLongPress();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        callback.onTap(event);
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        callback.onDoubleTap();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The distance must exceed callback.swipeThreshold and the speed must lie strictly between
        // callback.minFlingVelocity and callback.maxFlingVelocity. Horizontal checks come first, so
        // a diagonal fling that passes both is
        // handled as horizontal. A move from x 300 to x 100 gives 200 for the first test.
        if (e1.getX() - e2.getX() > callback.swipeThreshold && Math.abs(velocityX) > callback.minFlingVelocity && Math.abs(velocityX) < callback.maxFlingVelocity) {
            callback.onSwipeLeft();
        } else if (e2.getX() - e1.getX() > callback.swipeThreshold && Math.abs(velocityX) > callback.minFlingVelocity && Math.abs(velocityX) < callback.maxFlingVelocity) {
            callback.onSwipeRight();
        } else if (e1.getY() - e2.getY() > callback.swipeThreshold && Math.abs(velocityY) > callback.minFlingVelocity && Math.abs(velocityY) < callback.maxFlingVelocity) {
            callback.onSwipeUp();
        } else if (e2.getY() - e1.getY() > callback.swipeThreshold && Math.abs(velocityY) > callback.minFlingVelocity && Math.abs(velocityY) < callback.maxFlingVelocity) {
            callback.onSwipeDown();
        }
        // A fling that matches no direction is still reported as consumed.
        return true;
    }
}
