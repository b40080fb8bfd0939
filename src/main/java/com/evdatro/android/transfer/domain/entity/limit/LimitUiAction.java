package com.evdatro.android.transfer.domain.entity.limit;

/**
 * Renaming a constant changes the string that name() returns and valueOf() accepts.
 */
public enum LimitUiAction {
    KYC, //Advanced Account KYC Certification
    EXCHANGE_GP, //Virtual GP exchange for physical GP
    VIRTUAL_CARD_BLOCK, //Blocked Virtual Card Users
    ID_EXPIRE
}
