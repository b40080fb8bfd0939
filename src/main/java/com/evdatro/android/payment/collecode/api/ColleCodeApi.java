/*
 * Abstract contract, named "collecode", with two Activity-based entry points; paymentCollectBill
 * also passes an extra string through.
 */
package com.evdatro.android.payment.collecode.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class ColleCodeApi extends ApiUtils.BaseApi {
    public static final String ApiName = "collecode";

    public abstract void collectMoney(Activity activity);

    public abstract void paymentCollectBill(Activity activity, String extra);
}
