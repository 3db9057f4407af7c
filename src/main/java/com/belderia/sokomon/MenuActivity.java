/*
 * Menu screen built on MenuActivityBase: the constructor points gameState at the GameState
 * singleton, and onCreate sends any exception from the base setup to exitOnError.
 */
package com.belderia.sokomon;

import android.os.Bundle;

import app.game.GameState;

import app.listeners.MenuActivityBase;

public class MenuActivity extends MenuActivityBase
{
    public MenuActivity() {
        gameState =
            GameState.getInstance();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch(Exception errorException) {
            exitOnError();
        }
    }
}
