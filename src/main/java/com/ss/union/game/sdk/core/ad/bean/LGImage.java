/*
 * Wraps an ad SDK image and tolerates a null one: the getters then return 0 for the sizes, an
 * empty string for the URL and false from isValid, so callers need no null checks.
 */
package com.ss.union.game.sdk.core.ad.bean;

import com.bytedance.sdk.openadsdk.TTImage;

public class LGImage {
    private TTImage ttImage;

    public LGImage(TTImage ttImage) {
        this.ttImage = ttImage;
    }

    public int getHeight() {
        if (ttImage == null) {
            return 0;
        }
        return ttImage.getHeight();
    }


    public int getWidth() {
        if (ttImage == null) {
            return 0;
        }
        return ttImage.getWidth();
    }


    public String getImageUrl() {
        if (ttImage == null) {
            return "";
        }
        return ttImage.getImageUrl();
    }

    public boolean isValid() {
        if (ttImage == null) {
            return false;
        }
        return ttImage.isValid();
    }
}
