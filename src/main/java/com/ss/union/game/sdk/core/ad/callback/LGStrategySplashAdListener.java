/*
 * Adds to the splash listener a strategy hook that takes an A/B group code, named by these
 * constants, and an ecpm string.
 */
package com.ss.union.game.sdk.core.ad.callback;

import com.bytedance.sdk.openadsdk.TTAdNative;

public interface LGStrategySplashAdListener extends TTAdNative.SplashAdListener {
    int A_GROUP_CODE = 1001;
    int B1_GROUP_CODE = 1002;
    int B2_GROUP_CODE = 1003;
    int NO_GROUP_CODE = 1005;

    void triggerSplashStrategy(int abTestGroupCode, String ecpm);
}
