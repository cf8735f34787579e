/*
 * Drives the SDK's debug dialogs under Robolectric: the version screen, the detection report with
 * its parameter list and parameter detail pages, and the report's offline and retry states. Each
 * test starts the game through SdkTestSupport and empties the detection API's record list. It then
 * records detections, opens a dialog fragment, and finds views by resource name. Taps go through
 * tap(), which runs idle() so work posted by click handlers finishes before the assertions read
 * the views.
 */
package com.ss.union.game.sdk.core.debug;

import static com.ss.union.game.sdk.SdkTestSupport.dialog;
import static com.ss.union.game.sdk.SdkTestSupport.idle;
import static com.ss.union.game.sdk.SdkTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsDetailFragment;
import com.ss.union.game.sdk.core.debug.automatic_detection.ui.LGAutomaticDetectionSdkParamsListFragment;
import com.ss.union.game.sdk.core.debug.sdkVersion.SdkVersionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    private Activity activity;

    @Before
    public void setUp() throws ReflectiveOperationException {
        activity = SdkTestSupport.startGame();
        // The record list is a private field, so it is reached by reflection. Clearing it keeps
        // one test's records out of the next; with no records the report opens in its retry state,
        // which failedReportShowsRetryWhichLoadsAgain depends on.
        Object api = LGDetectionManager.getDetectionApi();
        Field detections = api.getClass().getDeclaredField("detections");
        detections.setAccessible(true);
        ((List<?>) detections.get(api)).clear();
    }

    /**
     * Online installs a connected Wi-Fi NetworkInfo as the active network; offline sets the active
     * network to null.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Only View.VISIBLE counts, so both INVISIBLE and GONE views give false.
     */
    private static boolean visible(DialogFragment dialog, String name) {
        return view(dialog, name).getVisibility() == View.VISIBLE;
    }

    /**
     * The header's back button, title and right button, in that order.
     */
    private static View header(DialogFragment dialog, String name, int child) {
        return ((ViewGroup) view(dialog, name)).getChildAt(child);
    }

    /**
     * Without idle() after performClick, fragment changes and toasts posted to the main looper
     * would not have happened yet when the test checks them.
     */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void sdkVersionListsTheVersionsAndCloses() {
        SdkVersionFragment.showSdkVersion();
        DialogFragment dialog = dialog(activity, SdkVersionFragment.class);
        String text = ((TextView) view(dialog, "id_lg_fragment_sdk_version_content")).getText().toString();
        // Only the first and last entries of the version text are checked.
        assertTrue(text.startsWith("LightGameSDK：2.0.0.0\n"));
        assertTrue(text.endsWith("滑块验证 SDK：1.1.1-alpha.0"));

        tap(view(dialog, "id_lg_fragment_sdk_version_close"));
        // After the close tap the fragment is no longer found on the activity.
        assertNull(dialog(activity, SdkVersionFragment.class));
    }

    @Test
    public void reportInPortraitThenParametersAndBack() {
        // Starting in landscape lets the test see the report force portrait on open and bring
        // landscape back on close.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Two records are made in order, so the adapter holds 2 rows and row 1 is the AD failure.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "sdk_init", LGDetectionConstant.DetectionState.SUCCESS);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "splash", LGDetectionConstant.DetectionState.FAIL);
        LGAutomaticDetectionDetailFragment.show();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        DialogFragment dialog = dialog(activity, LGAutomaticDetectionDetailFragment.class);

        assertTrue(visible(dialog, "lg_automatic_detection_detail_list_view"));
        ListView report = view(dialog, "lg_automatic_detection_detail_list_view");
        assertEquals(2, report.getAdapter().getCount());
        TextView row = (TextView) report.getAdapter().getView(1, null, report);
        // A row shows type, name and state, joined by two spaces.
        assertEquals("AD  splash  FAIL", row.getText().toString());
        String title = ((TextView) header(dialog, "lg_automatic_detection_detail_header_layout", 1)).getText().toString();
        // 36 characters of hex digits and hyphens is the length of a UUID in string form.
        assertTrue(title.matches("检测报告：[0-9a-f-]{36}"));
        TextView right = (TextView) header(dialog, "lg_automatic_detection_detail_header_layout", 2);
        assertEquals("SDK参数", right.getText().toString());

        // The right button swaps the dialog's content to the parameter list inside the same
        // dialog; it does not open a new one.
        tap(right);
        ListView params = view(dialog, "lg_automatic_detection_params_list_view");
        assertEquals(5, params.getAdapter().getCount());
        // The row comes from getView with no recycled view, so this only works if the click
        // listener is set on the row view itself.
        tap(params.getAdapter().getView(0, null, params));
        assertEquals("app_name", ((TextView) header(dialog, "lg_detection_parameter_detail_header_layout", 1)).getText().toString());
        assertEquals("游戏名称\n当前值：示例游戏",
                ((TextView) view(dialog, "lg_detection_parameter_detail_tv_params_description")).getText().toString());

        // The detail page's back button removes its root view and shows the list again.
        tap(header(dialog, "lg_detection_parameter_detail_header_layout", 0));
        assertNull(view(dialog, "lg_detection_parameter_detail_root_view"));
        assertTrue(visible(dialog, "lg_automatic_detection_params_list_root_view"));
        // The system back key steps from the list back to the report, and portrait is kept while
        // the dialog is open.
        dialog.getDialog().onBackPressed();
        idle();
        assertTrue(visible(dialog, "lg_automatic_detection_detail_root_view"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // A second back on the report dismisses the dialog and restores the orientation that was
        // set before it opened.
        dialog.getDialog().onBackPressed();
        assertNull(dialog(activity, LGAutomaticDetectionDetailFragment.class));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void offlineShowsNoNetworkUntilOnline() {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "sdk_init", LGDetectionConstant.DetectionState.SUCCESS);
        setOnline(false);
        LGAutomaticDetectionDetailFragment.show();
        DialogFragment dialog = dialog(activity, LGAutomaticDetectionDetailFragment.class);
        assertTrue(visible(dialog, "lg_automatic_detection_detail_list_no_network"));

        // Child 1 of the no-network layout is the refresh button.
        View refresh = ((ViewGroup) view(dialog, "lg_automatic_detection_detail_list_no_network")).getChildAt(1);
        // While offline, refresh only shows a toast and the no-network view stays.
        tap(refresh);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(visible(dialog, "lg_automatic_detection_detail_list_no_network"));

        setOnline(true);
        // Once the network is back, the same refresh button loads the report list.
        tap(refresh);
        assertTrue(visible(dialog, "lg_automatic_detection_detail_list_view"));
    }

    @Test
    public void failedReportShowsRetryWhichLoadsAgain() {
        // The record list is empty after setUp, so the report shows retry instead of a list.
        LGAutomaticDetectionDetailFragment.show();
        DialogFragment dialog = dialog(activity, LGAutomaticDetectionDetailFragment.class);
        assertTrue(visible(dialog, "lg_automatic_detection_detail_list_retry"));

        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "sdk_init", LGDetectionConstant.DetectionState.SUCCESS);
        // After one record is made, tapping child 1 of the retry layout loads the report again.
        tap(((ViewGroup) view(dialog, "lg_automatic_detection_detail_list_retry")).getChildAt(1));
        assertTrue(visible(dialog, "lg_automatic_detection_detail_list_view"));
    }

    @Test
    public void parameterScreensOpenOnTheirOwn() {
        // The list opens as a dialog of its own and shows the same 5 parameters.
        LGAutomaticDetectionSdkParamsListFragment.show();
        DialogFragment list = dialog(activity, LGAutomaticDetectionSdkParamsListFragment.class);
        assertEquals(5, ((ListView) view(list, "lg_automatic_detection_params_list_view")).getAdapter().getCount());

        LGAutomaticDetectionSdkParamsDetailFragment.show("debug", "是否输出调试日志");
        DialogFragment detail = dialog(activity, LGAutomaticDetectionSdkParamsDetailFragment.class);
        assertEquals("是否输出调试日志", ((TextView) view(detail, "lg_detection_parameter_detail_tv_params_description")).getText().toString());
        // With no list beneath it, the detail's back button dismisses the whole detail dialog.
        tap(header(detail, "lg_detection_parameter_detail_header_layout", 0));
        assertNull(dialog(activity, LGAutomaticDetectionSdkParamsDetailFragment.class));
    }
}
