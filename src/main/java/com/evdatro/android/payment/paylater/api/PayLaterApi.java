/*
 * Declares the pay-later screens that an implementation under ApiName "paylater" must open, each
 * started from the caller's Activity: summary, auto-repay, bill history, immediate repayment and
 * profile.
 */
package com.evdatro.android.payment.paylater.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class PayLaterApi extends ApiUtils.BaseApi {
    public static final String ApiName = "paylater";

    public abstract void summary(Activity activity);

    public abstract void autoRepay(Activity activity);

    public abstract void historyBill(Activity activity);

    public abstract void repayNow(Activity activity);

    public abstract void profile(Activity activity);
}
