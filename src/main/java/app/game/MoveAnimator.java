/*
 * Builds a list of animation frames for one of six modes, then applies them to the board one by
 * one, optionally redrawing and pausing between them. Modes 1 and 5 take frames to undo, newest
 * first, from a move history. Modes 2, 3 and 4 compute new frames from the player's position and
 * the target, and mode 6 replays the view's history forward. Forward frames move the player and
 * any pushed box and are recorded in the controller's history, while undo frames step the player
 * back, pull the box and lower the history index. After the loop the view is refreshed, modes 2 to
 * 4 check for a finished level, and two GameActionRunnables are posted to the UI thread.
 */
package app.game;

import app.game.model.MoveHistory;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.util.MediaHelper;
import app.game.model.Board;

import app.game.model.AnimFrame;
import app.game.model.Cell;
import app.game.model.Move;
import app.game.model.Position;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Plays an animated move (or a sequence of moves/undos) on the board view.
 */
public final class MoveAnimator implements Runnable {

    public final TileBoardView view;
    /**
     * Read as a single-step direction in mode 2 and as a destination cell in modes 3 and 4; modes
     * 1, 5 and 6 ignore it.
     */
    public final Position target;
    /**
     * Selects which frames run builds, from 1 to 6; any other value builds none, so only the final
     * refresh and the posted actions happen.
     */
    public final int mode;
    /**
     * When set, only the first built frame is applied.
     */
    public final boolean singleStep;
    /**
     * When false, frames are applied with no per-frame redraw, sound or delay, and the busy flag
     * is not polled.
     */
    public final boolean animate;

    public MoveAnimator(final TileBoardView view, final Position target, final int mode, final boolean singleStep,
                        final boolean animate) {
        this.view = view;
        this.target = target;
        this.mode = mode;
        this.singleStep = singleStep;
        this.animate = animate;
    }

