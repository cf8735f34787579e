/*
 * Single no-argument callback, taken as a parameter by tryShowInstallDialogWhenExit.
 */
package com.ss.union.game.sdk.core.ad.callback;

public interface LGExitInstallCallback {


    public void onExitInstall();
}
