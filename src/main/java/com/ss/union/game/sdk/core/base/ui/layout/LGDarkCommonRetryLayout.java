/*
 * Fills the shared dark message layout with the load-failed text and the retry label, and hands
 * the retry click listener straight to its button.
 */
package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shown when loading failed, with a button to load again.
 */
public class LGDarkCommonRetryLayout extends LGDarkCommonMessageLayout {

    public LGDarkCommonRetryLayout(Context context, AttributeSet attrs) {
        super(context, attrs, "lg_common_load_failed", "lg_common_retry");
    }

    public void setRetryBtnListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
