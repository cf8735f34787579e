/*
 * initDid reads the device id from the lg_app_log preferences; on the first run it makes a random
 * UUID and saves it, and later runs reuse the saved one.
 */
package com.ss.union.game.sdk.core.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives the device id, made once and kept in SharedPreferences.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    /**
     * Empty until initDid has run; volatile, so another thread sees the value as soon as it is
     * set.
     */
    private volatile String did = "";

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void initDid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lg_app_log", Context.MODE_PRIVATE);
        String saved = preferences.getString("did", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString();
            // apply writes in the background; the new id is used at once, without waiting for the
            // write.
            preferences.edit().putString("did", saved).apply();
        }
        did = saved;
    }

    public String getDid() {
        return did;
    }
}
