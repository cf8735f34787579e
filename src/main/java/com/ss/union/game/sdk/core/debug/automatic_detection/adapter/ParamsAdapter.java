/*
 * Backs a list of DetectionParam rows, each a reused or newly made TextView showing the parameter
 * name. A row's click reads the adapter's listener field at click time, so a listener set after
 * the rows were drawn still receives taps. Item ids are simply the positions.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.game.sdk.core.debug.automatic_detection.bean.DetectionParam;

import java.util.List;

/**
 * One row a parameter; tapping a row hands its parameter to the listener.
 */
public class ParamsAdapter extends BaseAdapter {

    public interface OnParamClickListener {
        void onParamClick(DetectionParam bean);
    }

    private final List<DetectionParam> params;
    private OnParamClickListener listener;

    public ParamsAdapter(List<DetectionParam> params) {
        this.params = params;
    }

    public void setOnParamClickListener(OnParamClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public DetectionParam getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is a TextView; anything else gets a fresh row from
        // RowViews.
        TextView row = convertView instanceof TextView ? (TextView) convertView : RowViews.newRow(parent.getContext());
        final DetectionParam param = getItem(position);
        row.setText(param.name);
        // A new listener on every bind replaces the one from the row's previous position, so a
        // recycled row reports the parameter it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onParamClick(param);
                }
            }
        });
        return row;
    }
}
