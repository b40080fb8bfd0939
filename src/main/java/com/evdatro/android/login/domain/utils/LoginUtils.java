package com.evdatro.android.login.domain.utils;

import com.evdatro.android.env.Env;
import com.evdatro.android.login.domain.repo.impl.dto.AppLoginInfo;
import com.evdatro.android.login.domain.repo.impl.dto.ThirdLoginRequest;
import com.evdatro.android.module.oauth.domain.value.OauthResult;

public final class LoginUtils {

    /**
     * Login context of a normal login on the given platform; loginPlatformType is the host app with
     * its first letter upper-cased ("payby" gives "Payby"), left unset when the host app is unknown.
     */
    public static AppLoginInfo getAppLoginInfo(String loginPlatform) {
        AppLoginInfo appLoginInfo = new AppLoginInfo();
        appLoginInfo.loginScene = "NORMAL_LOGIN";
        appLoginInfo.loginPlatform = loginPlatform;
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (hostApp.value != null && !hostApp.value.isEmpty()) {
                appLoginInfo.loginPlatformType = hostApp.value.substring(0, 1).toUpperCase() + hostApp.value.substring(1);
            }
        });
        return appLoginInfo;
    }

    /**
     * The third-party login request for what a partner sign-in returned: the partner's result, the
     * device and the login context on the partner's platform.
     */
    public static ThirdLoginRequest getLoginResult(OauthResult result) {
        ThirdLoginRequest request = new ThirdLoginRequest();
        Env.findDeviceInfo().rightValue().foreach(deviceAppInfo -> request.deviceAppInfo = deviceAppInfo);
        request.appLoginInfo = getAppLoginInfo(result == null ? null : result.provider);
        request.oauthInfo = result;
        return request;
    }
}
