/*
 * Shows a queue of announcements one page at a time inside a dialog fragment, each page rendered
 * in a WebView. A page is either a plain notice with a close button, a version-update prompt with
 * two buttons that also binds an app download, or an agreement page with a checkbox and one
 * confirm button. The list and an index travel in the fragment arguments, and advance() swaps in a
 * new instance for the next index or closes after the last one. Loaded pages get the notice data
 * by script and can call native code through custom-scheme URLs that carry a Base64 JSON message
 * queue; these are answered only when the page shares the announcement's origin. Each show, click,
 * back and close is reported with the announcement's type and notice id.
 */
package com.ss.union.game.sdk.core.announce;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ClipboardUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.DownloadUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.core.CrossPromotion.download.CrossPromotionDownloader;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.data.SdkDataManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告通知
 */
public class AnnounceFragment extends BaseFragment {
    /**
     * Prefix of every bridge URL. handleBridgeUrl drops any URL that does not start with it, and
     * shouldOverrideUrlLoading checks the same scheme by name.
     */
    private static final String SCHEME_PREFIX = "bytedance://";
    /**
     * Event names passed as the first argument of trackEvent.
     */
    public static final String WINDOW_SHOW = "window_show";
    public static final String WINDOW_CLICK = "window_click";
    public static final String WINDOW_BACK = "window_back";
    public static final String WINDOW_CLOSE = "window_close";
    /**
     * Values for "event_type_value", chosen in trackEvent from current.type: ANNOUNCE gives
     * ACTIVITY_WINDOW, USER_AGGREMENT gives AUTHORIZE_WINDOW and UPDATE_VERSION gives
     * UPDATE_WINDOW.
     */
    public static final String ACTIVITY_WINDOW = "activity_window";
    public static final String AUTHORIZE_WINDOW = "authorize_window";
    public static final String UPDATE_WINDOW = "update_window";
    public static final String NOTICE_ID = "notice_id";
    /**
     * Sent as "event_value" when the update prompt's left button is pressed, which tells that
     * click apart from the right button's click.
     */
    public static final String NON_DOWNLOAD = "non_download";
    /**
     * Holds the same string as UPDATE_WINDOW and is passed as a label argument to startDownload in
     * reportCrossPromotionClick.
     */
    public static final String UPDATE_WINDOW_ALIAS = "update_window";
    private static final String BUNDLE_ANNOUNCE_KEY = "bundle_announce_key";
    private static final String INDEX_KEY = "index";
    /**
     * The whole queue. Every instance in the chain gets the same list through its arguments and
     * differs only in currentIndex.
     */
    private ArrayList<AnnounceInfo> announces;
    private AnnounceInfo current;
    /**
     * Starts as true and is flipped by the description row. It is read only when a click on the
     * agreement window is reported, as error_code 0 when checked and 1 when not.
     */
    private boolean agreeChecked = true;
    /**
     * Set from the app key's hash in startAppUpdateDownload. It stays 0 when no download was
     * bound, and it is the id that reportCrossPromotionClick hands to startDownload.
     */
    private long downloadId = 0;
    /**
     * Makes repeated presses of the update button call startDownload at most once per fragment
     * instance.
     */
    private boolean crossPromotionReported = false;

    /**
     * Starts the chain at index 0. A null or empty list shows nothing.
     */
    public static void showAnnounces(ArrayList<AnnounceInfo> announces) {
        if (announces != null && announces.size() > 0) {
            new OperationBuilder(newInstance(announces, 0)).show();
        }
    }

    /**
     * Packs the list and the index into the arguments so that initArgument can restore them.
     * advance() builds the next page this way.
     */
    public static AnnounceFragment newInstance(ArrayList<AnnounceInfo> announces, int index) {
        AnnounceFragment announceFragment = new AnnounceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(BUNDLE_ANNOUNCE_KEY, announces);
        bundle.putInt(INDEX_KEY, index);
        announceFragment.setArguments(bundle);
        return announceFragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_announce";
    }

