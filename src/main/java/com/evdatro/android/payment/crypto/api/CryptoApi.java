package com.evdatro.android.payment.crypto.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

import java.math.BigDecimal;

/**
 * Entry points of the crypto module. Overloads without extra are the plain forms of those that
 * take it.
 */
public abstract class CryptoApi extends ApiUtils.BaseApi {
    public static final String ApiName = "crypto";

    public abstract void cryptoHome(Activity activity);

    public abstract void cryptoHome(Activity activity, String extra);

    public abstract void cryptoWallet(Activity activity);

    public abstract void cryptoWallet(Activity activity, String extra);

    public abstract void deposit(Activity activity, String extra);

    /**
     * BigDecimal keeps the balance exact, with no floating point rounding.
     */
    public abstract BigDecimal getBtcBalance();

    public abstract void openCashier(Activity activity, String extra);

    public abstract void toBuy(Activity activity, String extra);

    public abstract void toSell(Activity activity, String extra);

    public abstract void toTransfer(Activity activity, String extra);

    public abstract void toWithdraw(Activity activity, String extra);
}
