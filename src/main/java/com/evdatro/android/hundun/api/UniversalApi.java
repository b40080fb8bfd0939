/*
 * Generic path to the native post call: Request.create wraps a payload and an API path, and the
 * reply is mapped to a class the caller chooses. Because post is protected static, other classes
 * in this package, such as TxnApi, call it directly.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.utils.GsonUtils;

public final class UniversalApi {
    static {
        System.loadLibrary("hundun_android");
    }

    public static UniversalApi inst = new UniversalApi();

    protected static native HundunResult<HundunError, String> post(String request);

    @Deprecated

    public HundunResult<HundunError, String> CommonRequest(String jsonString) {
        // Parses the JSON text into a CommonRequest and delegates to the object overload. The
        // result is a raw HundunResult from formatResult rather than an ApiResult.
        CommonRequest request = GsonUtils.fromJson(jsonString, CommonRequest.class);
        return this.CommonRequest(request);
    }

    @Deprecated
    public HundunResult<HundunError, String> CommonRequest(CommonRequest request) {
        return post(Request.create(request)).formatResult();
    }

    private UniversalApi() {

    }

    public <D ,T>ApiResult<T> request(D data , String api, Class<T> tClass) {
        return post(Request.create(data, api)).result(tClass);
    }

}
