/*
 * Defines six string keys for a transfer to a mobile number, naming its type, info, partner,
 * amount and memo, plus a top-level key; each key's value equals its constant's name, so all six
 * are distinct.
 */
package com.evdatro.android.payment.transfer.api.model;

public class TransferToMobileModel {
    public final static String TRANSFER_TO_MOBILE = "TRANSFER_TO_MOBILE";
    public final static String TRANSFER_TO_MOBILE_TYPE = "TRANSFER_TO_MOBILE_TYPE";
    public final static String TRANSFER_TO_MOBILE_INFO = "TRANSFER_TO_MOBILE_INFO";
    public final static String TRANSFER_TO_MOBILE_PARTNER = "TRANSFER_TO_MOBILE_PARTNER";
    public final static String TRANSFER_TO_MOBILE_AMOUNT = "TRANSFER_TO_MOBILE_AMOUNT";
    public final static String TRANSFER_TO_MOBILE_MEMO = "TRANSFER_TO_MOBILE_MEMO";
}
