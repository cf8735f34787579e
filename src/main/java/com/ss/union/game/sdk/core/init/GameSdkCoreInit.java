/*
 * Starts the SDK core in a fixed order: global context, configuration with its debug flag and log
 * tag, app id, setup task, activity tracking, file storage, network client, event stater, the
 * DanJuanUtils check and the OAID library. The method is synchronized and guarded by a volatile
 * flag, so later calls do nothing once one call has finished.
 */
package com.ss.union.game.sdk.core.init;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.setup.CoreSetupTask;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.util.DanJuanUtils;

public class GameSdkCoreInit {

    // 标识是否初始化过sdk core，如果初始化过则不需重复初始化
    private static volatile boolean initialized = false;

    public synchronized static void init(Context context) {
        // The flag is set only after every step, so if a step throws, the next call runs the whole
        // sequence again.
        if (initialized) return;

        // 初始化application
        GlobalApplicationUtils.init(context);

        // 初始化配置
        ConfigManager.init();
        // These read the loaded config, so ConfigManager.init must come first.
        LogUtils.isDebug = ConfigManager.AppConfig.isDebug();
        LogUtils.COMMON_TAG = ConfigManager.AppConfig.loggerPrefix() + "-2000";

        // 初始化app id
        AppIdManager.init();

        new CoreSetupTask().execute(false);

        // 初始化ActivityUtils
        ActivityUtils.init(context);

        // 初始化本地文件操作
        FileUtils.init(".LGSDK/", ".sys/");

        // 初始化网络客户端
        CoreNetClient.init(context, AppIdManager.sdkDemoAid());

        // 初始化Stater
        PageStater.init(context, null);

        // This only records a static flag; its event reporting relies on PageStater, which is set
        // up just above.
        DanJuanUtils.init(context);

        // 初始化OAID相关
        initJLibrary();

        initialized = true;
    }

    private static void initJLibrary() {
        try {
            // Any Throwable is caught and printed, so an OAID failure never stops initialization
            // and the flag below is still set.
            JLibrary.InitEntry(GlobalApplicationUtils.getContext());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
