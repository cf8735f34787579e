// Stand-in for the app-download SDK's DownloadStatusChangeListener (outside code, not served by any
// registry): the reports AnnounceFragment listens to.
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

public interface DownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart(DownloadModel model, DownloadController controller);

    void onDownloadActive(DownloadShortInfo shortInfo, int percent);

    void onDownloadPaused(DownloadShortInfo shortInfo, int percent);

    void onDownloadFailed(DownloadShortInfo shortInfo);

    void onInstalled(DownloadShortInfo shortInfo);

    void onDownloadFinished(DownloadShortInfo shortInfo);
}
