/*
 * getInstance makes a new wrapper around the application context on every call. getAnnounceCache
 * opens the lg_announce_cache preferences file.
 */
package com.ss.union.game.sdk.core.base.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.core.announce.AnnounceInfo;

/**
 * The SDK's data kept on the device.
 */
public class SdkDataManager {
    private final Context context;

    private SdkDataManager(Context context) {
        this.context = context;
    }

    public static SdkDataManager getInstance(Context context) {
        return new SdkDataManager(context.getApplicationContext());
    }

    public AnnounceCache getAnnounceCache() {
        return new AnnounceCache(context.getSharedPreferences("lg_announce_cache", Context.MODE_PRIVATE));
    }

    /**
     * The announcements shown: when each notice id was last shown.
     */
    public static class AnnounceCache {
        private final SharedPreferences preferences;

        AnnounceCache(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void save(AnnounceInfo info) {
            // The key is "notice_" plus the notice id and the value is the current time in
            // milliseconds; showing the same notice again overwrites it, and a null id gives the
            // key "notice_null".
            preferences.edit().putLong("notice_" + info.noticeId, System.currentTimeMillis()).apply();
        }
    }
}
