/*
 * Groups process-wide native settings and checks: network headers, log level, network status, an
 * NTP offset check and a platform lookup by mobile number. Unlike the other API classes, it is the
 * singleton itself. It has a private constructor and public instance methods that sit over private
 * static natives.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.NetworkStatus;
import com.evdatro.android.hundun.dto.QueryCurrentPlatformResp;

import java.util.HashMap;
import java.util.Map;

public final class MiscApi {

    public static final MiscApi inst = new MiscApi();
    static {
        System.loadLibrary("hundun_android");
    }

    private MiscApi() {
    }

    public void setNetworkHeader(String key, String value) {
        // The key and value go to native code directly, without passing through Request.create.
        naiveSetNetworkHeader(key, value);
    }

    public void logLevel(String level) {
        // Even a bare level string goes through Request.create before it reaches the native
        // setter.
        setLogLevel(Request.create(level));
    }

    public ApiResult<HundunVoid> setNetWorkStatus(NetworkStatus status) {
        // status is dereferenced, so it must not be null. Only its status field is sent.
        return cutoverNetworkStatus(Request.create(status.status)).create();
    }

    public ApiResult<Boolean> checkNTPOffset() {
        // The native String payload is read as a Boolean.
        return ntpOffsetCheck().result(Boolean.class);
    }

    /**
     * 根据手机号查询归属地平台
     */
    public ApiResult<QueryCurrentPlatformResp> queryCurrentPlatform(String mobile) {
        Map<String, String> params=new HashMap<>();
        params.put("mobile",mobile);
        return naiveQueryCurrentPlatform(Request.create(params)).result(QueryCurrentPlatformResp.class);
    }

    private static native void naiveSetNetworkHeader(String key, String value);

    // 设置Log等级
    private static native void setLogLevel(String request);

    private static native HundunResult<HundunError, HundunVoid> cutoverNetworkStatus(String request);

    private static native HundunResult<HundunError, String> ntpOffsetCheck();

    // 根据手机号查询归属地平台
    private static native HundunResult<HundunError, String> naiveQueryCurrentPlatform(String param);

}
