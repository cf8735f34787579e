/*
 * Exercises the announcement dialog end to end under Robolectric. Each test starts the game afresh
 * and passes announcements to AnnounceFragment.showAnnounces. Checks go through dialog views found
 * by resource name, logged SDK events, shared preferences, the download manager, the clipboard and
 * toasts. One dialog pages through its queue, picking the normal or user-agreement layout by type.
 * The page bridge is driven by feeding bridge urls to the web view client as if the page navigated
 * there, then reading what the SDK loads back into the page.
 */
package com.ss.union.game.sdk.core.announce;

import static com.ss.union.game.sdk.SdkTestSupport.click;
import static com.ss.union.game.sdk.SdkTestSupport.dialog;
import static com.ss.union.game.sdk.SdkTestSupport.idle;
import static com.ss.union.game.sdk.SdkTestSupport.logged;
import static com.ss.union.game.sdk.SdkTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnnounceFragmentTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Each test starts the SDK again, with its init flags cleared, in the new application
        // Robolectric gives that test.
        activity = SdkTestSupport.startGame();
    }

    private static AnnounceInfo announce(AnnounceInfo.AnnounceType type, String noticeId) {
        AnnounceInfo info = new AnnounceInfo();
        info.type = type.code;
        info.noticeId = noticeId;
        info.url = "https://example.com/" + noticeId;
        return info;
    }

    private DialogFragment show(AnnounceInfo... announces) {
        AnnounceFragment.showAnnounces(new ArrayList<>(Arrays.asList(announces)));
        // Null when no announcement dialog is showing, which showsNothingWithoutAnnouncementsOrUrl
        // depends on.
        return dialog(activity, AnnounceFragment.class);
    }

    private static boolean visible(DialogFragment dialog, String name) {
        return view(dialog, name).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsEachAnnouncementInTurnInOneDialog() {
        DialogFragment dialog = show(announce(AnnounceInfo.AnnounceType.ANNOUNCE, "n1"),
                announce(AnnounceInfo.AnnounceType.USER_AGGREMENT, "n2"),
                announce(AnnounceInfo.AnnounceType.ANNOUNCE, "n3"));
        // An ANNOUNCE uses the normal container and loads its url at once.
        assertTrue(visible(dialog, "lg_announce_normal_container"));
        assertEquals("https://example.com/n1", shadowOf((WebView) view(dialog, "lg_announce_normal_webview")).getLastLoadedUrl());
        // The show event carries the notice id and a window kind chosen by type: activity_window
        // for an ANNOUNCE, authorize_window for a user agreement.
        assertTrue(logged("window_show", "\"notice_id\":\"n1\"", "activity_window"));

        // Closing the first notice moves to the second inside the same dialog rather than opening
        // a new one.
        click(dialog, "lg_announce_normal_close");
        assertTrue(logged("window_close", "\"notice_id\":\"n1\""));
        assertTrue(visible(dialog, "lg_announce_user_agree_container"));
        assertTrue(logged("window_show", "\"notice_id\":\"n2\"", "authorize_window"));

        // Back leaves the agreement, logs window_back rather than window_close, and moves on to
        // the third notice.
        dialog.getDialog().onBackPressed();
        idle();
        assertTrue(logged("window_back", "\"notice_id\":\"n2\""));
        assertTrue(logged("window_show", "\"notice_id\":\"n3\""));
        // Every shown notice has a key of notice_ plus its id in the lg_announce_cache
        // preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("lg_announce_cache", Context.MODE_PRIVATE)
                .getAll().keySet().containsAll(Arrays.asList("notice_n1", "notice_n2", "notice_n3")));

        click(dialog, "lg_announce_normal_close");
        assertNull("the dialog closes after the last", dialog(activity, AnnounceFragment.class));
    }

    @Test
    public void showsNothingWithoutAnnouncementsOrUrl() {
        // An empty queue and a notice with an empty url both show no dialog and log no
        // window_show.
        assertNull(show());
        AnnounceInfo noUrl = announce(AnnounceInfo.AnnounceType.ANNOUNCE, "n1");
        noUrl.url = "";
        assertNull(show(noUrl));
        assertTrue(ShadowLog.getLogsForTag(SdkTestSupport.LOG_TAG).stream().noneMatch(l -> l.msg.contains("window_show")));
    }

    @Test
    public void userAgreementTogglesTheTickAndRecordsIt() {
        AnnounceInfo agreement = announce(AnnounceInfo.AnnounceType.USER_AGGREMENT, "n1");
        // Title, button text and description come from the announcement's own fields, not from
        // resources.
        agreement.title = "用户协议";
        agreement.buttonText = "同意并继续";
        agreement.description = "我已阅读";
        DialogFragment dialog = show(agreement);
        assertEquals("用户协议", ((TextView) view(dialog, "lg_announce_user_agree_title_content")).getText().toString());
        assertEquals("同意并继续", ((TextView) view(dialog, "lg_announce_user_agree_bottom_center")).getText().toString());
        assertEquals("我已阅读", ((TextView) view(dialog, "lg_announce_user_agree_bottom_center_desc_content")).getText().toString());
        assertEquals("https://example.com/n1", shadowOf((WebView) view(dialog, "lg_announce_user_agree_webview")).getLastLoadedUrl());

        // The tick starts checked: the first tap unchecks it, the second checks it again, and the
        // third leaves it unchecked before confirming.
        click(dialog, "lg_announce_user_agree_bottom_center_desc_container");
        assertEquals(ResourceUtils.getDrawableIdByName("lg_announce_user_agreement_uncheck"), tick(dialog));
        click(dialog, "lg_announce_user_agree_bottom_center_desc_container");
        assertEquals(ResourceUtils.getDrawableIdByName("lg_announce_user_agreement_checked"), tick(dialog));
        click(dialog, "lg_announce_user_agree_bottom_center_desc_container");

        click(dialog, "lg_announce_user_agree_bottom_center");
        // Confirming while unchecked logs error_code 1 and still closes the dialog.
        assertTrue(logged("window_click", "\"error_code\":1", "authorize_window"));
        assertNull(dialog(activity, AnnounceFragment.class));
    }

    private static int tick(DialogFragment dialog) {
        // Reads the resource id the switch image was created from, to tell the checked drawable
        // from the unchecked one.
        return shadowOf(((android.widget.ImageView) view(dialog, "lg_announce_user_agree_bottom_center_desc_switch")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void updateDownloadsItsLinkOnceOrMovesOn() {
        AnnounceInfo update = announce(AnnounceInfo.AnnounceType.UPDATE_VERSION, "n1");
        // Only the first update carries an app link; the second has none.
        update.appKey = "game-key";
        update.appLink = "https://example.com/game.apk";
        DialogFragment dialog = show(update, announce(AnnounceInfo.AnnounceType.UPDATE_VERSION, "n2"));
        // An update reuses the agreement container but shows a left button as well, and sizes its
        // web view from the update height dimen.
        assertTrue(visible(dialog, "lg_announce_user_agree_bottom_left"));
        assertEquals("以后再说", ((TextView) view(dialog, "lg_announce_user_agree_bottom_left")).getText().toString());
        assertEquals("立即更新", ((TextView) view(dialog, "lg_announce_user_agree_bottom_right")).getText().toString());
        assertEquals(ResourceUtils.getDimen("lg_tt_ss_announce_update_web_height"),
                view(dialog, "lg_announce_user_agree_webview").getLayoutParams().height);

        View updateButton = view(dialog, "lg_announce_user_agree_bottom_right");
        // Two taps in a row queue only one download for the link.
        updateButton.performClick();
        updateButton.performClick();
        idle();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("https://example.com/game.apk", lastDownload(manager));
        assertTrue(logged("window_click", "\"notice_id\":\"n1\"", "update_window"));

        // The left button on the second, link-less update logs non_download, queues nothing, and
        // the dialog closes after this last notice.
        click(dialog, "lg_announce_user_agree_bottom_left");
        assertTrue(logged("window_click", "\"notice_id\":\"n2\"", "\"event_value\":\"non_download\""));
        assertEquals("no link, no download", 1, shadowOf(manager).getRequestCount());
        assertNull(dialog(activity, AnnounceFragment.class));
    }

    private static String lastDownload(DownloadManager manager) {
        // Walks every row, so the result is the uri of the cursor's last row, or null when there
        // are no downloads.
        Cursor cursor = manager.query(new DownloadManager.Query());
        String uri = null;
        while (cursor.moveToNext()) {
            uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
        }
        return uri;
    }

    /**
     * Builds the url a page uses to hand over its call queue: the calls as a JSON array,
     * Base64-encoded without line wraps, after the SCENE_FETCHQUEUE prefix.
     */
    private static String queue(String... calls) {
        return "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(("[" + String.join(",", calls) + "]").getBytes(), Base64.NO_WRAP);
    }

    /**
     * The page at pageUrl navigates to the bridge url. A real web view goes on reporting the
     * page's url after the SDK's javascript: calls, so the page is loaded again first.
     */
    private static boolean fromPage(WebView webView, String pageUrl, String bridgeUrl) {
        webView.loadUrl(pageUrl);
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, bridgeUrl);
        // Runs main-thread work the bridge posted, so any answer is loaded before the caller
        // checks it.
        idle();
        return handled;
    }

    @Test
    public void pageBridgeAnswersAndRunsTheCalls() {
        AnnounceInfo notice = announce(AnnounceInfo.AnnounceType.ANNOUNCE, "n1");
        notice.content = "公告内容";
        DialogFragment dialog = show(notice);
        WebView webView = view(dialog, "lg_announce_normal_webview");
        ShadowWebView page = shadowOf(webView);
        WebViewClient client = page.getWebViewClient();
        String pageUrl = "https://example.com/n1/more";
        // The announcement web view never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // A dispatch_message url is consumed and answered by asking the page to hand over its
        // queue.
        assertTrue(fromPage(webView, pageUrl, "bytedance://dispatch_message/"));
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue();void(0);", page.getLastLoadedUrl());

        // An appInfo call is answered through _handleMessageFromToutiao with its callback id and
        // the app name.
        fromPage(webView, pageUrl, queue(
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c1\",\"func\":\"appInfo\",\"params\":{}}"));
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:ToutiaoJSBridge._handleMessageFromToutiao("));
        assertTrue(page.getLastLoadedUrl().contains("\"__callback_id\":\"c1\""));
        assertTrue(page.getLastLoadedUrl().contains("\"appName\":\"示例游戏\""));

        fromPage(webView, pageUrl, queue(
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c2\",\"func\":\"getAnnounceID\",\"params\":{}}"));
        // getAnnounceID answers with the id of the notice being shown.
        assertTrue(page.getLastLoadedUrl().contains("\"announce_id\":\"n1\""));

        // All four calls in one queue run: clipboard copy, download, logged event and toast.
        fromPage(webView, pageUrl, queue(
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c3\",\"func\":\"copyToClipboard\",\"params\":{\"content\":\"CODE42\"}}",
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c4\",\"func\":\"download_app\",\"params\":{\"app_name\":\"游戏\",\"download_url\":\"https://example.com/a.apk\"}}",
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c5\",\"func\":\"log_event\",\"params\":{\"label\":\"page_event\",\"event_type_value\":\"banner\"}}",
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c6\",\"func\":\"toast\",\"params\":{\"text\":\"你好\"}}"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://example.com/a.apk", lastDownload(manager));
        assertTrue(logged("page_event", "\"event_type_value\":\"banner\""));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // A call with no callback id still runs but gets no answer loaded, so the page url stays
        // the last one loaded.
        fromPage(webView, pageUrl, queue("{\"__msg_type\":\"call\",\"func\":\"toast\",\"params\":{\"text\":\"无回调\"}}"));
        assertEquals("a call without a callback id runs too", "无回调", ShadowToast.getTextOfLatestToast());
        assertEquals(pageUrl, page.getLastLoadedUrl());

        // From a page on another host the queue url is still consumed, but no answer is loaded and
        // its download is not queued.
        String otherSite = "https://other.example/n1";
        assertTrue(fromPage(webView, otherSite, queue(
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c7\",\"func\":\"appInfo\",\"params\":{}}",
                "{\"__msg_type\":\"call\",\"__callback_id\":\"c8\",\"func\":\"download_app\",\"params\":{\"download_url\":\"https://other.example/b.apk\"}}")));
        assertEquals("another site's page gets no answer", otherSite, page.getLastLoadedUrl());
        assertEquals("https://example.com/a.apk", lastDownload(manager));

        // When the page finishes, the announcement's info, including its content, is pushed into
        // the page through evaluateJavascript.
        client.onPageFinished(webView, "https://example.com/n1");
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:ToutiaoJSBridge.noticeInfo("));
        assertTrue(page.getLastEvaluatedJavascript().contains("\"content\":\"公告内容\""));
    }

    @Test
    public void failedPageShowsRetryWhichReloads() {
        DialogFragment dialog = show(announce(AnnounceInfo.AnnounceType.USER_AGGREMENT, "n1"));
        WebView webView = view(dialog, "lg_announce_user_agree_webview");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Page start shows the loading view.
        client.onPageStarted(webView, "https://example.com/n1", null);
        assertTrue(visible(dialog, "lg_announce_user_agree_loading"));

        // Both errors come from sub-resource requests, so only the url tells them apart: only the
        // page's own url shows retry.
        client.onReceivedError(webView, new Request(Uri.parse("https://example.com/other.png")), null);
        assertFalse("an error of another resource shows no retry", visible(dialog, "lg_announce_user_agree_retry"));
        client.onReceivedError(webView, new Request(Uri.parse("https://example.com/n1")), null);
        assertTrue(visible(dialog, "lg_announce_user_agree_retry"));

        // Retry reloads the web view once; the next start and finish then hide both retry and
        // loading.
        click(dialog, "lg_announce_user_agree_retry");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, "https://example.com/n1", null);
        client.onPageFinished(webView, "https://example.com/n1");
        assertFalse(visible(dialog, "lg_announce_user_agree_retry"));
        assertFalse(visible(dialog, "lg_announce_user_agree_loading"));
    }

    /**
     * A request of a sub-resource, as the web view reports it.
     */
    private static class Request implements WebResourceRequest {
        private final Uri url;

        Request(Uri url) {
            this.url = url;
        }

        @Override
        public Uri getUrl() {
            return url;
        }

        /**
         * Every request here says it is not the main frame, so the client can only recognise the
         * page's own error by comparing urls.
         */
        @Override
        public boolean isForMainFrame() {
            return false;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return null;
        }
    }
}
