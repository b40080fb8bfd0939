/*
 * Declares pay-code entry points under ApiName "paycode": showing a pay code, opening a merchant
 * code for an amount passed as a string, and clearing locally stored pay-code data, which needs
 * only a Context.
 */
package com.evdatro.android.payment.paycode.api;

import android.app.Activity;
import android.content.Context;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class PayCodeApi extends ApiUtils.BaseApi {
    public static final String ApiName = "paycode";

    public abstract void paycode(Activity context);

    public abstract void startMerchantCode(Activity context, String amount);

    public abstract void clearLocalPayCodeData(Context context);
}
