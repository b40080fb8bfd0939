package com.evdatro.android.payment.wallet.domain.values.account;

/**
 * Kinds of wallet account. Each constant's comment names the users it covers.
 */
public enum AccountType {
    /**
     * General users And Gold are The initial and primary account type of wallets
     */
    BASIC,
    /**
     * profile users
     */
    PROFILE_CARD,
    /**
     * Gold Users
     */
    BASIC_GP
}