    /**
     * Returning false rejects the arguments: a null bundle, an empty list, a negative index, or an
     * entry that is null or has no URL. For example, a list of three with index 1 makes current
     * the second entry.
     */
    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            announces = bundle.getParcelableArrayList(BUNDLE_ANNOUNCE_KEY);
            currentIndex = bundle.getInt(INDEX_KEY);
            if (announces == null || announces.size() <= 0 || currentIndex < 0) {
                return false;
            }
            current = announces.get(currentIndex);
            if (current == null || TextUtils.isEmpty(current.url)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Both view groups are looked up before initData picks one, because initData hides both. The
     * show event is tracked here, once per page.
     */
    @Override
    protected void initView() {
        bindAgreeViews();
        findNormalViews();
        trackEvent(WINDOW_SHOW);
    }

    /**
     * Both containers are hidden first and then exactly one is shown by type. Any type other than
     * update or announce falls through to the agreement layout. The announcement is saved to the
     * announce cache after its view is bound.
     */
    @Override
    protected void initData() {
        hideNormalContainer();
        hideAgreeContainer();
        if (current.type == AnnounceInfo.AnnounceType.UPDATE_VERSION.code) {
            bindUpdateVersionView();
        } else if (current.type == AnnounceInfo.AnnounceType.ANNOUNCE.code) {
            bindNormalView();
        } else {
            bindUserAgreementView();
        }
        SdkDataManager.getInstance(GlobalApplicationUtils.getContext()).getAnnounceCache().save(current);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {

    }

    /**
     * These buttons belong to the agreement container, which the update prompt reuses. Each bind
     * method sets which of them are visible.
     */
    private Button leftButton;
    private Button centerButton;
    private Button rightButton;
    private TextView agreeTitle;
    private View agreeCloseButton;
    private View descContainer;
    private ImageView descSwitch;
    private TextView descContent;
    private View agreeContainer;
    private View agreeTitleContainer;
    private WebView agreeWebView;
    private View agreeBottomContainer;
    private View agreeLoading;
    private View agreeRetry;

    /**
     * Finds the views of the container that the agreement and update pages share. The close and
     * retry listeners are set whatever the type, and retry reloads only the agreement WebView.
     */
    private void bindAgreeViews() {
        agreeContainer = findViewById("lg_announce_user_agree_container");
        agreeTitleContainer = findViewById("lg_announce_user_agree_title_container");
        agreeTitle = (TextView) findViewById("lg_announce_user_agree_title_content");
        agreeCloseButton = findViewById("lg_announce_user_agree_title_close");
        agreeWebView = (WebView) findViewById("lg_announce_user_agree_webview");
        agreeBottomContainer = findViewById("lg_announce_user_agree_bottom_container");
        centerButton = (Button) findViewById("lg_announce_user_agree_bottom_center");
        leftButton = (Button) findViewById("lg_announce_user_agree_bottom_left");
        rightButton = (Button) findViewById("lg_announce_user_agree_bottom_right");
        descContainer = findViewById("lg_announce_user_agree_bottom_center_desc_container");
        descSwitch = (ImageView) findViewById("lg_announce_user_agree_bottom_center_desc_switch");
        descContent = (TextView) findViewById("lg_announce_user_agree_bottom_center_desc_content");
        agreeRetry = findViewById("lg_announce_user_agree_retry");
        agreeLoading = findViewById("lg_announce_user_agree_loading");

        // advance() runs before the close event is tracked. trackEvent still reads this instance's
        // current after the next page has replaced it.
        agreeCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
                trackEvent(WINDOW_CLOSE);
            }
        });
        agreeRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeWebView.reload();
            }
        });
    }

    private void showAgreeContainer() {
        agreeContainer.setVisibility(View.VISIBLE);
    }

    private void hideAgreeContainer() {
        agreeContainer.setVisibility(View.GONE);
    }

    /**
     * A single centre button is shown. Pressing it advances whether or not the checkbox is ticked,
     * and the checkbox state leaves only as error_code in the click event.
     */
    private void bindUserAgreementView() {
        showAgreeContainer();
        centerButton.setVisibility(View.VISIBLE);
        descContainer.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
                trackEvent(WINDOW_CLICK);//用户同意事件上报
            }
        });
        descContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, and then the icon is set to match the new state.
                agreeChecked = !agreeChecked;
                if (agreeChecked) {
                    descSwitch.setImageResource(ResourceUtils.getDrawableIdByName("lg_announce_user_agreement_checked"));
                } else {
                    descSwitch.setImageResource(ResourceUtils.getDrawableIdByName("lg_announce_user_agreement_uncheck"));
                }
            }
        });
        agreeTitle.setText(current.title);
        // An empty button text or description keeps the text from the layout.
        if (!TextUtils.isEmpty(current.buttonText)) {
            centerButton.setText(current.buttonText);
        }
        if (!TextUtils.isEmpty(current.description)) {
            descContent.setText(current.description);
        }
        configureWebView(agreeWebView);
        agreeWebView.loadUrl(current.url);
    }

    /**
     * The right button reports the download click before it advances, while the left one only
     * advances and tags its click with NON_DOWNLOAD. The WebView height comes from a dimension
     * resource and is set before the page loads, and the download is bound after the load starts.
     */
    private void bindUpdateVersionView() {
        //版本更新
        showAgreeContainer();
        centerButton.setVisibility(View.GONE);
        descContainer.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCrossPromotionClick();
                advance();
                trackEvent(WINDOW_CLICK);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
                trackEvent(WINDOW_CLICK, NON_DOWNLOAD);
            }
        });

        agreeTitle.setText(current.title);
        ViewGroup.LayoutParams updateParams = agreeWebView.getLayoutParams();
        updateParams.height = ResourceUtils.getDimen("lg_tt_ss_announce_update_web_height");
        agreeWebView.setLayoutParams(updateParams);
        configureWebView(agreeWebView);
        agreeWebView.loadUrl(current.url);
        startAppUpdateDownload();
    }

    /**
     * Returns without binding when the type is not update or when the app key or app link is
     * empty; downloadId then stays 0.
     */
    private void startAppUpdateDownload() {
        if (current.type != AnnounceInfo.AnnounceType.UPDATE_VERSION.code) {
            return;
        }
        if (TextUtils.isEmpty(current.appKey) || TextUtils.isEmpty(current.appLink)) {
            return;
        }
        String appKey = current.appKey;
        String appLink = current.appLink;
        String extra = current.extra;
        // The download id is the app key's hashCode, negated when it is negative. For example, a
        // hash of -42 gives id 42, and the same key always gives the same id.
        int intHash = appKey.hashCode();
        if (intHash < 0) {
            intHash = -intHash;
        }
        downloadId = intHash;
        // Each callback only logs the state, so nothing on screen reflects download progress.
        DownloadStatusChangeListener listener = new DownloadStatusChangeListener() {
            @Override
            public void onIdle() {
                LogUtils.log("app_update", "onIdle");
            }

            @Override
            public void onDownloadStart(DownloadModel model, DownloadController controller) {
                LogUtils.log("app_update", "DownloadListenerForBtn onDownloadStart");
            }

            @Override
            public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
                LogUtils.log("app_update", "DownloadListenerForBtn onDownloadActive percent:" + percent);
            }

            @Override
            public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
                LogUtils.log("app_update", "DownloadListenerForBtn onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(DownloadShortInfo shortInfo) {
                LogUtils.log("app_update", "DownloadListenerForBtn onDownloadFailed");
            }

            @Override
            public void onInstalled(DownloadShortInfo shortInfo) {

                LogUtils.log("app_update", "DownloadListenerForBtn onInstalled");
            }

            @Override
            public void onDownloadFinished(DownloadShortInfo shortInfo) {
                LogUtils.log("app_update", "DownloadListenerForBtn onDownloadFinished");
            }
        };
        // The download is bound with the hosting activity first, and then the downloader is marked
        // active for that same activity.
        CrossPromotionDownloader.getInstance().bindDownload(getActivity(), downloadId, appKey, appLink, extra, current.downloadExtra, listener);
        CrossPromotionDownloader.getInstance().setActive(getActivity(), true);
    }

    /**
     * Calls startDownload with the id bound earlier (0 if none), the app id, -1, the notice id,
     * UPDATE_WINDOW_ALIAS and an empty string, then sets the flag so later presses skip the call.
     */
    private void reportCrossPromotionClick() {
        if (crossPromotionReported) {
            return;
        }
        CrossPromotionDownloader.getInstance().startDownload(getActivity(), downloadId,
                current.appId,
                -1L, current.noticeId, UPDATE_WINDOW_ALIAS, "");
        crossPromotionReported = true;
    }

    private View normalContainer;
    private WebView normalWebView;
    private View normalClose;
    private View normalRetry;
    private View normalLoading;

    /**
     * Looks up the notice page's views. They are kept even for other types, so that
     * hideNormalContainer and the loading and retry helpers can reach them.
     */
    private void findNormalViews() {
        normalContainer = findViewById("lg_announce_normal_container");
        normalWebView = (WebView) findViewById("lg_announce_normal_webview");
        normalRetry = findViewById("lg_announce_normal_retry");
        normalLoading = findViewById("lg_announce_normal_loading");
        normalClose = findViewById("lg_announce_normal_close");
    }

    private void showNormalContainer() {
        normalContainer.setVisibility(View.VISIBLE);
    }

    private void hideNormalContainer() {
        normalContainer.setVisibility(View.GONE);
    }

    /**
     * The notice page has no buttons. Its close control advances to the next page and then tracks
     * the close.
     */
    private void bindNormalView() {
        showNormalContainer();

        normalClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advance();
                trackEvent(WINDOW_CLOSE);
            }
        });
        configureWebView(normalWebView);
        normalWebView.loadUrl(current.url);
    }

    /**
     * An empty event value means that trackEvent adds no "event_value" key.
     */
    private void trackEvent(String event) {
        trackEvent(event, "");
    }

    /**
     * Builds the event parameters. An unknown type leaves event_type_value empty, and error_code
     * is added only for a click on the agreement window. For example, a click there with the box
     * unticked sends error_code 1, event_type_value "authorize_window" and the notice id.
     */
    private void trackEvent(String event, String eventValue) {
        Map<String, Object> values = new HashMap<>();
        String eventTypeValue = "";
        //我们自定义的type值，埋点用
        if (current.type == AnnounceInfo.AnnounceType.ANNOUNCE.code) {
            eventTypeValue = ACTIVITY_WINDOW;
        } else if (current.type == AnnounceInfo.AnnounceType.UPDATE_VERSION.code) {
            eventTypeValue = UPDATE_WINDOW;
        } else if (current.type == AnnounceInfo.AnnounceType.USER_AGGREMENT.code) {
            eventTypeValue = AUTHORIZE_WINDOW;
        }
        // A failure here is swallowed, and the event is still sent with whatever keys were already
        // added.
        try {
            if (event.equals(WINDOW_CLICK) && eventTypeValue.equals(AUTHORIZE_WINDOW)) {
                values.put("error_code", agreeChecked ? 0 : 1);
            }
            values.put("event_type_value", eventTypeValue);
            values.put(NOTICE_ID, current.noticeId);
            if (!TextUtils.isEmpty(eventValue)) {
                values.put("event_value", eventValue);
            }
        } catch (Throwable t) {
        }
        // The event goes to PageStater.V1.onEvent along with the announcement's app id.
        PageStater.V1.onEvent(event, "",
                "", 0, current.appId, "", values);
    }

    /**
     * The back event is tracked before advancing, and the press is consumed. Back therefore moves
     * to the next announcement, and only closes the dialog on the last one.
     */
    @Override
    protected boolean onBackPressed() {
        trackEvent(WINDOW_BACK);
        advance();
        return true;
    }

    /**
     * Applies the shared web settings with hardware acceleration and forbids mixed content from
     * Lollipop on. It then installs this fragment's clients, which must happen before loadUrl so
     * that the first load already goes through them.
     */
    private void configureWebView(WebView webView) {
        SSWebSettings.with(getActivity()).enableHardwareAcceleration(true).apply(webView);

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new AnnounceWebViewClient());
        webView.setWebChromeClient(new AnnounceWebChromeClient());
    }

    /**
     * Collects the notice fields and the device id into one JSON object and passes it as the
     * argument of a page script call. The org.json put method removes a key whose value is null,
     * so empty fields are left out.
     */
    private void sendNoticeInfo(WebView webView) {
        JSONObject json = new JSONObject();
        try {
            json.put("image", current.image);
            json.put("content", current.content);
            json.put("image_link", current.imageLink);
            json.put("image_last_link", current.imageLastLink);
            json.put("content_last_link", current.contentLastLink);
            json.put("bd_did", AppLogManager.getInstance().getDid());
        } catch (JSONException e) {
        }
        // onPageFinished calls this only once the announcement's own URL has loaded.
        evaluateScript(webView, "javascript:ToutiaoJSBridge.noticeInfo(" + json.toString() + ");");
    }

    /**
     * From KitKat on, evaluateJavascript is used and its result ignored. Older versions run the
     * same javascript: URL through loadUrl.
     */
    private void evaluateScript(WebView webView, String javascript) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl(javascript);
        }
    }

    /**
     * Mirror what the indicators show. onPageFinished reads retryVisible to leave the retry
     * control up after a failed load.
     */
    boolean loadingVisible = false;
    boolean retryVisible = false;

    /**
     * Each of these helpers acts on the indicators of both containers at once. The null checks
     * skip views that were not found.
     */
    private void hideLoading() {
        loadingVisible = false;
        if (normalLoading != null) {
            normalLoading.setVisibility(View.GONE);
        }
        if (agreeLoading != null) {
            agreeLoading.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        loadingVisible = true;
        if (normalLoading != null) {
            normalLoading.setVisibility(View.VISIBLE);
        }
        if (agreeLoading != null) {
            agreeLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideRetry() {
        retryVisible = false;
        if (agreeRetry != null) {
            agreeRetry.setVisibility(View.GONE);
        }
        if (normalRetry != null) {
            normalRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both onReceivedError overloads. The next onPageStarted clears it again.
     */
    private void showRetry() {
        retryVisible = true;
        if (agreeRetry != null) {
            agreeRetry.setVisibility(View.VISIBLE);
        }
        if (normalRetry != null) {
            normalRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles navigation and load state for both WebViews, and reads the fragment's current
     * announcement and indicator flags.
     */
    class AnnounceWebViewClient extends WebViewClient {
        /**
         * The prefix check is case-sensitive.
         */
        boolean isHttpUrl(String url) {
            return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * http and https links load inside the WebView (returns false). Any other scheme is
         * blocked (returns true); for example "tel:123" is dropped. A URL with the bridge scheme
         * is passed to handleSchemeUri with its errors swallowed. If parsing throws, false is
         * returned and the WebView loads the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (isHttpUrl(url)) {
                return false;
            }

            try {
                Uri uri = Uri.parse(url);
                if (!"bytedance".equals(uri.getScheme())) {
                    return true;
                }
                try {
                    handleSchemeUri(uri, webView);
                } catch (Throwable tr) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Below Marshmallow, this overload shows retry for any error. From Marshmallow on it
         * returns at once, and the request-based overload handles errors instead.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showRetry();
        }

        /**
         * Shows retry only when the failed request is the page's own URL, so a failing image or
         * script leaves the page visible.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.getUrl().toString().equals(view.getUrl())) {
                showRetry();
            }
        }

        /**
         * Any certificate error cancels the load instead of proceeding.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
        }

        /**
         * Notice data is sent only when the finished URL equals current.url exactly. Unless a load
         * error has shown retry, the WebView is revealed and both indicators are hidden; otherwise
         * the retry control stays on screen.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            if (url.equals(current.url)) {
                sendNoticeInfo(webView);
            }
            super.onPageFinished(webView, url);
            if (!retryVisible) {
                webView.setVisibility(View.VISIBLE);
                hideRetry();
                hideLoading();
            }
        }

        /**
         * Every load, including the retry button's reload, shows the loading indicator and clears
         * retry, so retryVisible is false when a load begins.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            showLoading();
            hideRetry();
        }
    }

    /**
     * Hides loading once progress reaches 95, which can happen before onPageFinished.
     */
    class AnnounceWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 95) {
                hideLoading();
            }
        }
    }

    /**
     * The page currently shown must pass the origin check before anything runs. Only the hosts
     * "private" and "dispatch_message" are passed on, and any exception is swallowed.
     */
    private void handleSchemeUri(Uri uri, final WebView webView) {
        try {
            if (!isAnnounceOrigin(webView.getUrl())) {
                return;
            }
            String host = uri.getHost();
            if ("private".equals(host) || "dispatch_message".equals(host)) {
                handleBridgeUrl(uri.toString(), webView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Whether the page is on the announcement's own origin (scheme, host and port): the bridge
     * answers no other page.
     */
    private boolean isAnnounceOrigin(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri announce = Uri.parse(current.url);
        // Uri.getPort gives -1 when no port is written. So if the announcement URL has no port, a
        // page on the same host that writes its port explicitly fails the check.
        return String.valueOf(announce.getScheme()).equalsIgnoreCase(page.getScheme())
                && String.valueOf(announce.getHost()).equalsIgnoreCase(page.getHost())
                && announce.getPort() == page.getPort();
    }

    /**
     * Accepts two forms. The exact dispatch_message URL asks the page's bridge to fetch its queue.
     * A "private/setresult/" URL carries a scene name up to the first '&' and the message after
     * it; for example "<prefix>private/setresult/SCENE_FETCHQUEUE&abc" gives the name
     * SCENE_FETCHQUEUE and the message "abc". Only that scene with a non-empty message is
     * dispatched.
     */
    private void handleBridgeUrl(String url, final WebView webView) {
        if (url == null) {
            return;
        }
        if (!url.startsWith(SCHEME_PREFIX)) {
            return;
        }

        try {
            if (url.equals(SCHEME_PREFIX + "dispatch_message/")) {
                if (webView != null) {
                    webView.loadUrl("javascript:ToutiaoJSBridge._fetchQueue();void(0);");
                }
            } else {
                String scene_prefix = "setresult/";
                String scene_schema_prefix = SCHEME_PREFIX + "private/" + scene_prefix;
                String scene_name = "";
                String scene_message = "";
                if (url.startsWith(scene_schema_prefix)) {
                    int start = scene_schema_prefix.length();
                    int end = url.indexOf('&', start);
                    // A missing '&' gives -1 and ends handling.
                    if (end <= 0) {
                        return;
                    }
                    scene_name = url.substring(start, end);
                    scene_message = url.substring(end + 1);
                    if (scene_name.equals("SCENE_FETCHQUEUE") && scene_message.length() > 0) {
                        dispatchBridgeQueue(scene_message, webView);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * One decoded bridge request. callbackId is null when the page expects no answer.
     */
    protected static class BridgeMessage {
        String callbackId;
        String funcName;
        public JSONObject params;
        public String msgType;
    }

    /**
     * The queue is decoded from Base64 without line wrapping and parsed as a JSON array of
     * messages. A message without "__msg_type" makes getString throw, and the outer catch then
     * drops that message and all after it, though earlier ones are already posted. Messages with
     * an empty type or function name are skipped.
     */
    private void dispatchBridgeQueue(String messageQueue, final WebView webView) {
        try {
            final String messageList = new String(Base64.decode(messageQueue, Base64.NO_WRAP));
            JSONArray messages = new JSONArray(messageList);
            int len = messages.length();
            for (int i = 0; i < len; i++) {
                JSONObject data = messages.getJSONObject(i);
                final BridgeMessage message = new BridgeMessage();
                message.msgType = data.getString("__msg_type");
                message.callbackId = data.optString("__callback_id", null);
                message.funcName = data.optString("func");
                message.params = data.optJSONObject("params");
                if (TextUtils.isEmpty(message.msgType) || TextUtils.isEmpty(message.funcName)) {
                    continue;
                }
                // Each message gets its own runnable on the main thread, so an exception in one is
                // printed and does not stop the others.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleMessage(message, webView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles a bridge message of type "call".
     */
    private void handleMessage(final BridgeMessage message, final WebView webView) throws Exception {
        // Only messages of type "call" are handled. handleAnnounceAction may write results into
        // params, and a callback is sent only when it returns true and a callback id is present,
        // so only getAnnounceID and appInfo answer. The function name then chooses any side
        // effect.
        if (!"call".equals(message.msgType)) {
            return;
        }
        JSONObject params = message.params;
        final boolean result = handleAnnounceAction(message, params);
        if (result && !TextUtils.isEmpty(message.callbackId)) {
            sendCallback(message.callbackId, params, webView);
        }
        if ("log_event".equals(message.funcName)) {
            // The event name comes from "label", and an absent key gives an empty string.
            String eventName = params.optString("label");
            String eventTypeValue = "";
            // 我们自定义的type值，publish用
            try {
                eventTypeValue = params.optString("event_type_value");
            } catch (Exception e) {
            }

            PageStater.V1.onEvent(eventName, eventTypeValue);
        } else if ("copyToClipboard".equals(message.funcName)) {
            copyContent(message.params);
        } else if ("download_app".equals(message.funcName)) {
            String appName = message.params.optString("app_name");
            String downloadUrl = message.params.optString("download_url");
            // Passes the page-supplied URL and app name to DownloadUtils with the flag true.
            DownloadUtils.downloadUrlLink(downloadUrl, appName, true);
        } else if ("toast".equals(message.funcName)) {
            // get throws when "text" is absent, and the runnable in dispatchBridgeQueue catches
            // and prints it.
            String content = (String) params.get("text");
            ToastUtils.getInstance().toast(content);
        }
    }

    /**
     * Results are written into the request's own params object, so the callback returns the page's
     * parameters plus the added keys. Unknown actions return false.
     */
    private boolean handleAnnounceAction(BridgeMessage message, JSONObject params) throws Exception {
        String action = message.funcName;
        if ("getAnnounceID".equals(action)) {
            if (current == null) {
                return false;
            }
            params.put("announce_id", current.noticeId);
            return true;
        }
        if ("appInfo".equals(action)) {
            return fillAppInfo(params);
        }
        return false;
    }

    /**
     * Adds the app name, the version name, fixed SDK fields, the device id under two keys and an
     * app key from AppIdManager. It always returns true.
     */
    private boolean fillAppInfo(JSONObject params) throws Exception {
        params.put("appName", ConfigManager.AppConfig.appName());
        params.put("appVersion", DeviceUtils.getVersionName());
        params.put("sdk_version", 2000);
        params.put("sdk_version_name", "2.0.0.0");
        params.put("sdk_type", "lg_sdk");
        params.put("deviceId", AppLogManager.getInstance().getDid());
        params.put("bd_did", AppLogManager.getInstance().getDid());
        params.put("clientkey_douyin", AppIdManager.dyAppKey());
        return true;
    }

    /**
     * Wraps the reply as a "callback" message with the caller's id and, when present, the filled
     * params under "__params". Any failure is swallowed.
     */
    private void sendCallback(String callbackId, JSONObject params, final WebView webView) {
        try {
            final JSONObject response = new JSONObject();
            response.put("__msg_type", "callback");
            response.put("__callback_id", callbackId);
            if (params != null) {
                response.put("__params", params);
            }
            sendToJs(response, webView);
        } catch (Exception e) {
        }
    }

    /**
     * Delivers the message through a javascript: URL with loadUrl on every API level, unlike
     * evaluateScript.
     */
    private void sendToJs(final JSONObject data, final WebView webView) {
        if (data == null) {
            return;
        }
        if (webView != null) {
            webView.loadUrl("javascript:ToutiaoJSBridge._handleMessageFromToutiao(" + data.toString() + ")");
        }
    }

    /**
     * 复制内容到剪切板
     */
    private void copyContent(final JSONObject params) {
        // Does nothing when the page sent no "content" key. The toast is shown before the text is
        // copied.
        if (params.has("content")) {
            ToastUtils.getInstance().toast("已经复制到剪切板");
            ClipboardUtils.setText("copyToClipboard", params.optString("content"));
        }
    }

    /**
     * Each WebView is blanked, its history cleared, detached from its parent and then destroyed,
     * and the field is set to null so this runs only once per view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (normalWebView != null) {
            normalWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            normalWebView.clearHistory();
            ((ViewGroup) normalWebView.getParent()).removeView(normalWebView);
            normalWebView.destroy();
            normalWebView = null;
        }
        if (agreeWebView != null) {
            agreeWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            agreeWebView.clearHistory();
            ((ViewGroup) agreeWebView.getParent()).removeView(agreeWebView);
            agreeWebView.destroy();
            agreeWebView = null;
        }
    }

    /**
     * Position of current in announces, read from the arguments.
     */
    private int currentIndex;

    /**
     * On the last index the dialog closes; otherwise this fragment is replaced by a new one for
     * the next index. For example, with three announcements index 2 closes, and index 0 opens
     * index 1.
     */
    private void advance() {
        if (currentIndex >= announces.size() - 1) {
            back();
        } else {
            replace(newInstance(announces, currentIndex + 1));
        }
    }
}
