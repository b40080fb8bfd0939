package com.evdatro.android.payment.wallet.domain.values.bill;

/**
 * Body of the bill activities call: the voucher whose marketing activities are listed.
 */
public class BillActivitiesListReq {
    public String voucherNo;
}
