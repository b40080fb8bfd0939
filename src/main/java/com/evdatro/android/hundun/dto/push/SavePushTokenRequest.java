package com.evdatro.android.hundun.dto.push;

/**
 * 保存 push token 的请求
 */

public class SavePushTokenRequest {

    public final static String FCM = "FCM";
    public final static String HMS = "HMS";
    /**
     * FCM 或者 HMS
     */
    public String pushTokenType;
    public String pushToken;
}
