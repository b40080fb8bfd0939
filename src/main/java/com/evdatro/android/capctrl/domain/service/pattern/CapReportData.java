/*
 * Holds one capture-control report entry: the caller's content, a fixed type tag, a device and
 * version summary, and the creation time in epoch milliseconds taken at construction.
 */
package com.evdatro.android.capctrl.domain.service.pattern;

import android.os.Build;

import com.evdatro.android.env.Env;

public final class CapReportData {
    private String info;
    private String type;
    private String content;
    private Long timestamp;

    public CapReportData(String content) {
        this.info = getAppVersion();
        this.type = "capCtrl";
        this.content = content;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Builds tab-separated text of the device model and OS release. The SDK version is appended
     * only when Env yields one, and that last part has no trailing tab.
     */
    private String getAppVersion() {
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        final StringBuilder sessionDate = new StringBuilder()
                .append("mobile model:").append(model).append("\t")
                .append("system version:").append(version).append("\t");
        Env.findCurrentSdkVersion()
                .rightValue()
                .foreach(sdk -> {
                    sessionDate.append("sdk version:").append(sdk.value);
                });


        return sessionDate.toString();
    }
}
