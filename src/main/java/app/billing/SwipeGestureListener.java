package app.billing;

import I.F_2;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns gestures into calls on the callback. Every handler reports the event as consumed.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final F_2 callback;

    public SwipeGestureListener(F_2 callback_) {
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
        callback.h(event);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        callback.j(event);
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        callback.f();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The distance must exceed callback.a and the speed must lie strictly between callback.b
        // and callback.c. Horizontal checks come first, so a diagonal fling that passes both is
        // handled as horizontal. A move from x 300 to x 100 gives 200 for the first test.
        if (e1.getX() - e2.getX() > callback.a && Math.abs(velocityX) > callback.b && Math.abs(velocityX) < callback.c) {
            callback.i();
        } else if (e2.getX() - e1.getX() > callback.a && Math.abs(velocityX) > callback.b && Math.abs(velocityX) < callback.c) {
            callback.g();
        } else if (e1.getY() - e2.getY() > callback.a && Math.abs(velocityY) > callback.b && Math.abs(velocityY) < callback.c) {
            callback.e();
        } else if (e2.getY() - e1.getY() > callback.a && Math.abs(velocityY) > callback.b && Math.abs(velocityY) < callback.c) {
            callback.k();
        }
        // A fling that matches no direction is still reported as consumed.
        return true;
    }
}
