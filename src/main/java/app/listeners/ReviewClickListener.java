/*
 * Handles the review screen buttons. Action 0 tries to open this app's page in a store app through
 * the market: scheme and then closes the screen, action 1 just closes it, and any other action
 * opens the donate screen while leaving this one open.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belderia.sokomon.DonateActivity;
import com.belderia.sokomon.ReviewActivity;

// 评价界面点击监听器
public final class ReviewClickListener implements View.OnClickListener {
    //- #region 属性

    public final ReviewActivity activity;
    public final int action;

    //- #endregion

    //- #region 构造

    public ReviewClickListener(ReviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    //- #endregion --------------------------------------------------
    //- #region 方法

    @Override
    public final void onClick(View view) {
        final ReviewActivity a = this.activity;

        switch (this.action) {
            case 0:
                // 打开应用商店的详情页
                try {
                    a.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + a.getPackageName())));
                } catch (Exception ignored) { }
                // A failure to start the store, such as no app handling market: links, is ignored,
                // so the screen closes either way.
                a.finish();
                break;
            case 1:
                a.finish();
                break;
            default:
                a.startActivity(new Intent(a, DonateActivity.class));
                break;
        }
    }

    //- #endregion
}
