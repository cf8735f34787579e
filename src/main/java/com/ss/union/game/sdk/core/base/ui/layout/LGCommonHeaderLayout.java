/*
 * Builds its three children in code, in the constructor, as one horizontal black row with a white
 * title. Every setter returns the layout, so calls can be chained.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The debug screens' header: a back button, the title and a right button; both buttons stay
 * hidden until they are made visible.
 */
public class LGCommonHeaderLayout extends LinearLayout {
    private final Button backButton;
    private final TextView titleView;
    private final Button rightButton;

    public LGCommonHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.BLACK);
        backButton = new Button(context);
        // The label is looked up by resource name; if lg_common_back is not in the app's package,
        // the id is 0 and getString throws Resources.NotFoundException.
        backButton.setText(ResourceUtils.getString("lg_common_back"));
        backButton.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        rightButton = new Button(context);
        // The right button has no text until setRightBtnText is called.
        rightButton.setVisibility(GONE);
        addView(backButton);
        // Width 0 with weight 1 gives the title all the width the buttons leave; a GONE button
        // takes no space, so the title grows.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton);
    }

    /**
     * Setting a listener does not show the button; setBackBtnVisibility(View.VISIBLE) does.
     */
    public LGCommonHeaderLayout setBackListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        return this;
    }

    public LGCommonHeaderLayout setRightBtnListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    public LGCommonHeaderLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; INVISIBLE keeps the button's space in the
     * row, GONE does not.
     */
    public LGCommonHeaderLayout setBackBtnVisibility(int visibility) {
        backButton.setVisibility(visibility);
        return this;
    }

    public LGCommonHeaderLayout setRightBtnText(String text) {
        rightButton.setText(text);
        return this;
    }

    /**
     * Works like setBackBtnVisibility, for the right button.
     */
    public LGCommonHeaderLayout setRightBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
        return this;
    }
}
