/*
 * Shared helpers for the Robolectric tests: resetApp clears the app's static instances before each
 * test, and draw and save render an activity's window to a PNG under target/screens so the screens
 * can be looked at after a run.
 */
package com.belderia.sokomon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.billing.BillingManager;
import app.billing.EffectPlayer;
import app.game.GameSettings;
import app.game.GameState;
import app.game.GameState2;
import app.game.ShuffleStore;
import app.game.StageRepository;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test helper: resets the app's singletons, draws an activity's window, and writes it to
 * target/screens/NAME.png.
 */
public final class Screens {
    /** Robolectric keeps the app's statics from one test to the next. */
    public static void resetApp() {
        // Nulling each instance makes the next getInstance call build a fresh one; StageRepository
        // alone is rebuilt here at once.
        GameState.instance = null;
        GameSettings.instance = null;
        EffectPlayer.instance = null;
        StageRepository.instance = null;
        StageRepository.getInstance();
        ShuffleStore.instance = null;
        GameState2.instance = null;
        BillingManager.instance = null;
    }

    public static Bitmap draw(Activity activity, int width, int height) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to the given size; measure must come before layout
        // and layout before draw, or the views have no size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File save(Activity activity, String name) throws Exception {
        // Every saved screen uses the same 480 by 800 size, so two shots of one screen can be
        // compared byte for byte.
        return save(draw(activity, 480, 800), name);
    }

    public static File save(Bitmap bitmap, String name) throws Exception {
        // The path is relative to the working directory of the test run, and a later save under
        // the same name overwrites the file.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; try-with-resources closes
            // the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
