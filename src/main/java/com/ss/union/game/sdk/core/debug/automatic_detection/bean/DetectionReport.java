/*
 * Immutable holder of a report id and its detections, each pairing a detection type, the scene
 * string it happened in, and its success or failure state.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.bean;

import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.List;

/**
 * A report of the detections recorded so far, under its own id.
 */
public class DetectionReport {
    public final String id;
    public final List<Detection> detections;

    public DetectionReport(String id, List<Detection> detections) {
        this.id = id;
        // Kept as passed; LGDetectionManager hands in a fresh copy, so later recordings leave this
        // report unchanged.
        this.detections = detections;
    }

    public static class Detection {
        public final LGDetectionConstant.DetectionType type;
        public final String scene;
        public final LGDetectionConstant.DetectionState state;

        public Detection(LGDetectionConstant.DetectionType type, String scene, LGDetectionConstant.DetectionState state) {
            this.type = type;
            this.scene = scene;
            this.state = state;
        }
    }
}
