/*
 * Holder for app update info: version, download location and type, size, force-update flag, popup
 * text and an ordered list of change entries.
 */
package com.evdatro.android.hundun.dto.update;

import java.util.List;

public class UpdateInfoBean {
    public String versionName; // 版本名称
    public String downloadUrl; // 应用下载地址
    public String appSize; // apk size
    /**
     * Set at construction, so it holds the creation time unless something overwrites it.
     */
    public long cacheTime = System.currentTimeMillis(); // 缓存时间
    public String downloadType; //下载类型 appstore 跳商店  url直接跳网络下载
    public int upgradeLevel = 0;// 强制更新版本标记 0 不强制更新，1 强制更新
    public String updateMsg;//上架版本更新弹窗文案

    public List<AppVersionContentInfo> contents; //版本更新词条

    static public class AppVersionContentInfo {
        public int sequence; //有序列表中的序号
        public String description; //展示的描述
    }

    /**
     * Leaves out downloadType and updateMsg. contents prints through the list's toString, and
     * AppVersionContentInfo defines none of its own.
     */
    @Override
    public String toString() {
        return "UpdateInfoBean{" +
                "versionName='" + versionName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", appSize='" + appSize + '\'' +
                ", cacheTime=" + cacheTime +
                ", upgradeLevel=" + upgradeLevel +
                ", contents=" + contents +
                '}';
    }
}
