// Stand-in for the app-download SDK's DownloadModel (outside code, not served by any registry): only named as
// a type.
package com.ss.android.download.api.download;

public class DownloadModel {
}
