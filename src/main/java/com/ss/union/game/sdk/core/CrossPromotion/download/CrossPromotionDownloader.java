package com.ss.union.game.sdk.core.CrossPromotion.download;

import android.app.Activity;

import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.union.game.sdk.common.util.DownloadUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the apps that are bound to it, by download id, through the system's DownloadManager.
 */
public class CrossPromotionDownloader {
    private static final CrossPromotionDownloader INSTANCE = new CrossPromotionDownloader();
    /**
     * Keyed by download id; binding the same id again replaces the earlier binding.
     */
    private final Map<Long, Binding> bindings = new HashMap<>();

    /**
     * A binding starts inactive, so its listener hears nothing until setActive.
     */
    private static class Binding {
        Activity activity;
        String appLink;
        DownloadStatusChangeListener listener;
        boolean active;
    }

    public static CrossPromotionDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app link and the listener under the download id; the listener hears nothing until
     * setActive turns it on.
     */
    public synchronized void bindDownload(Activity activity, long downloadId, String appKey, String appLink,
                                          String extra, String downloadExtra, DownloadStatusChangeListener listener) {
        Binding binding = new Binding();
        binding.activity = activity;
        binding.appLink = appLink;
        binding.listener = listener;
        bindings.put(downloadId, binding);
    }

    /**
     * Turns the reports of the listeners bound from this activity on or off.
     */
    public synchronized void setActive(Activity activity, boolean active) {
        // Activities are matched by identity.
        for (Binding binding : bindings.values()) {
            if (binding.activity == activity) {
                binding.active = active;
            }
        }
    }

    /**
     * Downloads the app link bound under the download id, if any, and reports the start.
     */
    public synchronized void startDownload(Activity activity, long downloadId, String appId, long adId,
                                           String noticeId, String tag, String extra) {
        Binding binding = bindings.get(downloadId);
        if (binding == null) {
            return;
        }
        // The download starts even for an inactive binding, always with the notification; only the
        // report waits on active.
        DownloadUtils.downloadUrlLink(binding.appLink, ConfigManager.AppConfig.appName(), true);
        if (binding.active) {
            // The listener is given null for both of its arguments.
            binding.listener.onDownloadStart(null, null);
        }
    }
}
