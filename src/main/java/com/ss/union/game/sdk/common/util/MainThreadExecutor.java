/*
 * Queues the runnable on the main looper; it runs later, even when the caller is already on the
 * main thread.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
