/*
 * Abstract contract, named "crypto", for wallet actions started from a caller's Activity or
 * Context. Most actions take an Activity plus an extra string, and cryptoHome and cryptoWallet
 * also have overloads without it. getBtcBalance is the only member that returns a value, and
 * toTransferToFriend is the only one that reports back, through a CryptoCallback typed to
 * CryptoResult and HundunError.
 */
package com.evdatro.android.payment.crypto.api;

import android.app.Activity;
import android.content.Context;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.payment.crypto.api.callback.CryptoCallback;
import com.evdatro.android.payment.crypto.api.model.CryptoResult;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.math.BigDecimal;

public abstract class CryptoApi extends ApiUtils.BaseApi {
    public static final String ApiName = "crypto";

    public abstract void cryptoHome(Activity activity);

    public abstract void cryptoHome(Activity activity, String extra);

    public abstract void cryptoWallet(Activity activity);

    public abstract void cryptoWallet(Activity activity, String extra);

    public abstract void deposit(Activity activity, String extra);

    /**
     * Returns a BigDecimal rather than a double, so decimal balances keep exact precision.
     */
    public abstract BigDecimal getBtcBalance();

    public abstract void openCashier(Activity activity, String extra);

    public abstract void toBuy(Activity activity, String extra);

    public abstract void toSell(Activity activity, String extra);

    public abstract void toTransfer(Activity activity, String extra);

    public abstract void toWithdraw(Activity activity, String extra);

    /**
     * Sends coins to a friend (mobile and user id): opens the transfer screen for the friend, and
     * reports the confirmed transfer, or why there was none, to callback.
     */
    public abstract void toTransferToFriend(Context context, String code, String mobile, String uid,
                                            CryptoCallback<CryptoResult, HundunError> callback);
}
