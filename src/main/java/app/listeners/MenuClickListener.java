package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belderia.sokomon.R;

// 菜单点击监听器
public final class MenuClickListener implements View.OnClickListener {
    //- #region 属性

    public final MenuActivityBase activity;
    /**
     * Action codes follow the wiring in MenuActivityBase.onCreate: 0 closes, 1 is new game, 2 is
     * continue, 3 is solve, and any other value goes to the main menu.
     */
    public final int action;

    //- #endregion

    //- #region 构造

    public MenuClickListener(MenuActivityBase activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    //- #endregion --------------------------------------------------
    //- #region 事件

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                {
                    // 关闭并返回结果
                    Activity a = this.activity;
                    Intent resultIntent = new Intent();
                    // The result extra is the int view id of the pressed button, not a text
                    // string.
                    resultIntent.putExtra(Intent.EXTRA_TEXT, R.id.btn_new_game);
                    a.setResult(Activity.RESULT_OK, resultIntent);
                    // Unlike case 2, this branch opens no other screen before closing.
                    a.finish();
                }
                break;
            case 2:
                this.activity.onGameSelect(view);
                break;
            case 3:
                this.activity.onLoadAnswer(view);
                break;
            default:
                this.activity.onReturnMainMenu(view);
                break;
        }
    }

    //- #endregion
}
