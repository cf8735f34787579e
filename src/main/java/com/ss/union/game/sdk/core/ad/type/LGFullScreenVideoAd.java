package com.ss.union.game.sdk.core.ad.type;

/**
 * An ad that LGAdService's listeners hand over when it has loaded.
 */
public interface LGFullScreenVideoAd {
}
