/*
 * Exercises save slots through their screens: the slot screen's buttons and panels, the game
 * writing and replaying a slot's file, copying a slot on the backup screen, restoring a level on
 * the recovery screen, and the shuffled level order kept beside the slots. Helpers save and load
 * slots by setting GameState and running EffectPlayer tasks 6 and 5. They then reset the
 * singletons, so checks read what reached the files. Slots count from zero in GameState and file
 * names, so the second slot is lastStage 1 and game_slot1.json, while labels count from 1.
 */
package com.belderia.sokomon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.billing.EffectPlayer;
import app.game.GameState;
import app.game.ShuffleStore;
import app.game.StageRepository;
import app.game.GameCodec;
import app.game.TileBoardView;
import app.game.model.Move;
import app.listeners.SlotTask;
import app.util.MediaHelper;
import app.game.model.Direction;
import app.game.model.Position;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: save slots, backup and recovery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlotsTest {
    /**
     * The slot screen built most recently by a helper or test; labels are read from it after play,
     * save or load.
     */
    private SlotActivity slot;

    @Before
    public void reset() {
        Screens.resetApp();
    }

    private static String text(android.app.Activity a, int id) {
        return ((Button) a.findViewById(id)).getText().toString();
    }

    /** Opens the slot screen, clicks a slot button and builds the game screen it starts. */
    private ActivityController<GameActivity> play(int button) {
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        slot.findViewById(button).performClick();
        // The game is built from the slot screen's own start intent, and the controller is
        // returned so a test can pause and stop it.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(slot).getNextStartedActivity()).setup();
    }

    private static void click(android.app.Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static boolean shown(android.app.Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Saves slot n at level, unlocked up to unlocked, through the slot screen's task 6. */
    private void save(int n, int level, int unlocked) {
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        GameState state = GameState.getInstance();
        // n counts from zero, so n = 2 is the third slot.
        state.lastStage = n;
        state.levelIndex = level;
        state.setUnlockedLevel(unlocked);
        // Task 6 writes the slot, then reset() clears every singleton so later reads come from the
        // files.
        assertTrue(EffectPlayer.getInstance().play(6));
        reset();
    }

    /** Loads slot n through the slot screen's task 5. */
    private boolean load(int n) {
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        // Task 5 reads slot n into fresh singletons and reports whether it succeeded.
        GameState.getInstance().lastStage = n;
        return EffectPlayer.getInstance().play(5);
    }

    private static BackupActivity backup(int from, int to) {
        // Position 0 of each spinner is no pick and 1 to 3 are the slots, so backup(1, 3) copies
        // the first slot into the third.
        BackupActivity b = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ((Spinner) b.findViewById(R.id.backup_from_spinner)).setSelection(from);
        ((Spinner) b.findViewById(R.id.backup_to_spinner)).setSelection(to);
        click(b, R.id.backup_confirm_Button);
        return b;
    }

    private static String apply(RecoveryActivity r, String code) {
        ((EditText) r.findViewById(R.id.recovery_code)).setText(code);
        // Clearing toasts first makes the return value the toast this click raised, or null if it
        // raised none.
        ShadowToast.reset();
        click(r, R.id.recovery_apply_Button);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Job 1: empty-slot labels; a slot button loads the slot, builds the level order and opens the game. */
    @Test
    public void slotButtonStartsTheGame() throws Exception {
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        Screens.save(slot, "slots");
        assertEquals("Slot 2: new game", text(slot, R.id.slot_1st_select_2_Button));
        slot.findViewById(R.id.slot_1st_select_2_Button).performClick();
        Intent next = shadowOf(slot).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        GameState state = GameState.getInstance();
        // The second slot is lastStage 1; a new game builds the 306-entry level order and writes
        // it to its own file.
        assertEquals(1, state.lastStage);
        assertEquals(306, state.solutionPath.size());
        assertTrue(new File(slot.getFilesDir(), "game_maotou.json").exists());
    }

    /** Job 2: finishing and leaving write the slot; it reopens at its level with its moves replayed. */
    @Test
    public void progressIsKept() throws Exception {
        ActivityController<GameActivity> game = play(R.id.slot_1st_select_1_Button);
        TileBoardView board = game.get().tileBoardView;
        // Three moves right finish level 1 and write the slot file. Deleting the file shows that
        // the move left and the stop below write it again.
        for (int i = 0; i < 3; i++) board.runAnimation(Direction.RIGHT.vector, 2, false, false);
        File file = new File(board.getContext().getFilesDir(), "game_slot0.json");
        assertTrue(file.delete());
        board.runAnimation(Direction.LEFT.vector, 2, false, false);
        game.pause().stop();
        assertTrue(file.exists());
        reset();
        board = play(R.id.slot_1st_select_1_Button).get().tileBoardView;
        // Labels read level index + 1 over unlocked index + 1, so index 0 with unlocked 1 gives
        // Level 1/2.
        assertEquals("Level 1/2", text(slot, R.id.slot_1st_select_1_Button));
        assertEquals(0, GameState.getInstance().levelIndex);
        assertEquals(1, GameState.getInstance().unlockedLevel);
        // All four moves were replayed, leaving the player at (4, 2).
        assertEquals(4, board.moves.index);
        assertEquals(new Position(4, 2), board.board.player);
    }

    /** Job 3: delete from the slot list; back on each panel shows the title; back leaves; backup opens. */
    @Test
    public void deleteBackAndBackup() throws Exception {
        save(1, 0, 0);
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        // Slot 2, saved with both indexes 0, shows as Level 1/1 on the delete list.
        assertEquals("Level 1/1", text(slot, R.id.ao_screen_bucket_Button));
        click(slot, R.id.slot_2nd_d_select_1_Button, R.id.do_select_1_Button);
        assertTrue(shown(slot, R.id.slot_1st_select));
        // go_back_Button from the confirm panel returns to slot_1st_select and hides
        // slot_3rd_select.
        click(slot, R.id.slot_2nd_d_select_1_Button, R.id.ao_screen_bucket_Button, R.id.go_back_Button);
        assertTrue(shown(slot, R.id.slot_1st_select) && !shown(slot, R.id.slot_3rd_select));
        click(slot, R.id.slot_2nd_d_select_1_Button, R.id.ao_screen_bucket_Button);
        assertTrue(shown(slot, R.id.slot_3rd_select));
        // test_short_2 deletes the slot: its file goes, and both its labels revert to new game.
        click(slot, R.id.test_short_2_Button);
        assertTrue(shown(slot, R.id.slot_1st_select));
        assertFalse(new File(slot.getFilesDir(), "game_slot1.json").exists());
        assertEquals("Slot 2: new game", text(slot, R.id.ao_screen_bucket_Button));
        assertEquals("Slot 2: new game", text(slot, R.id.slot_1st_select_2_Button));
        // With the first panel showing, this button leaves the slot screen.
        click(slot, R.id.slot_3rd_select_1_Button);
        assertTrue(slot.isFinishing());
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        click(slot, R.id.slot_2nd_d_select_2_Button);
        assertEquals(BackupActivity.class.getName(), shadowOf(slot).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slot.isFinishing());
    }

    /** Job 4: copying slot 1 to slot 3 gives slot 3 its progress; the same slot twice or no pick does nothing. */
    @Test
    public void backupCopiesASlot() throws Exception {
        save(0, 2, 3);
        BackupActivity b = backup(1, 3);
        // Confirm swaps the pick panel for the confirm panel; copy then writes the slot and
        // closes.
        assertTrue(shown(b, R.id.backup_confirm_panel) && !shown(b, R.id.backup_pick_panel));
        click(b, R.id.backup_copy_Button);
        assertTrue(b.isFinishing());
        reset();
        // Slot 3, index 2, now holds slot 1's unlocked index of 3.
        assertTrue(load(2));
        assertEquals("Level 4/4", text(slot, R.id.slot_1st_select_3_Button));
        assertEquals(3, GameState.getInstance().unlockedLevel);
        File target = new File(slot.getFilesDir(), "game_slot2.json");
        // A zero timestamp marks the target: if either later copy wrote it, lastModified would no
        // longer be 0.
        target.setLastModified(0);
        b = backup(3, 3);
        click(b, R.id.backup_copy_Button);
        // With no pick, confirm keeps the pick panel up and copy does nothing.
        b = backup(0, 0);
        Screens.save(b, "backup");
        assertTrue(shown(b, R.id.backup_pick_panel));
        click(b, R.id.backup_copy_Button, R.id.backup_close_Button);
        assertEquals(0, target.lastModified());
        assertTrue(b.isFinishing());
    }

    /** Job 5: the help screen's tap code opens recovery; request mails the token; a valid code restores a level. */
    @Test
    public void recoveryRestoresALevel() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        click(help, R.id.help_prev_Button);
        View page = help.findViewById(R.id.help_image);
        // Each digit picks the centre of a third: x = width × (2c + 1) / 6, so 0, 1 and 2 give
        // width/6, width/2 and 5·width/6.
        for (char c : "012210012".toCharArray()) {
            float x = page.getWidth() * (2 * (c - '0') + 1) / 6f, y = page.getHeight() / 2f;
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, y, 0));
        }
        while (shadowOf(help).getNextStartedActivity() != null) ;
        click(help, R.id.help_close_Button);
        RecoveryActivity r = Robolectric.buildActivity(RecoveryActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        Screens.save(r, "recovery");
        ((Spinner) r.findViewById(R.id.spinner_to)).setSelection(1);
        ((Spinner) r.findViewById(R.id.spinner_level)).setSelection(4);
        // Position 1 of spinner_to and position 4 of spinner_level give the token prefix 1-2-5
        // that the mail body and later codes use.
        click(r, R.id.recovery_request_Button);
        Intent mail = shadowOf(r).getNextStartedActivity();
        String body = Uri.decode(mail.getDataString());
        assertTrue(body, body.contains("- Token: 1-2-5-" + r.recoveryCode + "\r\n"));
        // No slot file exists yet, so the mail body reports the failed load.
        assertTrue(body, body.contains("origin slot load error : FileNotFoundException"));
        // A blank code raises no toast. A wrong checksum and a non-number in the third field raise
        // different errors.
        assertEquals(null, apply(r, " "));
        assertEquals("Recovery code is invalid.", apply(r, "1-2-5-1"));
        assertEquals("Recovery data is invalid.", apply(r, "1-2-x-1"));
        // in a fresh start with slots 1 and 3 labelled, the recovery leaves their labels
        save(0, 2, 3);
        save(2, 6, 7);
        // Traced: 23 × (100 + 5) + 1285 = 2415 + 1285 = 3700, so this code passes.
        r.fromSlot = "1-2-5-100";
        assertEquals("Done!", apply(r, "1-2-5-3700"));
        reset();
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        // Slots 1 and 3 keep the labels from their saves, and slot 2 now reads Level 5/5 from the
        // restore.
        assertEquals("Level 3/4", text(slot, R.id.slot_1st_select_1_Button));
        assertEquals("Level 5/5", text(slot, R.id.slot_1st_select_2_Button));
        assertEquals("Level 7/8", text(slot, R.id.slot_1st_select_3_Button));
        ((Spinner) r.findViewById(R.id.spinner_to)).setSelection(0);
        ShadowToast.reset();
        click(r, R.id.recovery_request_Button);
        assertEquals("Slot shouldn't be same.", ShadowToast.getTextOfLatestToast());
        ((Spinner) r.findViewById(R.id.spinner_to)).setSelection(2);
        // With activity checks on, Robolectric refuses starts that no activity resolves, so the
        // mail intent fails and the screen reports no mail app.
        shadowOf(r.getApplication()).checkActivities(true);
        click(r, R.id.recovery_request_Button);
        assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
    }

    /** Rule: the checksum is 23 * (code + level) + 1285 cut to its first six digits. */
    @Test
    public void recoveryChecksumKeepsSixDigits() throws Exception {
        RecoveryActivity r = Robolectric.buildActivity(RecoveryActivity.class).setup().get();
        // Traced: 23 × (49995 + 5) + 1285 = 1151285, which has seven digits. Its first six,
        // 115128, form the valid code, and the full number is rejected.
        r.fromSlot = "1-2-5-49995";
        assertEquals("Recovery code is invalid.", apply(r, "1-3-5-1151285"));
        assertEquals("Done!", apply(r, "1-3-5-115128"));
    }

    /** Rule: a slot file keeps the level, the unlocked level and every level's track and answer. */
    @Test
    public void slotJsonRoundTrip() throws Exception {
        GameState state = GameState.getInstance();
        StageRepository stages = StageRepository.getInstance();
        // The solver path and current path belong to the level being saved, 7; stage 3's entries
        // are stored beside them.
        state.setSolverPath(GameCodec.decodeMoves("2|16|26|13"));
        state.currentPath = GameCodec.decodeMoves("2|12|22");
        stages.movesByStage.put(3, GameCodec.decodeMoves("0|11"));
        stages.solutionsByStage.put(3, GameCodec.decodeMoves("1|21"));
        save(2, 7, 9);
        assertTrue(load(2));
        state = GameState.getInstance();
        stages = StageRepository.getInstance();
        assertEquals(7, state.levelIndex);
        assertEquals(9, state.unlockedLevel);
        // After the load, level 7's getSolution holds the solver path and its solutionsByStage
        // entry holds the current path. Stage 3 comes back as it was put.
        assertEquals("2|16|26|13", GameCodec.encodeMoves(stages.getSolution(7)));
        assertEquals("2|12|22", GameCodec.encodeMoves((Move) stages.solutionsByStage.get(7)));
        assertEquals("0|11", GameCodec.encodeMoves(stages.getSolution(3)));
        assertEquals("1|21", GameCodec.encodeMoves((Move) stages.solutionsByStage.get(3)));
    }

    /** Rule: sorted, the list is exactly 0..size-1. */
    @Test
    public void isPermutation() {
        // Traced: {2, 0, 1} sorts to 0, 1, 2 and passes, as does the empty list; {0, 0, 2} repeats
        // 0, and {1, 2} lacks 0.
        assertTrue(ShuffleStore.isPermutation(new ArrayList<>(Arrays.asList(2, 0, 1))));
        assertTrue(ShuffleStore.isPermutation(new ArrayList<>()));
        assertFalse(ShuffleStore.isPermutation(new ArrayList<>(Arrays.asList(0, 0, 2))));
        assertFalse(ShuffleStore.isPermutation(new ArrayList<>(Arrays.asList(1, 2))));
    }

    /**
     * Rules: the summaries' highest "/<level>" (after a name) fixes the prefix of the new level
     * order, a permutation of 0..305 with the fixed ids in place; its file is scrambled by position
     * and reads back as the same order.
     */
    @Test
    public void newLevelOrderAndShuffleFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first summary has no name before its slash and the third has no number after it, so
        // only Level 1/41 counts.
        MediaHelper.writeJson(new File(app.getFilesDir(), "game_slot_info.json").getPath(), new JSONObject(
                "{first:'/200', second:'Level 1/41', third:'Level 2/x'}"));
        slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        click(slot, R.id.slot_1st_select_3_Button);
        // 41 gives musicState 40, and entries 0 to 40 of the order stay in place.
        assertEquals(40, GameState.getInstance().musicState);
        List order = new ArrayList<>(GameState.getInstance().solutionPath);
        assertTrue(ShuffleStore.isPermutation((ArrayList) order) && order.size() == 306);
        for (int i = 0; i <= 40; i++) assertEquals(i, order.get(i));
        // Each id in shuffleIds also stays at its own position, as does the last id, 305.
        for (Object id : ShuffleStore.shuffleIds) assertEquals(id, order.get((Integer) id));
        assertEquals(305, order.get(305));
        JSONArray file = MediaHelper.readJson(new File(app.getFilesDir(), "game_maotou.json").getPath())
                .getJSONArray("maoTou");
        // Traced for position 0 holding id 0: (0 + 12) × 17 = 204, 204 XOR 0x83 = 79, and 79 XOR 0
        // = 79. Java applies + and × before ^.
        for (int i = 0; i < 306; i++) assertEquals(((Integer) order.get(i) + 12) * 17 ^ 0x83 ^ i, file.getInt(i));
        reset();
        // SlotTask 4 reads the file back into fresh singletons and must reproduce the same order.
        assertTrue(new SlotTask(app, 4).run());
        assertEquals(order, GameState.getInstance().solutionPath);
    }
}
