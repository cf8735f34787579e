/*
 * Splash request preset that sets only the type, so expectedImageSize stays null.
 */
package com.ss.union.game.sdk.core.ad.dto;

public class LGSplashAdDTO extends LGBaseConfigAdDTO {
    public LGSplashAdDTO() {
        type = Type.TYPE_SPLASH;
    }
}
