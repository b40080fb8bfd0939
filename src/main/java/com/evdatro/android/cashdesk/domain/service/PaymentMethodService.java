/*
 * Picks a default payment method for an order and maps a chosen method to the auth data sent with
 * it. Both methods run inside Result.trying, so thrown exceptions, including the null checks,
 * casts and unsafeGet, become ModelError through fromLocalException. selectDefaultPaymentMethod
 * prefers the green point method when the order has a gpPayPart and otherwise takes the first
 * listed method. resolvePaymentMethodAuth branches on the method's runtime type and reads the
 * matching PaymentAuthExtra subtype.
 */
package com.evdatro.android.cashdesk.domain.service;

import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.Balance;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BalanceAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankCode;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardPayAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPayAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.OnlineBank;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.OnlineBankAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPayAuth;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPayAuth;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public final class PaymentMethodService {

    /**
     * 当paymentMethods为空或空数组时要抛错，除此以外的其他情况都算正常
     */
    public Result<ModelError, PaymentMethod> selectDefaultPaymentMethod(UniOrder tradeOrderDetail) {
        return Result.trying(() -> {
            // Only the order object is null-checked here. An absent or empty method list is caught
            // later, when unsafeGet is called on an empty Option inside Result.trying.
            Objects.requireNonNull(tradeOrderDetail, "paymentMethods must be notnull and size must >0");
            return Nothing.instance;
        }).flatMap(__ -> {

            Log.e("LIB_CASHDESK", "start selectDefaultPaymentMethod");
            Option<PaymentMethod> paymentMethodOption;

            // When gpPayPart is present it decides alone. A part whose greenPointPay is null gives
            // none and then an error, with no fallback to the method list.
            if (tradeOrderDetail.gpPayPart.isSome()) {
                paymentMethodOption = tradeOrderDetail.gpPayPart.flatMap(x -> x.greenPointPay == null ? Option.none() : Option.lift(x.greenPointPay));
                if (paymentMethodOption.isSome()) {
                    Log.e("LIB_CASHDESK", "selectDefaultPaymentMethod1:" + new Gson().toJson(paymentMethodOption.unsafeGet()));
                } else {
                    Log.e("LIB_CASHDESK", "selectDefaultPaymentMethod1: paymentMethodOption is none");
                }
            } else {
                // Example: a list of [CardPay, Balance] selects CardPay, while an absent or empty
                // list gives none.
                paymentMethodOption = tradeOrderDetail.paymentMethods().flatMap(x -> x.isEmpty() ? Option.none() : Option.lift(x.get(0)));
                if (paymentMethodOption.isSome()) {
                    Log.e("LIB_CASHDESK", "selectDefaultPaymentMethod2:" + new Gson().toJson(paymentMethodOption.unsafeGet()));
                } else {
                    Log.e("LIB_CASHDESK", "selectDefaultPaymentMethod2: paymentMethodOption is none");
                }
            }

            Log.e("LIB_CASHDESK", "finish selectDefaultPaymentMethod");
            // Inside trying, so an empty Option becomes a failed Result rather than a crash.
            return Result.trying(() -> paymentMethodOption.unsafeGet());
        }).mapLeft(ModelError::fromLocalException);
    }


    public Result<ModelError, PaymentMethodAuth> resolvePaymentMethodAuth(PaymentMethod paymentMethod, PaymentAuthExtra extra) {

        return Result.trying(() -> {
            Objects.requireNonNull(paymentMethod, "paymentMethod should not be null");
            return paymentMethod;
        }).flatMap(pm -> {
            // Stays null if pm matches none of the six types below, and is then passed to
            // Result.lift.
            PaymentMethodAuth pma = null;

            // Balance and CardPay read no extra, so a null extra is acceptable for them.
            if (pm instanceof Balance) {
                pma = BalanceAuth.builder().accountCurrency(Option.lift(((Balance) pm).accountCurrency)).accountType(((Balance) pm).accountType).is3DS(Option.lift(((Balance) pm).is3DS)).build();
            }
            if (pm instanceof CardPay) {
                pma = CardPayAuth.builder().cardId(((CardPay) pm).cardId).is3DS(Option.lift(((CardPay) pm).is3DS)).payChannelCode(((CardPay) pm).channelCode).build();
            }
            if (pm instanceof SessionPay) {
                // Requires extra to be a SessionPayExtra. Any other extra throws a
                // ClassCastException inside trying and becomes a ModelError. A missing bankCode
                // falls back to BankCode.with("default").
                pma = SessionPayAuth.builder()
                        .bankCode(((SessionPay) pm).bankCode.getOrElse(() -> BankCode.with("default")))
                        .cardID(((PaymentAuthExtra.SessionPayExtra) extra).cardId)
                        .cardAttribute(((SessionPay) pm).cardAttribute)
                        .cardType(((SessionPay) pm).cardType)
                        .orgToken(((PaymentAuthExtra.SessionPayExtra) extra).orgToken)
                        .is3DS(Option.lift(((SessionPay) pm).is3DS))
                        .build();
            }
            if (pm instanceof QuickPay) {
                // Requires a QuickPayExtra, such as the one EncryptCardInfo produces.
                pma = QuickPayAuth.builder().cardID(((PaymentAuthExtra.QuickPayExtra) extra).cardId).build();
            }
            if (pm instanceof OnlineBank) {
                // Requires an OnlineBankPayExtra for orgToken. A missing bankCode defaults to
                // "default", as for SessionPay.
                pma = OnlineBankAuth.builder()
                        .cardType(((OnlineBank) pm).cardType)
                        .cardAttribute(((OnlineBank) pm).cardAttribute)
                        .bankCode(((OnlineBank) pm).bankCode.getOrElse(() -> BankCode.with("default")))
                        .orgToken(((PaymentAuthExtra.OnlineBankPayExtra) extra).orgToken)
                        .is3DS(Option.lift(((OnlineBank) pm).is3DS))
                        .build();
            }
            if (pm instanceof GreenPointPay) {
                // Needs only the account type and ignores extra.
                pma = GreenPointPayAuth.builder().accountType(((GreenPointPay) pm).accountType).build();
            }

            return Result.lift(pma);
        }).mapLeft(ModelError::fromLocalException);
    }

}
