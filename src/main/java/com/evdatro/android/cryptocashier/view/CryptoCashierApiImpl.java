/*
 * Starts the cashier flow by launching CryptoCashierActivity from the caller's activity, passing
 * the config's token as the "token" intent extra.
 */
package com.evdatro.android.cryptocashier.view;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.cryptocashier.api.CryptoCashierApi;
import com.evdatro.android.cryptocashier.api.CryptoCashierConfig;

public class CryptoCashierApiImpl extends CryptoCashierApi {
    @Override
    public void startCryptoCashier(Activity activity, CryptoCashierConfig cryptoCashierConfig) {
        Intent intent = new Intent(activity, CryptoCashierActivity.class);
        intent.putExtra("token", cryptoCashierConfig.token);
        activity.startActivity(intent);
    }
}
