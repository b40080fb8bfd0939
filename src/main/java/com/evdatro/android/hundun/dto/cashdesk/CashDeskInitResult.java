/*
 * Serializable response of cash desk init, bundling order, money, coupon and loyalty-point
 * sections, page config, password infos, the confirm-pay action and a simplifiedIdentifyTicket.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.util.List;

public class CashDeskInitResult implements Serializable {
    public CashDeskOrderPart orderInfo;
    public CashDeskMoneyPart moneyPart;
    public CashDeskDiscountPart discountPart; //【活动提示】可用优惠券数量
    public CashDeskGpDeductPart gPointDeductPart;
    public CashDeskGpPart gPointPayPartInfo; //【指定支付方式】代币立即变现
    public CashDeskPageConfig config;

    public List<CashDeskAuthList> passwordInfos;

    public CashDeskConfirmPayAction confirmPay; // 固定支付

    /**
     * CashDeskConfirmPayArgs and CashDeskConfirmFoudoutArgs declare a field of the same name and
     * type.
     */
    public String simplifiedIdentifyTicket;
}
