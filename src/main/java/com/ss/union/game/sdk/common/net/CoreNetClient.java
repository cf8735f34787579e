package com.ss.union.game.sdk.common.net;

import android.content.Context;

/**
 * Keeps what the SDK's requests are made with: the application context and the app id.
 */
public class CoreNetClient {
    private static Context context;
    private static String aid;

    public static void init(Context context, String aid) {
        // Keeps the application context, so no activity is held here.
        CoreNetClient.context = context.getApplicationContext();
        CoreNetClient.aid = aid;
    }
}
