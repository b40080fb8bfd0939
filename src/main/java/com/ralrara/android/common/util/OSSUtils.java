/*
 * Builds image thumbnail URLs by appending a resize-by-height query to URLs starting with "http",
 * returning other URLs unchanged and an empty string for null or empty input.
 */
package com.ralrara.android.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * @类名 OSSUtils
 * @描述 OSS图片设定宽高
 */
@Deprecated
public class OSSUtils {
    public static String getThumbnailByWidth(String url, int width) {
        if (TextUtils.isEmpty(url)){
            return "";
        }
        return url.startsWith("http") ? (url + "?x-oss-process=image/resize,h_" + width) : url;
    }

    //以dp大小为准
    public static String getThumbnailByWidth(Context context, String url, float dp) {
        if (TextUtils.isEmpty(url)){
            return "";
        }
        // The dp size is converted to pixels through MeasureUtil.dip2px before being written into
        // the h_ parameter.
        return url.startsWith("http") ? (url + "?x-oss-process=image/resize,h_" + MeasureUtil.dip2px(dp)) : url;
    }
}
