/*
 * Builds an upgrade-check request by mapping the manifest meta-data value CHANNEL_VALUE to one of
 * the three channel constants. getMetaData supplies that raw value and falls back to "HUAWEI" when
 * it is empty.
 */
package com.evdatro.android.hundun.dto.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Asks for an app upgrade: the installed version and the store channel, read from the manifest
 * meta-data CHANNEL_VALUE.
 */
public class CheckVersionRequest {
    public static final String CHANNEL_DEFAULT = "DEFAULT";
    public static final String CHANNEL_GOOGLE = "GOOGLE";
    public static final String CHANNEL_HUAWEI = "HUAWEI";

    public String channel;
    /**
     * The constructor does not set this field, so it stays 0 until a caller assigns it.
     */
    public int versionCode;

    public CheckVersionRequest(Context context) {
        String name = getMetaData(context, "CHANNEL_VALUE");
        // Matching is exact and case-sensitive: "googleplay" gives GOOGLE and "huawei" gives
        // HUAWEI. Anything else gives DEFAULT, including the fallback "HUAWEI" from getMetaData,
        // because "HUAWEI" does not equal "huawei".
        if (name.equals("googleplay")) {
            channel = CHANNEL_GOOGLE;
        } else if (name.equals("huawei")) {
            channel = CHANNEL_HUAWEI;
        } else {
            channel = CHANNEL_DEFAULT;
        }
    }

    /**
     * The meta-data value, or "HUAWEI" when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            channelName = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This also covers a failed package lookup, which leaves channelName null.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "HUAWEI";
        }
        return channelName;
    }
}
