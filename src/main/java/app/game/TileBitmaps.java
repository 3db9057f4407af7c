/*
 * Holds the tile bitmap arrays and animation state; GameActionRunnable reads and replaces
 * pendingMove on it.
 */
package app.game;

import android.graphics.Bitmap;

import app.game.model.AnimFrame;

public final class TileBitmaps {
    public AnimFrame pendingMove;
    public int animFrame;
    public Bitmap[] floorBitmaps;
    public Bitmap[] goalBitmaps;
    public Bitmap[] boxBitmaps;
    public Bitmap[] wallBitmaps;
    public Bitmap[] playerBitmaps;
}
