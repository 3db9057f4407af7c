/*
 * Shows the levels as pages of nine buttons, opening on the page that holds the level stored in
 * the shared GameState. initViews fills levelButtons before refreshLevelButtons first runs. The
 * previous and next handlers move pageStart by nine and wrap around, then redraw the page. Each
 * redraw colours every button, enables only unlocked levels and gives each one a click and a touch
 * listener that carry its absolute level index. A chosen level is written back into GameState, and
 * the activity closes with RESULT_OK.
 */
package com.belderia.sokomon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.base.BaseActivity;

import app.listeners.GestureTouchHandler;
import app.listeners.ItemClickListener;
import app.listeners.SelectClickListener;
import app.listeners.SelectTouchListener;

import app.game.GameState;

import gestures.RootTouchListener;

public class SelectActivity extends BaseActivity {

    public static final int DEFAULT_PAGE = 0;

    public final GameState gameState = GameState.getInstance();
    public final int pageSize = 9;
    public int pageStart = 0;
    public int focusIndex = 0;

    public Button[] levelButtons;
    public GestureTouchHandler sessionHelper;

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
        setContentView(R.layout.select_layout);

        View rootView = findViewById(android.R.id.content).getRootView();
        sessionHelper = new GestureTouchHandler(this, this, 2);
        rootView.setOnTouchListener(new RootTouchListener(2, this));

        levelButtons = new Button[9];
        levelButtons[0] = (Button) findViewById(R.id.level_01);
        levelButtons[1] = (Button) findViewById(R.id.level_02);
        levelButtons[2] = (Button) findViewById(R.id.level_03);
        levelButtons[3] = (Button) findViewById(R.id.level_04);
        levelButtons[4] = (Button) findViewById(R.id.level_05);
        levelButtons[5] = (Button) findViewById(R.id.level_06);
        levelButtons[6] = (Button) findViewById(R.id.level_07);
        levelButtons[7] = (Button) findViewById(R.id.level_08);
        levelButtons[8] = (Button) findViewById(R.id.level_09);

        int levelIndex = gameState.levelIndex;
        // Integer division rounds down to the page start, so levelIndex 20 gives 20 / 9 = 2, and 2
        // * 9 = 18; buttons 0 to 8 then show levels 18 to 26, labelled 19 to 27.
        pageStart = (levelIndex / pageSize) * pageSize;
        refreshLevelButtons();
        findViewById(R.id.go_prev_Button).setOnClickListener(new SelectClickListener(this, 0));
        findViewById(R.id.go_next_Button).setOnClickListener(new SelectClickListener(this, 1));
    }

    /**
     * Stores the chosen level, if it is unlocked, and returns to the caller.
     */
    public final void selectLevel(int position) {
        // Both bounds are inclusive, so unlockedLevel itself can be chosen; the -1 that locked
        // buttons carry is rejected, and the activity then stays open.
        if (position >= 0 && position <= gameState.unlockedLevel) {
            gameState.undoCount = position;
            Intent intent = new Intent();
            // The extra holds a view id constant, not text.
            intent.putExtra(Intent.EXTRA_TEXT, R.id.slot_3rd_select_1_Button);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Moves to the previous page, wrapping around to the last one.
     */
    public final void showPreviousPage() {
        try {
            // Stepping back from page 0 gives -9, which wraps to 305 / 9 * 9 = 33 * 9 = 297, so
            // the last page shows indexes 297 to 305.
            pageStart = pageStart - pageSize;
            if (pageStart < 0) {
                pageStart = 305 / pageSize * pageSize;
            }
            refreshLevelButtons();
        } catch (Exception e) {
            exitOnError();
        }
    }

    /**
     * Moves to the next page, wrapping around to the first one.
     */
    public final void showNextPage() {
        try {
            pageStart = pageStart + pageSize;
            // From the last page, 297 + 9 = 306 reaches the bound and wraps to page 0.
            if (pageStart >= 306) {
                pageStart = DEFAULT_PAGE;
            }
            refreshLevelButtons();
        } catch (Exception e) {
            exitOnError();
        }
    }

    /**
     * Updates labels, colours and listeners of the buttons on the current page.
     */
    public final void refreshLevelButtons() {
        // A new page drops the touched level, so the release that ends a swipe selects nothing.
        focusIndex = -1;
        // Slot i shows absolute level i + pageStart, and both GameState values are read again on
        // each pass.
        for(int i = 0; i < pageSize; i++) {
            int currLevelIndex = gameState.levelIndex;
            int maxLevelIndex = gameState.unlockedLevel;

            if(levelButtons != null) {
                // Only unlocked levels can take focus.
                levelButtons[i].setFocusable(i + pageStart <= maxLevelIndex);
                // The current level is checked first, so it turns green and takes focus even when
                // it lies above unlockedLevel.
                if (i + pageStart == currLevelIndex) {
                    levelButtons[i].setTextColor(getResources().getColorStateList(R.color.base_green));
                    levelButtons[i].requestFocus();
                } else if (i + pageStart > maxLevelIndex) {
                    levelButtons[i].setTextColor(getResources().getColorStateList(R.color.base_grey));
                } else {
                    levelButtons[i].setTextColor(getResources().getColorStateList(R.color.base_red));
                }
                // Indexes of 306 and above get no text and no listeners, so those slots do nothing
                // when pressed.
                if (i + pageStart < 306) {
                    levelButtons[i].setText(String.valueOf(i + pageStart + 1));
                    levelButtons[i].setOnClickListener(new ItemClickListener(
                            this, i + pageStart <= maxLevelIndex ? i + pageStart : -1, 1));
                    levelButtons[i].setOnTouchListener(
                            new SelectTouchListener(this, i + pageStart <= maxLevelIndex ? i + pageStart : -1));
                } else {
                    levelButtons[i].setText(null);
                    levelButtons[i].setOnTouchListener(null);
                    levelButtons[i].setOnClickListener(null);
                }
            }
        }
    }
}
