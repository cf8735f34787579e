/*
 * Wraps one indeterminate ProgressBar, centred on a black FrameLayout. The spinner starts hidden;
 * startLoading shows it and stopLoading hides it again, and the black background shows either way.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner on the dark screens, running only between startLoading and stopLoading.
 */
public class LGDarkCommonLoadingLayout extends FrameLayout {
    private final ProgressBar spinner;

    public LGDarkCommonLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // Starts hidden, so a freshly built layout shows only black until startLoading is called.
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startLoading() {
        spinner.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        spinner.setVisibility(GONE);
    }
}
