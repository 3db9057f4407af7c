/*
 * Touch handler for one item of the level selection screen. It stores its index in focusIndex
 * before passing the event to sessionHelper, so the gesture code can tell which item was touched,
 * and handleEvent's result tells Android whether the touch was consumed.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.belderia.sokomon.SelectActivity;

// 关卡选择触摸监听器
// 记录被触摸的索引，并把触摸事件交给手势处理
public final class SelectTouchListener implements View.OnTouchListener {
    //- #region 属性

    public final SelectActivity activity;
    public final int index;

    //- #endregion

    //- #region 构造

    public SelectTouchListener(SelectActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    //- #endregion --------------------------------------------------
    //- #region 事件

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.focusIndex = this.index;
        return this.activity.sessionHelper.handleEvent(event);
    }

    //- #endregion
}
