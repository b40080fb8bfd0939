/*
 * Declares the UPI entry points under ApiName "upi": opening the UPI page, activating with a
 * token, returning the open status as a UpiCheckCardOpenStatus, and reporting whether the local
 * card is active.
 */
package com.evdatro.android.payment.nfc.api;

import android.app.Activity;

import com.evdatro.android.hundun.dto.upi.UpiCheckCardOpenStatus;
import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class UpiApi extends ApiUtils.BaseApi {
    public static final String ApiName = "upi";

    public abstract void startUpiPage(Activity context);

    public abstract void activate(Activity context, String token);

    public abstract UpiCheckCardOpenStatus isUpiOpen();

    public abstract boolean localCardIsActive();

}
