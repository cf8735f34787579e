/*
 * Reports the states of an app download, from idle through active, paused, failed, finished and
 * installed. The progress calls pass total and current byte counts with the file and app names.
 */
package com.ss.union.game.sdk.core.ad.callback;

public interface LGAppDownloadCallback {
    //空闲，尚未开始下载
    void onIdle();
    //下载中
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);
    //下载暂停
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);
    //下载失败
    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);
    //下载完成
    void onDownloadFinished(long totalBytes, String fileName, String appName);
    //安装完成
    void onInstalled(String fileName, String appName);
}
