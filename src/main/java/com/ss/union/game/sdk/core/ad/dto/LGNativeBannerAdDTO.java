/*
 * Banner request preset with a 600 by 257 expected image size.
 */
package com.ss.union.game.sdk.core.ad.dto;

public class LGNativeBannerAdDTO extends LGBaseConfigAdDTO {
    public LGNativeBannerAdDTO() {
        expectedImageSize = new ExpectedImageSize(600, 257);
        type = Type.TYPE_BANNER;
    }
}
