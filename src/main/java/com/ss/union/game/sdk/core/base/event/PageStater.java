/*
 * onEvent merges the common values and the event's own values, and logs them as one JSON. V1 first
 * builds that map from its separate arguments. Before init there are no common values, so only the
 * event's own values are logged.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the SDK's events. There is no analytics server: each event is written through LogUtils
 * as its name and a JSON of its values, the common values included.
 */
public class PageStater {
    public static final String TAG = "PageStater";
    /**
     * The map passed to init is stored as it is, so later changes to it show in later events.
     */
    private static Map<String, String> commonParams;

    public static void init(Context context, Map<String, String> commonParams) {
        PageStater.commonParams = commonParams;
    }

    public static void onEvent(String event, Map<String, ?> values) {
        Map<String, Object> all = new HashMap<>();
        if (commonParams != null) {
            all.putAll(commonParams);
        }
        if (values != null) {
            // Added after the common values, so on a shared key the event's own value wins.
            all.putAll(values);
        }
        // Nothing is written unless LogUtils.isDebug is on.
        LogUtils.log(TAG, event + " " + new JSONObject(all));
    }

    public static class V1 {
        public static void onEvent(String event, String category, String label, long value, String appId,
                                   String extra, Map<String, Object> values) {
            // values must not be null here, unlike in PageStater.onEvent.
            Map<String, Object> all = new HashMap<>(values);
            // A null or empty string leaves its key out: category "" adds no "category" key, while
            // category "ad" adds "category":"ad".
            putIfNotEmpty(all, "category", category);
            putIfNotEmpty(all, "label", label);
            putIfNotEmpty(all, "app_id", appId);
            putIfNotEmpty(all, "extra", extra);
            // Value 0 is left out, while value 5 adds "value":5; it replaces any "value" key
            // already in values.
            if (value != 0) {
                all.put("value", value);
            }
            PageStater.onEvent(event, all);
        }

        public static void onEvent(String event, String eventTypeValue) {
            Map<String, String> values = new HashMap<>();
            values.put("event_type_value", eventTypeValue);
            PageStater.onEvent(event, values);
        }

        private static void putIfNotEmpty(Map<String, Object> map, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                map.put(key, value);
            }
        }
    }
}
