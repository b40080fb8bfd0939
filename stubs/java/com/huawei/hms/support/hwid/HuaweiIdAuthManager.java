/*
 * Stand-in for the Huawei account sign-in kit (HMS hwid), which no served package provides. Only
 * the members the oauth module and the login screen call. There is no Huawei account service here:
 * the sign-in intent names no screen and every parsed result is a failed task.
 */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new IllegalStateException("Huawei account sign-in is not available on this device"));
    }
}
