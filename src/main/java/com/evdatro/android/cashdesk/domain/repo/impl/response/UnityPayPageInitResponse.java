/*
 * Groups the parts of a page-init response: config, order info, discount, point and money parts,
 * plus a top-level fee and currency. Nothing is converted here.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

public class UnityPayPageInitResponse {
    public PageConfig config;
    public TradeOrderInfoResponse orderInfo;
    public DiscountPayPartInfoResponse discountPart;
    public GPointPayPartResponse gPointPayPartInfo;
    public MoneyPayPartInfoResponse moneyPart;
    public String fee;
    public String currency;
    public GPointDeductResponse gPointDeductPart;
}
