/*
 * Declares an abstract API, named by the ApiName constant, with two entry points that each take an
 * Activity and a params string.
 */
package com.evdatro.android.authorize.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class AuthorizeApi extends ApiUtils.BaseApi {
    public static final String ApiName="authorize";

    public abstract void innerOAuth(Activity activity, String params);
    public abstract void authorizeLogin(Activity activity, String params);
}
