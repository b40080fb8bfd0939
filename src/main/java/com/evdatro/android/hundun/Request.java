/*
 * Builds request bodies that put the payload under a top-level args key, serialized with
 * GsonUtils.
 */
package com.evdatro.android.hundun;

import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.io.Serializable;

public final class Request<T> implements Serializable {
    public T args;

    public static <T> String create(T args) {
        Request<T> request = new Request<>();
        request.args = args;
        return GsonUtils.toJson(request);
    }

    public static <T> String create(T data, String endpoint) {
        CommonRequest<T> commonRequest = new CommonRequest<>(data, endpoint);
        return create(commonRequest);
    }

    /**
     * Wraps an already serialized JSON value as the request args.
     */
    public static String createString(String jsonString) {
        // The input is concatenated, not escaped, so jsonString must already be one JSON value.
        // For example, [1,2] gives {"args":[1,2]}, and null becomes the text null.
        return "{\"args\":" + jsonString + "}";
    }
}
