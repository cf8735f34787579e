/*
 * One shared instance shows short toasts with the application context. toastRes looks up the text
 * by string resource name on the calling thread, then posts it to the main thread like toast.
 */
package com.ss.union.game.sdk.common.util;

import android.widget.Toast;

public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the text on the main thread, whatever thread calls it.
     */
    public void toast(final String text) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalApplicationUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void toastRes(String name) {
        toast(ResourceUtils.getString(name));
    }
}
