package com.ss.union.game.sdk.common.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DownloadUtils {
    /**
     * Enqueues the url in the system's DownloadManager under the app name, with or without the
     * system notification.
     */
    public static void downloadUrlLink(String url, String appName, boolean showNotification) {
        // DownloadManager.Request throws IllegalArgumentException for a url that is not http or
        // https.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        // Visible shows the notification while the file downloads and after it completes; hidden
        // needs the DOWNLOAD_WITHOUT_NOTIFICATION permission.
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        DownloadManager manager = (DownloadManager) GlobalApplicationUtils.getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id that enqueue returns is not kept.
        manager.enqueue(request);
    }
}
