package app.util;

import android.os.CountDownTimer;
import android.util.Log;

public final class Utils {
    /**
     * The thread running the current board animation, if any.
     */
    public static Thread animationThread = null;

    public static void logError(String message, Throwable error) {
        Log.e("sokomon", message, error);
    }

    /**
     * Starts a timer that runs task after the given seconds, and tick (when not null) every
     * interval seconds until then.
     */
    public static CountDownTimer schedule(float seconds, final Runnable task, float interval, final Runnable tick) {
        return new CountDownTimer((long) (seconds * 1000), (long) (interval * 1000)) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tick != null) {
                    tick.run();
                }
            }

            @Override
            public void onFinish() {
                task.run();
            }
        }.start();
    }
}
