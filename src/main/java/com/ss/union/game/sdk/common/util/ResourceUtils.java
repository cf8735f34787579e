package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the app's package, so the SDK ships without an R class.
 */
public class ResourceUtils {
    private static int getIdentifier(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        // The resource must be in the app's own package; a missing name gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdByName(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getIdByName(String name) {
        return getIdentifier(name, "id");
    }

    public static int getDrawableIdByName(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * The dimension in pixels.
     */
    public static int getDimen(String name) {
        // Throws Resources.NotFoundException when no dimension has that name.
        return GlobalApplicationUtils.getContext().getResources().getDimensionPixelSize(getIdentifier(name, "dimen"));
    }

    public static String getString(String name) {
        // Throws Resources.NotFoundException when no string has that name.
        return GlobalApplicationUtils.getContext().getString(getIdentifier(name, "string"));
    }
}
