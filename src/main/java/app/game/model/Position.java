package app.game.model;

/**
 * A mutable board coordinate or step: x is the column, y the row (rows grow downward).
 */
public final class Position {
    public int x;
    public int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final Position plus(Position other) {
        return new Position(x + other.x, y + other.y);
    }

    /**
     * The four unit steps in the order LEFT, UP, RIGHT, DOWN.
     */
    public static Position[] directions() {
        Direction[] all = Direction.values();
        Position[] steps = new Position[all.length];
        for (int i = 0; i < all.length; i++) {
            steps[i] = all[i].vector;
        }
        return steps;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Position && ((Position) o).x == x && ((Position) o).y == y;
    }

    @Override
    public final int hashCode() {
        return x * 31 + y;
    }
}