    @Override
    public void run() {
        // Clearing busy here lets another caller set it again during an animated run to stop that
        // run at the next frame.
        this.view.busy.set(false);

        Move animationMove = null;

        switch (this.mode) {
            case 1: {
                // all frames of the last recorded move (same stamp), newest first
                final MoveHistory history = (MoveHistory) this.view.controller.moves;
                animationMove = new Move();
                final AnimFrame last = ((Move) history.moves).get(history.index - 1);
                if (last != null) {
                    // Walks back from index - 1 while the stamp matches, so all frames of one
                    // action are undone together; e.g. stamps 3,4,4 with index 3 give the two
                    // frames of stamp 4.
                    for (int i = history.index - 1; i >= 0 && ((Move) history.moves).get(i).stamp == last.stamp; i--) {
                        animationMove.add(((Move) history.moves).get(i));
                    }
                }
                break;
            }

            case 2: {
                // single step in the direction given by target, pushing a box if possible
                final int moveStamp = ((MoveHistory) this.view.controller.moves).takeMoveStamp();
                final Board board = (Board) this.view.controller.board;
                final Position next = ((Position) board.player).plus(this.target);
                // Target is added to the player's cell, so it must be one step; a box is pushed
                // only if the cell beyond is neither wall nor box, otherwise no frame is built.
                if (board.cellAt(next).isFloor) {
                    if (!board.cellAt(next).hasBox) {
                        animationMove = new Move();
                        animationMove.add(new AnimFrame(this.target, false, moveStamp));
                    } else {
                        final Position beyond = next.plus(this.target);
                        if (!board.cellAt(beyond).isWall && !board.cellAt(beyond).hasBox) {
                            animationMove = new Move();
                            animationMove.add(new AnimFrame(this.target, true, moveStamp));
                        }
                    }
                }
                break;
            }

            case 3: {
                final Board board = (Board) this.view.controller.board;
                if (board.cellAt(this.target).isFree()) {
                    int moveStamp = ((MoveHistory) this.view.controller.moves).takeMoveStamp();
                    final Position[] steps = Position.directions();
                    // distance and position are parallel lists forming a breadth-first queue: f
                    // indexes the entry being expanded, t the last one added, and position also
                    // serves as the visited set.
                    final LinkedList<Integer> distance = new LinkedList<>();
                    final LinkedList<Position> position = new LinkedList<>();
                    distance.add(0);
                    position.add((Position) board.player);

                    int t = 0, f = 0;
                    boolean found = false;

                    outer:
                    while (f <= t) {
                        Position tmp = position.get(f);
                        for (Position alternative : steps) {
                            Position current = tmp.plus(alternative);

                            Cell cell = board.cellAt(current);
                            // Skipping queued cells means each cell is queued once; walls, boxes
                            // and the player's cell are never part of the path.
                            if (position.contains(current) || cell.isWall || cell.hasBox || cell.hasPlayer) {
                                continue;
                            }

                            t++;
                            position.add(current);
                            distance.add(distance.get(f) + 1);

                            // The search stops as soon as the target is queued, so its distance is
                            // the last in the list; if the queue runs out first, found stays false
                            // and no frame is built.
                            if (this.target.equals(current)) {
                                found = true;
                                break outer;
                            }
                        }

                        f++;
                    }

                    if (found) {
                        LinkedList<AnimFrame> tmp = new LinkedList<>();
                        // Backtracks from the target: each step must reach a visited cell whose
                        // distance is exactly one less; direction is not reset after a success, so
                        // the walk keeps its heading while it can and rotates only when it must.
                        int currentDistance = distance.getLast() - 1;
                        Position currentPosition = position.getLast();
                        int direction = 0;

                        while (currentDistance >= 0) {
                            final Position step = steps[direction];

                            int index = position.indexOf(currentPosition.plus(step));
                            // indexOf returns -1 for unvisited cells, which the index check
                            // rejects.
                            if (index >= 0 && currentDistance == distance.get(index)) {
                                tmp.add(new AnimFrame(step, false, moveStamp));

                                currentPosition = currentPosition.plus(step);
                                currentDistance--;
                            } else {
                                direction = (direction + 1) % 4;
                            }
                        }

                        animationMove = new Move();
                        // tmp holds steps from the target back to the player, so reversing and
                        // negating them gives the player's path; e.g. player (0,0), target (2,0)
                        // on open floor yields tmp [(-1,0),(-1,0)] and frames [(1,0),(1,0)].
                        for (int i = tmp.size() - 1; i >= 0; i--) {
                            Position step = tmp.get(i).step;
                            animationMove.add(new AnimFrame(new Position(-step.x, -step.y), false, moveStamp));
                        }
                    }
                }
                break;
            }

            case 4: {
                final Board board = (Board) this.view.controller.board;
                if (board.cellAt(this.target).isFree()) {
                    int moveStamp = ((MoveHistory) this.view.controller.moves).takeMoveStamp();

                    animationMove = new Move();

                    Position currentPosition = (Position) board.player;
                    Position step = new Position(0, 0);

                    // The target must share a row or column with the player; otherwise this break
                    // leaves the switch with no frames.
                    if (this.target.x == currentPosition.x) {
                        step.y = currentPosition.y < this.target.y ? 1 : -1;
                    } else if (this.target.y == currentPosition.y) {
                        step.x = currentPosition.x < this.target.x ? 1 : -1;
                    } else {
                        animationMove = null;
                        break;
                    }

                    boolean boxMoved = false;
                    do {
                        currentPosition = currentPosition.plus(step);

                        if (board.cellAt(currentPosition).isWall) {
                            animationMove = null;
                            break;
                        }

                        // A wall or a second box on the line cancels the whole move.
                        if (board.cellAt(currentPosition).hasBox) {
                            if (!boxMoved) {
                                boxMoved = true;
                            } else {
                                animationMove = null;
                                break;
                            }
                        }

                        // A frame is added for each cell before the target, marked pushed from the
                        // first box on, so the box ends on the target; e.g. player (0,0), box
                        // (0,1), target (0,3) gives two pushing frames and the box lands on (0,3).
                        if (!currentPosition.equals(target)) {
                            animationMove.add(new AnimFrame(step, boxMoved, moveStamp));
                        }
                    } while (!currentPosition.equals(target));

                    // A straight walk that meets no box is rejected; this mode only builds pushes.
                    if (!boxMoved) {
                        animationMove = null;
                    }
                }
                break;
            }

            case 5: {
                // every frame before the current position of the view's history, newest first
                final MoveHistory history = this.view.moves;
                animationMove = new Move();
                for (int i = history.index - 1; i >= 0; i--) {
                    animationMove.add(((Move) history.moves).get(i));
                }
                break;
            }

            case 6: {
                // every frame from the current position of the view's history onwards
                final MoveHistory history = this.view.moves;
                animationMove = new Move();
                // These frames go through the forward branch below, which records them again in
                // the controller's history.
                for (int i = history.index; i < ((Move) history.moves).frames.size(); i++) {
                    animationMove.add(((Move) history.moves).get(i));
                }
                break;
            }
        }

        // Keeps only the first frame; when no move was built the list holds a single null, which
        // ends the apply loop at once without touching the board.
        if (singleStep) {
            AnimFrame frame = (animationMove == null) ? null : animationMove.get(0);

            animationMove = new Move(0);
            animationMove.frames = new ArrayList<>();
            animationMove.frames.add(frame);
        }

        final ArrayList<AnimFrame> moves = new ArrayList<>();
        if (animationMove != null) {
            for (AnimFrame m : animationMove.frames) {
                moves.add(m);
            }
        }

        boolean firstPush = true;
        boolean undoMove = false;
        int len = 0;

        for (AnimFrame currentMove : moves) {
            len++;

            // Checked before each frame, so a busy flag set elsewhere ends the run here, skipping
            // the final refresh, level check and posted actions.
            if (animate && this.view.busy.get()) {
                return;
            }

            undoMove = false;
            // Modes 1 and 5 undo frames; every other mode applies them forward.
            if (this.mode != 1 && this.mode != 5) {
                if (currentMove != null) {
                    final Board board = (Board) this.view.controller.board;
                    final Position player = (Position) board.player;
                    final Position step = currentMove.step;
                    final Position next = player.plus(step);
                    // Each frame is checked against the current board again: a step onto a
                    // non-floor cell or a blocked push leaves undoMove false.
                    if (board.cellAt(next).isFloor) {
                        final boolean pushesBox = board.cellAt(next).hasBox;
                        final MoveHistory history = (MoveHistory) this.view.controller.moves;
                        final int stamp = currentMove.stamp;
                        if (pushesBox) {
                            final Position beyond = next.plus(step);
                            if (!board.cellAt(beyond).isWall && !board.cellAt(beyond).hasBox) {
                                board.cellAt(player).hasPlayer = false;
                                final Cell cell = board.cellAt(next);
                                cell.hasPlayer = true;
                                cell.hasBox = false;
                                board.cellAt(beyond).hasBox = true;
                                board.player = next;
                                // Recording with the frame's own stamp keeps all frames of one
                                // action in one group.
                                history.record(new AnimFrame(step, true, stamp));
                                undoMove = true;
                            }
                        } else {
                            board.cellAt(player).hasPlayer = false;
                            board.cellAt(next).hasPlayer = true;
                            board.player = next;
                            history.record(new AnimFrame(step, false, stamp));
                            undoMove = true;
                        }
                    }
                }
            } else {
                if (currentMove != null) {
                    final Board board = (Board) this.view.controller.board;
                    final Position player = (Position) board.player;
                    final Position step = currentMove.step;
                    // step back against the recorded direction, pulling a pushed box along
                    final Position previous = new Position(player.x + -step.x, player.y + -step.y);
                    // The undo happens only if the cell behind the player is free; for a pushed
                    // frame the box at player + step is pulled back onto the player's old cell.
                    if (board.cellAt(previous).isFree()) {
                        board.cellAt(previous).hasPlayer = true;
                        board.cellAt(player).hasPlayer = false;
                        if (currentMove.pushed) {
                            board.cellAt(player).hasBox = true;
                            board.cellAt(player.plus(step)).hasBox = false;
                        }
                        board.player = previous;
                        final MoveHistory history = (MoveHistory) this.view.controller.moves;
                        // The index drops by one per undone frame and never below zero; the
                        // recorded frames themselves stay in the history.
                        if (history.index > 0) {
                            history.index--;
                        }
                        undoMove = true;
                    }
                }
            }

            // undoMove is true only when the frame changed the board; the first frame that can't
            // be applied ends the sequence and later frames are dropped.
            if (!undoMove) {
                break;
            }

            // Hands the frame just applied to view.tiles.
            this.view.tiles.pendingMove = currentMove;

            if (animate) {
                // postInvalidate is the View call that requests a redraw from outside the UI
                // thread.
                this.view.postInvalidate();

                // Sound plays at most once per run, for the first pushing frame among the last
                // four; e.g. with 10 frames len must be 7 or more.
                if (firstPush && currentMove.pushed && len >= moves.size() - 3) {
                    if (this.view.settings.isSoundOn) {
                        // The previous player is released before a new one takes its place in
                        // view.mediaPlayer.
                        MediaHelper.releasePlayer(this.view.mediaPlayer);

                        final int soundId = GameCodec.levelResIds[1];
                        MediaPlayer mp;
                        try {
                            // Any failure creating or starting the player, including a null result
                            // from create, leaves mediaPlayer null.
                            mp = MediaPlayer.create(this.view.context, soundId);
                            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mp.setLooping(false);
                            mp.setVolume(0.8f, 0.8f);
                            mp.start();
                        } catch (final Exception e) {
                            mp = null;
                        }

                        this.view.mediaPlayer = mp;
                    }
                    firstPush = false;
                }

                this.view.updateUi(false, true);

                // Pauses 30 ms between frames but not after the last, so the final state shows
                // without delay.
                if (len != moves.size()) {
                    try {
                        Thread.sleep(30);
                    } catch (final Exception ignore) {
                    }
                }
            }
        }

        // Runs for animated and instant runs alike, so a non-animated run is refreshed only here.
        this.view.updateUi(false, true);

        // Only the modes that build new moves check for a finished level; undos and replays skip
        // it.
        if (this.mode == 2 || this.mode == 3 || this.mode == 4) {
            this.view.checkLevelComplete(true);
        }

        final Activity activity = (Activity) this.view.context;
        // Both actions are posted to the UI thread in this order.
        activity.runOnUiThread(new GameActionRunnable(this.view, 1));
        activity.runOnUiThread(new GameActionRunnable(this.view, 2));
    }
}
