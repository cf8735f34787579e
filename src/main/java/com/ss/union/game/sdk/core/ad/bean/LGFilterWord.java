/*
 * Copies a filter word from the ad SDK into a plain tree of id, name, selected flag and child
 * options. Children are converted recursively, so second-level options are LGFilterWord objects
 * too.
 */
package com.ss.union.game.sdk.core.ad.bean;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

public class LGFilterWord {
    //筛选ID
    private String mId;
    //筛选原因
    private String mName;
    //是否已选中
    private boolean mIsSelected;
    //二级选项
    private List<LGFilterWord> mOptions = new ArrayList<>();

    public LGFilterWord(FilterWord word) {
        // A null source leaves id and name null and options an empty list, so isValid and
        // hasSecondOptions both return false.
        if (word == null) {
            return;
        }
        mId = word.getId();
        mName = word.getName();
        mIsSelected = word.getIsSelected();
        if (word.getOptions() != null) {
            for (FilterWord filterWord : word.getOptions()) {
                mOptions.add(new LGFilterWord(filterWord));
            }
        }
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean getIsSelected() {
        return mIsSelected;
    }

    public List<LGFilterWord> getOptions() {
        return mOptions;
    }

    /**
     * 判断当前对象是否合法
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mName);
    }

    /**
     * 是否有二级筛选
     */
    public boolean hasSecondOptions() {
        return mOptions != null && !mOptions.isEmpty();
    }
}
