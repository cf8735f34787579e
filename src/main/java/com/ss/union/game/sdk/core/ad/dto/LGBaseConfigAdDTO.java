/*
 * Holds the settings for one ad request: type, slot id, deep link support, ad count, expected
 * image size, context, template flag and video orientation. Subclasses fix the type, and most also
 * fix an image size, in their constructors.
 */
package com.ss.union.game.sdk.core.ad.dto;

import android.content.Context;

public class LGBaseConfigAdDTO {

    /**
     * Each constant carries a numeric code read through getType, and the codes do not follow
     * declaration order.
     */
    public enum Type {

        TYPE_BANNER(1),
        TYPE_SPLASH(3),
        TYPE_FULL_SCREEN_VIDEO(8),
        TYPE_REWARD_VIDEO(7);


        int type;

        Type(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Values for videoPlayOrientation, which defaults to horizontal.
     */
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;
    /**
     * 广告类型
     */
    public Type type;
    /**
     * 广告位ID
     */
    public String codeID;
    /**
     * 是否支持deep link
     */
    public boolean supDeekLink = true;
    /**
     * 请求广告数量
     */
    public int requestAdCount = 1;
    /**
     * 期望的图片尺寸
     */
    public ExpectedImageSize expectedImageSize;
    /**
     * 请求广告时使用的Context
     */
    public Context context;
    /**
     * 是否为模版View广告
     */
    public boolean isExpressAd;
    /**
     * 视频播放方向
     */
    public int videoPlayOrientation = ORIENTATION_HORIZONTAL;

    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
