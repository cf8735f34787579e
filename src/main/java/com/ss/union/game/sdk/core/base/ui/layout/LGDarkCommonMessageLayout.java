/*
 * Builds a black, centred vertical column holding a white TextView above a Button. Both texts are
 * looked up by resource name through ResourceUtils.getString. Subclasses pass the two names and
 * reach the package-private button to attach their click listeners.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * A message with a button under it, on the dark screens; the words are string resources.
 */
class LGDarkCommonMessageLayout extends LinearLayout {
    /**
     * Package-private so that subclasses in this package can set its click listener; it has no
     * listener until one of them does.
     */
    final Button button;

    LGDarkCommonMessageLayout(Context context, AttributeSet attrs, String messageName, String buttonName) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(ResourceUtils.getString(messageName));
        button = new Button(context);
        button.setText(ResourceUtils.getString(buttonName));
        addView(message);
        addView(button);
    }
}
