package com.evdatro.android.transfer.domain.entity.transfer;

/**
 * The amount of a transfer result: the value as text and its currency.
 */
public class TransferMoney {
    public String amount;
    public String current;
}
