/*
 * A query for a page of bills: time range or month, currency, trade type, amount bounds, payment
 * methods, product codes and paging. It is Serializable rather than Parcelable, so it is passed
 * whole by Java serialization.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import java.io.Serializable;
import java.util.List;

/**
 * Description 账单列表请求参数实体
 */
public class PayBillListRequest implements Serializable {
    //开始时间
    public String gmtStart;
    //结束时间
    public String gmtEnd;

    //月份
    public String month;

    //币种
    public String currencyCode;

    //交易类型
    public String tradeType;

    public String maxAmount;

    public String minAmount;

    //支付方式,多选
    public List<String> paymentMethods;
    //特殊的产品编码
    public List<String> specialProductCodes;

    public String combinePayShowCurrency;

    //分页信息第几页
    public int pageNum;
    //每页大小
    public int pageSize;
}
