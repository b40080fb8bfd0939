package com.evdatro.android.transfer.domain.value;

import com.evdatro.android.transfer.domain.entity.transfer.TransferMoney;

/**
 * What a finished transfer hands to the host: the amount, the trade number, the remark and the
 * notify parameters (JSON of the cover the sender used).
 */
public class TransferResult {
    public TransferMoney amount;
    public String tradeNo;
    public String remark;
    public String notifyParams;
}
