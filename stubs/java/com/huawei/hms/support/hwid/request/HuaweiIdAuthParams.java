/*
 * Stand-in for the Huawei account sign-in kit (HMS hwid), which no served package provides. Only
 * the members the oauth module and the login screen call. There is no Huawei account service here:
 * the sign-in intent names no screen and every parsed result is a failed task.
 */
package com.huawei.hms.support.hwid.request;

import java.util.Collections;
import java.util.Set;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(Collections.emptySet());

    final Set<String> scopes;

    HuaweiIdAuthParams(Set<String> scopes) {
        this.scopes = scopes;
    }
}
