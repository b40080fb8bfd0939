/*
 * Aggregates one order for the cash desk: a required detail record, page config, a confirm action,
 * and optional money, discount, point-deduction, point-pay, password and ticket parts held as
 * Option. It is built once through Builder and then read through accessors, several of which
 * choose between parts and fall back to the detail amount or zero when a part is absent. Builder
 * fields never set stay null, including the Option fields, so accessors that read an Option field
 * assume it was set, even if empty.
 */
package com.evdatro.android.cashdesk.domain.value.order;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.order.discount.DiscountPart;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPointDeductPart;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPointPayPart;
import com.evdatro.android.cashdesk.domain.value.order.money.MoneyPart;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderDesc;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderDetail;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderNO;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskAuthList;
import com.evdatro.android.unbreakable.Option;

import java.util.ArrayList;
import java.util.List;

public final class UniOrder {

    public final PageConfigPart configPart;
    public final UniOrderDetail orderInfo;
    public final Option<MoneyPart> moneyPart;
    public final Option<DiscountPart> discountPart;
    public final Option<GPointDeductPart> gpDeductPart;
    public final Option<GPointPayPart> gpPayPart;
    public final Option<List<CashDeskAuthList>> passwordInfos;
    public final Option<String> simpliefiedIdentifyTicket;
    public final ConfirmPayAction confirmPay;

    private UniOrder(Builder builder) {
        orderInfo = builder.orderInfo;
        moneyPart = builder.moneyPart;
        discountPart = builder.discountPart;
        gpDeductPart = builder.gpDeductPart;
        configPart = builder.configPart;
        gpPayPart = builder.gpPayPart;
        passwordInfos = builder.passwordInfos;
        simpliefiedIdentifyTicket = builder.simpliefiedIdentifyTicket;
        confirmPay = builder.confirmPay;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * This and the next accessors read straight from orderInfo, so orderInfo must be set before
     * build.
     */
    public UniOrderNO orderNo() {
        return orderInfo.orderNO;
    }


    public Option<UniOrderDesc> orderDesc() {
        return orderInfo.orderDesc;
    }

    public Amount orderAmount() {
        return orderInfo.amount;
    }

    /**
     * A present point-pay part means the full order amount is reported; otherwise the money part's
     * payAmount is used, or 0 with no money part. Example: amount 100, money payAmount 80 gives 80
     * without point-pay and 100 with it.
     */
    public Amount payAmount() {
        return gpPayPart.isSome() ? orderInfo.amount : moneyPart.map(x -> x.payAmount).getOrElse(() -> Amount.with(0d));
    }

    public Option<PayeeName> payeeName() {
        return orderInfo.payeeName;
    }


    /**
     * Flattens the nested Option: no money part gives none, otherwise the money part's own
     * method-list Option is returned as is.
     */
    public Option<List<PaymentMethod>> paymentMethods() {
        return moneyPart.map(x -> x.payMethodDecorateList).getOrElse(Option::none);
    }


    /**
     * flatMap makes both a missing discount part and a discount part with no chosen coupon yield
     * none.
     */
    public Option<Coupon> chosenCoupon() {
        return discountPart.flatMap(x -> x.chosen);
    }


    /**
     * Returns only the available coupons; coupons() below also appends the unavailable ones.
     */
    public Option<List<Coupon>> availableCoupons() {
        return discountPart.map(x -> x.coupons);
    }

    /**
     * 获取所有优惠券列表
     */
    public Option<List<Coupon>> coupons() {
        // Available coupons go first, then unavailable ones, skipping null or empty lists; two
        // available and one unavailable give three in that order, and no discount part leaves the
        // list empty.
        List<Coupon> list = new ArrayList<>();
        if (discountPart.isSome()) {
            DiscountPart discountPart = this.discountPart.unsafeGet();
            if (discountPart.coupons != null && discountPart.coupons.size() > 0) {
                list.addAll(discountPart.coupons);
            }
            if (discountPart.unavailableCouponList != null && discountPart.unavailableCouponList.size() > 0) {
                list.addAll(discountPart.unavailableCouponList);
            }

        }
        return Option.lift(list);
    }

    /**
     * 实际到账金额
     */
    public Amount receiveAmount() {
        // The money part's receiveAmount is used only when both the part and that amount are
        // present; either one missing falls back to the full order amount.
        if (moneyPart.isSome() && moneyPart.unsafeGet().receiveAmount.isSome()) {
            return moneyPart.unsafeGet().receiveAmount.unsafeGet();
        }
        return orderInfo.amount;
    }


    /**
     * Each setter stores its value as given with no checks, so a setter called twice keeps the
     * last value, and build copies all nine fields.
     */
    public static final class Builder {
        private PageConfigPart configPart;
        private UniOrderDetail orderInfo;
        private Option<MoneyPart> moneyPart;
        private Option<DiscountPart> discountPart;
        private Option<GPointDeductPart> gpDeductPart;
        private Option<GPointPayPart> gpPayPart;
        private Option<List<CashDeskAuthList>> passwordInfos;
        private Option<String> simpliefiedIdentifyTicket;
        private ConfirmPayAction confirmPay;

        private Builder() {
        }

        public Builder orderInfo(UniOrderDetail val) {
            orderInfo = val;
            return this;
        }


        public Builder moneyPart(Option<MoneyPart> val) {
            moneyPart = val;
            return this;
        }

        public Builder discountPart(Option<DiscountPart> val) {
            discountPart = val;
            return this;
        }

        public Builder gpDeductPart(Option<GPointDeductPart> val) {
            gpDeductPart = val;
            return this;
        }

        public Builder configPart(PageConfigPart val) {
            configPart = val;
            return this;
        }

        public Builder gpPayPart(Option<GPointPayPart> val) {
            gpPayPart = val;
            return this;
        }

        public Builder passwordInfos(Option<List<CashDeskAuthList>> val) {
            passwordInfos = val;
            return this;
        }

        public Builder simpliefiedIdentifyTicket(Option<String> val) {
            simpliefiedIdentifyTicket = val;
            return this;
        }


        public Builder confirmAction(ConfirmPayAction action) {
            confirmPay = action;
            return this;
        }

        public UniOrder build() {
            return new UniOrder(this);

        }
    }
}
