/*
 * Displays one SDK parameter's title and description text under a header with a back button.
 * newInstance puts both strings into the arguments bundle, and the fragment is either opened
 * through show or pushed by the parameter list through navigation. initData reads the strings back
 * into the views found by initView, and loadData does nothing, since all content comes from the
 * arguments.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.ui.layout.LGCommonHeaderLayout;

public class LGAutomaticDetectionSdkParamsDetailFragment extends BaseFragment {
    /**
     * Argument keys that newInstance writes and initData reads; both sides must use the same
     * constants.
     */
    public static final String titleKey = "key_title";
    public static final String detailKey = "key_detail";
    private LGCommonHeaderLayout headerLayout;
    private TextView detailText;

    /**
     * Unlike the report screen, no animation or cancelable flag is set on the builder.
     */
    public static void show(String title, String detail) {
        new OperationBuilder(
                newInstance(title, detail)
        ).show();
    }

    public static LGAutomaticDetectionSdkParamsDetailFragment newInstance(String title, String detail) {
        Bundle bundle = new Bundle();
        bundle.putString(titleKey, title);
        bundle.putString(detailKey, detail);

        LGAutomaticDetectionSdkParamsDetailFragment fragment = new LGAutomaticDetectionSdkParamsDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_sdk_params_detail";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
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
    protected void initView() {
        View rootView = findViewById("lg_detection_parameter_detail_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_detection_parameter_detail_header_layout");
        detailText = (TextView) findViewById("lg_detection_parameter_detail_tv_params_description");

        fitStatusBar(rootView);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Empty strings are used only when there is no bundle at all; a bundle missing a key makes
        // getString return null, which then goes to setTitle or setText.
        String title = "";
        String detail = "";
        if (bundle != null) {
            title = bundle.getString(titleKey);
            detail = bundle.getString(detailKey);
        }
        // Needs headerLayout and detailText from initView to be assigned already.
        headerLayout.setTitle(title)
                .setBackBtnVisibility(View.VISIBLE);
        detailText.setText(detail);
    }

    @Override
    protected void initListener() {
        headerLayout.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Nothing to fetch; the screen's content is complete once initData has run.
     */
    @Override
    protected void loadData() {

    }
}
