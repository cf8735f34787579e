/*
 * Puts the text on the system clipboard as a plain-text clip, in place of the current one, using
 * GlobalApplicationUtils' context, which must be set first.
 */
package com.ss.union.game.sdk.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    public static void setText(String label, String text) {
        ClipboardManager manager = (ClipboardManager) GlobalApplicationUtils.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
