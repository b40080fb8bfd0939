/*
 * Snapshot of one account: its type and status, plus balance, available balance, frozen balance
 * and currency code, each wrapped in HundunOption so a missing figure can be expressed without
 * null. All fields are final and public.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public class AccountInfo {
    public final AccountType accountType;
    public final AccountStatus accountStatus;
    public final HundunOption<Double> balance;
    public final HundunOption<Double> availableBalance;
    public final HundunOption<Double> freezeBalance;
    /**
     * @see CurrencyCode
     */
    public final HundunOption<String> currencyCode;

    /**
     * The public constructor and create() do the same thing; neither checks its arguments, so a
     * null option or status is stored as given.
     */
    public AccountInfo(AccountType accountType,
                       AccountStatus accountStatus,
                       HundunOption<Double> balance,
                       HundunOption<Double> availableBalance,
                       HundunOption<Double> freezeBalance,
                       HundunOption<String> currencyCode) {
        this.accountType = accountType;
        this.accountStatus = accountStatus;
        this.balance = balance;
        this.availableBalance = availableBalance;
        this.freezeBalance = freezeBalance;
        this.currencyCode = currencyCode;
    }

    public static AccountInfo create(AccountType accountType,
                                     AccountStatus accountStatus,
                                     HundunOption<Double> balance,
                                     HundunOption<Double> availableBalance,
                                     HundunOption<Double> freezeBalance,
                                     HundunOption<String> currencyCode) {
        return new AccountInfo(accountType, accountStatus, balance, availableBalance, freezeBalance, currencyCode);
    }

    @Override
    public String toString() {
        // currencyCode is quoted even though it is a HundunOption, so the output shows the
        // option's own toString between single quotes.
        return "AccountInfo{" +
                "accountType=" + accountType +
                ", accountStatus=" + accountStatus +
                ", balance=" + balance +
                ", availableBalance=" + availableBalance +
                ", freezeBalance=" + freezeBalance +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }
}
