package com.evdatro.android.cashdesk.domain.repo.impl.response;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.order.money.MoneyPart;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderFee;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.AccountType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.Balance;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankCode;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.BankName;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardAttribute;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardID;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardNo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardOrg;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardPayQuota;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.ChannelCode;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.OnlineBank;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PCCT;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentShortNo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectLink;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.UnSupportMemo;
import com.evdatro.android.unbreakable.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoneyPayPartInfoResponse implements Serializable {
    public PaymentMethodResponse choosed;
    /**
     * Passed through Option.lift and mapped to UniOrderFee, unlike currency and payAmount, which
     * are wrapped directly.
     */
    public String fee;
    public List<PaymentMethodResponse> payMethodList;
    public String currency;
    /**
     * This boxed Double goes straight to Amount.with, while receiveAmount passes through
     * Option.lift first.
     */
    public Double payAmount;
    public Double receiveAmount;

    /**
     * Every sub-value is built inside one try block. If any single field fails, for example a list
     * entry whose conversion throws, the whole part is discarded rather than just that field.
     */
    public MoneyPart toDomainModel() {
        try {
            MoneyPart moneyPart = MoneyPart.builder()
                    .chosen(toPaymentMethod(choosed))
                    .fee(Option.lift(fee).map(UniOrderFee::with))
                    .currency(CurrencyCode.with(currency))
                    .payAmount(Amount.with(payAmount))
                    .receiveAmount(Option.lift(receiveAmount).map(Amount::with))
                    .payMethodDecorateList(toPaymentMethods(payMethodList))
                    .build();
            // Logs only that the conversion finished; the built part itself is not written to the
            // log.
            Log.d("LIB_CASHDESK", "finish transfer money part");
            return moneyPart;
        } catch (Exception exception) {
            // The fallback prints the stack trace and returns an empty MoneyPart instead of null,
            // so callers get an object whose fields were never set.
            exception.printStackTrace();
            return MoneyPart.builder()
                    .build();
        }

    }

    /**
     * Dispatches on resp.type, and the first PaymentMethodType constant whose value equals it
     * chooses the subtype. The comparison calls equals on the constant's value, so a null type
     * matches nothing, but a null resp throws. A type that matches none of the six branches falls
     * through to return null. Example: a type equal to PaymentMethodType.Balance.value yields a
     * Balance whose balance, available and frozen amounts come from the string fields.
     */
    private PaymentMethod toPaymentMethod(PaymentMethodResponse resp) {
        if (PaymentMethodType.Balance.value.equals(resp.type)) {
            return Balance.builder()
                    .balance(Amount.with(resp.balance))
                    .availableBalance(Amount.with(resp.availableBalance))
                    .freezeBalance(Amount.with(resp.freezeBalance))
                    .accountType(AccountType.with(resp.accountType))
                    .accountCurrency(CurrencyCode.with(resp.accountCurrency))
                    .supportFlag(resp.supportFlag)
                    .usabilityFlag(resp.usabilityFlag)
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .displayItem(Option.lift(resp.displayItem))
                    .deductChannel(Option.lift(resp.deductChannel))
                    .build();
        } else if (PaymentMethodType.CardPay.value.equals(resp.type)) {
            // Card payments carry required card identity fields and an optional quota. is3DS goes
            // to YesNo.with as received, with no default, unlike the session and quick branches.
            // The quota is built only when cardQuota is non-null. Its five double amounts are each
            // boxed with Double.valueOf and wrapped as an Amount next to its currency; otherwise
            // Option.none() is used.
            return CardPay.builder()
                    .cardId(CardID.with(resp.cardId))
                    .cardType(CardType.with(resp.cardType))
                    .cardNo(CardNo.with(resp.cardNo))
                    .cardAttribute(CardAttribute.with(resp.cardAttribute))
                    .bankCode(BankCode.with(resp.bankCode))
                    .bankName(Option.lift(resp.bankName).map(BankName::with))
                    .cardOrg(Option.lift(resp.cardOrg).map(CardOrg::with))
                    .is3DS(YesNo.with(resp.is3DS))
                    .supportFlag(resp.supportFlag)
                    .usabilityFlag(resp.usabilityFlag)
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .cardQuota(resp.cardQuota != null ? Option.lift(CardPayQuota.with(
                            Amount.with(Double.valueOf(resp.cardQuota.usedAmount)),
                            Amount.with(Double.valueOf(resp.cardQuota.availAmount)),
                            Amount.with(Double.valueOf(resp.cardQuota.totalAmount)),
                            Amount.with(Double.valueOf(resp.cardQuota.creditAmount)),
                            Amount.with(Double.valueOf(resp.cardQuota.tempAmount)),
                            CurrencyCode.with(resp.cardQuota.currency)
                    )) : Option.none())
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .displayItem(Option.lift(resp.displayItem))
                    .deductChannel(Option.lift(resp.deductChannel))
                    .build();
        } else if (PaymentMethodType.SessionPay.value.equals(resp.type)) {
            // is3DS defaults to "Y" when the field is null or empty, as judged by
            // TextUtils.isEmpty. For example, "" or null becomes "Y", while "N" is kept. bankCode
            // is optional here, whereas CardPay requires it.
            return SessionPay.builder()
                    .cardType(CardType.with(resp.cardType))
                    .cardAttribute(CardAttribute.with(resp.cardAttribute))
                    .bankCode(Option.lift(resp.bankCode).map(BankCode::with))
                    .bankName(Option.lift(resp.bankName).map(BankName::with))
                    .redirectUrl(RedirectUrl.with(resp.redirectUrl))
                    .is3DS(YesNo.with(!TextUtils.isEmpty(resp.is3DS) ? resp.is3DS : "Y"))
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .supportFlag(resp.supportFlag)
                    .usabilityFlag(resp.usabilityFlag)
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .displayItem(Option.lift(resp.displayItem))
                    .deductChannel(Option.lift(resp.deductChannel))
                    .build();
        } else if (PaymentMethodType.QuickPay.value.equals(resp.type)) {
            // Uses the same is3DS default as the session branch. redirectUrl is required and is
            // wrapped as a RedirectUrl.
            return QuickPay.builder()
                    .redirectUrl(RedirectUrl.with(resp.redirectUrl))
                    .cardType(CardType.with(resp.cardType))
                    .cardAttribute(CardAttribute.with(resp.cardAttribute))
                    .bankCode(Option.lift(resp.bankCode).map(BankCode::with))
                    .is3DS(YesNo.with(!TextUtils.isEmpty(resp.is3DS) ? resp.is3DS : "Y"))
                    .bankName(Option.lift(resp.bankName).map(BankName::with))
                    .supportFlag(resp.supportFlag)
                    .usabilityFlag(resp.usabilityFlag)
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .displayItem(Option.lift(resp.displayItem))
                    .deductChannel(Option.lift(resp.deductChannel))
                    .build();
        } else if (PaymentMethodType.OnlineBlank.value.equals(resp.type)) {
            // Online bank entries carry no bank name and no is3DS. They have card type, attribute,
            // an optional bank code and a required redirect URL.
            return OnlineBank.builder()
                    .cardType(CardType.with(resp.cardType))
                    .cardAttribute(CardAttribute.with(resp.cardAttribute))
                    .bankCode(Option.lift(resp.bankCode).map(BankCode::with))
                    .redirectUrl(RedirectUrl.with(resp.redirectUrl))
                    .supportFlag(resp.supportFlag)
                    .usabilityFlag(resp.usabilityFlag)
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .displayItem(Option.lift(resp.displayItem))
                    .deductChannel(Option.lift(resp.deductChannel))
                    .build();
        } else try {
            if (PaymentMethodType.RedirectLink.value.equals(resp.type)) {
                return RedirectLink.builder()
                        .redirectUrl(resp.redirectUrl)
                        .redirectType(resp.redirectType)
                        .supportFlag(resp.supportFlag)
                        .usabilityFlag(resp.usabilityFlag)
                        .channelCode(ChannelCode.with(resp.channelCode))
                        .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                        .pcct(Option.lift(resp.pcct).map(PCCT::with))
                        .amount(Option.lift(resp.amount).map(Amount::with))
                        .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                        .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                        .displayItem(Option.lift(resp.displayItem))
                        .deductChannel(Option.lift(resp.deductChannel))
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for unmatched types and for a failed RedirectLink build. The caller gets null,
        // and toPaymentMethods stores it in the list as it is.
        return null;
    }

    /**
     * Delegates directly to toPaymentMethod and returns its result unchanged.
     */
    private PaymentMethod toPaymentMethodResult(PaymentMethodResponse resp) {
        return toPaymentMethod(resp);
    }

    private Option<List<PaymentMethod>> toPaymentMethods(List<PaymentMethodResponse> payMethodList) {
        if (payMethodList == null || payMethodList.isEmpty()) return Option.none();
        List<PaymentMethod> paymentMethodList = new ArrayList<>();
        for (PaymentMethodResponse response : payMethodList) {
            paymentMethodList.add(toPaymentMethod(response));
        }
        if (paymentMethodList.isEmpty()) return Option.none();
        return Option.lift(paymentMethodList);
    }
}
