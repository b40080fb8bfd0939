package com.evdatro.android.payment.wallet.domain.values.balance;

/**
 * Body of /personal/queryTargetContent: the page whose extra content row is wanted.
 */
public class WalletTargetContentRequest {
    public String targetPage;
}
