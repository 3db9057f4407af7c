/*
 * Shows a paged help screen. initLayout inflates help_layout, sends touches on the root, image and
 * text through HelpTouchListener with one shared GestureTouchHandler, and wires close, previous
 * and next to HelpClickListener. pageIndex selects an entry of TileIndex.values(9); previousPage
 * and nextPage step it with wrap-around and then call showPageContent. showPageContent maps that
 * entry's TileIndex.ordinal, 0 to 8, to a title string, an image and an HTML description. Errors
 * during creation or paging end in exitOnError.
 */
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

public class HelpActivity extends BaseActivity
{
    public static final int DEFAULT_PAGE =
        0;

    public final StringBuilder textBuffer =
        new StringBuilder();
    public View pageView;
    /**
     * Index into TileIndex.values(9), kept between 0 and the array length minus one by the paging
     * methods.
     */
    public int pageIndex =
        HelpActivity.DEFAULT_PAGE;

    public final void initLayout(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        View contentView =
            findViewById(android.R.id.content).getRootView();
        GestureTouchHandler joystickHandler =
            new GestureTouchHandler(this, this, 0);
        contentView
            .setOnTouchListener(new HelpTouchListener(this, joystickHandler, 0));
        findViewById(R.id.help_image)
            .setOnTouchListener(new HelpTouchListener(this, joystickHandler, 1));
        ((TextView)findViewById(R.id.help_text))
            .setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)findViewById(R.id.help_text))
            .setFocusable(false);
        ((TextView)findViewById(R.id.help_text))
            .setFocusableInTouchMode(false);
        findViewById(R.id.help_text).setOnTouchListener(
            new HelpTouchListener(this, joystickHandler, 2));
        findViewById(R.id.help_close_Button).setOnClickListener(
            new HelpClickListener(this, 0));
        findViewById(R.id.help_prev_Button).setOnClickListener(
            new HelpClickListener(this, 1));
        findViewById(R.id.help_next_Button).setOnClickListener(
            new HelpClickListener(this, 2));
        showPageContent(TileIndex.values(9)
            [this.pageIndex]);
    }

    public final void previousPage() {
        try {
            pageIndex--;
            int numIntScale =
                TileIndex.values(9).length;
            // Adding the length before the modulo keeps the result nonnegative: with a length of
            // 9, stepping back from 0 gives (-1 + 9) % 9 = 8. An empty array makes the modulo
            // throw, and the catch turns that into exitOnError.
            pageIndex =
                (pageIndex + numIntScale) %
                    numIntScale;
            showPageContent(TileIndex.values(9)
                [pageIndex]);
        } catch(Exception errorException) {
            exitOnError();
        }
    }

    public final void nextPage() {
        try {
            pageIndex++;
            int numIntScale =
                TileIndex.values(9).length;
            // Forward step: from 8 with a length of 9, (9 + 9) % 9 = 0.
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
     * The three switches map the same ordinal to matching numbered resources. An ordinal outside 0
     * to 8 leaves an id at -1, and the >= 0 checks then leave that view unchanged.
     */
    public final void showPageContent(int pageType) {

        Resources resources =
            getResources();
        int titleResId =
            -1;
        switch(TileIndex.ordinal(pageType)) {
            case 0: {
                titleResId =
                    R.string.help_title_1;
                break;
            }
            case 1: {
                titleResId =
                    R.string.help_title_2;
                break;
            }
            case 2: {
                titleResId =
                    R.string.help_title_3;
                break;
            }
            case 3: {
                titleResId =
                    R.string.help_title_4;
                break;
            }
            case 4: {
                titleResId =
                    R.string.help_title_5;
                break;
            }
            case 5: {
                titleResId =
                    R.string.help_title_6;
                break;
            }
            case 6: {
                titleResId =
                    R.string.help_title_7;
                break;
            }
            case 7: {
                titleResId =
                    R.string.help_title_8;
                break;
            }
            case 8: {
                titleResId =
                    R.string.help_title_9;
                break;
            }
        }

        if(titleResId >=
            0) {
            TextView titleView =
                (TextView)findViewById(R.id.help_title);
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
                    R.drawable.help_image_1;
                break;
            }
            case 1: {
                imageResId =
                    R.drawable.help_image_2;
                break;
            }
            case 2: {
                imageResId =
                    R.drawable.help_image_3;
                break;
            }
            case 3: {
                imageResId =
                    R.drawable.help_image_4;
                break;
            }
            case 4: {
                imageResId =
                    R.drawable.help_image_5;
                break;
            }
            case 5: {
                imageResId =
                    R.drawable.help_image_6;
                break;
            }
            case 6: {
                imageResId =
                    R.drawable.help_image_7;
                break;
            }
            case 7: {
                imageResId =
                    R.drawable.help_image_8;
                break;
            }
            case 8: {
                imageResId =
                    R.drawable.help_image_9;
                break;
            }
        }

        if(imageResId >=
            0) {
            ImageView imageView =
                (ImageView)findViewById(R.id.help_image);
            imageView
                .setImageResource(imageResId);
        }
        int descResId =
            -1;
        switch(TileIndex.ordinal(pageType)) {
            case 0: {
                descResId =
                    R.string.help_text_1;
                break;
            }
            case 1: {
                descResId =
                    R.string.help_text_2;
                break;
            }
            case 2: {
                descResId =
                    R.string.help_text_3;
                break;
            }
            case 3: {
                descResId =
                    R.string.help_text_4;
                break;
            }
            case 4: {
                descResId =
                    R.string.help_text_5;
                break;
            }
            case 5: {
                descResId =
                    R.string.help_text_6;
                break;
            }
            case 6: {
                descResId =
                    R.string.help_text_7;
                break;
            }
            case 7: {
                descResId =
                    R.string.help_text_8;
                break;
            }
            case 8: {
                descResId =
                    R.string.help_text_9;
                break;
            }
        }

        if(descResId >=
            0) {
            TextView descView =
                (TextView)findViewById(R.id.help_text);
            // One fixed literal is swapped for another in the raw string before Html.fromHtml
            // parses it, so the substitute is shown along with the rest of the markup.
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
