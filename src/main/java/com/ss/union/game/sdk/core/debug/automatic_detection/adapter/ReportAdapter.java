/*
 * Backs a list of one report's detections. setData swaps in a new report and notifies the list so
 * it rebinds. Each row shows type, scene and state separated by two spaces.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.game.sdk.core.debug.automatic_detection.bean.DetectionReport;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * One row a detection of the report.
 */
public class ReportAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount and getItem read its detections directly.
     */
    private DetectionReport report;

    public ReportAdapter(DetectionReport report) {
        this.report = report;
    }

    public void setData(DetectionReport report) {
        this.report = report;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return report.detections.size();
    }

    @Override
    public DetectionReport.Detection getItem(int position) {
        return report.detections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : RowViews.newRow(parent.getContext());
        DetectionReport.Detection detection = getItem(position);
        // For example, a failed INIT detection in scene "launch" reads "INIT  launch  FAIL".
        row.setText(detection.type + "  " + detection.scene + "  " + detection.state);
        // Colour is set on every bind, so a recycled red row turns green for a SUCCESS and back;
        // any state other than SUCCESS is red.
        row.setTextColor(detection.state == LGDetectionConstant.DetectionState.SUCCESS ? Color.GREEN : Color.RED);
        return row;
    }
}
