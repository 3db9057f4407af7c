/*
 * Walks the app's screens end to end under Robolectric. Each test builds an activity, clicks its
 * views or sends keys and swipes, and follows the intent it starts into the next activity. Where
 * the app expects one, the result is sent back with receiveResult. Shared helpers open the next
 * activity from the pending start, read labels and colours, press keys and wait for the move's
 * animation thread. They also reach the gesture handlers behind touch listeners, so swipes can be
 * fired directly. Screens.resetApp runs first, so state set on GameState or GameSettings does not
 * leak between tests.
 */
package com.belderia.sokomon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.billing.EffectPlayer;
import app.game.GameSettings;
import app.game.GameState;
import app.game.model.Position;
import app.listeners.GestureTouchHandler;
import app.listeners.HelpTouchListener;
import app.util.Utils;
import gestures.RootTouchListener;

/** Jobs 2 to 9 of the screens, each through the activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    /**
     * The intent that started the activity most recently built by open(). receiveResult needs it
     * to match a result to its request, so tests copy it aside before another open() replaces it.
     */
    Intent last;

    @Before
    public void reset() {
        Screens.resetApp();
    }

    /** Asserts that `from` started `c` and builds it from that intent. */
    <T extends Activity> T open(Activity from, Class<T> c) {
        // Pops the oldest pending start, so each call must follow the click that caused it.
        last = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), last.getComponent().getClassName());
        // Building from the intent hands its extras to the new activity; setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(c, last).setup().get();
    }

    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents give their short class name, such as ".BackupActivity", and implicit
        // ones such as a chooser give their action. If nothing was started, the null intent makes
        // this throw.
        return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    GameActivity game() {
        SlotActivity slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        slot.findViewById(R.id.slot_1st_select_1_Button).performClick();
        // Every game-based test reaches the game through slot 1's button, the same path the app
        // takes from the slot screen.
        return open(slot, GameActivity.class);
    }

    /** Presses a key on the game and waits for the move it starts. */
    static void key(GameActivity g, int code) throws Exception {
        // onKeyDown may run the move on Utils.animationThread. Joining it and then idling the main
        // looper runs whatever the thread posted, so the board has settled when this returns. A
        // thread left over from an earlier move has already ended and joins at once.
        g.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        if (Utils.animationThread != null) {
            Utils.animationThread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GestureTouchHandler boardGestures(GameActivity g) {
        // The board's listener is a RootTouchListener whose target is the gesture handler;
        // unwrapping it lets tests call onSwipeUp and the like without building touch streams.
        return (GestureTouchHandler) ((RootTouchListener) shadowOf(g.tileBoardView).getOnTouchListener()).target;
    }

    static MotionEvent up(float x, float y) {
        // Down time, event time and meta state are all 0; only the action and the coordinates are
        // read by the handlers used here.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
    }

    static final int[] TOGGLES = {R.id.use_dpad_on, R.id.use_floor_on, R.id.use_title_on, R.id.effect_vol_on, R.id.effect_se_on, R.id.ctrl_vibe_on};

    /** Job 2: the toggles flip flag, label and colour; Back saves; the title reads them back; the game honours them. */
    @Test
    public void settingsAreSavedReadBackAndHonoured() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_settings_Button).performClick();
        SettingActivity set = open(main, SettingActivity.class);
        // On a non-television configuration the title toggle is hidden and the vibration toggle
        // shown; the end of this test checks the reverse under the television qualifier.
        assertEquals(View.GONE, set.findViewById(R.id.use_title_on).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.ctrl_vibe_on).getVisibility());
        Screens.save(set, "settings");
        for (int id : TOGGLES) {
            String label = text(set, id);
            int colour = color(set, id);
            // performClick still works on the hidden title toggle, so all six flip from their
            // starting values.
            set.findViewById(id).performClick();
            assertFalse(label.equals(text(set, id)));
            assertFalse(colour == color(set, id));
        }
        GameSettings s = GameSettings.getInstance();
        assertEquals("D-pad: OFF", text(set, R.id.use_dpad_on));
        // One click each gives this mix: dpad and rotary went from on to off, and the other four
        // went from off to on.
        assertTrue(!s.isDpadOn && s.isFloorOn && s.isTitleOn && s.isMusicOn && s.isSoundOn && !s.isRotaryOn);
        set.findViewById(R.id.back_Button).performClick();
        assertTrue(set.isFinishing());

        // Dropping the instance makes the next title screen reload from the file Back wrote, so
        // matching flags prove they were saved.
        GameSettings.instance = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        s = GameSettings.getInstance();
        assertTrue(!s.isDpadOn && s.isFloorOn && s.isTitleOn && s.isMusicOn && s.isSoundOn && !s.isRotaryOn);
        GameActivity g = game();
        // With settings loaded, the game leaves out the hint button and asks for sensor portrait;
        // the first-run test below covers the other branch.
        assertNull(g.hintButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, g.getRequestedOrientation());
        byte[] withFloor = Files.readAllBytes(Screens.save(g, "game_floor").toPath());
        s.isFloorOn = false;
        // The same game redrawn with the floor flag off gives different bytes, so the board reads
        // the flag at draw time without a reload.
        assertFalse(Arrays.equals(withFloor, Files.readAllBytes(Screens.save(g, "game").toPath())));

        // Qualifiers apply to activities built after this call, so the settings screen is built
        // again to see the television layout.
        RuntimeEnvironment.setQualifiers("+television");
        set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.use_title_on).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.ctrl_vibe_on).getVisibility());
    }

    /** Job 3: with no saved settings the game opens the helper; its pages swap; done saves and closes. */
    @Test
    public void firstRunHelperSavesSettings() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The title found no settings file, so the game takes its first-run path: full sensor
        // orientation, a hint button and the helper screen.
        assertFalse(GameSettings.getInstance().isLoaded);
        GameActivity g = game();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, g.getRequestedOrientation());
        assertTrue(g.hintButton != null);
        HelperActivity h = open(g, HelperActivity.class);
        View page1 = h.findViewById(R.id.helper_page_1), page2 = h.findViewById(R.id.helper_page_2);
        Screens.save(h, "helper");
        // Next hides page 1 and shows page 2, and back reverses that; done is then pressed after a
        // second next.
        h.findViewById(R.id.helper_next_Button).performClick();
        assertTrue(page1.getVisibility() == View.GONE && page2.getVisibility() == View.VISIBLE);
        Screens.save(h, "helper_2");
        h.findViewById(R.id.helper_back_Button).performClick();
        assertTrue(page1.getVisibility() == View.VISIBLE && page2.getVisibility() == View.GONE);
        h.findViewById(R.id.helper_next_Button).performClick();
        h.findViewById(R.id.helper_done_Button).performClick();
        assertTrue(h.isFinishing());
        // As in the settings test, a fresh title screen must find the file that done wrote, or
        // isLoaded stays false.
        GameSettings.instance = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(GameSettings.getInstance().isLoaded);
    }

    static void tap(View v) {
        // A down and then an up at the same point: the pair the select screen's level cells take
        // as a choice.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(up(5, 5));
    }

    /** Job 4: nine pages wrapping by buttons and swipes; the tap columns of the last two pages; the hidden sequence then close. */
    @Test
    public void helpPagesTapsAndRecovery() throws Exception {
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View image = h.findViewById(R.id.help_image);
        // The image's HelpTouchListener keeps the swipe handler in detector, so the tests call its
        // swipe callbacks instead of building fling events.
        GestureTouchHandler swipes = (GestureTouchHandler) ((HelpTouchListener) shadowOf(image).getOnTouchListener()).detector;
        assertEquals("How to play", text(h, R.id.help_title));
        Screens.save(h, "help");
        // Previous from the first page wraps to the ninth, About, whose image is help_image_9.
        h.findViewById(R.id.help_prev_Button).performClick();
        assertEquals("About", text(h, R.id.help_title));
        assertTrue(text(h, R.id.help_text).contains("version 1.6.8."));
        assertEquals(R.drawable.help_image_9, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
        Screens.save(h, "help_9");
        // Swipe up acts as next and wraps from page 9 back to page 1. Swipe down steps back, so
        // three swipes from page 2 reach page 8, Support.
        swipes.onSwipeUp();
        assertEquals("How to play", text(h, R.id.help_title));
        h.findViewById(R.id.help_next_Button).performClick();
        assertEquals("Colours", text(h, R.id.help_title));
        swipes.onSwipeDown();
        swipes.onSwipeDown();
        swipes.onSwipeDown();
        assertEquals("Support", text(h, R.id.help_title));
        int w = image.getWidth(), y = image.getHeight() / 2;
        // The tap columns are the centres of the image's thirds; for an image 600 wide they would
        // be 100, 300 and 500.
        int[] column = {w / 6, w / 2, w * 5 / 6};
        // Only an up event is sent; the listener acts on where the finger lifts, and each column
        // on Support starts a different screen.
        image.dispatchTouchEvent(up(column[0], y));
        assertEquals(".BackupActivity", started(h));
        image.dispatchTouchEvent(up(column[1], y));
        // The mail intent comes wrapped in a chooser, so it is read back from the chooser's
        // EXTRA_INTENT.
        Intent mail = (Intent) shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:?subject=Sokomon version 1.6.8&"));
        image.dispatchTouchEvent(up(column[2], y));
        assertEquals(".DonateActivity", started(h));
        h.findViewById(R.id.help_next_Button).performClick();
        // These three taps on About, in columns 0, 1 and 2, also count toward the hidden sequence.
        image.dispatchTouchEvent(up(column[0], y));
        assertEquals(Intent.ACTION_CHOOSER, started(h));
        image.dispatchTouchEvent(up(column[1], y));
        assertEquals("market://details?id=com.belderia.sokomon", shadowOf(h).getNextStartedActivity().getDataString());
        image.dispatchTouchEvent(up(column[2], y));
        assertTrue(shadowOf(h).getNextStartedActivity().getDataString().startsWith("market://search"));
        // With the three taps above, these make 0,1,2,2,1,0,0,1,2, the same code SlotsTest taps.
        // After it, close starts recovery as well as finishing.
        for (int c : new int[] {2, 1, 0, 0, 1, 2}) {
            image.dispatchTouchEvent(up(column[c], y));
        }
        h.findViewById(R.id.help_close_Button).performClick();
        assertEquals(".RecoveryActivity", started(h));
        assertTrue(h.isFinishing());
    }

    /** Job 5: Back or Menu opens the menu; new game, continue, solve, main menu and close. */
    @Test
    public void gameMenuActions() throws Exception {
        GameActivity g = game();
        GameState st = GameState.getInstance();
        // One step down moves the player from its start at (2, 2) to (3, 2); new game below must
        // put it back.
        key(g, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(new Position(3, 2), g.tileBoardView.board.player);
        // Back is sent as a down-and-up pair, and the null check after opening shows the pair
        // opens the menu only once.
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        MenuActivity m = open(g, MenuActivity.class);
        assertNull(shadowOf(g).getNextStartedActivity());
        Screens.save(m, "menu");
        m.findViewById(R.id.btn_new_game).performClick();
        // Delivers the menu's result to the game under the matching request intent, as the
        // framework would after the menu finishes.
        shadowOf(g).receiveResult(last, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals(new Position(2, 2), g.tileBoardView.board.player);

        // Runs EffectPlayer task 12 directly, which must report success, before the menu is opened
        // again with the Menu key.
        assertTrue(EffectPlayer.getInstance().play(12));
        g.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        m = open(g, MenuActivity.class);
        m.findViewById(R.id.btn_solve).performClick();
        // Here solve starts nothing and only sets a result; after the game receives it, (6, 2)
        // holds a box.
        assertNull(shadowOf(m).getNextStartedActivity());
        shadowOf(g).receiveResult(last, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertTrue(g.tileBoardView.board.cellAt(new Position(6, 2)).hasBox);

        // Unlocking up to index 5 makes level 3 selectable on the select screen.
        st.unlockedLevel = 5;
        g.onBackPressed();
        m = open(g, MenuActivity.class);
        // open() below overwrites last, so the menu's request is kept here to route its result
        // back to the game.
        Intent menu = last;
        m.findViewById(R.id.btn_continue).performClick();
        assertTrue(m.isFinishing());
        SelectActivity select = open(m, SelectActivity.class);
        tap(select.findViewById(R.id.level_03));
        assertTrue(select.isFinishing());
        // The result sent is the menu's, not the select screen's; afterwards the game is at index
        // 2, level 3 counted from zero.
        shadowOf(g).receiveResult(menu, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals(2, st.levelIndex);

        g.onBackPressed();
        m = open(g, MenuActivity.class);
        m.findViewById(R.id.btn_solve).performClick();
        // On this later level, solve starts the answer screen instead of returning a result as it
        // did on level 1.
        assertEquals(".AnswerActivity", started(m));
        // A menu built with no game behind it still handles main menu and close; close finishes
        // with RESULT_CANCELED.
        m = Robolectric.buildActivity(MenuActivity.class).setup().get();
        m.findViewById(R.id.btn_main_menu).performClick();
        assertEquals(".MainActivity", started(m));
        m.findViewById(R.id.menu_close).performClick();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
    }

    /** Job 6 and its rules: nine levels a page, colours, locked levels, wrapping pages, the chosen level returned. */
    @Test
    public void levelSelectColoursPagesAndChoice() throws Exception {
        GameState st = GameState.getInstance();
        // Index 10 is level 11, on the page of levels 10 to 18; unlocked index 12 is level 13.
        st.levelIndex = 10;
        st.unlockedLevel = 12;
        SelectActivity s = Robolectric.buildActivity(SelectActivity.class).setup().get();
        Screens.save(s, "select");
        assertEquals("10", text(s, R.id.level_01));
        // Traced: level_01 shows 10 and is red as an unlocked level. level_02 is 11, the current
        // level, in green. level_04 is 13, at the unlocked index, and still red. level_05 is 14,
        // past it, so it is grey and not focusable.
        assertEquals(s.getColor(R.color.base_red), color(s, R.id.level_01));
        assertEquals(s.getColor(R.color.base_green), color(s, R.id.level_02));
        assertEquals(s.getColor(R.color.base_red), color(s, R.id.level_04));
        assertEquals(s.getColor(R.color.base_grey), color(s, R.id.level_05));
        assertFalse(s.findViewById(R.id.level_05).isFocusable());
        // Neither a tap nor a click on a locked level closes the screen.
        tap(s.findViewById(R.id.level_05));
        s.findViewById(R.id.level_05).performClick();
        assertFalse(s.isFinishing());
        s.findViewById(R.id.go_prev_Button).performClick();
        assertEquals("1", text(s, R.id.level_01));
        View first = s.findViewById(R.id.level_01);
        // A down on a cell followed by a swipe and a release far below it must turn the page, not
        // choose a level. From page 1 the swipe down wraps to the last page, levels 298 to 306.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        s.sessionHelper.onSwipeDown();
        s.sessionHelper.onRelease(up(5, 300));
        assertFalse(s.isFinishing());
        assertEquals("298", text(s, R.id.level_01));
        assertEquals("306", text(s, R.id.level_09));
        // Next wraps from the last page to the first. Swipe up then moves to levels 10 to 18, so
        // level_04 is level 13, index 12, which is unlocked.
        s.findViewById(R.id.go_next_Button).performClick();
        assertEquals("1", text(s, R.id.level_01));
        s.sessionHelper.onSwipeUp();
        tap(s.findViewById(R.id.level_04));
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The chosen level's index, 12, is stored in undoCount.
        assertEquals(12, st.undoCount);
    }

    /** Job 7: swipe up in the game; rows from the newest unlocked level down; paging; a row loads its level. */
    @Test
    public void historyRowsPagingAndChoice() throws Exception {
        GameActivity g = game();
        GameState st = GameState.getInstance();
        // two pushes, short of the goal: nothing is saved before the history opens
        key(g, KeyEvent.KEYCODE_DPAD_DOWN);
        key(g, KeyEvent.KEYCODE_DPAD_DOWN);
        // With unlocked index 20, the first page lists levels 21 down to 13, nine rows.
        st.unlockedLevel = 20;
        boardGestures(g).onSwipeUp();
        HistoryActivity h = open(g, HistoryActivity.class);
        Screens.save(h, "history");
        assertEquals("21", text(h, R.id.cell_0_0));
        assertEquals("Warehouse 21", text(h, R.id.cell_0_2));
        assertEquals("13", text(h, R.id.cell_8_0));
        // A button and a swipe each move one page on, first to levels 12 to 4 and then to 3 to 1,
        // whose third row is level 1.
        h.findViewById(R.id.history_prev_Button).performClick();
        h.eventBus.onSwipeDown();
        assertEquals("1", text(h, R.id.cell_2_0));
        assertEquals("2", text(h, R.id.cell_2_1));
        assertEquals("Warehouse 1", text(h, R.id.cell_2_2));
        // Next and swipe up page back to the top.
        h.findViewById(R.id.history_next_Button).performClick();
        h.eventBus.onSwipeUp();
        assertEquals("21", text(h, R.id.cell_0_0));
        // Row 1 of the first page is level 20, so the game ends at index 19.
        h.findViewById(R.id.cell_1_0).performClick();
        assertTrue(h.isFinishing());
        shadowOf(g).receiveResult(last, Activity.RESULT_OK, shadowOf(h).getResultIntent());
        assertEquals(19, st.levelIndex);
    }

    /** History rules: a window of 5 rows and the notice when the level lies past the list; scrolling stops at both ends. */
    @Test
    public void historyWindowAndScrollBounds() {
        GameState st = GameState.getInstance();
        // A raw list of 306 stage summaries, enough to fill any history row.
        st.stageInfo = new java.util.ArrayList();
        for (int i = 1; i <= 306; i++) {
            st.stageInfo.add(i + ".0.S");
        }
        // The level index lies past the unlocked index, which shows the notice and cuts the window
        // to five rows. Rows 0 to 4 hold levels 13 to 9, and row 5 is empty.
        st.unlockedLevel = 12;
        st.levelIndex = 13;
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, h.findViewById(R.id.history_notice).getVisibility());
        assertEquals("9", text(h, R.id.cell_4_0));
        assertEquals("", text(h, R.id.cell_5_0));
        // Swipe up at the top stays on level 13. Swipes down stop once level 3 is the top row, so
        // rows past level 1 show a single space, unlike the empty row outside the window.
        h.eventBus.onSwipeUp();
        assertEquals("13", text(h, R.id.cell_0_0));
        h.eventBus.onSwipeDown();
        h.eventBus.onSwipeDown();
        h.eventBus.onSwipeDown();
        assertEquals("3", text(h, R.id.cell_0_0));
        assertEquals(" ", text(h, R.id.cell_3_0));
    }

    /** Job 8: success after a level; its buttons' results handled by the game; the menu button and donate. */
    @Test
    public void successResultsAndMenuButton() throws Exception {
        GameActivity g = game();
        GameState st = GameState.getInstance();
        // Three steps down finish level 1, and the game opens the success screen.
        for (int i = 0; i < 3; i++) {
            key(g, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        SuccessActivity s = open(g, SuccessActivity.class);
        Intent success = last;
        Screens.save(s, "success");
        // The menu button is hidden on level 1.
        assertEquals(View.GONE, s.findViewById(R.id.go_menu_Button).getVisibility());
        s.findViewById(R.id.success_next_Button).performClick();
        assertTrue(s.isFinishing());
        // Next level makes the game show its panel again; retry on a fresh success screen leaves
        // the index at 1.
        shadowOf(g).receiveResult(success, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals(View.VISIBLE, g.findViewById(R.id.game_panel).getVisibility());
        s = Robolectric.buildActivity(SuccessActivity.class).setup().get();
        s.findViewById(R.id.go_retry_Button).performClick();
        shadowOf(g).receiveResult(success, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals(1, st.levelIndex);
        int[] levels = {49, 50, 198, 200, 305};
        boolean[] shown = {true, false, false, true, true};
        for (int i = 0; i < levels.length; i++) {
            st.levelIndex = levels[i];
            s = Robolectric.buildActivity(SuccessActivity.class).setup().get();
            assertEquals(shown[i], s.findViewById(R.id.go_menu_Button).getVisibility() == View.VISIBLE);
        }
        // The loop leaves the screen built for index 305, whose visible menu button starts the
        // donate screen.
        s.findViewById(R.id.go_menu_Button).performClick();
        assertEquals(".DonateActivity", started(s));
    }

    /** Job 9: the review screen after level 25; rate, later, and the donate button from level 50. */
    @Test
    public void reviewAfterLevel25() throws Exception {
        GameActivity g = game();
        GameState st = GameState.getInstance();
        // Request code 0 goes straight to onActivityResult; a next-level result from index 23
        // makes the game open the review screen.
        st.levelIndex = 23;
        g.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_TEXT, R.id.result_next_level));
        ReviewActivity r = open(g, ReviewActivity.class);
        Screens.save(r, "review");
        // Donate is hidden here and shown once unlocked is 50; rate opens the store page and
        // closes the screen.
        assertEquals(View.GONE, r.findViewById(R.id.review_donate_Button).getVisibility());
        r.findViewById(R.id.review_rate_Button).performClick();
        assertEquals("market://details?id=com.belderia.sokomon", shadowOf(r).getNextStartedActivity().getDataString());
        assertTrue(r.isFinishing());
        st.unlockedLevel = 50;
        r = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        r.findViewById(R.id.review_donate_Button).performClick();
        assertEquals(".DonateActivity", started(r));
        r.findViewById(R.id.review_later_Button).performClick();
        assertTrue(r.isFinishing());
    }
}
