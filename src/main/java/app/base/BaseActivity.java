package app.base;

import android.app.Activity;

public class BaseActivity extends Activity {
    /**
     * Closes the screen after a failure.
     */
    public final void exitOnError() {
        finish();
    }
}
