/*
 * Handles clicks for SlotActivity buttons, one listener per button, with a fixed index choosing
 * the action. Indices 0 to 2 start a game in that slot, 5 to 7 select a slot, 3 and 8 switch which
 * of the views slot_1st_select and slot_2nd_d_select is shown, 4 and 9 call SlotActivity's static
 * goBack and openBackupAndGoBack, and 10 applies the selected slot before showing the first view
 * again.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import app.game.GameState;
import app.game.StageRepository;

import com.belderia.sokomon.R;
import com.belderia.sokomon.SlotActivity;

public final class SlotClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any index below 0 or above 10 falls to the default branch, which acts
     * like 8.
     */
    public final int index;

    public final SlotActivity activity;

    public SlotClickListener(SlotActivity activity_, int index_) {
        index = index_;
        activity = activity_;
    }

    @Override
    public final void onClick(View view) {
        SlotActivity activity = this.activity;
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
                // Clears the selection and shows only the second view, hiding the first and third.
                activity.selectedSlot = -1;
                activity.findViewById(R.id.slot_1st_select).setVisibility(View.GONE);
                activity.findViewById(R.id.slot_2nd_d_select).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.slot_3rd_select).setVisibility(View.GONE);
                break;
            }
            case 4: {
                SlotActivity.goBack(activity);
                break;
            }
            case 5: {
                // Indices 5 to 7 map to slots 0 to 2; e.g. index 6 selects slot 1.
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
                activity.findViewById(R.id.slot_1st_select).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.slot_2nd_d_select).setVisibility(View.GONE);
                activity.findViewById(R.id.slot_3rd_select).setVisibility(View.GONE);
                break;
            }
            case 9: {
                SlotActivity.openBackupAndGoBack(activity);
                break;
            }
            case 10: {
                // With no selection (-1) nothing is applied, and only the first view is shown
                // again.
                if (activity.selectedSlot >= 0) {
                    // lastStage is set before play(7) and goes back to -1 only when play returns
                    // true; on false it keeps the selected slot.
                    GameState.getInstance().lastStage = activity.selectedSlot;
                    // On true, the six button labels are reset to the first, second and third
                    // parts of defaultStageInfo, each part used on two buttons.
                    if (activity.eventBus.play(7)) {
                        ((Button)activity.findViewById(R.id.ao_screen_2_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.first);
                        ((Button)activity.findViewById(R.id.ao_screen_bucket_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.second);
                        ((Button)activity.findViewById(R.id.ao_short_1_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.third);
                        ((Button)activity.findViewById(R.id.slot_1st_select_1_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.first);
                        ((Button)activity.findViewById(R.id.slot_1st_select_2_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.second);
                        ((Button)activity.findViewById(R.id.slot_1st_select_3_Button)).setText((String) StageRepository.getInstance().defaultStageInfo.third);
                        GameState.getInstance().lastStage = -1;
                    }
                }
                // Runs whether or not anything was applied, and selectedSlot itself is not cleared
                // here, unlike in cases 3, 8 and the default.
                activity.findViewById(R.id.slot_1st_select).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.slot_2nd_d_select).setVisibility(View.GONE);
                activity.findViewById(R.id.slot_3rd_select).setVisibility(View.GONE);
                break;
            }
            default: {
                activity.selectedSlot = -1;
                activity.findViewById(R.id.slot_1st_select).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.slot_2nd_d_select).setVisibility(View.GONE);
                activity.findViewById(R.id.slot_3rd_select).setVisibility(View.GONE);
            }
        }
    }
}
