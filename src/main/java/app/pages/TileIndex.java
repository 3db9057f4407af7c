package app.pages;

/**
 * Numbered types, 1-based: help pages and board tiles. The tile types are numbered so that a
 * type's ordinal is its image in TileBoardView's scaled tile cache.
 */
public final class TileIndex {
    public static final int EMPTY = 1;
    public static final int GOAL = 2;
    public static final int BOX_ON_GOAL = 3;
    public static final int BOX = 4;
    public static final int FLOOR = 5;

    /**
     * The types 1..n.
     */
    public static int[] values(int n) {
        int[] types = new int[n];
        for (int i = 0; i < n; i++) {
            types[i] = i + 1;
        }
        return types;
    }

    public static int ordinal(int type) {
        return type - 1;
    }

    public static int indexOf(int tileType) {
        return ordinal(tileType);
    }
}
