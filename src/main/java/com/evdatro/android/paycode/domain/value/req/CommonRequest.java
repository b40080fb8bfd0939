/*
 * Pairs a payload map with the endpoint string it is meant for. Both fields are public and
 * mutable, and the constructor stores the given references as they are.
 */
package com.evdatro.android.paycode.domain.value.req;

import java.util.Map;

public class CommonRequest {

    public Map<String, Object> data;

    public String endpoint;

    public CommonRequest(Map<String, Object> data, String endpoint) {
        this.data = data;
        this.endpoint = endpoint;
    }
}
