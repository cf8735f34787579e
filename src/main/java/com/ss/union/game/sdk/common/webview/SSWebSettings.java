package com.ss.union.game.sdk.common.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings the SDK's pages need: JavaScript and DOM storage on, since the pages talk to the
 * bridge, and a hardware layer when asked.
 */
public class SSWebSettings {
    private boolean hardwareAcceleration;

    private SSWebSettings() {
    }

    public static SSWebSettings with(Context context) {
        return new SSWebSettings();
    }

    public SSWebSettings enableHardwareAcceleration(boolean enable) {
        hardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are always on; the flag controls only the layer.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // When the flag is off, the layer type is left as it is.
        if (hardwareAcceleration) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
