/*
 * Wraps an order result in a single orderInfo object, whose fields are all strings, amounts and
 * timestamps included.
 */
package com.evdatro.android.mobtopup.domain.entity.result;

public class MobileTopUpOrderResultBean {

    /**
     * Stays null if the reply carries no orderInfo.
     */
    public OrderInfoBean orderInfo;

    public static class OrderInfoBean {
        public String currency;
        public String customerId;
        public String customerUid;
        public String discountAmount;
        public String gmtCreated;
        public String gmtModified;
        public String memo;
        /**
         * The amount fields here are strings, so any arithmetic needs parsing first.
         */
        public String orderAmount;
        public String orderNo;
        public String orderStatus;//卡券订单状态  CREATED:已创建 PAYMENT:扣款中 PAYMENT_FAIL:扣款失败 PROCESSING：营销赠送 PROCESS_FAIL：营销赠送失败 SUCCESS：成功 CANCEL: 已取消
        public String orderType;
        public String payMethod;
        public String receiveTime;
        public String refundAmount;
        public String targetPhone;
    }
}
