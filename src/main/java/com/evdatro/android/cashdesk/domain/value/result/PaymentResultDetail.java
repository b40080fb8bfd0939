/*
 * Holds the full detail of one payment result: order numbers, type, status, times, amounts, fees,
 * discounts, buyer and seller data, redirect flags and currency data. Callers get a Builder from
 * builder(), call any of its setters in any order, then call build(). build() copies every builder
 * field into the matching final field of a new instance. Option-typed fields can express absence,
 * while plain-typed fields have no absent form. Neither the setters nor build() check anything, so
 * any field left unset, of either kind, ends up null.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.cashdesk.domain.repo.impl.response.OuterDiscountInfo;
import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPAmount;
import com.evdatro.android.cashdesk.domain.value.order.uni.BizProductCode;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderNO;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatus;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectUrl;
import com.evdatro.android.unbreakable.Option;

import java.util.List;

public class PaymentResultDetail {
    /**
     * The unified order number has a plain type, so it has no absent form, and build() leaves it
     * null if orderNo() was never called.
     */
    public final UniOrderNO orderNo;
    public final Option<PaymentOrderNO> paymentOrderNo;
    public final Option<InstOrderNO> instOrderNo;
    public final Option<PayChannel> payChannel;
    /**
     * When this value comes from OrderType.with(), unmatched or null text has already been turned
     * into TRADE before reaching this field.
     */
    public final OrderType orderType;
    public final Option<GMTPayTime> gmtPay;
    public final Option<BizProductCode> bizProductCode;
    public final Option<GMTFinishTime> gmtFinish;
    public final Option<GMTArriveTime> gmtArrive;
    /**
     * The current status result. paymentStatus below holds the deprecated status beside it; the
     * two come through separate setters, and nothing here derives one from the other.
     */
    public final PaymentStatusResult paymentResult;
    @Deprecated
    public final PaymentStatus paymentStatus;
    public final Option<PaymentResultMessage> returnMessage;
    public final Amount orderAmount;
    public final Amount payAmount;
    /**
     * Optional discount amount, set through the builder setter of the same name.
     */
    public final Option<Amount> discoutAmount;
    /**
     * gPointAmount holds an Amount while gPointCount holds a GPAmount. They are set separately and
     * are never derived from each other here.
     */
    public final Option<Amount> gPointAmount;
    public final Option<GPAmount> gPointCount;
    /**
     * Holds the list reference handed to the builder, so changes made to that list after build()
     * show through this field.
     */
    public final Option<List<Coupon>> couponList;
    /**
     * Partner and user fees are Double-based values. Their with(String) factories parse text such
     * as "1.5" into 1.5 before storing it.
     */
    public final Option<PartnerFee> partnerFee;
    public final Option<UserFee> userFee;
    public final Option<CurrencyCode> currencyCode;
    public final Option<OrderMemo> memo;
    /**
     * Extension data is kept as raw text inside an Option, with no wrapper type.
     */
    public final Option<String> extension;
    public final Option<SellerName> sellerName;
    /**
     * The buyer identifier is a plain BuyerID while buyerName is optional, so a result can carry
     * an id without a name.
     */
    public final BuyerID buyerId;
    public final Option<BuyerName> buyerName;
    public final Option<RedirectUrl> redirectUrl;
    public final Option<String> allowRedirect;
    /**
     * These display flags are raw strings with no parsing here. An unset flag is null rather than
     * an empty Option.
     */
    public final String showSpiltBill;
    public final String showTransferBtn;
    /**
     * Optional OuterDiscountInfo, a type from the repository response package, held directly in
     * this value.
     */
    public final Option<OuterDiscountInfo> outerDiscount;
    /**
     * user receipt local currency code
     */
    public final CurrencyCode payAmountCurrencyCode;
    /**
     * The gray amount and its currency code are two separate Options, so either one can be present
     * without the other.
     */
    public final Option<Amount> grayAmount;
    public final Option<CurrencyCode> grayCurrencyCode;
    /**
     * merchantId, merchantCountry and estimatedDesc are all typed Option<CurrencyCode>, so any
     * value passed in must first be wrapped as a CurrencyCode.
     */
    public final Option<CurrencyCode> merchantId;
    public final Option<CurrencyCode> merchantCountry;
    public final Option<CurrencyCode> estimatedDesc;

    /**
     * Optional failure reason code, kept as raw text.
     */
    public final Option<String> failReasonCode;

    /**
     * Copies each builder field one to one at this moment, so later setter calls on the same
     * builder leave this instance unchanged.
     */
    private PaymentResultDetail(Builder builder) {
        orderNo = builder.orderNo;
        paymentOrderNo = builder.paymentOrderNo;
        instOrderNo = builder.instOrderNo;
        payChannel = builder.payChannel;
        orderType = builder.orderType;
        gmtPay = builder.gmtPay;
        bizProductCode = builder.bizProductCode;
        gmtFinish = builder.gmtFinish;
        gmtArrive = builder.gmtArrive;
        paymentResult = builder.paymentResult;
        paymentStatus = builder.paymentStatus;
        returnMessage = builder.returnMessage;
        orderAmount = builder.orderAmount;
        payAmount = builder.payAmount;
        discoutAmount = builder.discoutAmount;
        gPointAmount = builder.gPointAmount;
        gPointCount = builder.gPointCount;
        couponList = builder.couponList;
        partnerFee = builder.partnerFee;
        userFee = builder.userFee;
        currencyCode = builder.currencyCode;
        memo = builder.memo;
        extension = builder.extension;
        sellerName = builder.sellerName;
        buyerId = builder.buyerId;
        buyerName = builder.buyerName;
        redirectUrl = builder.redirectUrl;
        allowRedirect = builder.allowRedirect;
        showSpiltBill = builder.showSpiltBill;
        showTransferBtn = builder.showTransferBtn;
        outerDiscount = builder.outerDiscount;
        payAmountCurrencyCode = builder.payAmountCurrencyCode;
        grayAmount = builder.grayAmount;
        grayCurrencyCode = builder.grayCurrencyCode;
        merchantId = builder.merchantId;
        merchantCountry = builder.merchantCountry;
        estimatedDesc = builder.estimatedDesc;
        failReasonCode = builder.failReasonCode;
    }

    /**
     * Each call returns a fresh Builder with no values set, so separate results never share
     * builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Mutable staging area for a PaymentResultDetail. Every field starts null, including the
     * Option fields, which stay null rather than empty until a setter supplies a value.
     */
    public static final class Builder {
        private UniOrderNO orderNo;
        private Option<PaymentOrderNO> paymentOrderNo;
        private Option<InstOrderNO> instOrderNo;
        private Option<PayChannel> payChannel;
        private OrderType orderType;
        private Option<GMTPayTime> gmtPay;
        private Option<BizProductCode> bizProductCode;
        private Option<GMTFinishTime> gmtFinish;
        private Option<GMTArriveTime> gmtArrive;
        private PaymentStatusResult paymentResult;
        private PaymentStatus paymentStatus;
        private Option<PaymentResultMessage> returnMessage;
        private Amount orderAmount;
        private Amount payAmount;
        private Option<Amount> discoutAmount;
        private Option<Amount> gPointAmount;
        private Option<GPAmount> gPointCount;
        private Option<List<Coupon>> couponList;
        private Option<PartnerFee> partnerFee;
        private Option<UserFee> userFee;
        private Option<CurrencyCode> currencyCode;
        private Option<OrderMemo> memo;
        private Option<String> extension;
        private Option<SellerName> sellerName;
        private BuyerID buyerId;
        private Option<BuyerName> buyerName;
        private Option<RedirectUrl> redirectUrl;
        private Option<String> allowRedirect;
        private String showSpiltBill;
        private String showTransferBtn;
        private Option<OuterDiscountInfo> outerDiscount;
        private CurrencyCode payAmountCurrencyCode;
        private Option<Amount> grayAmount;
        private Option<CurrencyCode> grayCurrencyCode;
        private Option<CurrencyCode> merchantId;
        private Option<CurrencyCode> merchantCountry;
        private Option<CurrencyCode> estimatedDesc;
        private Option<String> failReasonCode;

        private Builder() {
        }

        /**
         * Each setter overwrites the previous value, accepts null without complaint and returns
         * this for chaining.
         */
        public Builder orderNo(UniOrderNO val) {
            orderNo = val;
            return this;
        }

        public Builder paymentOrderNo(Option<PaymentOrderNO> val) {
            paymentOrderNo = val;
            return this;
        }

        public Builder instOrderNo(Option<InstOrderNO> val) {
            instOrderNo = val;
            return this;
        }

        public Builder payChannel(Option<PayChannel> val) {
            payChannel = val;
            return this;
        }

        public Builder orderType(OrderType val) {
            orderType = val;
            return this;
        }

        public Builder gmtPay(Option<GMTPayTime> val) {
            gmtPay = val;
            return this;
        }

        public Builder bizProductCode(Option<BizProductCode> val) {
            bizProductCode = val;
            return this;
        }

        public Builder gmtFinish(Option<GMTFinishTime> val) {
            gmtFinish = val;
            return this;
        }

        public Builder gmtArrive(Option<GMTArriveTime> val) {
            gmtArrive = val;
            return this;
        }

        /**
         * Sets only paymentResult; paymentStatus has its own setter and is not filled from this
         * one.
         */
        public Builder paymentResult(PaymentStatusResult val) {
            paymentResult = val;
            return this;
        }

        public Builder paymentStatus(PaymentStatus val) {
            paymentStatus = val;
            return this;
        }

        public Builder returnMessage(Option<PaymentResultMessage> val) {
            returnMessage = val;
            return this;
        }

        public Builder orderAmount(Amount val) {
            orderAmount = val;
            return this;
        }

        public Builder payAmount(Amount val) {
            payAmount = val;
            return this;
        }

        public Builder discoutAmount(Option<Amount> val) {
            discoutAmount = val;
            return this;
        }

        public Builder gPointAmount(Option<Amount> val) {
            gPointAmount = val;
            return this;
        }

        public Builder gPointCount(Option<GPAmount> val) {
            gPointCount = val;
            return this;
        }

        public Builder couponList(Option<List<Coupon>> val) {
            couponList = val;
            return this;
        }

        public Builder partnerFee(Option<PartnerFee> val) {
            partnerFee = val;
            return this;
        }

        public Builder userFee(Option<UserFee> val) {
            userFee = val;
            return this;
        }

        public Builder currencyCode(Option<CurrencyCode> val) {
            currencyCode = val;
            return this;
        }

        public Builder memo(Option<OrderMemo> val) {
            memo = val;
            return this;
        }

        public Builder extension(Option<String> val) {
            extension = val;
            return this;
        }

        public Builder sellerName(Option<SellerName> val) {
            sellerName = val;
            return this;
        }

        public Builder buyerId(BuyerID val) {
            buyerId = val;
            return this;
        }

        public Builder buyerName(Option<BuyerName> val) {
            buyerName = val;
            return this;
        }

        public Builder redirectUrl(Option<RedirectUrl> val) {
            redirectUrl = val;
            return this;
        }

        public Builder allowRedirect(Option<String> val) {
            allowRedirect = val;
            return this;
        }

        public Builder showSpiltBill(String val) {
            showSpiltBill = val;
            return this;
        }

        public Builder showTransferBtn(String val) {
            showTransferBtn = val;
            return this;
        }

        public Builder outerDiscount(Option<OuterDiscountInfo> val) {
            outerDiscount = val;
            return this;
        }

        public Builder payAmountCurrencyCode(CurrencyCode val) {
            payAmountCurrencyCode = val;
            return this;
        }

        public Builder grayAmount(Option<Amount> val) {
            grayAmount = val;
            return this;
        }

        public Builder grayCurrencyCode(Option<CurrencyCode> val) {
            grayCurrencyCode = val;
            return this;
        }

        public Builder merchantId(Option<CurrencyCode> val) {
            merchantId = val;
            return this;
        }

        public Builder merchantCountry(Option<CurrencyCode> val) {
            merchantCountry = val;
            return this;
        }

        public Builder estimatedDesc(Option<CurrencyCode> val) {
            estimatedDesc = val;
            return this;
        }

        public Builder failReasonCode(Option<String> val) {
            failReasonCode = val;
            return this;
        }

        /**
         * Can be called more than once. Each call yields a new instance from the builder's current
         * values, and instances built from one builder share the referenced objects, such as the
         * coupon list.
         */
        public PaymentResultDetail build() {
            return new PaymentResultDetail(this);
        }
    }
}
