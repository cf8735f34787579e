package com.ss.union.game.sdk.common.util;

import java.io.File;

public class FileUtils {
    /**
     * Makes the SDK's folder and its system folder inside it, under the app's files folder.
     */
    public static void init(String root, String sys) {
        File rootDir = new File(GlobalApplicationUtils.getContext().getFilesDir(), root);
        // mkdirs makes both levels at once; folders that already exist are fine.
        new File(rootDir, sys).mkdirs();
    }
}
