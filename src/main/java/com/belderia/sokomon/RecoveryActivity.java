/*
 * Builds a recovery screen. initLayout draws a random recoveryCode and fills three spinners with
 * FROM SLOT 1 to 3, TO SLOT 1 to 3 and LEVEL 1 to 306. It then wires the request and apply buttons
 * to RecoveryClickListener indexes 0 and 1. The nested loops run one after another, each resetting
 * counter and the list before filling the next spinner. fromSlot and toSlot start empty and are
 * not assigned in this class.
 */
package com.belderia.sokomon;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Random;

import app.listeners.RecoveryClickListener;

public class RecoveryActivity extends BaseActivity
{
    public int recoveryCode =
        0;
    public String fromSlot =
        "";
    public String toSlot =
        "";

    public final void initLayout(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_layout);
        Random random =
            new Random(System.currentTimeMillis());
        // Always six digits: (1 to 9) times 100000 plus 0 to 9999. For example, draws of 4 and 37
        // give 500037, so the second digit is always 0. The generator is seeded from the current
        // time.
        recoveryCode =
            (1 + random.nextInt(9)) * 100000 +
                random.nextInt(10000);
        ArrayList<String> list =
            new ArrayList<>();
        int counter =
            0;
        while(true) {
            if(counter >=
                3) {
                ArrayAdapter<String> gridTextAdapter =
                    new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                gridTextAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ((Spinner)findViewById(R.id.spinner_from))
                    .setAdapter(gridTextAdapter);
                list =
                    new ArrayList<>();
                counter =
                    0;
                while(true) {
                    if(counter >=
                        3) {
                        ArrayAdapter<String> gridBackgroundAdapter2 =
                            new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                        gridBackgroundAdapter2
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        ((Spinner)findViewById(R.id.spinner_to))
                            .setAdapter(gridBackgroundAdapter2);
                        list =
                            new ArrayList<>();
                        counter =
                            0;
                        while(true) {
                            if(counter >=
                                306) {
                                ArrayAdapter<String> gridBorderAdapter =
                                    new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
                                gridBorderAdapter
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                ((Spinner)findViewById(R.id.spinner_level))
                                    .setAdapter(gridBorderAdapter);
                                findViewById(R.id.recovery_request_Button).setOnClickListener(
                                    new RecoveryClickListener(this, 0));
                                findViewById(R.id.recovery_apply_Button).setOnClickListener(
                                    new RecoveryClickListener(this, 1));
                                // This return is the only exit from the three loops.
                                return;
                            }
                            // counter is incremented before the label is built, so labels start at
                            // 1 and end at LEVEL 306.
                            counter++;
                            list.add("LEVEL " +
                                counter);
                        }
                    }
                    counter++;
                    list.add("TO SLOT " +
                        counter);
                }
            }
            counter++;
            list.add("FROM SLOT " +
                counter);
        }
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
