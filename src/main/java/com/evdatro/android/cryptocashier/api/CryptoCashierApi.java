/*
 * Declares the "cryptoCashier" API entry point; implementations start the cashier flow for a
 * caller's activity using the given configuration.
 */
package com.evdatro.android.cryptocashier.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class CryptoCashierApi extends ApiUtils.BaseApi {
    public static final String ApiName = "cryptoCashier";

    public abstract void startCryptoCashier(Activity activity, CryptoCashierConfig config);
}
