/*
 * Runs the main game screen. onCreate hands off to startGame, which takes the shared GameState,
 * GameSettings and EffectPlayer singletons and checks the state. It then builds the full-screen
 * layout and wires up the help panel, the board view, an optional on-screen pad and the
 * eight-button menu panel. Key presses and MenuActivity results (request code 0) become
 * TileBoardView calls such as loadLevel and runAnimation. onStart starts looping music when it is
 * enabled, and onStop posts event 6 and releases the player. Any exception in startGame, and any
 * failed isStateValid check, ends in exitOnError.
 */
package com.belderia.sokomon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.billing.BillingManager;
import app.billing.CrashHandler;
import app.billing.EffectPlayer;

import controls.HelpPanelClickListener;
import controls.HintButton;
import controls.HintTouchListener;
import controls.PanelClickListener;

import app.game.GameCodec;
import app.game.GameSettings;
import app.game.GameState;
import app.game.LoadTask;
import app.game.SettingsSaveTask;
import app.game.TileBoardView;

import gestures.RootTouchListener;

import app.listeners.GestureTouchHandler;

import app.util.MediaHelper;

import app.game.model.Direction;
import app.game.model.Move;

import app.ui.HelpPanel;

import java.util.concurrent.atomic.AtomicBoolean;

public class GameActivity extends BaseActivity {
    
    /**
     * Created in onStart only when music is on, and released in onStop and before each new
     * creation; it is left null if creation throws.
     */
    public MediaPlayer musicPlayer = null;
    /**
     * Built once in startGame; the null check there keeps an existing board instead of making
     * another.
     */
    public TileBoardView tileBoardView = null;
    public EffectPlayer effectPlayer;
    public GameState state;
    public GameSettings settings;
    /**
     * Stays null unless settings.isDpadOn is set when startGame runs.
     */
    public HintButton hintButton = null;
    public BillingManager billingManager = null;
    public HelpPanel helpPanel = null;
    
    /**
     * Requires a state with a nonnegative lastStage, level data and a non-empty solutionPath. On
     * failure it has already called exitOnError before returning false, so callers only need to
     * return.
     */
    public final boolean isStateValid() {
        if (this.state == null || this.state.lastStage < 0 || this.state.getLevelData() == null || this.state.solutionPath == null || this.state.solutionPath.isEmpty()) {
            this.exitOnError();
            return false;
        }
        return true;
    }
    
