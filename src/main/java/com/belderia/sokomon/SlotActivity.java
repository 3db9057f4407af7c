/*
 * Runs a slot screen with three panels, of which only the first is visible at start. Setup clears
 * lastStage in GameState, registers SlotTask handlers on the EffectPlayer singleton under six keys
 * and gives twelve buttons SlotClickListener indexes 0 to 11. It loads slot info and copies three
 * stage labels onto six buttons, and from those labels it derives maxLevel. selectSlot switches to
 * the third panel. startGame writes the stage and level bounds into GameState, clears the level
 * data and launches GameActivity. The two static helpers reach the superclass back handling
 * through a private wrapper.
 */
package com.belderia.sokomon;

import app.util.ActivityUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.base.BaseActivity;

import app.listeners.SlotTask;
import app.listeners.SlotClickListener;

import app.billing.EffectPlayer;

import app.game.GameState;
import app.game.StageRepository;

public class SlotActivity extends BaseActivity {

    public static final int NO_SLOT = 0;

    /**
     * -1 means no slot is chosen yet; selectSlot replaces it.
     */
    public int selectedSlot = -1;
    /**
     * Holds the highest level suffix minus one found in the slot labels; it stays 0 when loading
     * fails or no label has a numeric suffix.
     */
    public int maxLevel = 0;
    public final EffectPlayer eventBus = EffectPlayer.getInstance();

    public static void goBack(SlotActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * BackupActivity is started first, and then this screen runs its back handling.
     */
    public static void openBackupAndGoBack(SlotActivity activity) {
        activity.startActivity(new Intent(activity, BackupActivity.class));
        activity.superOnBackPressed();
    }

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
        setContentView(R.layout.slot_activity);

        GameState.getInstance();
        // The stage is cleared here and set again only by startGame.
        GameState.getInstance().lastStage = -1;
        // The six handler keys are 2, 5, 6, 7, 10 and 14; startGame plays keys 5 and 14 from this
        // same set.
        eventBus.setHandler(2, new SlotTask(this, NO_SLOT));
        eventBus.setHandler(5, new SlotTask(this, 5));
        eventBus.setHandler(6, new SlotTask(this, 1));
        eventBus.setHandler(7, new SlotTask(this, 2));
        eventBus.setHandler(10, new SlotTask(this, 3));
        eventBus.setHandler(14, new SlotTask(this, 4));
        selectedSlot = -1;

        // The listener indexes follow the order of these lines, from 0 up to 11 for the back
        // button.
        findViewById(R.id.slot_1st_select_1_Button).setOnClickListener(new SlotClickListener(this, 0));
        findViewById(R.id.slot_1st_select_2_Button).setOnClickListener(new SlotClickListener(this, 1));
        findViewById(R.id.slot_1st_select_3_Button).setOnClickListener(new SlotClickListener(this, 2));
        findViewById(R.id.slot_2nd_d_select_1_Button).setOnClickListener(new SlotClickListener(this, 3));
        findViewById(R.id.slot_3rd_select_1_Button).setOnClickListener(new SlotClickListener(this, 4));
        findViewById(R.id.ao_screen_2_Button).setOnClickListener(new SlotClickListener(this, 5));
        findViewById(R.id.ao_screen_bucket_Button).setOnClickListener(new SlotClickListener(this, 6));
        findViewById(R.id.ao_short_1_Button).setOnClickListener(new SlotClickListener(this, 7));
        findViewById(R.id.do_select_1_Button).setOnClickListener(new SlotClickListener(this, 8));
        findViewById(R.id.slot_2nd_d_select_2_Button).setOnClickListener(new SlotClickListener(this, 9));
        findViewById(R.id.test_short_2_Button).setOnClickListener(new SlotClickListener(this, 10));
        findViewById(R.id.go_back_Button).setOnClickListener(new SlotClickListener(this, 11));

        StageRepository.getInstance();
        boolean stageLoaded = ActivityUtils.loadSlotInfo(this, false);
        // loadSlotInfo is retried with true only when the first attempt with false fails.
        if (!stageLoaded) stageLoaded = ActivityUtils.loadSlotInfo(this, true);

        // When both load attempts fail, the buttons keep their layout text and maxLevel stays 0,
        // but the panels below are still set up.
        if (stageLoaded) {
            // Each of the three labels goes onto two buttons: one on the first panel and one of
            // the ao_ buttons.
            Button slot1 = findViewById(R.id.slot_1st_select_1_Button);
            StageRepository.getInstance();
            slot1.setText((String) StageRepository.defaultStageInfo.first);
            Button slot2 = findViewById(R.id.slot_1st_select_2_Button);
            StageRepository.getInstance();
            slot2.setText((String) StageRepository.defaultStageInfo.second);
            Button slot3 = findViewById(R.id.slot_1st_select_3_Button);
            StageRepository.getInstance();
            slot3.setText((String) StageRepository.defaultStageInfo.third);
            Button slotD1 = findViewById(R.id.ao_screen_2_Button);
            StageRepository.getInstance();
            slotD1.setText((String) StageRepository.defaultStageInfo.first);
            Button slotD2 = findViewById(R.id.ao_screen_bucket_Button);
            StageRepository.getInstance();
            slotD2.setText((String) StageRepository.defaultStageInfo.second);
            Button slot3d = findViewById(R.id.ao_short_1_Button);
            StageRepository.getInstance();
            slot3d.setText((String) StageRepository.defaultStageInfo.third);

            StageRepository.getInstance();
            String slot1Name = (String) StageRepository.defaultStageInfo.first;
            StageRepository.getInstance();
            String slot2Name = (String) StageRepository.defaultStageInfo.second;
            StageRepository.getInstance();
            String slot3Name = (String) StageRepository.defaultStageInfo.third;

            // Each label may end in "/<level>"; remember the highest level seen
            int separatorIndex = slot1Name.indexOf("/");
            // Only a "/" after the first character counts, so a label that starts with "/" or has
            // none is skipped; a null label would throw here and reach the catch in onCreate.
            if (separatorIndex > 0) {
                int levelNum = 0;
                String levelStr = slot1Name.substring(separatorIndex + 1);
                try { levelNum = Integer.parseInt(levelStr); } catch (Exception ignored) {}
                // For example, "A/42" gives "42", so levelNum is 42 and maxLevel becomes max(0,
                // 41) = 41; a suffix that is not a number leaves levelNum at 0, and its -1 never
                // wins over maxLevel.
                maxLevel = Math.max(maxLevel, levelNum - 1);
            }
            // The second and third labels follow the same rule, so maxLevel ends as the largest of
            // the three.
            separatorIndex = slot2Name.indexOf("/");
            if (separatorIndex > 0) {
                int levelNum = 0;
                String levelStr = slot2Name.substring(separatorIndex + 1);
                try { levelNum = Integer.parseInt(levelStr); } catch (Exception ignored) {}
                maxLevel = Math.max(maxLevel, levelNum - 1);
            }
            separatorIndex = slot3Name.indexOf("/");
            if (separatorIndex > 0) {
                int levelNum = 0;
                String levelStr = slot3Name.substring(separatorIndex + 1);
                try { levelNum = Integer.parseInt(levelStr); } catch (Exception ignored) {}
                maxLevel = Math.max(maxLevel, levelNum - 1);
            }
        }

        // Setup always ends on the first panel, whatever was shown before.
        findViewById(R.id.slot_1st_select).setVisibility(View.VISIBLE);
        findViewById(R.id.slot_2nd_d_select).setVisibility(View.GONE);
        findViewById(R.id.slot_3rd_select).setVisibility(View.GONE);
    }

