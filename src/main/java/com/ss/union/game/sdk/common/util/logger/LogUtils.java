package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

public class LogUtils {
    public static boolean isDebug = false;
    public static String COMMON_TAG = "LGSDK";

    /**
     * Writes nothing unless the debug flag is on.
     */
    public static void log(String tag, String msg) {
        if (isDebug) {
            // Every message goes under COMMON_TAG, with its own tag put before it.
            Log.d(COMMON_TAG, tag + ": " + msg);
        }
    }
}