    public final void showMenuPanel() {
        // billingManager is assigned near the end of startGame, so this can run before the panel
        // exists.
        if (this.billingManager != null) {
            this.billingManager.showContent();
            ((LinearLayout) this.billingManager.billingClient).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (!this.isStateValid()) {
            return;
        }
        // Only handles request code 0 (MenuActivity, started from onBackPressed and onKeyDown)
        // with RESULT_OK.
        if (requestCode != 0 || resultCode != RESULT_OK) {
            return;
        }
        // The chosen button's view id comes back in EXTRA_TEXT; the default 0 matches none of the
        // ids below and ends at the final return.
        final int intExtra = intent.getIntExtra(Intent.EXTRA_TEXT, 0);
        if (intExtra == R.id.btn_new_game) {
            // New game reloads the current index with false as the second argument, while moving
            // to another level passes true.
            this.tileBoardView.loadLevel(this.state.levelIndex, false);
        } else if (intExtra == R.id.result_next_level) {
            int levelIndex = this.state.levelIndex;
            // Wrap around to the first level after the last one.
            if (++levelIndex >= 306) {
                levelIndex = 0;
            }
            // Example: from index 305 the next index is 306, which wraps to 0 and is loaded with
            // the flag set to true.
            if (levelIndex < 0 || levelIndex == this.state.levelIndex) {
                return;
            }
            this.tileBoardView.loadLevel(levelIndex, true);
            // The level is already loaded when these extra screens open on top: indices 24, 68,
            // 148 and 230 open ReviewActivity, and 101, 203 and 305 open DonateActivity.
            switch (levelIndex) {
                case 24:
                case 68:
                case 148:
                case 230: {
                    this.startActivity(new Intent(this, ReviewActivity.class));
                    return;
                }
                case 101:
                case 203:
                case 305: {
                    this.startActivity(new Intent(this, DonateActivity.class));
                    return;
                }
                default: {}
            }
        } else if (intExtra == R.id.btn_continue) {
            // Continue loads the level index held in state.undoCount, but only when it is
            // nonnegative and differs from the current index; event 6 is posted first when
            // lastStage is nonnegative.
            final int undoCount = this.state.undoCount;
            if (undoCount >= 0 && undoCount != this.state.levelIndex) {
                if (this.state.lastStage >= 0) {
                    this.effectPlayer.post(6);
                }
                this.tileBoardView.loadLevel(undoCount, true);
            }
        } else {
            if (intExtra == R.id.btn_solve) {
                // Solve needs a non-empty currentPath before anything is reset.
                if (this.state.currentPath == null || this.state.currentPath.frames.size() <= 0) {
                    return;
                }
                final TileBoardView tileBoardView = this.tileBoardView;
                // The path is copied after this reload, so whatever loadLevel leaves in
                // currentPath is what gets replayed. The size check is repeated on that copy, and
                // a second copy goes to setSolverPath.
                tileBoardView.loadLevel(this.state.levelIndex, false);
                final Move level = new Move(tileBoardView.state.currentPath);
                if (level.frames.size() > 0) {
                    tileBoardView.state.setSolverPath(new Move(level));
                    tileBoardView.runAnimation(null, 6, false, false);
                    tileBoardView.checkLevelComplete(false);
                }
            } else if (intExtra != R.id.result_show_panel) {
                return;
            }
            this.showMenuPanel();
        }
    }
    
    @Override
    public final void onBackPressed() {
        // Back never finishes this screen directly; it opens MenuActivity with request code 0, and
        // onActivityResult handles the reply.
        this.startActivityForResult(new Intent(this, MenuActivity.class), 0);
    }
    
    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only portrait and landscape are recorded. Undefined orientations leave rotaryMode as it
        // was.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Stores the Configuration orientation constant, the same kind of value startGame
            // writes at creation.
            this.state.rotaryMode = configuration.orientation;
        }
    }
    
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Keys in this first group (Home and Menu among them) open MenuActivity; Back opens it
        // through onBackPressed. The second group only shows the menu panel.
        if (keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BUTTON_SELECT && keyCode != KeyEvent.KEYCODE_BUTTON_B
                && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if (keyCode != KeyEvent.KEYCODE_BOOKMARK && keyCode != KeyEvent.KEYCODE_MEDIA_NEXT && keyCode != KeyEvent.KEYCODE_MEDIA_PREVIOUS
                    && keyCode != KeyEvent.KEYCODE_SEARCH && keyCode != KeyEvent.KEYCODE_BUTTON_START) {
                // Board input is ignored while the menu panel is visible.
                if (((LinearLayout) this.billingManager.billingClient).getVisibility() != View.VISIBLE) {
                    TileBoardView tileBoardView;
                    // Center, A and rewind run animation mode 5 with no vector; X, fast-forward
                    // and the 3 key run mode 6. All of these pass true for both flags, as the
                    // D-pad moves do.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_BUTTON_A && keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                        if (keyCode != KeyEvent.KEYCODE_BUTTON_X && keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && keyCode != KeyEvent.KEYCODE_3) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                tileBoardView = this.tileBoardView;
                                // Each D-pad direction goes through GameCodec.rotateDirection
                                // before the move runs.
                                tileBoardView.runAnimation(GameCodec.rotateDirection(Direction.LEFT).vector, 2, true, true);
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                tileBoardView = this.tileBoardView;
                                tileBoardView.runAnimation(GameCodec.rotateDirection(Direction.UP).vector, 2, true, true);
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                tileBoardView = this.tileBoardView;
                                tileBoardView.runAnimation(GameCodec.rotateDirection(Direction.RIGHT).vector, 2, true, true);
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                tileBoardView = this.tileBoardView;
                                tileBoardView.runAnimation(GameCodec.rotateDirection(Direction.DOWN).vector, 2, true, true);
                            }
                        } else {
                            tileBoardView = this.tileBoardView;
                            tileBoardView.runAnimation(null, 6, true, true);
                        }
                    } else {
                        tileBoardView = this.tileBoardView;
                        tileBoardView.runAnimation(null, 5, true, true);
                    }
                    // Board keys, including ones that match no branch, still go to the superclass,
                    // and its result is returned.
                    return super.onKeyDown(keyCode, keyEvent);
                }
            } else {
                this.showMenuPanel();
            }
            return super.onKeyDown(keyCode, keyEvent);
        }
        this.startActivityForResult(new Intent(this, MenuActivity.class), 0);
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        // Any earlier player is released before a new one is made, so repeated onStart calls do
        // not stack players. The track is the first entry of GameCodec.levelResIds.
        if (this.settings.isMusicOn) {
            MediaHelper.releasePlayer(this.musicPlayer);
            final int musicResId = GameCodec.levelResIds[0];
            MediaPlayer player;
            try {
                player = MediaPlayer.create(this, musicResId);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setLooping(true);
                player.setVolume(1.0f, 1.0f);
                player.start();
            }
            catch (Exception ex) {
                // MediaPlayer.create returns null on failure, which makes the next call throw.
                // Either way the catch leaves musicPlayer null and the screen runs without music.
                player = null;
            }
            this.musicPlayer = player;
        }
    }
    
    @Override
    public final void onStop() {
        // isStateValid can call exitOnError here too; event 6 is posted only for a valid state,
        // and the player is released after super.onStop.
        if (this.isStateValid()) {
            this.effectPlayer.post(6);
        }
        super.onStop();
        MediaHelper.releasePlayer(this.musicPlayer);
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        // Labeled block: a normal return from startGame skips exitOnError, while any exception
        // breaks out to it.
        handleError: {
            try {
                this.startGame(bundle);
                return;
            }
            catch (Exception ex) {
                break handleError;
            }

        }
        this.exitOnError();
    }

    public final void startGame(Bundle bundle) {
        // startGame performs super.onCreate itself, which is why onCreate calls nothing before it.
        super.onCreate(bundle);
        this.state = GameState.getInstance();
        this.settings = GameSettings.getInstance();
        this.effectPlayer = EffectPlayer.getInstance();

        try {
            // Sets the default handler for uncaught exceptions on threads that have none of their
            // own; a failure to install it is ignored.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        } catch (Exception ignored) {
            ;
        }

        // Nothing below runs for an invalid state, since isStateValid has already called
        // exitOnError.
        if (this.isStateValid()) {
            // lastStage 99 gets a storage-error toast, but the game continues.
            if (this.state.lastStage == 99) {
                Toast.makeText(this, "Storage access error.", Toast.LENGTH_LONG).show();
            }

            // FEATURE_NO_TITLE must be requested before setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setContentView(R.layout.game_layout);
            boolean rotaryOn = GameSettings.getInstance().isRotaryOn;

            try {
                // With rotation on, the full sensor is used. Otherwise the screen is held to its
                // current side, sensor landscape or sensor portrait.
                this.setRequestedOrientation(!rotaryOn ? (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                        : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } catch (Exception ignored) {
                ;
            }

            // Seeds rotaryMode with the starting orientation; onConfigurationChanged updates it
            // later.
            this.state.rotaryMode = this.getResources().getConfiguration().orientation;
            HelpPanel panel = new HelpPanel();
            panel.activity = this;
            panel.layout = (LinearLayout)this.findViewById(R.id.info_panel);
            panel.title = (TextView)this.findViewById(R.id.info_text);
            panel.leftArrow = (ImageView)this.findViewById(R.id.info_left_arrow);
            panel.rightArrow = (ImageView)this.findViewById(R.id.info_right_arrow);
            // Each arrow gets its own listener, told apart by the second argument, 0 or 1.
            panel.leftArrow.setOnClickListener(new HelpPanelClickListener(panel, 0));
            panel.rightArrow.setOnClickListener(new HelpPanelClickListener(panel, 1));
            // The help panel starts hidden.
            panel.setVisible(false);
            this.helpPanel = panel;
            TileBoardView board;
            // A new board starts with busy set to true and shares this activity's singletons.
            // Handlers for events 1, 8, 12 and 15 are registered on the EffectPlayer before its
            // first loadLevel call.
            if (this.tileBoardView == null) {
                board = new TileBoardView(this);
                board.busy = new AtomicBoolean(true);
                board.context = this;
                board.effectPlayer = EffectPlayer.getInstance();
                board.state = GameState.getInstance();
                board.settings = GameSettings.getInstance();
                board.effectPlayer.setHandler(1, new SettingsSaveTask(board, this));
                board.effectPlayer.setHandler(8, new LoadTask(this, 0));
                board.effectPlayer.setHandler(12, new LoadTask(this, 1));
                board.effectPlayer.setHandler(15, new LoadTask(this, 2));
                board.loadLevel(board.state.levelIndex, true);
                // Touches on the board pass through RootTouchListener mode 3 to a
                // GestureTouchHandler bound to this board.
                GestureTouchHandler gestureHandler = new GestureTouchHandler(board, this, 3);
                board.setOnTouchListener(new RootTouchListener(3, gestureHandler));
                this.tileBoardView = board;
            }

            ((RelativeLayout)this.findViewById(R.id.board_container)).addView(this.tileBoardView);
            if (this.settings.isDpadOn) {
                TileBoardView boardView = this.tileBoardView;
                HintButton button = new HintButton(this);
                button.listener = null;
                button.dragging = false;
                button.locked = false;
                button.board = boardView;
                button.activity = this;
                // Sizes scale with screen density: at density 2.0 the button is 160 px and the
                // margin 46 px. The fields are static, so every HintButton shares them.
                HintButton.buttonSize = (int)(80.0F * this.getResources().getDisplayMetrics().density);
                HintButton.buttonMargin = (int)(23.0F * this.getResources().getDisplayMetrics().density);
                button.setup();
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.dpad);
                int size = HintButton.buttonSize;
                // The pad image is scaled without filtering to twice buttonSize on each side, for
                // example 320 by 320 px at density 2.0.
                bitmap = Bitmap.createScaledBitmap(bitmap, size * 2, size * 2, false);
                button.icon = bitmap;
                button.setOnTouchListener(new HintTouchListener(button));
                this.hintButton = button;
                ((RelativeLayout)this.findViewById(R.id.dpad_container)).addView(this.hintButton, 1);
                this.hintButton.setVisibility(View.VISIBLE);
            }

            board = this.tileBoardView;
            // The menu manager gets the board as its context and game_panel as billingClient. Only
            // buttons 4 and 5 are stored on it, but all eight get a PanelClickListener, with
            // indexes 0 to 7.
            BillingManager manager = new BillingManager();
            GameState.getInstance();
            manager.context = board;
            manager.billingClient = (LinearLayout)this.findViewById(R.id.game_panel);
            ImageView firstButton = (ImageView)this.findViewById(R.id.panel_button_1);
            ImageView secondButton = (ImageView)this.findViewById(R.id.panel_button_2);
            ImageView thirdButton = (ImageView)this.findViewById(R.id.panel_button_3);
            ImageView fourthButton = (ImageView)this.findViewById(R.id.panel_button_4);
            manager.activeFragments = fourthButton;
            ImageView fifthButton = (ImageView)this.findViewById(R.id.panel_button_5);
            manager.callback = fifthButton;
            ImageView sixthButton = (ImageView)this.findViewById(R.id.panel_button_6);
            ImageView seventhButton = (ImageView)this.findViewById(R.id.panel_button_7);
            ImageView eighthButton = (ImageView)this.findViewById(R.id.panel_button_8);
            firstButton.setOnClickListener(new PanelClickListener(manager, 0));
            secondButton.setOnClickListener(new PanelClickListener(manager, 1));
            thirdButton.setOnClickListener(new PanelClickListener(manager, 2));
            fourthButton.setOnClickListener(new PanelClickListener(manager, 3));
            fifthButton.setOnClickListener(new PanelClickListener(manager, 4));
            sixthButton.setOnClickListener(new PanelClickListener(manager, 5));
            seventhButton.setOnClickListener(new PanelClickListener(manager, 6));
            eighthButton.setOnClickListener(new PanelClickListener(manager, 7));
            this.billingManager = manager;
            GameSettings gameSettings = this.settings;
            // When music or sound is on, the music stream volume is set to index 2 with no flags;
            // errors are ignored.
            if (gameSettings.isMusicOn || gameSettings.isSoundOn) {
                try {
                    ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                } catch (Exception ignored) {
                    ;
                }
            }

            // HelperActivity opens on top when settings.isLoaded is false.
            if (!this.settings.isLoaded) {
                this.startActivity(new Intent(this, HelperActivity.class));
            }
        }

    }
}
