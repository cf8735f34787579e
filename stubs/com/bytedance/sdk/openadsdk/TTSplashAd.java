// Stand-in for the ad SDK's TTSplashAd (outside code, not served by any registry): only named as a type.
package com.bytedance.sdk.openadsdk;

public class TTSplashAd {
}
