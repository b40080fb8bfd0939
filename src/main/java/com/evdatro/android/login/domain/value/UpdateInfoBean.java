/*
 * Describes one app update offer: version, download link, message, size, upgrade level and a list
 * of content entries, each with a sequence number.
 */
package com.evdatro.android.login.domain.value;

import java.util.List;

public class UpdateInfoBean {

    public String versionName;
    public String downloadUrl;
    public String updateMsg;
    public String appSize;
    public String downloadType;
    /**
     * Defaults to the time this object was constructed.
     */
    public long cacheTime = System.currentTimeMillis();
    public int upgradeLevel = 0;
    public List<AppVersionContentInfo> contents;

    @Override
    public String toString() {
        // updateMsg and downloadType are left out of this text.
        return "UpdateInfoBean{" +
                "versionName='" + versionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", appSize='" + appSize + '\'' +
                ", cacheTime=" + cacheTime +
                ", upgradeLevel=" + upgradeLevel +
                ", contents=" + contents +
                '}';
    }

    public static class AppVersionContentInfo {

        public String description;
        public int sequence;
    }

}
