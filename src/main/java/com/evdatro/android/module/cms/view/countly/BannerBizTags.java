/*
 * Holds a banner target and position index, and turns both public fields into a JSON string
 * through GsonUtils.
 */
package com.evdatro.android.module.cms.view.countly;

import com.evdatro.lego.android.base.utils.GsonUtils;

public class BannerBizTags {
    public String target;
    public int index;

    public BannerBizTags(String target, int index) {
        this.target = target;
        this.index = index;
    }

    public String toJson() {
        return GsonUtils.toJson(this);
    }

}
