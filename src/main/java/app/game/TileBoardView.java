/*
 * A custom Android view that loads, draws and maps touches for a box-pushing puzzle board held on
 * a 32 by 20 grid of cells. loadLevel decodes the level bytes from the shared game state into a
 * new Board, loads the source bitmaps, wires a move history and a controller to that board, then
 * refreshes the HUD and asks for a redraw. onDraw and tileAt share one geometry: the largest
 * square tile that fits, a centred margin, and a shift that puts the walls' top-left bound at the
 * origin. The constructor sets no fields, so state, context and effectPlayer must be assigned
 * before loadLevel, and loadLevel must run before any draw or touch lookup. Move animations go
 * through runAnimation, which keeps at most one animation thread alive in a shared static slot.
 */
package app.game;

import app.game.model.MoveHistory;

import app.support.ActionRunner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;

import app.billing.EffectPlayer;

import com.belderia.sokomon.R;

import app.util.Utils;

import app.game.model.Board;

import app.pages.TileIndex;

import app.game.model.AnimFrame;
import app.game.model.Cell;
import app.game.model.Direction;
import app.game.model.Move;
import app.game.model.Position;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TileBoardView extends View {
    /**
     * Read for the level index, the unlocked level, the column unit, rotary mode and the saved
     * history.
     */
    public    GameState                state;
    /**
     * Replaced on every loadLevel. Its animFrame field holds the tile size that floorBitmaps were
     * last scaled to.
     */
    public    TileBitmaps              tiles;
    public    Context                  context;
    public    CountDownTimer           timer;
    public    EffectPlayer             effectPlayer;
    public    MediaPlayer              mediaPlayer;
    /**
     * Rebuilt by each loadLevel around the new board and the current move history.
     */
    public    GameState2               controller;

    public    Board                    board;
    public    MoveHistory              moves;
    /**
     * runAnimation sets this to true before any animation work starts. Nothing in this class sets
     * it back to false.
     */
    public    AtomicBoolean            busy;

    public    GameSettings             settings;

    public TileBoardView(Context context) {
        super(context);
    }

    /**
     * Maps a screen point to a board cell with the same tile size, centring margin and wall offset
     * that onDraw uses, so a tap lands on the cell drawn under it.
     */
    public static Position tileAt(TileBoardView boardView, int screenX, int screenY) {
        Position viewSize = boardView.getViewSize();
        Position boardSize = boardView.board.getSize();
        // Example: a view of 640 by 400 and a board size of 16 by 10 give min(40, 40) = 40 pixels
        // per tile and margins of 0.
        int tileSize = Math.min(viewSize.x / boardSize.x, viewSize.y / boardSize.y);
        int offsetX = (viewSize.x - boardSize.x * tileSize) / 2;
        int offsetY = (viewSize.y - boardSize.y * tileSize) / 2;
        Position floorOffset = boardView.getFloorOffset();
        int tileX, tileY;

        // In rotary mode getViewSize has already swapped width and height, so screen x maps to
        // columns directly. Otherwise screen y gives the column and screen x gives the row.
        if (boardView.state.isRotaryMode()) {
            tileX = floorOffset.x + (screenX - offsetX) / tileSize;
            tileY = floorOffset.y + (screenY - offsetY) / tileSize;
        } else {
            tileX = floorOffset.x + (screenY - offsetX) / tileSize;
            tileY = floorOffset.y + (screenX - offsetY) / tileSize;
        }

        // Integer division truncates toward zero, so a point up to one tile before the margin
        // still gives column 0. Any result outside the 32 by 20 grid falls back to 0, not to the
        // nearest edge.
        if (tileX < 0 || tileX >= 32) {
            tileX = 0;
        }
        if (tileY < 0 || tileY >= 20) {
            tileY = 0;
        }
        return new Position(tileX, tileY);
    }

    private Position getFloorOffset() {
        // x and y are minimised separately, so the result need not be a wall cell. With no wall
        // at all it stays (32, 20).
        Position floorOffset = new Position(32, 20);
        // Only the unit * 8 columns by unit * 5 rows that the level data fills are scanned.
        for (int y = 0; y < this.board.unit * 5; y++) {
            for (int x = 0; x < this.board.unit * 8; x++) {
                if (((Cell[][]) this.board.cells)[x][y].isWall) {
                    if (x < floorOffset.x) {
                        floorOffset.x = x;
                    }
                    if (y < floorOffset.y) {
                        floorOffset.y = y;
                    }
                }
            }
        }
        return floorOffset;
    }

    /**
     * Shifts the board so the walls' top-left bound is at (0, 0). Cells past the shifted area
     * stay null, and onDraw skips them. With no wall the loops don't run and every entry is null.
     */
    private Cell[][] getFloorUnits() {
        Position floorOffset = getFloorOffset();
        Cell[][] units = new Cell[32][20];
        // Example: an offset of (2, 1) with unit 4 copies 30 columns by 19 rows, taken from board
        // cell (x + 2, y + 1).
        for (int y = 0; y < (this.board.unit * 5) - floorOffset.y; y++) {
            for (int x = 0; x < (this.board.unit * 8) - floorOffset.x; x++) {
                units[x][y] = ((Cell[][]) this.board.cells)[floorOffset.x + x][floorOffset.y + y];
            }
        }
        return units;
    }

    /**
     * Unlocks the next level only while playing the highest unlocked level, and only below level
     * 305. Replaying an earlier level changes nothing.
     */
    public final void checkLevelComplete(boolean notify) {
        if (this.state.levelIndex == this.state.unlockedLevel && this.state.levelIndex < 305) {
            for (int y = 0; y < this.board.unit * 5; y++) {
                for (int x = 0; x < this.board.unit * 8; x++) {
                    Cell cell = ((Cell[][]) this.board.cells)[x][y];
                    // A single box off a goal ends the check. A goal without a box does not block
                    // completion.
                    if (cell.hasBox && !cell.goal) {
                        return;
                    }
                }
            }
            this.state.setUnlockedLevel(this.state.levelIndex + 1);
            // The sound plays only when lastStage is zero or more. The UI notice is posted to the
            // activity's UI thread because this may run on the animation thread.
            if (this.state.lastStage >= 0) {
                this.effectPlayer.play(6);
            }
            if (notify) {
                ((Activity) this.context).runOnUiThread(new GameActionRunnable(this, 0));
            }
        }
    }

    /**
     * Runs a MoveAnimator for one move or sequence. Any animation still running is joined first,
     * so two animations never overlap.
     */
    public final void runAnimation(Position target, int mode, boolean singleStep, boolean animate) {
        this.busy.set(true);
        MoveAnimator moveAnimator = new MoveAnimator(this, target, mode, singleStep, animate);
        try {
            if (Utils.animationThread != null) {
                // Blocks the caller until the previous animation thread ends. An interruption here
                // is caught below.
                Utils.animationThread.join();
                Utils.animationThread = null;
            }
            // Animated moves run on their own thread and return at once. The others block the
            // caller until done.
            if (animate) {
                Utils.animationThread = new Thread(new ActionRunner(17, moveAnimator));
                Utils.animationThread.start();
                return;
            }
            try {
                moveAnimator.run();
            } catch (Exception e) {
                Utils.logError("regular run action error:", e);
            }
        } catch (Exception e2) {
            // A failed join or thread start clears the shared slot, so the next call does not join
            // a dead thread.
            Utils.animationThread = null;
            Utils.logError("animation error:", e2);
        }
    }

    /**
     * levelIndex and undoCount are both set to the index. The first sound plays on every load, and
     * the second only when onStart is set.
     */
    public final void loadLevel(int index, boolean onStart) {
        state.levelIndex = index;
        state.undoCount = index;
        effectPlayer.play(8);
        if (onStart) {
            effectPlayer.play(10);
        }

        Context context = this.context;
        TileBitmaps tileBitmaps = new TileBitmaps();
        // An animFrame of 0 never equals a real tile size, so the next onDraw rescales every
        // bitmap. The pending move starts with step (-1, 0) and no push.
        tileBitmaps.pendingMove = new AnimFrame(new Position(-1, 0), false, -1);
        tileBitmaps.animFrame = 0;
        // Array order fixes the cache slots that onDraw builds: 8 wall images, then 1 box, then 16
        // player and 16 goal images, 41 in all.
        tileBitmaps.wallBitmaps = new Bitmap[]{BitmapFactory.decodeResource(context.getResources(), R.drawable.empty),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.wall),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_wall),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_empty),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_wall_empty),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_empty_wall),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_empty_wall),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.wall_wall)};
        tileBitmaps.boxBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(context.getResources(), R.drawable.box)};
        tileBitmaps.playerBitmaps = new Bitmap[]{BitmapFactory.decodeResource(context.getResources(), R.drawable.player1),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player2),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player3),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player4),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player11),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player12),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player13),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player14),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player21),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player22),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player23),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player24),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player31),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player32),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player33),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.player34)};
        tileBitmaps.goalBitmaps = new Bitmap[]{BitmapFactory.decodeResource(context.getResources(), R.drawable.goal),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal_full),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal_box),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal_down),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal_up),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal_left),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal_right),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal_player),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal1),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal1_full),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal1_box),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal2),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal2_full),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal2_box),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal3),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.goal3_full)};
        this.tiles = tileBitmaps;

        int unit;
        synchronized (this.state) {
            // The column unit is read under the state's monitor. Every later loop uses unit * 8
            // columns and unit * 5 rows.
            unit = this.state.cols;
        }
        byte[] levelData = this.state.getLevelData();
        Board sokobanBoard = new Board();
        sokobanBoard.cells = new Cell[32][20];
        sokobanBoard.unit = unit;
        sokobanBoard.data = levelData;
        // Every one of the 32 by 20 cells gets a fresh Cell first, so cells outside the level area
        // exist and read as empty.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 32; x++) {
                ((Cell[][]) sokobanBoard.cells)[x][y] = new Cell();
            }
        }
        // Level data: 4 header bytes, then wall, goal and box bit planes with "unit" bytes per row
        int rows = sokobanBoard.unit * 5;
        // Example with unit 4: rows = 20 and each plane is 80 bytes, so walls start at 4, goals
        // at 84 and boxes at 164.
        int planeSize = rows * sokobanBoard.unit;
        int goalOffset = planeSize + 4;
        int boxOffset = planeSize + goalOffset;
        byte[] data = (byte[]) sokobanBoard.data;
        Cell[][] cells = (Cell[][]) sokobanBoard.cells;
        // Each row takes unit bytes per plane, and column x is bit x % 8 of byte x / 8, least
        // significant bit first. Example with unit 4: cell (13, 2) has rowStart 8 and reads bit 5
        // of byte 13 for the wall.
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < sokobanBoard.unit * 8; x++) {
                int rowStart = y * sokobanBoard.unit;
                int bit = x % 8;
                if ((data[rowStart + boxOffset + x / 8] >>> bit & 1) > 0) {
                    cells[x][y].hasBox = true;
                }
                if ((data[rowStart + goalOffset + x / 8] >>> bit & 1) > 0) {
                    cells[x][y].goal = true;
                }
                if ((data[rowStart + 4 + x / 8] >>> bit & 1) > 0) {
                    cells[x][y].isWall = true;
                }
            }
        }

        // Bytes 2 and 3 of the header give the player's start column and row.
        int playerX = data[2];
        int playerY = data[3];
        Position startPos = new Position(playerX, playerY);

        sokobanBoard.player = startPos;
        cells[playerX][playerY].hasPlayer = true;
        sokobanBoard.setPlayer(startPos);
        board = sokobanBoard;

        GameState state = this.state;
        MoveHistory manager = state.history;
        this.moves = manager;
        // On start, the history saved in the state is kept. Any other load starts an empty
        // history, and both this view and the state then point to it.
        if (!onStart) {
            manager = new MoveHistory();
        }
        this.moves = manager;
        state.history = manager;
        Object syncLock = GameState2.lock;
        Board board = this.board;
        MoveHistory history = this.moves;
        // The controller shares this view's board and history objects, so moves it records are the
        // ones updateUi counts.
        GameState2 newController = new GameState2(29, false);
        newController.board = board;
        newController.moves = history;
        controller = newController;
        if (onStart) {
            // With animate false this waits for any running animation thread and then animates
            // on the calling thread.
            runAnimation((Position) null, 6, false, false);
        }
        // The HUD update is posted to the UI thread, while postInvalidate asks for a redraw and
        // may be called from any thread.
        updateUi(false, true);

        postInvalidate();
    }

    /**
     * Gathers the HUD values here and applies them through a runnable on the activity's UI thread.
     * Example: 5 entries with 2 pushes give counts 5 and 2.
     */
    public final void updateUi(boolean showPanel, boolean withCounts) {
        int level = state.levelIndex;
        // With counts, the third count is the total number of history entries and the fourth is
        // the number of pushed entries. Otherwise both are -1.
        int moveCount = withCounts ? this.moves.index : -1;
        int pushCount = -1;
        if (withCounts) {
            int pushes = 0;
            // Only entries below the history index are counted, so entries beyond it are not
            // counted.
            for (int index = 0; index < this.moves.index; index++) {
                if (((Move) this.moves.moves).get(index).pushed) {
                    pushes++;
                }
            }
            pushCount = pushes;
        }
        ((Activity) this.context).runOnUiThread(new HudUpdateRunnable(this, showPanel, level, moveCount, pushCount));
    }


    /**
     * In rotary mode width and height are swapped, so callers always work in board orientation.
     */
    public Position getViewSize() {
        if (this.state.isRotaryMode()) {
            return new Position(getHeight(), getWidth());
        }
        return new Position(getWidth(), getHeight());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Position viewSize = getViewSize();
        Position boardSize = this.board.getSize();
        TileBitmaps tileBitmaps = this.tiles;
        // This tile size and the margins match the ones tileAt computes. If the view is smaller
        // than the board in either direction, the tile size is 0.
        int tileSize = Math.min(viewSize.x / boardSize.x, viewSize.y / boardSize.y);
        int offsetX = (viewSize.x - (boardSize.x * tileSize)) / 2;
        int offsetY = (viewSize.y - (boardSize.y * tileSize)) / 2;
        // The scaled cache is rebuilt only when the tile size changes. Slots 0 to 7 are walls, 8
        // is the box, 9 to 24 come from the player images and 25 to 40 from the goal images.
        if (tileBitmaps.animFrame != tileSize) {
            tileBitmaps.floorBitmaps = new Bitmap[41];
            for (int index = 0; index < 8; index++) {
                tileBitmaps.floorBitmaps[index] = Bitmap.createScaledBitmap(tileBitmaps.wallBitmaps[index], tileSize, tileSize, false);
            }
            tileBitmaps.floorBitmaps[8] = Bitmap.createScaledBitmap(tileBitmaps.boxBitmaps[0], tileSize, tileSize, false);
            for (int index = 0; index < 16; index++) {
                tileBitmaps.floorBitmaps[index + 9] = Bitmap.createScaledBitmap(tileBitmaps.playerBitmaps[index], tileSize, tileSize, false);
            }
            for (int index = 0; index < 16; index++) {
                tileBitmaps.floorBitmaps[index + 25] = Bitmap.createScaledBitmap(tileBitmaps.goalBitmaps[index], tileSize, tileSize, false);
            }
        }
        tileBitmaps.animFrame = tileSize;

        Cell[][] floorUnits = getFloorUnits();
        for (int row = 0; row < this.board.unit * 5; row++) {
            for (int col = 0; col < this.board.unit * 8; col++) {
                // In rotary mode rows run along x and columns along y, which undoes the swap in
                // getViewSize.
                int boardX = this.state.isRotaryMode() ? offsetY + (row * tileSize) : offsetX + (col * tileSize);
                int boardY = this.state.isRotaryMode() ? offsetX + (col * tileSize) : offsetY + (row * tileSize);
                if (floorUnits[col][row] != null) {
                    Bitmap bitmap = null;
                    // The branches are exclusive and tested in this order. A wall cell
                    // takes a wall image even if it also has player, box or goal set.
                    if (floorUnits[col][row].isWall) {
                        TileBitmaps floorTiles = this.tiles;
                        // Mask of wall neighbours: previous row 1, next row 2, previous column 4, next column 8
                        int neighbors = row > 0 && floorUnits[col][row - 1] != null && floorUnits[col][row - 1].isWall ? 1 : 0;
                        if (row < 19 && floorUnits[col][row + 1] != null) {
                            neighbors += floorUnits[col][row + 1].isWall ? 2 : 0;
                        }
                        if (col > 0 && floorUnits[col - 1][row] != null) {
                            neighbors += floorUnits[col - 1][row].isWall ? 4 : 0;
                        }
                        if (col < 31 && floorUnits[col + 1][row] != null) {
                            neighbors += floorUnits[col + 1][row].isWall ? 8 : 0;
                        }
                        if (!GameState.getInstance().isRotaryMode()) {
                            // The swap exchanges the row pair with the column pair. For example, 1
                            // becomes 4, and 6 becomes 2 * 4 + 1 = 9.
                            neighbors = ((neighbors % 4) * 4) + (neighbors / 4);
                        }
                        // The mask 0 to 15 selects slots 9 to 24.
                        bitmap = floorTiles.floorBitmaps[neighbors + 9];
                    } else if (floorUnits[col][row].hasPlayer) {
                        TileBitmaps playerTiles = this.tiles;
                        Position direction = playerTiles.pendingMove.step;
                        // Facing is 0 for up, 1 for down, 2 for left and 3 for right. Any other
                        // step stays at 0.
                        int facing = direction.equals(Direction.UP.vector) ? 0 : 0;
                        if (direction.equals(Direction.DOWN.vector)) {
                            facing++;
                        }
                        if (direction.equals(Direction.LEFT.vector)) {
                            facing += 2;
                        }
                        if (direction.equals(Direction.RIGHT.vector)) {
                            facing += 3;
                        }
                        if (!GameState.getInstance().isRotaryMode()) {
                            // Outside rotary mode the facing shifts by two. For example, up
                            // becomes 2 and left becomes 0.
                            facing = (facing + 2) % 4;
                        }
                        // A push adds 4 and floor display off adds 8, so frame covers 0 to 15 and
                        // selects slots 25 to 40.
                        int frame = facing + (playerTiles.pendingMove.pushed ? 4 : 0);
                        if (!GameSettings.getInstance().isFloorOn) {
                            frame += 8;
                        }
                        bitmap = playerTiles.floorBitmaps[frame + 25];
                    } else if (floorUnits[col][row].hasBox) {
                        TileBitmaps boxTiles = this.tiles;
                        bitmap = boxTiles.floorBitmaps[TileIndex.indexOf(floorUnits[col][row].tileType())];
                    } else if (floorUnits[col][row].goal) {
                        TileBitmaps goalTiles = this.tiles;
                        if (GameSettings.getInstance().isFloorOn) {
                            bitmap = goalTiles.floorBitmaps[TileIndex.indexOf(floorUnits[col][row].tileType())];
                        } else {
                            // With floor display off, a goal cell is drawn with slot 8, the scaled
                            // box image.
                            bitmap = goalTiles.floorBitmaps[8];
                        }
                    } else if (floorUnits[col][row].isFloor && !floorUnits[col][row].hasPlayer && !floorUnits[col][row].hasBox && !floorUnits[col][row].goal && !floorUnits[col][row].isWall) {
                        // With floor display off, plain floor draws nothing.
                        if (GameSettings.getInstance().isFloorOn) {
                            bitmap = this.tiles.floorBitmaps[TileIndex.indexOf(floorUnits[col][row].tileType())];
                        }
                    } else if (!floorUnits[col][row].isBlocked()) {
                        TileBitmaps otherTiles = this.tiles;
                        bitmap = otherTiles.floorBitmaps[TileIndex.indexOf(floorUnits[col][row].tileType())];
                    }
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, boardX, boardY, null);
                    }
                }
            }
        }

    }
}
