package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Keeps the application context that the SDK was started with.
 */
public class GlobalApplicationUtils {
    private static Context context;

    public static void init(Context context) {
        GlobalApplicationUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // Null until init has run.
        return context;
    }
}
