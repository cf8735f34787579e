/*
 * Enumerates the detection kinds, init or ad, and their two outcomes.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.constants;

public class LGDetectionConstant {
    public enum DetectionType {
        INIT,
        AD
    }

    public enum DetectionState {
        SUCCESS,
        FAIL
    }
}
