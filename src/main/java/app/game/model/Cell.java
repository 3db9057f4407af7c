package app.game.model;

import app.pages.TileIndex;

/**
 * One board cell. isWall comes from the level's first bit plane; isFloor marks the inside of the
 * walls, reached from the player's start (Board.setPlayer).
 */
public final class Cell {
    public boolean isWall;
    public boolean isFloor;
    public boolean goal;
    public boolean hasBox;
    public boolean hasPlayer;

    /**
     * Inside the walls with nothing on it.
     */
    public final boolean isFree() {
        return isFloor && !hasBox && !hasPlayer;
    }

    public final boolean isBlocked() {
        return isWall || !isFloor;
    }

    public final int tileType() {
        if (hasBox) {
            return goal ? TileIndex.BOX_ON_GOAL : TileIndex.BOX;
        }
        if (goal) {
            return TileIndex.GOAL;
        }
        return isFloor ? TileIndex.FLOOR : TileIndex.EMPTY;
    }
}
