/*
 * Keeps two process-wide singletons. The first, behind ILGDetection, collects detection entries
 * from any thread. The second lists the current values of the app config and app ids. Recording
 * and report building lock the same recorder, so a report is a snapshot copied at call time. The
 * callback then runs later on the main thread through MainThreadExecutor. Entries are only ever
 * added, so each report holds every detection recorded so far.
 */
package com.ss.union.game.sdk.core.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.callback.ResultCallback;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.debug.automatic_detection.bean.DetectionParam;
import com.ss.union.game.sdk.core.debug.automatic_detection.bean.DetectionReport;
import com.ss.union.game.sdk.core.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.debug.automatic_detection.in.ILGDetection;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Records what the SDK detects about its own setup, and reports it on the debug screens.
 */
public class LGDetectionManager {
    private static final Detection DETECTION = new Detection();
    private static final DetectionParams DETECTION_PARAMS = new DetectionParams();

    public static ILGDetection getDetectionApi() {
        return DETECTION;
    }

    public static DetectionParams getDetectionParamsApi() {
        return DETECTION_PARAMS;
    }

    private static class Detection implements ILGDetection {
        /**
         * Grows for the life of the process and is touched only under the recorder's monitor.
         */
        private final List<DetectionReport.Detection> detections = new ArrayList<>();

        @Override
        public synchronized void detection(LGDetectionConstant.DetectionType type, String scenes, LGDetectionConstant.DetectionState state) {
            detections.add(new DetectionReport.Detection(type, scenes, state));
        }

        /**
         * Answers on the main thread; a report with nothing recorded fails.
         */
        @Override
        public void generateDetectionReport(final ResultCallback<DetectionReport> callback) {
            final DetectionReport report;
            synchronized (this) {
                // Copies the list under the lock, so later detection calls cannot change a report
                // already handed out; each report gets a fresh random UUID as its id.
                report = new DetectionReport(UUID.randomUUID().toString(), new ArrayList<>(detections));
            }
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // Decided on the main thread from the snapshot, so detections recorded after
                    // the copy do not count towards this report.
                    if (report.detections.isEmpty()) {
                        callback.onFailure(-1, "nothing detected yet");
                    } else {
                        callback.onSuccess(report);
                    }
                }
            });
        }
    }

    public static class DetectionParams {
        /**
         * A parameter for each setting that the SDK has read.
         */
        public List<DetectionParam> getParams() {
            // Built fresh on each call, so values reflect the config at that moment; the third
            // argument is the meaning that DetectionParam.getDescription shows before the current
            // value.
            List<DetectionParam> params = new ArrayList<>();
            params.add(new DetectionParam("app_name", ConfigManager.AppConfig.appName(), "游戏名称"));
            params.add(new DetectionParam("debug", String.valueOf(ConfigManager.AppConfig.isDebug()), "是否输出调试日志"));
            params.add(new DetectionParam("logger_prefix", ConfigManager.AppConfig.loggerPrefix(), "日志标签前缀"));
            params.add(new DetectionParam("sdk_demo_aid", AppIdManager.sdkDemoAid(), "应用 ID"));
            params.add(new DetectionParam("dy_app_key", AppIdManager.dyAppKey(), "抖音 App Key"));
            return params;
        }
    }
}
