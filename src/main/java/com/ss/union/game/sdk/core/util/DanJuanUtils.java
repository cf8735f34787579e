/*
 * Checks once, in init, whether the app's manifest meta-data holds a given marker value, and keeps
 * the answer in a static flag. Later, reportEvent uses that flag to decide whether to send a
 * danjuan_request event carrying the configured app name. Until init runs, the flag stays false.
 */
package com.ss.union.game.sdk.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class DanJuanUtils {

    public static final String TAG = "DAN_JUAN";

    private static boolean runningInDanJuanVirtual = false;

    public static void init(Context context) {
        try {
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // If the app has no meta-data, metaData is null and this throws; the empty catch
            // swallows it, so the flag stays false.
            String flag = metaData.getString("danjuan_virtual_machine_mark");
            if (flag != null && "com.bd.ad.v.game.center".equals(flag)) {
                runningInDanJuanVirtual = true;
            }
            LogUtils.log(TAG, "is running in danjuan virtual = " + runningInDanJuanVirtual);
        } catch (Throwable throwable) {

        }
    }

    public static boolean isRunningDanJuanVirtual() {
        return runningInDanJuanVirtual;
    }

    public static void reportEvent() {
        if (runningInDanJuanVirtual) {
            String appName = ConfigManager.AppConfig.appName();
            // No event is sent when the app name is null or empty.
            if (!TextUtils.isEmpty(appName)) {
                Map<String, String> map = new HashMap<>();
                map.put("ohayoo_sdk_danjuan", appName);
                PageStater.onEvent("danjuan_request", map);
            }
        }
    }
}
