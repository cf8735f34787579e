/*
 * Checks that starting the game runs core init once: app config is read, debug logging and the log
 * tag are set, and a device id is made and kept in the "lg_app_log" preferences. It also checks
 * that the top activity is tracked and the SDK's hidden files directory exists. A second test
 * changes the application's meta-data mark between game starts and checks that the virtual-machine
 * event is reported only for one exact mark value.
 */
package com.ss.union.game.sdk.core.init;

import static com.ss.union.game.sdk.SdkTestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.util.DanJuanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameSdkCoreInitTest {

    @Test
    public void startsEveryStepOnce() {
        Activity activity = SdkTestSupport.startGame();
        Application app = RuntimeEnvironment.getApplication();

        assertEquals("示例游戏", ConfigManager.AppConfig.appName());
        assertTrue(LogUtils.isDebug);
        assertEquals("LGSDK-2000", LogUtils.COMMON_TAG);
        String did = AppLogManager.getInstance().getDid();
        assertFalse(did.isEmpty());
        assertEquals(did, app.getSharedPreferences("lg_app_log", Context.MODE_PRIVATE).getString("did", null));
        assertSame(activity, ActivityUtils.getTopActivity());
        assertTrue(new File(app.getFilesDir(), ".LGSDK/.sys/").isDirectory());

        // isDebug is cleared before calling init again; a repeated init step would set it back to
        // true and fail the assertion.
        LogUtils.isDebug = false;
        GameSdkCoreInit.init(app);
        assertFalse("a second init runs no step again", LogUtils.isDebug);
    }

    @Test
    public void danJuanReportsOnlyInsideTheVirtualMachineApp() {
        SdkTestSupport.startGame();
        // With no mark in meta-data, the check is false and reportEvent logs no request.
        DanJuanUtils.reportEvent();
        assertFalse(DanJuanUtils.isRunningDanJuanVirtual());
        assertFalse(logged("danjuan_request"));

        // A mark in the same prefix but with a different value is still rejected.
        setMark("com.bd.ad.v.game.other");
        assertFalse(DanJuanUtils.isRunningDanJuanVirtual());

        setMark("com.bd.ad.v.game.center");
        assertTrue(DanJuanUtils.isRunningDanJuanVirtual());
        DanJuanUtils.reportEvent();
        assertTrue(logged("danjuan_request", "\"ohayoo_sdk_danjuan\":\"示例游戏\""));
    }

    private static void setMark(String mark) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("danjuan_virtual_machine_mark", mark);
        // The application's meta-data is replaced through the package manager shadow, and the game
        // is restarted so that the new mark is read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        SdkTestSupport.startGame();
    }
}
