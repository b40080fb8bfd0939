package com.evdatro.android.payment.wallet.domain.values.bill;

/**
 * Body of /cms/querySectionsByPageCode: the CMS page whose sections are wanted.
 */
public class ByPageCodeRequest {
    public String pageCode;
}
