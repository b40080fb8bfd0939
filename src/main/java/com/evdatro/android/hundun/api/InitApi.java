/*
 * Keeps the runtime configuration for the native library. initialize and reInitialize store it and
 * pass it as JSON to native code. Later calls read or change the stored copy.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunCallback;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.HundunRuntimeInfo;
import com.evdatro.android.hundun.dto.ServerEnv;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Collections;

public final class InitApi {

    /**
     * Volatile, so a value set on one thread is seen by getRuntimeInfo on others; null until
     * initialize, reInitialize or getRuntimeInfo sets it.
     */
    private volatile static HundunRuntimeInfo hundunRuntimeInfo;

    static {
        System.loadLibrary("hundun_android");
    }

    public static final InitApi inst = new InitApi();

    private InitApi() {
    }

    /**
     * 初始化配置
     *
     * @param runtimeInfo 配置数据
     */
    public ApiResult<HundunVoid> initialize(HundunRuntimeInfo runtimeInfo, HundunCallback hundunCallback) {
        hundunRuntimeInfo = runtimeInfo;
        return ApiResult.create(
                naiveInitialize(GsonUtils.toJson(runtimeInfo), hundunCallback));
    }

    public ApiResult<HundunVoid> reInitialize(HundunRuntimeInfo runtimeInfo, HundunCallback hundunCallback) {
        hundunRuntimeInfo = runtimeInfo;
        return ApiResult.create(naiveReInitialize(
                GsonUtils.toJson(runtimeInfo), hundunCallback));
    }

    public ApiResult<HundunVoid> setEnvContentLanguage(String local) {
        // Changes the stored info in place and sends only the language to native code; it needs
        // initialize, reInitialize or getRuntimeInfo to have run first, since the field is
        // dereferenced here.
        hundunRuntimeInfo.contentLanguage = local;
        return ApiResult.create(
                naiveSetEnvContentLanguage(Request.create(Collections.singletonMap("contentLanguage", local)))
        );
    }

    public HundunRuntimeInfo getRuntimeInfo() {
        // Falls back to a default with the live environment, language en and mostly empty strings;
        // it is stored, so later calls return that same object.
        if (hundunRuntimeInfo == null) {
            hundunRuntimeInfo = new HundunRuntimeInfo(
                    ServerEnv.Live.value,
                    "", HostApp.PayBy.value,
                    "", "", "en",
                    "", "", "", "", "", "", "", "");
        }
        return hundunRuntimeInfo;
    }

    /**
     * These native methods receive the info as a JSON string produced by GsonUtils.
     */
    static native HundunResult<HundunError, HundunVoid> naiveInitialize(String runtimeInfo, HundunCallback hundunCallback);

    static native HundunResult<HundunError, HundunVoid> naiveReInitialize(String runtimeInfo, HundunCallback hundunCallback);

    static native HundunResult<HundunError, HundunVoid> naiveSetEnvContentLanguage(String local);
}
