/*
 * Builds thumbnail URLs by appending an x-oss-process resize query to strings that start with
 * "http", which includes https; null or empty input yields "" and any other string comes back
 * unchanged.
 */
package com.evdatro.android.module.profile.view.crop.util;

import android.content.Context;
import android.text.TextUtils;

import com.evdatro.android.widget.bgabanner.BGABannerUtil;

public class OSSUtils {

    public static String getThumbnailByWidth(String url, int dp) {
        String thumbnail;
        if (TextUtils.isEmpty(url)) {
            thumbnail = "";
        } else {
            if (url.startsWith("http")) {
                thumbnail = url + "?x-oss-process=image/resize,h_" + dp;
            } else {
                thumbnail = url;
            }
        }
        return thumbnail;
    }

    public static String getThumbnailByWidth(Context context, String url, float dp) {
        String thumbnail;
        if (TextUtils.isEmpty(url)) {
            thumbnail = "";
        } else {
            if (url.startsWith("http")) {
                // Converts dp to pixels first, so the resulting height depends on the device
                // density.
                thumbnail = url + "?x-oss-process=image/resize,h_" + BGABannerUtil.dp2px(context, dp);
            } else {
                thumbnail = url;
            }
        }
        return thumbnail;
    }
}
