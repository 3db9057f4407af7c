/*
 * Shows a scrolling table of per-level records from GameState.stageInfo, windowSize rows by five
 * columns at a time. initLayout wires the notice, paging and header buttons to
 * HistoryClickListener and sets both scrollOffset and maxOffset to unlockedLevel. It then posts
 * event 15 before the first refreshCells. Rows count down from scrollOffset, and scrollUp and
 * scrollDown move the window by windowSize. onBillingReady queues an ActionRunner with code 15 on
 * the UI thread.
 */
package com.belderia.sokomon;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;

import app.billing.BillingCallback;
import app.billing.EffectPlayer;
import app.billing.ProductRequest;

import com.android.billingclient.api.SkuDetails;

import app.game.GameState;

import gestures.RootTouchListener;

import java.util.List;

import app.listeners.GestureTouchHandler;
import app.listeners.HistoryClickListener;
import app.listeners.ItemClickListener;

import app.support.ActionRunner;

public class HistoryActivity extends BaseActivity
    implements
    BillingCallback
{
    public static final int DEFAULT_INDEX =
        0;
    public final int rowCount =
        5;
    public final int columnCount =
        5;
    public int scrollOffset =
        0;
    public int maxOffset =
        0;
    /**
     * Nine rows normally; initLayout shrinks it to rowCount, five, when levelIndex is above
     * unlockedLevel and also shows the notice views.
     */
    public int windowSize =
        rowCount + 4;
    public GestureTouchHandler eventBus;

    /**
     * Cells are found at runtime by the resource name cell_<row>_<col>, for example cell_2_4;
     * getIdentifier returns 0 when no such id exists.
     */
    public final TextView getCell(int row,
                             int col) {
        int resId =
            getResources()
                .getIdentifier("cell_" +
                    row + "_" + col, "id",
                    getPackageName());
        TextView textView =
            (TextView)findViewById(resId);
        return textView;
    }

    public final void initLayout(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_layout);
        View contentView =
            findViewById(android.R.id.content).getRootView();
        eventBus =
            new GestureTouchHandler(this, this, 1);
        contentView
            .setOnTouchListener(new RootTouchListener(1, this));
        findViewById(R.id.history_notice_hint).setOnClickListener(
            new HistoryClickListener(this, 0));
        findViewById(R.id.history_prev_Button).setOnClickListener(
            new HistoryClickListener(this, 1));
        findViewById(R.id.history_next_Button).setOnClickListener(
            new HistoryClickListener(this, 2));
        findViewById(R.id.history_head_0).setOnClickListener(
            new HistoryClickListener(this, 3));
        findViewById(R.id.history_head_1).setOnClickListener(
            new HistoryClickListener(this, 4));
        findViewById(R.id.history_head_2).setOnClickListener(
            new HistoryClickListener(this, 5));
        findViewById(R.id.history_head_3).setOnClickListener(
            new HistoryClickListener(this, 6));
        findViewById(R.id.history_head_4).setOnClickListener(
            new HistoryClickListener(this, 7));
        int currentPage =
            GameState.getInstance()
                .unlockedLevel;
        int soundState =
            GameState.getInstance()
                .soundState;
        maxOffset =
            currentPage;
        scrollOffset =
            currentPage;
        if(GameState.getInstance()
                .levelIndex > maxOffset) {
            windowSize =
                rowCount;
            findViewById(R.id.history_notice)
                .setVisibility(View.VISIBLE);
            findViewById(R.id.history_notice_hint)
                .setVisibility(View.VISIBLE);
        }
        EffectPlayer.getInstance()
            .post(15);
        refreshCells();
    }

    public final void scrollUp() {
        try {
            // A step below zero is undone rather than clamped: offset 3 with windowSize 9 gives
            // -6, which goes back to 3.
            scrollOffset -=
                windowSize;
            if(scrollOffset <
                0)
                scrollOffset +=
                    windowSize;
            refreshCells();
        } catch(Exception errorException) {
            exitOnError();
        }
    }

    public final void scrollDown() {
        try {
            // A step past maxOffset is undone the same way: offset 5, window 9 and max 10 give 14,
            // which goes back to 5.
            scrollOffset +=
                windowSize;
            if(scrollOffset >
                maxOffset)
                scrollOffset -=
                    windowSize;
            refreshCells();
        } catch(Exception errorException) {
            exitOnError();
        }
    }

    /**
     * Row r shows record scrollOffset - r, so offset 10 with window 9 shows records 10 down to 2.
     * Nothing changes while stageInfo is null.
     */
    public final void refreshCells() {
        List<String> rows =
            GameState.getInstance().stageInfo;
        if(rows !=
            null) {
            int startIndex =
                scrollOffset;
            for(int rowIndex =
                0; rowIndex < windowSize; rowIndex++) {
                int currentIndex =
                    startIndex - rowIndex;
                if(currentIndex >=
                    0 && currentIndex <= maxOffset) {
                    // Records are split on a literal dot, and fields beyond the split length show
                    // a blank.
                    String[] parts =
                        rows.get(currentIndex)
                            .split("\\.");
                    for(int colIndex =
                        0; colIndex < columnCount; colIndex++) {
                        TextView textView =
                            getCell(rowIndex, colIndex);
                        textView
                            .setText(colIndex < parts.length ? parts[colIndex] : " ");
                        textView
                            .setVisibility(View.VISIBLE);
                        // Each cell in a filled row gets an ItemClickListener carrying that
                        // record's index.
                        textView
                            .setOnClickListener(new ItemClickListener(this, currentIndex, 0));
                    }
                } else {
                    // Rows outside 0 to maxOffset are blanked and their click listeners removed,
                    // so stale entries from an earlier window cannot be tapped.
                    for(int colIndex =
                        0; colIndex < columnCount; colIndex++) {
                        TextView textView =
                            getCell(rowIndex, colIndex);
                        textView.setText(" ");
                        textView
                            .setVisibility(View.VISIBLE);
                        textView.setOnClickListener(null);
                    }
                }
            }
        }
    }

    @Override
    public final void onBillingUnavailable() {
    }

    @Override
    public final void onBillingReady() {
        runOnUiThread(new ActionRunner(15, this));
    }

    @Override
    public final void onSkuDetailsLoaded(ProductRequest pkg,
                                   SkuDetails sku) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            initLayout(savedInstanceState);
        } catch(Exception errorException) {
            exitOnError();
        }
    }
}
