package com.ss.union.game.sdk.core.base.config;

/**
 * The app ids from the settings that ConfigManager has read.
 */
public class AppIdManager {
    private static String sdkDemoAid = "";
    private static String dyAppKey = "";

    public static void init() {
        // optString gives "" for a missing key, and so does everything read before
        // ConfigManager.init.
        sdkDemoAid = ConfigManager.settings.optString("sdk_demo_aid");
        dyAppKey = ConfigManager.settings.optString("dy_app_key");
    }

    public static String sdkDemoAid() {
        return sdkDemoAid;
    }

    public static String dyAppKey() {
        return dyAppKey;
    }
}
