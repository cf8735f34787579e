/*
 * Contract for the automatic detection feature: detection takes a detection type, a scene string
 * and a state, and generateDetectionReport delivers a DetectionReport or an error code and message
 * through a ResultCallback.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection.in;

import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.debug.automatic_detection.bean.DetectionReport;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;

public interface ILGDetection {
    void detection(LGDetectionConstant.DetectionType type,String scenes,LGDetectionConstant.DetectionState state);

    /**
     * 生成检测报告
     */
    void generateDetectionReport(ResultCallback<DetectionReport> callback);
}
