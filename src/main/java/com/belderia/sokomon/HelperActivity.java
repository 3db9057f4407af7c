/*
 * Inflates helper_layout and attaches HelperClickListener to the next, back and done buttons with
 * indexes 0, 1 and 2; onCreate sends any exception from this setup to exitOnError.
 */
package com.belderia.sokomon;

import android.os.Bundle;

import app.base.BaseActivity;

import app.listeners.HelperClickListener;

public class HelperActivity extends BaseActivity
{
    public static final int DEFAULT_INDEX =
        0;

    public final void initLayout(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_layout);
        findViewById(R.id.helper_next_Button).setOnClickListener(
            new HelperClickListener(this, 0));
        findViewById(R.id.helper_back_Button).setOnClickListener(
            new HelperClickListener(this, 1));
        findViewById(R.id.helper_done_Button).setOnClickListener(
            new HelperClickListener(this, 2));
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
