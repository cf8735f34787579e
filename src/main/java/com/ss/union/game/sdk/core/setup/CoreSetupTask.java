package com.ss.union.game.sdk.core.setup;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

/**
 * Sets up the device id, at once or on a background thread.
 */
public class CoreSetupTask implements Runnable {

    /**
     * With async true, this returns at once and a new thread named lg-core-setup is started on
     * every call. Otherwise the setup runs on the caller's thread before this returns.
     */
    public void execute(boolean async) {
        if (async) {
            new Thread(this, "lg-core-setup").start();
        } else {
            run();
        }
    }

    @Override
    public void run() {
        AppLogManager.getInstance().initDid(GlobalApplicationUtils.getContext());
    }
}
