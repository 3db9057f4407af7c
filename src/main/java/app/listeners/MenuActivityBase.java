/*
 * Base screen for the in-game menu. onCreate loads the menu layout and wires its five buttons to
 * MenuClickListener instances, which call back into the public handlers here. The continue and
 * solve handlers open another screen, then finish this one with RESULT_OK and the pressed button's
 * view id in EXTRA_TEXT, so the screen that opened the menu can tell which choice was made.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;
import app.game.GameState;

import com.belderia.sokomon.AnswerActivity;
import com.belderia.sokomon.MainActivity;
import com.belderia.sokomon.R;
import com.belderia.sokomon.SelectActivity;

// 菜单按钮基类
public abstract class MenuActivityBase extends BaseActivity {
    //- #region 数据

    public GameState gameState;

    //- #endregion --------------------------------------------------
    //- #region 事件
    /*
     * 当活动最初被创建时，会调用这个函数
     * 我们创建活动的用户界面
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as_menu);

        //绑定事件
        findViewById(R.id.menu_close).setOnClickListener(new MenuClickListener(this, 0));
        findViewById(R.id.btn_new_game).setOnClickListener(new MenuClickListener(this, 1));
        findViewById(R.id.btn_continue).setOnClickListener(new MenuClickListener(this, 2));
        findViewById(R.id.btn_solve).setOnClickListener(new MenuClickListener(this, 3));
        findViewById(R.id.btn_main_menu).setOnClickListener(new MenuClickListener(this, 4));
    }

    public void onGameSelect(View view) {
        startActivity(new Intent(this, SelectActivity.class));

        //关闭
        Intent resultIntent = new Intent();
        resultIntent.putExtra(Intent.EXTRA_TEXT, R.id.btn_continue);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    //求解
    public void onLoadAnswer(View view) {
        // gameState is never assigned in this class, so a subclass must set it before this runs.
        // AnswerActivity opens only when there is no current path or the path has no frames, but
        // the menu closes with the solve result in both cases.
        if (gameState.currentPath == null || gameState.currentPath.frames.size() <= 0) {
            final Intent intent = new Intent(this, AnswerActivity.class);
            startActivity(intent);
        }

        //关闭
        Intent resultIntent = new Intent();
        resultIntent.putExtra(Intent.EXTRA_TEXT, R.id.btn_solve);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Unlike the other handlers, this one neither sets a result nor finishes, so the menu stays
     * open under the main menu.
     */
    public void onReturnMainMenu(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }

    //- #endregion
}
