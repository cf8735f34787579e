/*
 * Reward video request preset with a 1080 by 1920 image size, adding user, reward and extra
 * fields.
 */
package com.ss.union.game.sdk.core.ad.dto;

public class LGRewardVideoAdDTO extends LGBaseConfigAdDTO {
    public String userID;
    public int rewardAmount;
    public String rewardName;
    public String extra;
    public LGRewardVideoAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080, 1920);
        type = Type.TYPE_REWARD_VIDEO;
    }
}
