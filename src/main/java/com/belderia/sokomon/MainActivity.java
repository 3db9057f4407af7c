/*
 * Start screen. On first creation it takes the GameState singleton, registers SettingsLoader
 * handlers for events 0 and 1 on the shared EffectPlayer and posts event 0. It then inflates
 * main_layout and wires the play, settings, help and exit buttons to MainClickListener indexes 0
 * to 3.
 */
package com.belderia.sokomon;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

import app.billing.EffectPlayer;

import app.game.GameSettings;
import app.game.GameState;

import app.listeners.MainClickListener;
import app.listeners.SettingsLoader;

public class MainActivity extends BaseActivity
{
    public static final int DEFAULT_INDEX =
        0;

    public final EffectPlayer eventBus =
        EffectPlayer.getInstance();
    public final GameSettings settings =
        GameSettings.getInstance();
    public GameState gameState;

    public final void initLayout(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gameState is null only on a fresh instance, so the handlers are registered and event 0
        // posted once per instance.
        if(gameState ==
            null) {
            gameState =
                GameState.getInstance();
            eventBus.setHandler(0, new SettingsLoader(this, 0));
            eventBus.setHandler(1, new SettingsLoader(this, 1));
            eventBus.post(0);
        }
        setContentView(R.layout.main_layout);
        findViewById(R.id.main_play_Button).setOnClickListener(
            new MainClickListener(this, 0));
        findViewById(R.id.main_settings_Button).setOnClickListener(
            new MainClickListener(this, 1));
        findViewById(R.id.main_help_Button).setOnClickListener(
            new MainClickListener(this, 2));
        findViewById(R.id.main_exit_Button).setOnClickListener(
            new MainClickListener(this, 3));
    }

    @Override
    public final void onBackPressed() {
        try {
            moveTaskToBack(true);
        } catch(Exception errorException) {
            ;
        }
        try {
            Intent intent =
                new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch(Exception errorException) {
            ;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Unlike the other screens, there is no catch here, so an exception from initLayout does
        // not go to exitOnError.
        initLayout(savedInstanceState);
    }

}
