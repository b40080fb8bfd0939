package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.Request;

/**
 * Pairs a request payload with an endpoint string and turns the pair into the string form produced
 * by Request.create.
 */
public class CommonRequest<T> {

    public T data;
    public String endpoint;

    public CommonRequest(T data, String endpoint) {
        this.data = data;
        this.endpoint = endpoint;
    }

    private CommonRequest(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Wraps the payload and endpoint, then returns whatever string Request.create produces for the
     * wrapper.
     */
    public static <T> String create(T data, String endpoint) {
        CommonRequest<T> tCommonRequest = new CommonRequest<T>(data, endpoint);
        return Request.create(tCommonRequest);
    }

    /**
     * Variant for endpoints without a payload: data is null inside the wrapper.
     */
    public static <T> String create(String endpoint) {
        CommonRequest<T> tCommonRequest = new CommonRequest<T>(null,endpoint);
        return Request.create(tCommonRequest);
    }
}
