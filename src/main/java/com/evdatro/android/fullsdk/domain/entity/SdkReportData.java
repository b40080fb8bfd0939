/*
 * Holds one SDK report entry: a type string, a content string, a creation time in epoch
 * milliseconds, and a device description string. The info field initializer runs before the
 * constructor body, so every instance carries the description built at the moment it was created.
 */
package com.evdatro.android.fullsdk.domain.entity;

import android.os.Build;

import com.evdatro.android.env.Env;

public class SdkReportData {
    private String type;
    private String content;
    private Long   timestamp;
    private String info = getAppVersion();

    public SdkReportData(String type, String data) {
        this.type = type;
        this.content = data;
        this.timestamp = System.currentTimeMillis();
    }

    private String getAppVersion() {
        String model = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        StringBuilder stringBuilder =
            new StringBuilder();
        stringBuilder.append("mobile model:");
        stringBuilder.append(model);
        stringBuilder.append("\t");

        stringBuilder.append("system version:");
        stringBuilder.append(systemVersion);
        stringBuilder.append("\t");
        // sdk version
        Env.findCurrentSdkVersion().rightValue().foreach(sdkVersion -> {
            stringBuilder.append("sdk version:");
            stringBuilder.append(sdkVersion.value);
        });
        return stringBuilder.toString();
    }
}
