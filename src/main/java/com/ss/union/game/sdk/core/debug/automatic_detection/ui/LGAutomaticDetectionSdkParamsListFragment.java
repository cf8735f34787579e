/*
 * Lists the SDK parameters from the detection params API and opens a detail screen for the one
 * tapped. initView titles the header and initListener wires its back button. loadData builds a
 * ParamsAdapter once, with a click listener that passes the parameter's name and description to
 * the detail fragment through navigation. Later loadData calls attach that same adapter again, so
 * getParams is read only once per fragment instance.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.ui.layout.LGCommonHeaderLayout;
import com.ss.union.game.sdk.core.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.adapter.ParamsAdapter;
import com.ss.union.game.sdk.core.debug.automatic_detection.bean.DetectionParam;

public class LGAutomaticDetectionSdkParamsListFragment extends BaseFragment {

    private LGCommonHeaderLayout headerLayout;
    private ListView listView;
    private ParamsAdapter paramsAdapter;

    public static void show() {
        new OperationBuilder(newInstance()).show();
    }

    /**
     * Attaches an empty bundle: the screen takes no arguments, but getArguments then returns a
     * bundle rather than null.
     */
    public static LGAutomaticDetectionSdkParamsListFragment newInstance() {
        Bundle bundle = new Bundle();

        LGAutomaticDetectionSdkParamsListFragment fragment = new LGAutomaticDetectionSdkParamsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_sdk_params_list";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        View rootView = findViewById("lg_automatic_detection_params_list_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_automatic_detection_params_list_header_layout");
        listView = (ListView) findViewById("lg_automatic_detection_params_list_view");

        fitStatusBar(rootView);
        // The title reuses the string resource that labels the report screen's right button, so
        // the button and the screen it opens share one name.
        headerLayout.setTitle(ResourceUtils.getString("lg_automatic_detection_sdk_params_btn"))
                .setBackBtnVisibility(View.VISIBLE);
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

    /**
     * Nothing to read from the arguments; the data comes from the params API in loadData.
     */
    @Override
    protected void initData() {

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

    @Override
    protected void loadData() {
        // getParams is called only on the first load; later calls keep the adapter and the list it
        // was built with.
        if (paramsAdapter == null) {
            paramsAdapter = new ParamsAdapter(LGDetectionManager.getDetectionParamsApi().getParams());
            paramsAdapter.setOnParamClickListener(new ParamsAdapter.OnParamClickListener() {
                @Override
                public void onParamClick(DetectionParam bean) {
                    // The parameter's name becomes the detail header title and getDescription the
                    // body text.
                    navigation(LGAutomaticDetectionSdkParamsDetailFragment.newInstance(bean.name, bean.getDescription()));
                }
            });
        }
        // Attached on every call, whether the adapter was just built or reused.
        listView.setAdapter(paramsAdapter);
    }
}
