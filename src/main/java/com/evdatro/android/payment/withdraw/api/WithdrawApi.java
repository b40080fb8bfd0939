/*
 * Abstract ApiUtils.BaseApi contract named "withdraw". It declares withdraw entry points that take
 * an activity, optionally with a string value or an EventDistribution.Callback, plus a deprecated
 * bank transfer.
 */
package com.evdatro.android.payment.withdraw.api;

import android.app.Activity;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class WithdrawApi extends ApiUtils.BaseApi {
    public static final String ApiName = "withdraw";
    public static final int OVER = -3100;

    public abstract void withdraw(Activity activity);

    public abstract void withdraw(Activity activity, String value);

    public abstract void withdraw(Activity activity, EventDistribution.Callback callback);

    @Deprecated
    public abstract void transferToBank(Activity activity);
}
