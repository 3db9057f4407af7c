package com.belderia.sokomon;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;

import app.pages.TileIndex;

import app.listeners.GestureTouchHandler;
import app.listeners.HelpClickListener;
import app.listeners.HelpTouchListener;

/**
 * Paged help screen. The page index wraps around in both directions.
 */
public class HelpActivity extends BaseActivity
{
    public static final int DEFAULT_PAGE =
        0;

    public final StringBuilder textBuffer =
        new StringBuilder();
    public View pageView;
    public int pageIndex =
        HelpActivity.DEFAULT_PAGE;

    public final void initLayout(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558432);
        View contentView =
            findViewById(android.R.id.content).getRootView();
        GestureTouchHandler joystickHandler =
            new GestureTouchHandler(this, this, 0);
        contentView
            .setOnTouchListener(new HelpTouchListener(this, joystickHandler, 0));
        findViewById(2131362127)
            .setOnTouchListener(new HelpTouchListener(this, joystickHandler, 1));
        ((TextView)findViewById(2131362125))
            .setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findViewById(2131362125))
            .setFocusable(false);
        ((TextView)findViewById(2131362125))
            .setFocusableInTouchMode(false);
        findViewById(2131362125).setOnTouchListener(
            new HelpTouchListener(this, joystickHandler, 2));
        findViewById(2131362124).setOnClickListener(
            new HelpClickListener(this, 0));
        findViewById(2131362122).setOnClickListener(
            new HelpClickListener(this, 1));
        findViewById(2131362123).setOnClickListener(
            new HelpClickListener(this, 2));
        showPageContent(TileIndex.values(9)
            [this.pageIndex]);
    }

    public final void previousPage() {
        try {
            pageIndex--;
            int numIntScale =
                TileIndex.values(9).length;
            // Wraps modulo the page count. With 9 pages, going back from 0 gives (-1 + 9) % 9 = 8.
            pageIndex =
                (pageIndex + numIntScale) %
                    numIntScale;
            showPageContent(TileIndex.values(9)
                [pageIndex]);
        } catch(Exception errorException) {
            // Any failure while paging closes the screen.
            exitOnError();
        }
    }

    public final void nextPage() {
        try {
            pageIndex++;
            int numIntScale =
                TileIndex.values(9).length;
            // Going forward from the last page wraps to 0, for example (8 + 1 + 9) % 9 = 0.
            pageIndex =
                (pageIndex + numIntScale) %
                    numIntScale;
            showPageContent(TileIndex.values(9)
                [pageIndex]);
        } catch(Exception errorException) {
            exitOnError();
        }
    }

    /**
     * The title, image and text are each looked up from the same ordinal. -1 marks an ordinal with
     * no case, and that view is then left unchanged.
     */
    public final void showPageContent(int pageType) {

        Resources resources =
            getResources();
        int titleResId =
            -1;
        switch(TileIndex.ordinal(pageType)) {
            case 0: {
                titleResId =
                    2131886206;
                break;
            }
            case 1: {
                titleResId =
                    2131886207;
                break;
            }
            case 2: {
                titleResId =
                    2131886210;
                break;
            }
            case 3: {
                titleResId =
                    2131886205;
                break;
            }
            case 4: {
                titleResId =
                    2131886209;
                break;
            }
            case 5: {
                titleResId =
                    2131886208;
                break;
            }
            case 6: {
                titleResId =
                    2131886204;
                break;
            }
            case 7: {
                titleResId =
                    2131886203;
                break;
            }
            case 8: {
                titleResId =
                    2131886202;
                break;
            }
        }

        // Skipped when no case matched, keeping the previous title.
        if(titleResId >=
            0) {
            TextView titleView =
                (TextView)findViewById(2131362126);
            String titleText =
                resources
                    .getString(titleResId);
            titleView.setText(titleText);
        }
        int imageResId =
            -1;
        switch(TileIndex.ordinal(pageType)) {
            case 0: {
                imageResId =
                    2131230904;
                break;
            }
            case 1: {
                imageResId =
                    2131230905;
                break;
            }
            case 2: {
                imageResId =
                    2131230908;
                break;
            }
            case 3: {
                imageResId =
                    2131230903;
                break;
            }
            case 4: {
                imageResId =
                    2131230907;
                break;
            }
            case 5: {
                imageResId =
                    2131230906;
                break;
            }
            case 6: {
                imageResId =
                    2131230902;
                break;
            }
            case 7: {
                imageResId =
                    2131230900;
                break;
            }
            case 8: {
                imageResId =
                    2131230899;
                break;
            }
        }

        if(imageResId >=
            0) {
            ImageView imageView =
                (ImageView)findViewById(2131362127);
            imageView
                .setImageResource(imageResId);
        }
        int descResId =
            -1;
        switch(TileIndex.ordinal(pageType)) {
            case 0: {
                descResId =
                    2131886196;
                break;
            }
            case 1: {
                descResId =
                    2131886197;
                break;
            }
            case 2: {
                descResId =
                    2131886200;
                break;
            }
            case 3: {
                descResId =
                    2131886195;
                break;
            }
            case 4: {
                descResId =
                    2131886199;
                break;
            }
            case 5: {
                descResId =
                    2131886198;
                break;
            }
            case 6: {
                descResId =
                    2131886194;
                break;
            }
            case 7: {
                descResId =
                    2131886193;
                break;
            }
            case 8: {
                descResId =
                    2131886192;
                break;
            }
        }

        if(descResId >=
            0) {
            TextView descView =
                (TextView)findViewById(2131362125);
            // The replacement runs on the raw string before Html.fromHtml, so it also matches
            // inside markup.
            String rawText =
                resources
                    .getString(descResId)
                    .replace("1.0.1", "1.6.8");
            CharSequence formattedText =
                Html.fromHtml(rawText);
            descView.setText(formattedText);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            initLayout(savedInstanceState);
        } catch(Exception errorException) {
            exitOnError();
        }
    }
}
