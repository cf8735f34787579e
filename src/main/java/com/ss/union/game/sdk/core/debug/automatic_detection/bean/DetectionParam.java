package com.ss.union.game.sdk.core.debug.automatic_detection.bean;

/**
 * One of the SDK's settings: its name, its value and what it is for.
 */
public class DetectionParam {
    public final String name;
    public final String value;
    private final String meaning;

    public DetectionParam(String name, String value, String meaning) {
        this.name = name;
        this.value = value;
        this.meaning = meaning;
    }

    /**
     * The meaning comes first, then a new line holding a label and the current value. A null value
     * prints as "null".
     */
    public String getDescription() {
        return meaning + "\n当前值：" + value;
    }
}
