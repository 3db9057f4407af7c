package app.listeners;

import android.view.View;
import android.widget.Button;

import app.game.GameState;
import app.game.StageRepository;

import com.belderia.sokomon.R;
import com.belderia.sokomon.SlotActivity;

/**
 * Routes clicks from the slot screen. The index picks the action and is fixed when the listener is
 * built.
 */
public final class SlotClickListener implements View.OnClickListener {
    public final int index;

    public final SlotActivity activity;

    public SlotClickListener(SlotActivity activity_, int index_) {
        index = index_;
        activity = activity_;
    }

    @Override
    public final void onClick(View view) {
        SlotActivity activity = this.activity;
        // Indices 0-2 start a slot and 5-7 select a slot. 3 shows the slot list, 8 and unknown
        // indices return to the title, 9 opens backup, and 10 acts on the selected slot.
        switch (index) {
            case 0: {
                activity.startGame(0);
                break;
            }
            case 1: {
                activity.startGame(1);
                break;
            }
            case 2: {
                activity.startGame(2);
                break;
            }
            case 3: {
                // -1 means no slot is selected. Case 10 does nothing to the stage while it holds
                // this value.
                activity.selectedSlot = -1;
                activity.findViewById(R.id.title_LinearLayout).setVisibility(View.GONE);
                activity.findViewById(R.id.slot_LinearLayout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.load_delete_LinearLayout).setVisibility(View.GONE);
                break;
            }
            case 4: {
                SlotActivity.callSuperBackPressed(activity);
                break;
            }
            case 5: {
                activity.selectSlot(0);
                break;
            }
            case 6: {
                activity.selectSlot(1);
                break;
            }
            case 7: {
                activity.selectSlot(2);
                break;
            }
            case 8: {
                activity.selectedSlot = -1;
                activity.findViewById(R.id.title_LinearLayout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.slot_LinearLayout).setVisibility(View.GONE);
                activity.findViewById(R.id.load_delete_LinearLayout).setVisibility(View.GONE);
                break;
            }
            case 9: {
                SlotActivity.openBackup(activity);
                break;
            }
            case 10: {
                // The stage is only touched when a slot is selected. The screen returns to the
                // title either way.
                if (activity.selectedSlot >= 0) {
                    GameState.getInstance().lastStage = activity.selectedSlot;
                    // The button labels and lastStage are reset only when the handler returns
                    // true. Otherwise lastStage keeps the selected slot.
                    if (activity.eventBus.handle(7)) {
                        ((Button)activity.findViewById(R.id.delete_0_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.first);
                        ((Button)activity.findViewById(R.id.delete_1_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.second);
                        ((Button)activity.findViewById(R.id.delete_2_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.third);
                        ((Button)activity.findViewById(R.id.load_0_button)).setText((String) StageRepository.getInstance().defaultStageInfo.first);
                        ((Button)activity.findViewById(R.id.load_1_button)).setText((String) StageRepository.getInstance().defaultStageInfo.second);
                        ((Button)activity.findViewById(R.id.load_2_button)).setText((String) StageRepository.getInstance().defaultStageInfo.third);
                        GameState.getInstance().lastStage = -1;
                    }
                }
                // Unlike the other return-to-title cases, this one leaves selectedSlot unchanged.
                activity.findViewById(R.id.title_LinearLayout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.slot_LinearLayout).setVisibility(View.GONE);
                activity.findViewById(R.id.load_delete_LinearLayout).setVisibility(View.GONE);
                break;
            }
            default: {
                activity.selectedSlot = -1;
                activity.findViewById(R.id.title_LinearLayout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.slot_LinearLayout).setVisibility(View.GONE);
                activity.findViewById(R.id.load_delete_LinearLayout).setVisibility(View.GONE);
            }
        }
    }
}
