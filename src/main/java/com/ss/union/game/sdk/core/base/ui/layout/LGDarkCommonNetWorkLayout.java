package com.ss.union.game.sdk.core.base.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shown when there is no network, with a button to try again.
 */
public class LGDarkCommonNetWorkLayout extends LGDarkCommonMessageLayout {

    public LGDarkCommonNetWorkLayout(Context context, AttributeSet attrs) {
        super(context, attrs, "lg_common_no_network", "lg_common_refresh");
    }

    /**
     * This replaces any earlier listener, so only the last one set runs on a tap.
     */
    public void setRefreshBtnListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
