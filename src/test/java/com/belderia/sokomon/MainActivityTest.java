/*
 * Drives the title activity under Robolectric with native graphics. One test clicks each title
 * button and checks the start it causes. The other checks how the title loads the settings file,
 * including keys the file leaves out. Screens.resetApp runs before each test because the settings
 * object is a shared instance read by everything built afterwards.
 */
package com.belderia.sokomon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.game.GameSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Before
    public void reset() {
        // Without this, a GameSettings loaded by an earlier test would still be held, and the
        // first assertFalse(s.isLoaded) below would fail.
        Screens.resetApp();
    }

    /** The start: the title screen shows, and its buttons open the slot, settings and help screens. */
    @Test
    public void titleButtonsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Renders the title at 480 by 800 and writes its PNG; a non-empty file shows the window
        // drew.
        assertTrue(Screens.save(main, "main").length() > 0);
        main.findViewById(R.id.main_play_Button).performClick();
        // getNextStartedActivity takes the oldest pending start off the queue, so each click is
        // checked against exactly the start it caused.
        assertEquals(SlotActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_settings_Button).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_help_Button).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_exit_Button).performClick();
        // Exit and, below, Back each start an intent whose first category is the home category.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
        main.onBackPressed();
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
    }

    /** The title loads game_settings.json (task 0): keys missing from it take their defaults; no file leaves it not loaded. */
    @Test
    public void titleLoadsSettingsWithDefaultsForMissingKeys() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSettings s = GameSettings.getInstance();
        // The first build finds no settings file, so nothing is marked loaded.
        assertFalse(s.isLoaded);
        File file = new File(main.getFilesDir(), "game_settings.json");
        Files.write(file.toPath(), "{\"isLoaded\":true,\"isFloorOn\":true}".getBytes());
        // These three flags are set opposite to what the reload must give. The file holds only two
        // keys, so dpad and rotary coming back on and music off shows that missing keys are reset
        // rather than left as they were. s was fetched before the reload, so the load writes into
        // that same object.
        s.isDpadOn = false;
        s.isRotaryOn = false;
        s.isMusicOn = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(s.isLoaded && s.isFloorOn && s.isDpadOn && s.isRotaryOn);
        assertFalse(s.isMusicOn || s.isSoundOn || s.isTitleOn);
    }
}
