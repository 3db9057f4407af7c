package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The game screen's info panel: the level's move and push counts with two arrows.
 */
public final class HelpPanel {
    public Activity activity;
    public LinearLayout layout;
    public TextView title;
    public ImageView leftArrow;
    public ImageView rightArrow;

    public final void setVisible(boolean visible) {
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
