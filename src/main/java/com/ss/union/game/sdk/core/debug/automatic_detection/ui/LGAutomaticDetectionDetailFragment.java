/*
 * Shows the detection report screen in a dialog, forcing the top activity to portrait while it is
 * open. Creating the fragment switches the orientation and stores the int that replaceOrientation
 * returns in the arguments; initData copies it into savedOrientation, and the dismiss listener
 * passes it back to replaceOrientation. loadData checks connectivity, shows the loading panel and
 * asks the detection API for a report. On success showReport fills the list through a reused
 * ReportAdapter and titles the header with the report id; on failure the retry panel appears. The
 * header's right button opens the SDK parameter list.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseDialogFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.base.ui.layout.LGCommonHeaderLayout;
import com.ss.union.game.sdk.core.base.ui.layout.LGDarkCommonLoadingLayout;
import com.ss.union.game.sdk.core.base.ui.layout.LGDarkCommonNetWorkLayout;
import com.ss.union.game.sdk.core.base.ui.layout.LGDarkCommonRetryLayout;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.adapter.ReportAdapter;
import com.ss.union.game.sdk.core.debug.automatic_detection.bean.DetectionReport;

public class LGAutomaticDetectionDetailFragment extends BaseFragment {
    private static final String logTag = "LGAutomaticDetectionDetailFragment";

    /**
     * Argument key for the int returned by replaceOrientation in newInstance; initData reads it
     * back under the same key.
     */
    public static String orientationKey = "key_activity_orientation";
    /**
     * Created on the first successful report and reused afterwards, so a reload swaps the data
     * rather than the ListView's adapter.
     */
    private ReportAdapter adapter;
    private LGCommonHeaderLayout headerLayout;
    private ListView listView;
    /**
     * The list and these three panels form four mutually exclusive states; each show*State method
     * makes exactly one of them VISIBLE and hides the rest.
     */
    private LGDarkCommonLoadingLayout loadingLayout;
    private LGDarkCommonNetWorkLayout noNetworkLayout;
    private LGDarkCommonRetryLayout retryLayout;

    /**
     * 打开前顶层 Activity 的原始方向，关闭时恢复
     */
    private Integer savedOrientation;

    /**
     * The orientation switch has already happened inside newInstance by the time the builder shows
     * the fragment with a right-side animation, marked cancelable.
     */
    public static void show() {
        new OperationBuilder(newInstance())
                .animation(OperationBuilder.Animation.RIGHT)
                .cancelable(true)
                .show();
    }

    private static LGAutomaticDetectionDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        // The switch to portrait happens at creation, before the screen is shown; the returned int
        // travels in the arguments so it outlives this static call.
        bundle.putInt(orientationKey, ActivityUtils.replaceOrientation(ActivityUtils.getTopActivity(), Configuration.ORIENTATION_PORTRAIT));

        LGAutomaticDetectionDetailFragment fragment = new LGAutomaticDetectionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_detail";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Accepts any bundle, including one without orientationKey; initData handles that case.
        return true;
    }

    @Override
    protected void initView() {
        View rootView = findViewById("lg_automatic_detection_detail_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_automatic_detection_detail_header_layout");
        listView = (ListView) findViewById("lg_automatic_detection_detail_list_view");

        loadingLayout = (LGDarkCommonLoadingLayout) findViewById("lg_automatic_detection_detail_list_loading");
        noNetworkLayout = (LGDarkCommonNetWorkLayout) findViewById("lg_automatic_detection_detail_list_no_network");
        retryLayout = (LGDarkCommonRetryLayout) findViewById("lg_automatic_detection_detail_list_retry");

        fitStatusBar(rootView);
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#000000";
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    protected void initData() {
        // Without the key, savedOrientation stays null and the dismiss listener leaves the
        // orientation alone.
        if (getArguments() != null && getArguments().containsKey(orientationKey)) {
            savedOrientation = getArguments().getInt(orientationKey);
        }
    }

    @Override
    protected void initListener() {
        headerLayout.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }).setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation(LGAutomaticDetectionSdkParamsListFragment.newInstance());
            }
        });

        noNetworkLayout.setRefreshBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity here too, so tapping refresh while still offline shows a
                // toast and skips loadData, which would only show the no-network panel again.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.getInstance().toastRes("lg_common_toast_network_error");
                    return;
                }
                loadData();
            }
        });

        retryLayout.setRetryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No connectivity check needed here: loadData does it and falls back to the
                // no-network panel.
                loadData();
            }
        });

        // Uses getActivity at dismiss time rather than the top activity captured in newInstance;
        // nothing is restored when savedOrientation is null.
        getDialog().addOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (savedOrientation != null) {
                    ActivityUtils.replaceOrientation(getActivity(), savedOrientation);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Offline means no request is sent; the user must press refresh to try again.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNetworkState();
            return;
        }
        showLoadingState();
        // onSuccess hands the report to showReport; onFailure logs the code and message and shows
        // the retry panel, hiding any list shown before.
        LGDetectionManager.getDetectionApi().generateDetectionReport(new ResultCallback<DetectionReport>() {
            @Override
            public void onSuccess(DetectionReport detectionReport) {
                showReport(detectionReport);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                LogUtils.log(logTag, "code = " + errCode +"--message = "+errMsg);
                showRetryState();
            }
        });
    }

    private void showReport(DetectionReport report) {
        // For example, a first load creates and attaches the adapter, and a retry after a later
        // failure only calls setData on that same adapter.
        if (adapter == null) {
            adapter = new ReportAdapter(report);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(report);
        }
        // The report id fills the format string resource; if the format were "ID: %s" and
        // report.id were 42, the title would read "ID: 42". The back and right buttons are only
        // made visible here, after a successful report.
        setHeaderTitle(String.format(ResourceUtils.getString("lg_automatic_detection_id_format"), report.id));
        showListState();
    }

    private void setHeaderTitle(String title) {
        // Guards against the header not having been assigned in initView.
        if (headerLayout != null) {
            headerLayout.setTitle(title)
                    .setBackBtnVisibility(View.VISIBLE)
                    .setRightBtnText(ResourceUtils.getString("lg_automatic_detection_sdk_params_btn"))
                    .setRightBtnVisibility(View.VISIBLE);
        }
    }

    private void showLoadingState() {
        // Visibility is set before startLoading, and every other state calls stopLoading when
        // hiding this panel.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startLoading();
        listView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    private void showRetryState() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    private void showNoNetworkState() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    private void showListState() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }
}