    /**
     * Remembers the chosen slot and shows the third panel.
     */
    public final void selectSlot(int slotIndex) {
        // The second panel is hidden as well, so only the third panel stays visible.
        selectedSlot = slotIndex;
        findViewById(R.id.slot_1st_select).setVisibility(View.GONE);
        findViewById(R.id.slot_2nd_d_select).setVisibility(View.GONE);
        findViewById(R.id.slot_3rd_select).setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the game state for the given stage and starts the game.
     */
    public final void startGame(int stageIndex) {
        GameState.getInstance();
        GameState.getInstance().lastStage = stageIndex;
        eventBus.play(5);
        // For example, unlockedLevel 12 and maxLevel 41 give musicState 41.
        GameState.getInstance().musicState = Math.max(GameState.getInstance().unlockedLevel, maxLevel);
        // A positive soundState is kept; otherwise it becomes the last index of the 32-wide block
        // that holds the larger level, so 40 gives (40 / 32 + 1) * 32 - 1 = 63, and 0 gives 31.
        GameState.getInstance().soundState = GameState.getInstance().soundState > 0 ? GameState.getInstance().soundState : (Math.max(GameState.getInstance().unlockedLevel, maxLevel) / 32 + 1) * 32 - 1;
        eventBus.play(14);
        // An empty array replaces the level data before GameActivity starts.
        GameState.getInstance().setLevelData(new byte[0]);
        startActivity(new Intent(this, GameActivity.class));
    }

    /**
     * The static helpers cannot call super themselves, so this wrapper runs the superclass back
     * handling for them.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
