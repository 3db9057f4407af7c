/*
 * Review prompt: inflates review_layout and wires the rate, later and donate buttons to
 * ReviewClickListener indexes 0 to 2; setup errors go to exitOnError.
 */
package com.belderia.sokomon;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;

import app.game.GameState;

import app.listeners.ReviewClickListener;

public class ReviewActivity extends BaseActivity
{
    public static final int DEFAULT_INDEX =
        0;

    public final void initLayout(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_layout);
        findViewById(R.id.review_rate_Button).setOnClickListener(
            new ReviewClickListener(this, 0));
        findViewById(R.id.review_later_Button).setOnClickListener(
            new ReviewClickListener(this, 1));
        findViewById(R.id.review_donate_Button).setOnClickListener(
            new ReviewClickListener(this, 2));
        // The donate button is made visible only when unlockedLevel is at least 50; below that it
        // keeps the visibility set by the layout.
        if(GameState.getInstance().unlockedLevel >=
            50)
            findViewById(R.id.review_donate_Button)
                .setVisibility(View.VISIBLE);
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
