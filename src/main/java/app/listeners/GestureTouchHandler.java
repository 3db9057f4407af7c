/*
 * Turns swipes, taps, long presses and releases into actions for one of four hosts, picked by
 * mode: 0 is the help screen, 1 the history list, 2 the level selector and 3 the game board view.
 * The constructor sets fixed thresholds, replaces them with the device's scaled ViewConfiguration
 * values, and then builds a GestureDetector whose SwipeGestureListener calls back into this
 * handler. The host is stored as a KeyEvent.Callback and cast to the expected class in each
 * callback. A mode must therefore be paired with the matching host, or the cast throws.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import android.view.GestureDetector;
import app.billing.SwipeGestureListener;
import app.game.TileBoardView;
import app.game.model.Position;
import app.pages.TileIndex;
import app.support.GestureHandler;
import app.util.Utils;
import app.util.Texts;

import com.belderia.sokomon.BackupActivity;
import com.belderia.sokomon.DonateActivity;
import com.belderia.sokomon.GameActivity;
import com.belderia.sokomon.HelpActivity;
import com.belderia.sokomon.HistoryActivity;
import com.belderia.sokomon.MenuActivity;
import com.belderia.sokomon.SelectActivity;
import com.belderia.sokomon.R;

public final class GestureTouchHandler extends GestureHandler {
    public final int mode;
    public final KeyEvent.Callback host;

    public GestureTouchHandler(KeyEvent.Callback host, Context context, int mode) {
        super(0);
        this.mode = mode;

        this.host = host;
        // These starting values are overwritten a few lines below, so only the ViewConfiguration
        // values take effect.
        this.swipeThreshold = 120;
        this.minFlingVelocity = 200;
        this.maxFlingVelocity = 300;

        ViewConfiguration vc = ViewConfiguration.get(context);

        int threshold = vc.getScaledPagingTouchSlop();
        // The paging slop is already scaled to pixels for the display density.
        this.swipeThreshold = threshold;
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    private void handleTouch(MotionEvent event) {
    }

    /**
     * A downward swipe goes back a page or scrolls up on the three screens. Any mode above 2 is
     * treated as the board, which opens the menu for a result with request code 0.
     */
    @Override
    public final void onSwipeDown() {
        KeyEvent.Callback k = this.host;
        switch (this.mode) {
            case 0:
                ((HelpActivity) k).previousPage();
                break;
            case 1:
                ((HistoryActivity) k).scrollUp();
                break;
            case 2:
                ((SelectActivity) k).showPreviousPage();
                break;
            default:
                TileBoardView board = (TileBoardView) k;
                // busy is raised before the menu starts, and nothing here clears it.
                board.busy.set(true);
                Activity game = (GameActivity) board.context;
                game.startActivityForResult(new Intent(game, MenuActivity.class), 0);
                break;
        }
    }

    @Override
    public void onLongPress() {
        if (this.mode == 3) {
            TileBoardView board = (TileBoardView) this.host;
            board.updateUi(true, false);
        }
    }

    @Override
    public final void onRelease(MotionEvent event) {
        switch (this.mode) {
            case 0:
                HelpActivity a = (HelpActivity) this.host;
                View pv = a.findViewById(R.id.help_image);
                // Release actions on the help screen only work when the touch was on the help
                // image. HelpTouchListener mode 1 records that view in pageView, and its other
                // modes set pageView to null, so those touches stop here.
                if (a.pageView != pv) {
                    break;
                }
                // Only pages whose type in TileIndex.values(9) is 8 or 9 have tappable zones.
                int[] types = TileIndex.values(9);
                int ptype = types[a.pageIndex];
                if (ptype != 8 && ptype != 9) {
                    break;
                }
                int x = (int) event.getX();
                int y = (int) event.getY();
                int w = pv.getWidth();
                int h = pv.getHeight();
                // The top and bottom strips of h/4 - 10 pixels do not count. On a 400-pixel image
                // hl is 90, so only y from 91 to 309 is active.
                int hl = h / 4 - 10;
                if (y <= hl || y >= h - hl) {
                    break;
                }
                StringBuilder sb = a.textBuffer;
                // The width is split into three columns, with a 15-pixel dead margin on each side
                // of every border. For w = 300, integer division gives the zones x 16 to 84, 116
                // to 184 and 216 to 284.
                if (x > 15 && x < w / 3 - 15) {
                    if (TileIndex.values(9)[a.pageIndex] == 8) {
                        a.startActivity(new Intent(a, BackupActivity.class));
                        break;
                    } else {
                        // On a type 9 page, each zone appends its own digit (0, 1 or 2) to
                        // textBuffer before launching its activity, so the digit is recorded even
                        // if the launch fails. HelpClickListener mode 0 later searches these
                        // digits for its pattern.
                        sb.append(0);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.share_subject));
                        share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + a.getPackageName());
                        share = Intent.createChooser(share, a.getString(R.string.share_subject));
                        // If no app handles the share, mail or market intent, the exception is
                        // caught and the release ends quietly.
                        try {
                            a.startActivity(share);
                            return;
                        } catch (Exception s) {
                            return;
                        }
                    }
                } else if (x > (w / 3) + 15 && x < ((w * 2) / 3) - 15) {
                    if (TileIndex.values(9)[a.pageIndex] == 8) {
                        String subj = a.getString(R.string.help_text_9);
                        // The subject is the help text up to its "1.0.1" marker. When the marker
                        // is missing or at index 0, the app name plus a space is used instead. The
                        // result is then passed to Texts.format with a version string.
                        int pos = subj.indexOf("1.0.1");
                        if (pos <= 0) {
                            subj = a.getString(R.string.app_name) + " ";
                        } else {
                            subj = subj.substring(0, pos);
                        }
                        subj = Texts.format(subj, "1.6.8");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("mailto:?subject=" + subj + "&body=&to=feedback@studio.example"));
                        Intent mail = Intent.createChooser(i, subj);
                        try {
                            a.startActivity(mail);
                            return;
                        } catch (Exception m) {
                            return;
                        }
                    } else {
                        sb.append(1);
                        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()));
                        try {
                            a.startActivity(market);
                            return;
                        } catch (Exception m) {
                            return;
                        }
                    }
                } else if (x > ((w * 2) / 3) + 15 && x < ((w * 3) / 3) - 15) {
                    if (TileIndex.values(9)[a.pageIndex] == 8) {
                        a.startActivity(new Intent(a, DonateActivity.class));
                        return;
                    } else {
                        sb.append(2);
                        Intent gm = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Studio"));
                        try {
                            a.startActivity(gm);
                        } catch (Exception m) {
                            return;
                        }
                    }
                }
                break;
            case 1:
                break;
            case 2:
                // A release on the selector picks the level at focusIndex, which ItemClickListener
                // sets when an item is clicked.
                SelectActivity s = (SelectActivity) this.host;
                s.selectLevel(s.focusIndex);
                break;
            default:
                int tapY = (int) event.getY();
                int tapX = (int) event.getX();
                TileBoardView board = (TileBoardView) this.host;
                // tileAt takes y before x. A release on a cell that is neither blocked nor holding
                // the player starts runAnimation with 3 as its second argument, while onTap passes
                // 4 for the same cell checks.
                Position p = TileBoardView.tileAt(board, tapY, tapX);
                if (!board.board.cellAt(p).isBlocked() && !board.board.cellAt(p).hasPlayer) {
                    board.runAnimation(p, 3, false, true);
                }
                break;
        }
    }

    @Override
    public final void onSwipeUp() {
        // Mirrors onSwipeDown: the screens go to the next page or scroll down, and the board
        // raises busy before opening the history screen for a result with request code 0.
        KeyEvent.Callback k = this.host;
        switch (this.mode) {
            case 0:
                ((HelpActivity) k).nextPage();
                break;
            case 1:
                ((HistoryActivity) k).scrollDown();
                break;
            case 2:
                ((SelectActivity) k).showNextPage();
                break;
            default:
                TileBoardView b = (TileBoardView) k;
                b.busy.set(true);
                Activity game = (GameActivity) b.context;
                game.startActivityForResult(new Intent(game, HistoryActivity.class), 0);
                break;
        }
    }

    @Override
    public void onSwipeLeft() {
        if (this.mode == 3) {
            TileBoardView board = (TileBoardView) this.host;
            // A left swipe on the board calls runAnimation with no target cell.
            board.runAnimation(null, 1, false, true);
        }
    }

    @Override
    public void onTap(MotionEvent event) {
        if (this.mode == 3) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            TileBoardView board = (TileBoardView) this.host;
            Position p = TileBoardView.tileAt(board, y, x);
            // The tap is confirmed after its lift, so a walk that the lift started is left to end.
            if (board.board.cellAt(p).isBlocked() || board.board.cellAt(p).hasPlayer
                    || Utils.animationThread != null && Utils.animationThread.isAlive()) {
                return;
            }
            // Unlike onRelease, this path also refuses while Utils.animationThread is alive, and
            // it passes 4 instead of 3.
            board.runAnimation(p, 4, false, true);
        }
    }

    @Override
    public void onSwipeRight() {
        // A right swipe on the board opens the menu panel of the GameActivity reached through the
        // view's context.
        if (this.mode == 3) {
            ((GameActivity) ((TileBoardView) this.host).context).showMenuPanel();
        }
    }
}
