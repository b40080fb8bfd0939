/*
 * Abstract contract, named "cms", whose methods each take a caller's Activity; chooseCountryCode
 * has a second overload that also takes an int requestCode, and itemTips takes an extra string.
 */
package com.evdatro.android.payment.cms.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class CmsApi extends ApiUtils.BaseApi {
    public static final String ApiName = "cms";

    public abstract void chooseCountryCode(Activity activity);

    public abstract void chooseCountryCode(Activity activity, int requestCode);

    public abstract void discovers(Activity activity);

    public abstract void home(Activity activity);

    public abstract void itemTips(Activity activity, String extra);

    public abstract void me(Activity activity);
}
