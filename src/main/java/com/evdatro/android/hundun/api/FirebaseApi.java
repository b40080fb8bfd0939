/*
 * Sends an analytics event through a single native call: the event name is added to the caller's
 * map, which is serialised with GsonUtils and passed to native code.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.Map;
import java.util.Objects;

public class FirebaseApi {
    public static FirebaseApi inst = new FirebaseApi();

    static {
        System.loadLibrary("hundun_android");
    }

    private FirebaseApi() {
    }

    private static native HundunResult<HundunError, HundunVoid> naiveLogEvent(String Json);

    /**
     * A null name throws before anything is sent. request must be non-null and mutable: the
     * caller's own map gains a "name" entry, which replaces any existing one.
     */
    public ApiResult<HundunVoid> logEvent(String name, Map<String, Object> request) {
        Objects.requireNonNull(name, "firebase name should not null");
        request.put("name", name);
        return naiveLogEvent(GsonUtils.toJson(request)).createObj(HundunVoid.class);
    }

}
