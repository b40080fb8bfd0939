/*
 * Declares the single mobile top-up entry point, started from an Activity, under ApiName
 * "mobiletopup".
 */
package com.evdatro.android.payment.mobtopup.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class MobTopUpApi extends ApiUtils.BaseApi {
    public static final String ApiName = "mobiletopup";

    public abstract void mobileTopUp(Activity context);
}
