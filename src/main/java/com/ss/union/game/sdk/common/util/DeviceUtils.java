package com.ss.union.game.sdk.common.util;

import android.content.Context;

public class DeviceUtils {
    /**
     * The host app's versionName, or "" when it cannot be read.
     */
    public static String getVersionName() {
        // Needs GlobalApplicationUtils.init first.
        Context context = GlobalApplicationUtils.getContext();
        try {
            // Any exception, including a missing package, gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
