package com.evdatro.android.payment.wallet.domain.values.balance;

/**
 * Answer of /personal/queryTargetContent: hasShow "Y" shows the row with its text.
 */
public class WalletTargetContentBean {
    public String hasShow;
    public String text;
}
