package app.game.model;

/**
 * The 32 x 20 cell grid of a level; a level uses the top-left unit * 8 x unit * 5 cells.
 */
public final class Board {
    public Cell[][] cells;
    public int unit;
    public byte[] data;
    public Position player;

    /**
     * A cell outside the grid counts as wall.
     */
    public final Cell cellAt(Position p) {
        if (p.x < 0 || p.y < 0 || p.x >= 32 || p.y >= 20) {
            Cell outside = new Cell();
            outside.isWall = true;
            return outside;
        }
        return cells[p.x][p.y];
    }

    /**
     * Width and height of the box around the walls, the part of the board that is drawn.
     */
    public final Position getSize() {
        int minX = 32, minY = 20, maxX = -1, maxY = -1;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 20; y++) {
                if (cells[x][y].isWall) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        return new Position(maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * Places the player at its start and marks as floor every cell reachable from there without
     * crossing a wall.
     */
    public final void setPlayer(Position start) {
        player = start;
        java.util.ArrayDeque<Position> open = new java.util.ArrayDeque<>();
        open.add(start);
        while (!open.isEmpty()) {
            Position p = open.poll();
            Cell cell = cellAt(p);
            if (cell.isWall || cell.isFloor) {
                continue;
            }
            cell.isFloor = true;
            for (Position step : Position.directions()) {
                open.add(p.plus(step));
            }
        }
    }
}
