/*
 * Declares the ad service contract: loading and showing template ads through the ad SDK's own
 * request and listener types, an install prompt on exit, and a lookup of the SDK version. Nested
 * listener interfaces let loaders report either a loaded ad or a numeric error code with a
 * message.
 */
package com.ss.union.game.sdk.core.ad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ss.union.game.sdk.core.ad.callback.LGExitInstallCallback;
import com.ss.union.game.sdk.core.ad.type.LGFullScreenVideoAd;
import com.ss.union.game.sdk.core.ad.type.LGNativeAd;
import com.ss.union.game.sdk.core.ad.type.LGRewardVideoAd;

import java.util.List;

public interface LGAdService {
    /**
     * 展示nativeExpressAd
     */
    @Deprecated
    public void showNativeExpressAd(@NonNull Activity activity, final TTNativeExpressAd ttNativeExpressAd, TTNativeExpressAd.ExpressAdInteractionListener listener, TTAdDislike.DislikeInteractionCallback callback);

    /**
     * 加载nativeExpressAd
     */
    void loadNativeExpressAd(@NonNull Context context, AdSlot adSlot, @NonNull TTAdNative.NativeExpressAdListener listener);

    boolean tryShowInstallDialogWhenExit(Activity activity, LGExitInstallCallback callback);

    String getSDKVersion();

    /**
     * Each listener reports success with the loaded ad and failure with a code and message, and
     * the MainThread marks tell implementers that both run on the main thread. The splash listener
     * adds onTimeout, which carries no such mark.
     */
    public interface SplashAdListener {
        @MainThread
        void onSplashAdLoad(TTSplashAd ad);

        @MainThread
        void onError(int code, String message);

        void onTimeout();
    }


    /**
     * Unlike the splash listener, which passes the ad SDK's objects straight through, the reward,
     * full-screen and native listeners deliver LG wrapper types. The native listener delivers a
     * list, matching a request that may ask for several ads.
     */
    public interface RewardVideoAdListener {

        @MainThread
        void onRewardVideoAdLoad(LGRewardVideoAd ad);

        @MainThread
        void onError(int code, String message);

    }

    public interface FullScreenVideoAdListener {

        @MainThread
        void onFullScreenVideoAdLoad(LGFullScreenVideoAd ad);

        @MainThread
        void onError(int code, String message);
    }

    public interface NativeAdListener {

        @MainThread
        void onNativeAdLoad(List<LGNativeAd> list);

        @MainThread
        void onError(int code, String message);
    }

}
