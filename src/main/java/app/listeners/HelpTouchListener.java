/*
 * Passes every touch on a help screen view to the shared GestureHandler, after recording in the
 * activity which view was touched. Mode 1 sets pageView to the help image, and the other modes
 * clear it. GestureTouchHandler checks pageView on release, so only touches routed through mode 1
 * can reach the image's tap zones.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.support.GestureHandler;

import com.belderia.sokomon.HelpActivity;
import com.belderia.sokomon.R;

public final class HelpTouchListener implements View.OnTouchListener {
    public final int mode;
    public final HelpActivity activity;
    public final GestureHandler detector;

    public HelpTouchListener(HelpActivity activity, GestureTouchHandler detector, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        GestureHandler d = this.detector;
        HelpActivity a = this.activity;
        switch (this.mode) {
            case 0:
                a.pageView = null;
                return d.handleEvent(event);
            case 1:
                a.pageView = a.findViewById(R.id.help_image);
                return d.handleEvent(event);
            default:
                a.pageView = null;
                return d.handleEvent(event);
        }
    }

}
