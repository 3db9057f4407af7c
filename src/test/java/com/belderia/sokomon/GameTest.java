/*
 * Plays level 1 through the game screen under Robolectric with native graphics. Keys, the pad,
 * board touches and panel buttons drive TileBoardView, and the assertions read the board model,
 * the move list, GameState and started intents. Moves started by keys and touches run on
 * Utils.animationThread, so most steps end with settle(), which joins that thread and drains the
 * main looper before checking the board. Drawn frames are checked by exact pixel colours, so the
 * palette constants must match what the board paints.
 */
package com.belderia.sokomon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.billing.CrashHandler;
import app.game.GameCodec;
import app.game.GameSettings;
import app.game.GameState;
import app.game.LoadTask;
import app.game.TileBoardView;
import app.game.model.AnimFrame;
import app.game.model.Direction;
import app.game.model.Move;
import app.game.model.Position;
import app.listeners.GestureTouchHandler;
import app.util.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The game screen, started from the slot screen. Level 1 (record 0) is a walled 8 x 5 room: player
 * at (2,2), box at (3,2), goal at (6,2). In portrait (the default) the board is drawn turned, and
 * the arrow keys go through GameCodec.rotateDirection: DOWN moves the player right.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * Exact ARGB colours compared with == in has() and wallShape(), so any change in the board's
     * colours or in blending breaks the matches.
     */
    static final int WALL = 0xFF34495E, PLAYER = 0xFFD03030, BOX = 0xFFA0522D, GOAL = 0xFFE8C547,
            BOX_ON_GOAL = 0xFF3FA34D, FLOOR = 0xFFD9CBA3;

    /**
     * Null until start() runs, so each test calls start() before touching them.
     */
    GameActivity game;
    TileBoardView board;

    @Before
    public void reset() {
        Screens.resetApp();
    }

    void start() {
        // The game is started as in the app, from the slot screen's first-slot button, so it
        // receives that button's intent.
        SlotActivity slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        slot.findViewById(R.id.slot_1st_select_1_Button).performClick();
        Intent intent = shadowOf(slot).getNextStartedActivity();
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        board = game.tileBoardView;
    }

    static void settle() throws Exception {
        // Null while no move has been animated yet; otherwise the join waits for the running move,
        // then idle runs any main-thread work queued meanwhile.
        if (Utils.animationThread != null) {
            Utils.animationThread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper for ms of device time, then waits for the move under way. */
    static void settle(long ms) throws Exception {
        // Advancing the clock lets delayed main-thread work, such as a long-press timeout, fire
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Touches the board at p: a down now, or 40 ms later a move or lift of the touch that went down at down. */
    long send(int action, long down, float[] p) {
        // Only follow-up events wait 40 ms of device time, so a down, move, up sequence spans 80
        // ms.
        if (action != MotionEvent.ACTION_DOWN) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        long now = SystemClock.uptimeMillis();
        // Follow-up events keep the down time of their gesture, as Android expects for one touch.
        board.dispatchTouchEvent(MotionEvent.obtain(action == MotionEvent.ACTION_DOWN ? now : down, now, action, p[0], p[1], 0));
        return now;
    }

    void key(int code) throws Exception {
        // onKeyDown is called directly rather than through dispatch, and settle follows so the
        // move is finished when the caller checks the board.
        game.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        settle();
    }

    static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Screen point of the centre of cell (x, y) of level 1 in portrait: rows run across. */
    float[] portraitPoint(int x, int y) {
        // The tile is the largest that fits 8 rows down and 5 columns across, and level x picks
        // the screen row while y picks the column. E.g. a 480 x 800 board gives min(100, 96) = 96
        // and puts cell (2, 2) at (0 + 2.5 * 96, 16 + 2.5 * 96) = (240, 256). The board must
        // already be laid out, since a width of 0 gives a tile of 0.
        int tile = Math.min(board.getHeight() / 8, board.getWidth() / 5);
        return new float[] {(board.getWidth() - 5 * tile) / 2f + (y + 0.5f) * tile,
                (board.getHeight() - 8 * tile) / 2f + (x + 0.5f) * tile};
    }

    static boolean has(Bitmap b, int color) {
        // Samples every fourth pixel in each direction, so a colour patch narrower than 4 px can
        // be missed.
        for (int x = 0; x < b.getWidth(); x += 4) {
            for (int y = 0; y < b.getHeight(); y += 4) {
                if (b.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Width over height of the drawn walls. */
    static float wallShape(Bitmap b) {
        // Bounding box of every wall pixel. The walls surround the room, so its width over height
        // follows the room's, e.g. 5 by 8 tiles in portrait gives about 0.625; with no wall pixel
        // at all the result is negative.
        int minX = b.getWidth(), maxX = 0, minY = b.getHeight(), maxY = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (b.getPixel(x, y) == WALL) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        return (maxX - minX) / (float) (maxY - minY);
    }

    @Test
    public void boardShowsEachThingAndTurnsWithTheDevice() throws Exception {
        // Set before start() so the first draw already includes the floor colour.
        GameSettings.getInstance().isFloorOn = true;
        start();
        Bitmap portrait = Screens.draw(game, 480, 800);
        Screens.save(portrait, "game");
        for (int color : new int[] {WALL, PLAYER, BOX, GOAL, FLOOR}) {
            assertTrue(Integer.toHexString(color), has(portrait, color));
        }
        // the 8 x 5 room stands upright in portrait, and lies wide in landscape
        assertEquals(5 / 8f, wallShape(portrait), 0.05f);
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // onConfigurationChanged is called directly instead of recreating the activity, so the
        // same board redraws turned, and the draw uses 800 x 480 to match.
        game.onConfigurationChanged(landscape);
        Bitmap wide = Screens.draw(game, 800, 480);
        Screens.save(wide, "game-landscape");
        assertEquals(8 / 5f, wallShape(wide), 0.1f);
    }

    @Test
    public void keysAndPadMoveAndPushInTheRotatedDirection() throws Exception {
        start();
        // Portrait turns DOWN into RIGHT: the player goes from (2,2) to (3,2) and pushes the box
        // from (3,2) to (4,2).
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(new Position(3, 2), board.board.player);
        assertTrue(board.board.cellAt(new Position(4, 2)).hasBox);
        // LEFT turns into UP, so y falls from 2 to 1 onto free floor.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(new Position(3, 1), board.board.player);
        // a touch on the pad's lower half is DOWN, which portrait turns into RIGHT
        View pad = game.hintButton;
        // The bottom-centre point has dx 0, so the vertical branch picks DOWN, and the rotation
        // turns that into a step from (3,1) to (4,1).
        pad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() - 1));
        settle();
        assertEquals(new Position(4, 1), board.board.player);
        // in landscape the keys are not turned
        game.onConfigurationChanged(landscape());
        // In landscape DOWN stays DOWN, so y grows from 1 to 2.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(new Position(4, 2), board.board.player);
    }

    Configuration landscape() {
        Configuration c = new Configuration(game.getResources().getConfiguration());
        c.orientation = Configuration.ORIENTATION_LANDSCAPE;
        return c;
    }

    @Test
    public void tapWalksTheShortestPathAndPushesAlongALine() throws Exception {
        start();
        // Drawing lays the board out, which portraitPoint needs for its sizes.
        Screens.draw(game, 480, 800);
        // A second handler on the same board and activity, used below to call swipes and taps
        // directly.
        GestureTouchHandler gestures = new GestureTouchHandler(board, game, 3);
        // (4,3) lies off the box's row, so the shortest walk from (2,2) goes (2,3), (3,3), (4,3)
        // without pushing, and the three steps make moves.index 3.
        float[] p = portraitPoint(4, 3);
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, p[0], p[1]));
        board.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, p[0], p[1]));
        settle();
        assertEquals(new Position(4, 3), board.board.player);
        assertEquals(3, board.moves.index);
        // with device timing: the lift starts the walk, and the tap confirmed while it runs lets it end
        p = portraitPoint(6, 1);
        long down = send(MotionEvent.ACTION_DOWN, 0, p);
        send(MotionEvent.ACTION_MOVE, down, p);
        send(MotionEvent.ACTION_UP, down, p);
        // Waits at most about a second of real time for the walk's first step, since the walk runs
        // on its own thread.
        for (int i = 0; i < 500 && board.moves.index == 3; i++) {
            Thread.sleep(2);
        }
        settle(220);
        assertEquals(new Position(6, 1), board.board.player);
        // a swipe left only undoes the walk; a long press shows the info panel, and its lift keeps it
        down = send(MotionEvent.ACTION_DOWN, 0, portraitPoint(4, 3));
        send(MotionEvent.ACTION_MOVE, down, portraitPoint(4, 2));
        send(MotionEvent.ACTION_UP, down, portraitPoint(4, 1));
        settle(300);
        assertEquals(new Position(4, 3), board.board.player);
        // Holding for 500 ms of device time makes a long press, and the lift that follows does not
        // move the player.
        down = send(MotionEvent.ACTION_DOWN, 0, portraitPoint(4, 1));
        settle(500);
        send(MotionEvent.ACTION_UP, down, portraitPoint(4, 1));
        settle(300);
        assertEquals(new Position(4, 3), board.board.player);
        assertEquals(View.VISIBLE, game.helpPanel.layout.getVisibility());
        // back at the start, a tap on the goal beyond the box pushes it there
        gestures.onSwipeLeft();
        settle();
        assertEquals(new Position(2, 2), board.board.player);
        p = portraitPoint(6, 2);
        // (6,2) lies beyond the box on the player's row, so the tap walks and pushes the box three
        // cells from (3,2) onto the goal, and the player stops one cell short at (5,2).
        gestures.onTap(touch(MotionEvent.ACTION_UP, p[0], p[1]));
        settle();
        assertEquals(new Position(5, 2), board.board.player);
        assertTrue(board.board.cellAt(new Position(6, 2)).hasBox);
    }

    @Test
    public void undoTakesBackAMoveAndStepKeysStepThroughFrames() throws Exception {
        start();
        // Two rotated DOWN presses push the box to (5,2) and leave the player at (4,2); the swipe
        // then undoes the last push.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        new GestureTouchHandler(board, game, 3).onSwipeLeft();
        settle();
        // the pushed box is pulled back with the player
        assertEquals(new Position(3, 2), board.board.player);
        assertTrue(board.board.cellAt(new Position(4, 2)).hasBox);
        assertFalse(board.board.cellAt(new Position(5, 2)).hasBox);
        // DPAD_CENTER undoes one more move, and each BUTTON_X below redoes one, so after two of
        // them the index reads 2 again.
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(new Position(2, 2), board.board.player);
        assertTrue(board.board.cellAt(new Position(3, 2)).hasBox);
        key(KeyEvent.KEYCODE_BUTTON_X);
        key(KeyEvent.KEYCODE_BUTTON_X);
        assertEquals(new Position(4, 2), board.board.player);
        assertEquals(2, board.moves.index);
    }

    @Test
    public void lastBoxOnGoalUnlocksSavesAndOpensSuccess() throws Exception {
        start();
        // Three rotated DOWN presses push the box from (3,2) to (5,2) and then onto the goal at
        // (6,2).
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(1, GameState.getInstance().unlockedLevel);
        // Finishing the level writes game_slot0.json for the first slot.
        assertTrue(new java.io.File(game.getFilesDir(), "game_slot0.json").exists());
        Intent success = shadowOf(game).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        // "next level" loads level 2; from the last level it wraps to the first
        game.onActivityResult(0, -1, new Intent().putExtra(Intent.EXTRA_TEXT, 2131362106));
        assertEquals(1, GameState.getInstance().levelIndex);
        // From index 305 the same next-level action wraps to index 0.
        GameState.getInstance().levelIndex = 305;
        game.onActivityResult(0, -1, new Intent().putExtra(Intent.EXTRA_TEXT, 2131362106));
        assertEquals(0, GameState.getInstance().levelIndex);
        // 2131362107 makes the view with id 2131362092 visible, the same view a right swipe shows
        // below.
        game.onActivityResult(0, -1, new Intent().putExtra(Intent.EXTRA_TEXT, 2131362107));
        assertEquals(View.VISIBLE, game.findViewById(2131362092).getVisibility());
    }

    @Test
    public void infoPanelShowsCountsAndInGamePanelButtonsAct() throws Exception {
        start();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        GestureTouchHandler gestures = new GestureTouchHandler(board, game, 3);
        // The long press opens the info panel, whose title counts both moves and the one push.
        gestures.onLongPress();
        settle();
        assertEquals(View.VISIBLE, game.helpPanel.layout.getVisibility());
        assertEquals("Level 1, moves 2, pushes 1", game.helpPanel.title.getText().toString());
        // The left arrow steps back one frame, undoing the LEFT move back to (3,2), and the right
        // arrow redoes it.
        game.helpPanel.leftArrow.performClick();
        settle();
        assertEquals(new Position(3, 2), board.board.player);
        game.helpPanel.rightArrow.performClick();
        settle();
        assertEquals(new Position(3, 1), board.board.player);

        gestures.onSwipeRight();
        View panel = game.findViewById(2131362092);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // With the panel shown, this key leaves the player where it was.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(new Position(3, 1), board.board.player);
        // The panel's button ids in PanelClickListener action order, so buttons[i] runs action i.
        int[] buttons = {2131362298, 2131362297, 2131362290, 2131362296, 2131362299, 2131362294, 2131362293, 2131362292};
        game.findViewById(buttons[0]).performClick();
        settle();
        assertEquals(new Position(3, 2), board.board.player);
        game.findViewById(buttons[1]).performClick();
        settle();
        assertEquals(new Position(3, 1), board.board.player);
        // Restart reloads the level with no settle needed, and the player is back at (2,2).
        game.findViewById(buttons[2]).performClick();
        assertEquals(new Position(2, 2), board.board.player);
        // Show-info opens the info panel and swaps the pair, so hide-info shows and show-info is
        // gone; the hide click below reverses both.
        game.findViewById(buttons[4]).performClick();
        settle();
        assertEquals(View.VISIBLE, game.helpPanel.layout.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(buttons[3]).getVisibility());
        assertEquals(View.GONE, game.findViewById(buttons[4]).getVisibility());
        game.findViewById(buttons[3]).performClick();
        assertEquals(View.GONE, game.helpPanel.layout.getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(buttons[4]).getVisibility());
        game.findViewById(buttons[5]).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(buttons[6]).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(buttons[7]).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void musicStartsWithTheScreenAndPushesPlayTheSound() throws Exception {
        // Set before start() so the screen starts its music when it is created.
        GameSettings.getInstance().isMusicOn = true;
        GameSettings.getInstance().isSoundOn = true;
        // the host plays any sound file as a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        start();
        assertTrue(game.musicPlayer.isPlaying());
        assertTrue(game.musicPlayer.isLooping());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // A push plays through the board's own player.
        assertTrue(board.mediaPlayer.isPlaying());
    }

    @Test
    public void idlePushIsFollowedByTheHintAndCrashesAreLogged() throws Exception {
        start();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // After the push, pendingMove is flagged as pushed; 9 s of idle device time replaces it
        // with an unpushed step of (1,0).
        assertTrue(board.tiles.pendingMove.pushed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(board.tiles.pendingMove.pushed);
        assertEquals(new Position(1, 0), board.tiles.pendingMove.step);
    }

    void step(Direction d) {
        // Code 2 with both flags false, as the tests below use it, applies the step before
        // returning, since they read the board with no settle.
        board.runAnimation(d.vector, 2, false, false);
    }

    @Test
    public void pushesStopAtWallsAndAtTwoBoxesInARow() throws Exception {
        start();
        // A second box at (4,2) puts two boxes in a row ahead, so the RIGHT push is refused.
        board.board.cellAt(new Position(4, 2)).hasBox = true;
        step(Direction.RIGHT);
        assertEquals(new Position(2, 2), board.board.player);
        assertTrue(board.board.cellAt(new Position(3, 2)).hasBox);
        // The first UP reaches (2,1); the second would enter the wall row y = 0 and is refused.
        step(Direction.UP);
        step(Direction.UP);
        assertEquals(new Position(2, 1), board.board.player);
        // a tap beyond two boxes pushes nothing, and a cell that can't be reached is not walked to
        board.board.cellAt(new Position(3, 1)).hasBox = true;
        board.board.cellAt(new Position(4, 1)).hasBox = true;
        // The line toward (6,1) holds boxes at (3,1) and (4,1), so the player stays put.
        board.runAnimation(new Position(6, 1), 4, false, false);
        assertEquals(new Position(2, 1), board.board.player);
        // With boxes at (1,1), (2,2) and (3,1) and the wall above, (2,1) is closed in, so (5,3)
        // cannot be reached.
        board.board.cellAt(new Position(1, 1)).hasBox = true;
        board.board.cellAt(new Position(2, 2)).hasBox = true;
        board.runAnimation(new Position(5, 3), 3, false, false);
        assertEquals(new Position(2, 1), board.board.player);
        // Only the single UP step counted; refused moves add nothing to the list.
        assertEquals(1, board.moves.index);
    }

    @Test
    public void levelIsDoneOnlyWithEveryBoxOnAGoal() throws Exception {
        start();
        // The level box reaches the goal at (6,2) after three RIGHT steps, but this extra box at
        // (4,3), off any goal, keeps the level open.
        board.board.cellAt(new Position(4, 3)).hasBox = true;
        for (int i = 0; i < 3; i++) {
            step(Direction.RIGHT);
        }
        assertEquals(0, GameState.getInstance().unlockedLevel);
        // Marking its cell as a goal and checking again completes the level and unlocks the next.
        board.board.cellAt(new Position(4, 3)).goal = true;
        board.checkLevelComplete(false);
        assertEquals(1, GameState.getInstance().unlockedLevel);
    }

    @Test
    public void levelFilesDecodeARecordAndItsAnswer() throws Exception {
        start();
        GameState state = GameState.getInstance();
        // record 2 is a unit 2 (16 x 10) level after the two unit 1 records
        state.levelIndex = 2;
        // Mode 0 loads the record at levelIndex; cols gives its unit, 2 for the larger record, and
        // the expected data length grows with it.
        assertTrue(new LoadTask(game, 0).run());
        assertEquals(2, state.cols);
        assertEquals(2 * 2 * 15 + 4, state.getLevelData().length);
        state.levelIndex = 1;
        assertTrue(new LoadTask(game, 0).run());
        assertEquals(1, state.cols);
        assertEquals(3, state.getLevelData()[2]);
        assertEquals(2, state.getLevelData()[3]);
        // Mode 1 loads the answer for level index 1 as frames, and each frame's step is written as
        // a letter for comparison.
        assertTrue(new LoadTask(game, 1).run());
        StringBuilder answer = new StringBuilder();
        for (AnimFrame f : state.currentPath.frames) {
            // y < 0 is up, as on screen, and a step that is zero in x with y >= 0 also falls
            // through to 'D'.
            answer.append(f.step.x > 0 ? 'R' : f.step.x < 0 ? 'L' : f.step.y < 0 ? 'U' : 'D');
        }
        assertEquals("RRULLL", answer.toString());
    }

    @Test
    public void moveCodeRoundTripsAndStopsAtABadToken() {
        Move moves = new Move();
        moves.add(new AnimFrame(Direction.RIGHT.vector, true, 3));
        moves.add(new AnimFrame(Direction.UP.vector, false, 4));
        moves.add(new AnimFrame(Direction.DOWN.vector, false, 4));
        String code = GameCodec.encodeMoves(moves);
        assertEquals("36|41|43", code);
        // Decoding stops at the first token that is not a number, so "12" after "x" is dropped and
        // three frames come back.
        Move back = GameCodec.decodeMoves(code + "|x|12");
        assertEquals(3, back.frames.size());
        assertEquals(code, GameCodec.encodeMoves(back));
        assertTrue(back.get(0).pushed);
        assertEquals(Direction.DOWN.vector, back.get(2).step);
    }
}
