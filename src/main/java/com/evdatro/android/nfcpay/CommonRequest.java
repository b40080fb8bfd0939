/*
 * Bundles a map of named values with an endpoint string in public fields.
 */
package com.evdatro.android.nfcpay;

import java.util.Map;

public class CommonRequest {

    public Map<String,Object> data;

    public String endpoint;


    public CommonRequest(Map<String, Object> data, String endpoint) {
        this.data = data;
        this.endpoint = endpoint;
    }
}
