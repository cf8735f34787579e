package com.ss.union.game.sdk.core.debug.automatic_detection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The row the debug lists show: light text on the dark screens.
 */
class RowViews {
    static TextView newRow(Context context) {
        TextView row = new TextView(context);
        // This is 16 dp in pixels. At a density of 2.0 the padding is 32 px on each side; any
        // fraction is truncated.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.WHITE);
        return row;
    }
}
