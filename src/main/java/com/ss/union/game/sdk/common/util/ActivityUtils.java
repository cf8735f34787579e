/*
 * Application-wide lifecycle callbacks keep one static weak reference to the activity most
 * recently created or resumed, and clear it when that activity is destroyed. getTopActivity
 * returns null until init has run and an activity has been created or resumed.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the activity that is on top, for the SDK's dialogs.
 */
public class ActivityUtils {
    /**
     * A weak reference, so tracking never keeps an activity alive; it starts empty.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void init(Context context) {
        // The cast needs the context's application context to be an Application.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation too, so an activity can be found before its first resume.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Pausing does not clear the reference, so between a pause and the next resume it
                // still names the paused activity.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared by identity: when an activity below the top is destroyed, the current
                // top stays.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    /**
     * Sets the activity's requested orientation and returns the one it had, so the same call with
     * the returned value restores it.
     */
    public static int replaceOrientation(Activity activity, int orientation) {
        int old = activity.getRequestedOrientation();
        activity.setRequestedOrientation(orientation);
        return old;
    }
}
