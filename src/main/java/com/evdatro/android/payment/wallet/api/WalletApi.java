/*
 * Declares the wallet feature's entry points as abstract methods on an ApiUtils.BaseApi subtype,
 * so callers use this contract while a concrete subclass supplies the behaviour. Every method
 * takes the Activity to act from, and wallet and transactionHistory also have overloads that take
 * a channel string. Because every method is abstract, a concrete subclass must implement each one,
 * including the deprecated ones.
 */
package com.evdatro.android.payment.wallet.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class WalletApi extends ApiUtils.BaseApi {
    /**
     * Fixed name string for this API; each key constant below uses its own identifier as its
     * string value.
     */
    public static final String ApiName = "wallet";

    /**
     * Wallet Limit
     */
    public static final String CASH_LIMIT_KEY = "CASH_LIMIT_KEY";

    public static final String CASH_LIMIT_TITLE_KEY = "CASH_LIMIT_TITLE_KEY";

    public static final String ACTIVE_SVA = "ACTIVE_SVA";

    public abstract void wallet(Activity activity, String channel);

    public abstract void wallet(Activity activity);

    public abstract void bindcard(Activity activity);

    public abstract void cashin(Activity activity);

    public abstract void cashout(Activity activity);

    public abstract void eatm(Activity activity);

    public abstract void greenpoint(Activity activity);

    public abstract void activeSva(Activity activity);

    public abstract void transactionHistory(Activity activity, String channel);

    public abstract void transactionHistory(Activity activity);

    public abstract void recharge(Activity activity);

    public abstract void rechargeWithCards(Activity activity);

    public abstract void withdraw(Activity activity);

    public abstract void walletLimit(Activity activity, String cashLimitAmountStr);

    @Deprecated
    public abstract void addMoney(Activity activity);

    @Deprecated
    public abstract void balanceManagement(Activity activity);

    @Deprecated
    public abstract void gpWallet(Activity activity);

    @Deprecated
    public abstract void idUpgrade(Activity activity);

    @Deprecated
    public abstract void idExpired(Activity activity);

    @Deprecated
    public abstract void fabUnlockBalance(Activity activity);

    @Deprecated
    public abstract void fabIdRenew(Activity activity);
}
