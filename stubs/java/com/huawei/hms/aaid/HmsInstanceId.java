// Stand-in for Huawei Mobile Services' push token API (no served package): only the members the
// push module calls. There is no HMS Core on these machines, so every call fails as it does on a
// device without it, and the push module falls back to Firebase.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("HMS Core is not available");
    }

    public void deleteToken(String appId, String scope) throws Exception {
        throw new Exception("HMS Core is not available");
    }
}
