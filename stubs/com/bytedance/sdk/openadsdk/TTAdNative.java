// Stand-in for the ad SDK's TTAdNative (outside code, not served by any registry): only named as a
// type.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    interface SplashAdListener {
    }

    interface NativeExpressAdListener {
    }
}
