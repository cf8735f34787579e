// Stand-in for the app-download SDK's DownloadShortInfo (outside code, not served by any registry): only named as
// a type.
package com.ss.android.download.api.model;

public class DownloadShortInfo {
}
