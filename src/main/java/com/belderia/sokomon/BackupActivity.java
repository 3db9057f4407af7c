/*
 * A screen for copying one save slot into another. onCreate registers BackupTask branches 0, 1, 3
 * and 2 under EffectPlayer ids 2, 3, 16 and 17, runs id 2 at once, then fills the from and to
 * spinners with the three slot labels of StageRepository.defaultStageInfo. The four buttons go to
 * BackupClickListener branches 0 to 3.
 */
package com.belderia.sokomon;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.base.BaseActivity;
import app.billing.EffectPlayer;
import app.game.StageRepository;
import app.listeners.BackupClickListener;
import app.listeners.BackupTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Copies one save slot into another: pick a source and a target, confirm, copy.
 */
public class BackupActivity extends BaseActivity {
    public final EffectPlayer effectPlayer = EffectPlayer.getInstance();
    public ArrayList slotLabels;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_layout);
        // The registry is a single map, so registering an id again replaces the task another
        // screen left under it.
        effectPlayer.setHandler(2, new BackupTask(this, 0));
        effectPlayer.setHandler(3, new BackupTask(this, 1));
        effectPlayer.setHandler(16, new BackupTask(this, 3));
        effectPlayer.setHandler(17, new BackupTask(this, 2));
        // Task 2 runs before defaultStageInfo is read below, so the spinners show the labels as
        // they stand after it.
        effectPlayer.play(2);
        slotLabels = new ArrayList<>(Arrays.asList(StageRepository.defaultStageInfo.first,
                StageRepository.defaultStageInfo.second, StageRepository.defaultStageInfo.third));
        // Position 0 is "no pick", so position n is slot n - 1.
        ArrayList<String> from = new ArrayList<>();
        ArrayList<String> to = new ArrayList<>();
        from.add("FROM:");
        to.add("TO:");
        from.addAll(slotLabels);
        to.addAll(slotLabels);
        ((Spinner) findViewById(R.id.backup_from_spinner)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, from));
        ((Spinner) findViewById(R.id.backup_to_spinner)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, to));
        findViewById(R.id.backup_confirm_Button).setOnClickListener(new BackupClickListener(this, 0));
        findViewById(R.id.backup_close_Button).setOnClickListener(new BackupClickListener(this, 1));
        findViewById(R.id.backup_copy_Button).setOnClickListener(new BackupClickListener(this, 2));
        findViewById(R.id.backup_cancel_Button).setOnClickListener(new BackupClickListener(this, 3));
    }
}
