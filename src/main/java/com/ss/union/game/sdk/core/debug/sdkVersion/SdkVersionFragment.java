/*
 * Shows a scrollable dialog page listing fixed version strings for the SDK and its bundled
 * components, opened through showSdkVersion, which hands a new instance to an OperationBuilder.
 * Views are looked up by name strings, and initData and initListener use the fields that initView
 * assigns, so they depend on it running first.
 */
package com.ss.union.game.sdk.core.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

public class SdkVersionFragment extends BaseFragment {

    /**
     * Each call builds a fresh fragment, so no view state carries over between openings.
     */
    public static void showSdkVersion() {
        new OperationBuilder(new SdkVersionFragment()).show();
    }

    View closeView;
    TextView contentView;

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // No arguments are read, so this always reports success.
        return true;
    }

    @Override
    protected void initView() {
        closeView = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");

        // Lets the text view scroll by itself when the version list is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        StringBuilder sb = new StringBuilder();
        // Each entry is a label and a version ending in a newline, except the last, so the text
        // has no trailing empty line.
        sb.append("LightGameSDK：").append("2.0.0.0").append("\n")
                .append("穿山甲M：").append("2701").append("\n")
                .append("穿山甲：").append("3.5.1.2").append("\n")
                .append("深度转化：").append("5.5.6").append("\n")
                .append("安全GPSDK：").append("1.0.6").append("\n")
                .append("安全CPSDK：").append("0.0.7").append("\n")
                .append("Push SDK：").append("3.2.0-honor").append("\n")
                .append("APM SDK：").append("1.3.7").append("\n")
                .append("信通院 SDK：").append("1.0.13").append("\n")
                .append("手机一键登录 SDK：").append("0.0.1.4").append("\n")
                .append("抖音登录 SDK：").append("0.0.1.3").append("\n")
                .append("滑块验证 SDK：").append("1.1.1-alpha.0");

        contentView.setText(sb.toString());
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is handed to the base class.
                back();
            }
        });
    }

    /**
     * Nothing to load, since all content is fixed and set in initData.
     */
    @Override
    protected void loadData() {

    }
}
