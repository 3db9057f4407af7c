/*
 * Sets up the screen shown after a level is finished. Three buttons get SuccessClickListener
 * indexes 0 to 2, and the menu button is made visible only for certain levels; otherwise it keeps
 * the visibility its layout gives it.
 */
package com.belderia.sokomon;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;

import app.listeners.SuccessClickListener;

import app.game.GameState;

public class SuccessActivity extends BaseActivity {

    public static final int RESULT_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            initViews(savedInstanceState);
        } catch (Exception e) {
            exitOnError();
        }
    }

    public final void initViews(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_layout);

        // The menu button appears every 50th level and for the late levels
        int levelIndex = GameState.getInstance().levelIndex;
        // For example, levelIndex 49 gives 50 % 50 == 0, and 250 falls in the range 200 to 305, so
        // both show the button; 150 matches neither test.
        if ((levelIndex + 1) % 50 == 0 || (levelIndex > 199 && levelIndex < 305) || (levelIndex > 299 && levelIndex < 306)) {
            findViewById(R.id.go_menu_Button).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.success_next_Button).setOnClickListener(new SuccessClickListener(this, 0));
        findViewById(R.id.go_retry_Button).setOnClickListener(new SuccessClickListener(this, 1));
        // The menu listener is attached even when the button was not made visible here.
        findViewById(R.id.go_menu_Button).setOnClickListener(new SuccessClickListener(this, 2));
    }
}
