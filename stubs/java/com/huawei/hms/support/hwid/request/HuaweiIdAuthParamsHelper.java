/*
 * Stand-in for the Huawei account sign-in kit (HMS hwid), which no served package provides. Only
 * the members the oauth module and the login screen call. There is no Huawei account service here:
 * the sign-in intent names no screen and every parsed result is a failed task.
 */
package com.huawei.hms.support.hwid.request;

import java.util.LinkedHashSet;
import java.util.Set;

public class HuaweiIdAuthParamsHelper {
    private final Set<String> scopes = new LinkedHashSet<>();

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        scopes.addAll(params.scopes);
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        scopes.add("idToken");
        return this;
    }

    public HuaweiIdAuthParamsHelper setId() {
        scopes.add("openid");
        return this;
    }

    public HuaweiIdAuthParamsHelper setEmail() {
        scopes.add("email");
        return this;
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        scopes.add("profile");
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(scopes);
    }
}
