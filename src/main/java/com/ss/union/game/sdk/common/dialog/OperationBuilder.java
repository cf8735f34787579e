/*
 * Collects a screen, an optional animation and a cancelable flag (false unless set), then show
 * opens a new BaseDialogFragment on the activity that ActivityUtils reports as on top.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Shows a screen in a new SDK dialog on the top activity.
 */
public class OperationBuilder {

    public enum Animation {
        /**
         * Slides in from the right.
         */
        RIGHT
    }

    private final BaseFragment fragment;
    /**
     * Left null, no slide animation is played.
     */
    private Animation animation;
    private boolean cancelable = false;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public OperationBuilder animation(Animation animation) {
        this.animation = animation;
        return this;
    }

    public OperationBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void show() {
        Activity activity = ActivityUtils.getTopActivity();
        // With no activity on top nothing is shown; the log line is written only when debug
        // logging is on.
        if (activity == null) {
            LogUtils.log("OperationBuilder", "no activity to show " + fragment.getClass().getSimpleName());
            return;
        }
        BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance(fragment, animation);
        dialogFragment.setCancelable(cancelable);
        // The fragment tag is the screen's full class name.
        dialogFragment.show(activity.getFragmentManager(), fragment.getClass().getName());
    }
}
