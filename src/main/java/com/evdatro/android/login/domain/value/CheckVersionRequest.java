/*
 * Works out the distribution channel sent with a version check. The constructor reads the
 * CHANNEL_VALUE meta-data entry through getMetaData and maps it onto one of the CHANNEL_
 * constants, so ContextHolder must already hold a context.
 */
package com.evdatro.android.login.domain.value;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evdatro.lego.android.base.utils.ContextHolder;

public class CheckVersionRequest {
    public static final String CHANNEL_DEFAULT = "DEFAULT";
    public static final String CHANNEL_GOOGLE = "GOOGLE";
    public static final String CHANNEL_HUAWEI = "HUAWEI";
    public static final String CHANNEL_APPSTORE = "APPSTORE";

    public String channel;



    /**
     * Matching is case-sensitive: only the two exact lowercase raw values are mapped, and any
     * other value becomes CHANNEL_DEFAULT.
     */
    public CheckVersionRequest() {
        channel = getMetaData(ContextHolder.getContext(), "CHANNEL_VALUE");
        if (channel.equals("googleplay")) {
            channel = CHANNEL_GOOGLE;
        } else if (channel.equals("huawei")) {
            channel = CHANNEL_HUAWEI;
        } else {
            channel = CHANNEL_DEFAULT;
        }
    }

    /* 获取meta中配置的 */
    public static String getMetaData(Context context, String key) {
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            channelName = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The result is never null or empty. If the package lookup fails (the exception is only
        // printed), or the key is missing or empty, it falls back to a fixed channel name.
        if (TextUtils.isEmpty(channelName)){
            channelName = "HUAWEI";
        }
        return channelName;
    }
}
