/*
 * init reads the whole assets file into one JSONObject, which AppConfig and AppIdManager read with
 * opt calls. Absent keys give defaults: "" for strings, false for booleans, "LGSDK" for the logger
 * prefix. init must run before anything reads the settings.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the SDK's settings from the assets file lg_config.json, which the game ships.
 */
public class ConfigManager {
    public static final String CONFIG_FILE = "lg_config.json";
    /**
     * Starts as an empty object, so reads before init get the defaults.
     */
    static JSONObject settings = new JSONObject();

    /**
     * A missing or unreadable file leaves every setting at its default.
     */
    public static void init() {
        try (InputStream in = GlobalApplicationUtils.getContext().getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            settings = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            // A failure also throws away settings from any earlier init.
            settings = new JSONObject();
        }
    }

    public static class AppConfig {
        public static String appName() {
            return settings.optString("app_name");
        }

        public static boolean isDebug() {
            return settings.optBoolean("debug");
        }

        public static String loggerPrefix() {
            return settings.optString("logger_prefix", "LGSDK");
        }
    }
}
