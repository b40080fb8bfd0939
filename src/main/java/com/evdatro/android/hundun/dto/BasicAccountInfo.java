/*
 * Immutable summary of one account: a member id, a single double balance, a currency string and an
 * activity status, built only through create().
 */
package com.evdatro.android.hundun.dto;

public final class BasicAccountInfo {
    public final String memberId;
    /**
     * The balance is a primitive double, so it always holds a number; unlike the HundunOption
     * balances in AccountInfo, it cannot be marked absent.
     */
    public final double balance;
    /**
     * @see CurrencyCode
     */
    public final String currency;
    public final AccountActivityStatus activityStatus;

    private BasicAccountInfo(String memberId,
                             double balance,
                             String currency,
                             AccountActivityStatus activityStatus) {
        this.memberId = memberId;
        this.balance = balance;
        this.currency = currency;
        this.activityStatus = activityStatus;
    }

    public static BasicAccountInfo create(String memberId,
                                          double balance,
                                          String currency,
                                          AccountActivityStatus activityStatus) {
        return new BasicAccountInfo(memberId, balance, currency, activityStatus);
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null member id prints as 'null' inside
        // the quotes.
        return "BasicAccountInfo{" +
                "memberId='" + memberId + '\'' +
                ", balance=" + balance +
                ", currency='" + currency + '\'' +
                ", activityStatus=" + activityStatus +
                '}';
    }
}
