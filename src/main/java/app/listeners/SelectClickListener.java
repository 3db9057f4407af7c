/*
 * Turns a click into a page change on the level selection screen: index 0 shows the previous page
 * and any other index shows the next one.
 */
package app.listeners;

import android.view.View;

import com.belderia.sokomon.SelectActivity;

// 关卡选择点击监听器
// 这个类实现了 OnClickListener 接口，当用户点击视图时翻页（上一页/下一页）
public final class SelectClickListener implements View.OnClickListener {
    public final SelectActivity activity;
    public final int index;

    public SelectClickListener(SelectActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final SelectActivity a = this.activity;

        switch (this.index) {
            case 0:
                a.showPreviousPage();
                break;
            default:
                a.showNextPage();
                break;
        }
    }
}
