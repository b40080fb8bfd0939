package com.evdatro.android.login.view;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

/**
 * The login module as other modules reach it through ApiUtils: open the login screen, log out, and
 * check for a new app version.
 */
public abstract class LoginApi extends ApiUtils.BaseApi {
    public static final String ApiName = "login";

    /**
     * Told once whether the login that goToLogin opened ended logged in.
     */
    public interface LoginCallback {
        void onLoginResult(boolean success);
    }

    public abstract void launch();

    public abstract void goToLogin(LoginCallback callback);

    public abstract void logout(Activity activity);

    public abstract void checkUpdate(Activity activity, boolean showLoading);

    public abstract void updateApp(Activity activity);
}
