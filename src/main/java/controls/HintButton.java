/*
 * A square view that draws one bitmap at its top-left corner and places itself at the bottom left
 * of a RelativeLayout. It sizes itself from two static values that every instance shares, and
 * keeps the board and activity its touch listener uses to move the player.
 */
package controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import app.game.TileBoardView;

/**
 * The on-screen D-pad drawn over the board's bottom left corner.
 */
public final class HintButton extends View {
    /**
     * Shared by every instance and read when setup runs, so it must be set before then; a value of
     * 0 gives a view with no size.
     */
    public static int buttonSize;
    public static int buttonMargin;

    public View.OnTouchListener listener;
    public boolean dragging;
    public boolean locked;
    public TileBoardView board;
    public Activity activity;
    public Bitmap icon;

    public HintButton(Context context) {
        super(context);
    }

    /**
     * A square of twice buttonSize, buttonMargin away from the corner.
     */
    public final void setup() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize * 2, buttonSize * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
        setLayoutParams(params);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is drawn until icon is assigned, and the bitmap is drawn at its own size, not
        // scaled to the view.
        if (icon != null) {
            canvas.drawBitmap(icon, 0, 0, null);
        }
    }
}
