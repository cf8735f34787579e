/*
 * Full-screen video request preset with a 1080 by 1920 expected image size.
 */
package com.ss.union.game.sdk.core.ad.dto;

public class LGFullScreenVideoAdDTO extends LGBaseConfigAdDTO {
    public LGFullScreenVideoAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080, 1920);
        type = Type.TYPE_FULL_SCREEN_VIDEO;
    }
}
