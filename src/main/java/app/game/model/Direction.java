package app.game.model;

/**
 * The four moves with their unit vector.
 */
public enum Direction {
    LEFT(-1, 0),
    UP(0, -1),
    RIGHT(1, 0),
    DOWN(0, 1);

    public final Position vector;

    Direction(int x, int y) {
        vector = new Position(x, y);
    }
}
