package com.evdatro.android.cashdesk.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evdatro.android.cashdesk.domain.repo.impl.BizLog;
import com.evdatro.android.cashdesk.domain.repo.impl.response.OuterDiscountInfo;
import com.evdatro.android.cashdesk.domain.repo.impl.response.QueryPayResultResponse;
import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.DeductAmount;
import com.evdatro.android.cashdesk.domain.value.basic.GPChangeStep;
import com.evdatro.android.cashdesk.domain.value.basic.GPExchangeRate;
import com.evdatro.android.cashdesk.domain.value.basic.PartnerID;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.order.EstimatedDesc;
import com.evdatro.android.cashdesk.domain.value.order.PageConfigPart;
import com.evdatro.android.cashdesk.domain.value.order.PayeeName;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponEventID;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponExpiredTime;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponID;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponName;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponType;
import com.evdatro.android.cashdesk.domain.value.order.discount.DiscountPart;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPAmount;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPointDeductPart;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPointPayPart;
import com.evdatro.android.cashdesk.domain.value.order.money.MoneyPart;
import com.evdatro.android.cashdesk.domain.value.order.uni.BizProductCode;
import com.evdatro.android.cashdesk.domain.value.order.uni.PayeeID;
import com.evdatro.android.cashdesk.domain.value.order.uni.PayerID;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderDesc;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderDetail;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderFee;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderNO;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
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
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DeductChannel;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DevicePay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DisplayItem;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.NyuCardPay;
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
import com.evdatro.android.cashdesk.domain.value.result.BuyerID;
import com.evdatro.android.cashdesk.domain.value.result.BuyerName;
import com.evdatro.android.cashdesk.domain.value.result.GMTArriveTime;
import com.evdatro.android.cashdesk.domain.value.result.GMTFinishTime;
import com.evdatro.android.cashdesk.domain.value.result.GMTPayTime;
import com.evdatro.android.cashdesk.domain.value.result.InstOrderNO;
import com.evdatro.android.cashdesk.domain.value.result.OrderMemo;
import com.evdatro.android.cashdesk.domain.value.result.OrderType;
import com.evdatro.android.cashdesk.domain.value.result.PartnerFee;
import com.evdatro.android.cashdesk.domain.value.result.PayChannel;
import com.evdatro.android.cashdesk.domain.value.result.PaymentOrderNO;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultMessage;
import com.evdatro.android.cashdesk.domain.value.result.SellerName;
import com.evdatro.android.cashdesk.domain.value.result.UserFee;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskCouponPart;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDiscountPart;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskDisplayItem;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskGpDeductPart;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskGpPart;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskMoneyPart;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOrderPart;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPageConfig;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentMethod;
import com.evdatro.android.payment.api.PaymentApi;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Has no fields, so every converter depends only on its arguments and, for payment methods, on the
 * device-support answers from PaymentApi.
 */
public class Utils {

    /**
     * Reads the height in pixels from the DisplayMetrics of the activity's resources; the activity
     * must be non-null.
     */
    public int getScreenHeight(Activity activity) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        return dm.heightPixels;
    }

    /**
     * Same lookup as getScreenHeight, returning the width in pixels instead.
     */
    public int getScreenWidth(Activity activity) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        return dm.widthPixels;
    }

    /**
     * Order number, partner ID, product code, currency and amount are wrapped directly, while the
     * descriptive fields are lifted into Option. The amount is read through doubleValue(), so
     * orderPart.amount must be non-null or a NullPointerException is thrown, and nothing here
     * catches it.
     */
    public static UniOrderDetail toOrderDetailDomainModel(CashDeskOrderPart orderPart) {
        return UniOrderDetail.builder()
                .orderNO(UniOrderNO.with(orderPart.orderNo))
                .orderDesc(Option.lift(orderPart.orderDesc).map(UniOrderDesc::with))
                .amount(Amount.with(orderPart.amount.doubleValue()))
                .payeeName(Option.lift(orderPart.payeeName).map(PayeeName::with))
                .payeeID(Option.lift(orderPart.payeeId).map(PayeeID::with))
                .payerID(Option.lift(orderPart.payerId).map(PayerID::with))
                .partnerID(PartnerID.with(orderPart.partnerId))
                .bizProductCode(BizProductCode.with(orderPart.bizProductCode))
                .currency(CurrencyCode.with(orderPart.currency))
                .estimatedDesc(Option.lift(orderPart.estimatedDesc).map(EstimatedDesc::with))
                .merchantLogoUrl(Option.lift(orderPart.merchantLogoUrl).map(EstimatedDesc::with))
                .build();
    }

    /**
     * Turns the payee display flag into YesNo.Yes or YesNo.No and passes the discount-entry flag
     * through as it is.
     */
    public static PageConfigPart toPageConfigDomainModel(CashDeskPageConfig config) {
        return PageConfigPart.builder()
                .showPayee(config.payeeDisplayFlag ? YesNo.Yes : YesNo.No)
                .showDiscount(config.showDiscountEntryFlag)
                .build();
    }

    /**
     * Keeps the chosen method unless it is a device pay whose channel is no longer offered,
     * in which case the first offered method is used.
     */
    private static PaymentMethod rebuildPaymentMethod(PaymentMethod chosenMethod, Option<List<PaymentMethod>> filterMethodList){
        // A None list means the response had no method list at all (toPaymentMethods returns None
        // for null or empty input), so there is nothing to check against and the chosen method is
        // kept, even when it is null.
        if (filterMethodList.isNone()) {
            return chosenMethod;
        }

        // Present from here on; the empty-list fallback only avoids repeated unsafeGet calls on
        // the same list.
        List<PaymentMethod> orElse = filterMethodList.getOrElse(() -> new ArrayList<>());
        // With no chosen method, the first offered method becomes the choice. For example, a null
        // choice with offers [Balance, CardPay] returns the Balance entry.
        if (chosenMethod == null && orElse.size() > 0) {
            return filterMethodList.unsafeGet().get(0);
        }
        // Only a device pay choice is checked against the list. Any other type is kept even when
        // its channel is absent from the offered methods.
        if (!TextUtils.equals(PaymentMethodType.DevicePay.value, chosenMethod.type().value)) {
            return chosenMethod;
        }
        List<PaymentMethod> paymentMethodList = orElse;
        // Compares channel codes against every offered entry of any type. A device pay choice on
        // channel G stays chosen when any offered entry also has channel G.
        for (PaymentMethod method : paymentMethodList) {
            if(TextUtils.equals(method.channelCode().value, chosenMethod.channelCode().value)){
                return chosenMethod;
            }
        }
        // Reached when no offered entry shares the chosen channel. For example, a device pay
        // choice on channel G with offers on channels B and C returns the B entry. An empty list
        // throws here, and toMoneyPartDomainModel catches that.
        return paymentMethodList.get(0);
    }

    public static MoneyPart toMoneyPartDomainModel(CashDeskMoneyPart part) {
        // Any exception during conversion is printed and replaced by a MoneyPart holding only
        // builder defaults. This includes exceptions from toPaymentMethod, so callers get an
        // object rather than an error.
        try {
            // The list is built first because the same Option feeds both the chosen-method check
            // and payMethodDecorateList, so the choice is judged against exactly the list the page
            // shows.
            Option<List<PaymentMethod>> listOption = toPaymentMethods(part.payMethodList);
            // The chosen method is converted without a section title and then checked by
            // rebuildPaymentMethod. A chosen entry of unknown type converts to null and is then
            // replaced by the first offered method when a list exists.
            MoneyPart build = MoneyPart.builder().chosen(rebuildPaymentMethod(toPaymentMethod(part.choosed, false), listOption))
                    .fee(Option.lift(part.fee).map(xx -> UniOrderFee.with(xx.toString())))
                    .currency(CurrencyCode.with(part.currency))
                    .payAmount(Amount.with(part.payAmount.doubleValue()))
                    .receiveAmount(Option.lift(part.receiveAmount).map(xx -> Amount.with(xx.doubleValue())))
                    .payMethodDecorateList(listOption)
                    .unavailablePayMethodTips(part.unavailablePayMethodTips)
                    .build();
            // Logs only that the conversion finished; the built part itself is not written to the
            // log.
            Log.d("LIB_CASHDESK", "finish transfer money part");
            return build;
        } catch (Exception e) {
            e.printStackTrace();
            return MoneyPart.builder().build();
        }
    }

    /**
     * Picks the domain type by comparing the constant's value with resp.type, checking Balance,
     * CardPay, SessionPay, QuickPay, OnlineBlank, RedirectLink, DevicePay and NyuCardPay in that
     * order; the first match wins. Because the constant is on the left of equals, a null type
     * matches nothing and returns null. Each of these branches passes resp.displayItem to
     * transferCashDeskMainContent, which reads its fields, so a recognised method needs a non-null
     * display item.
     */
    private static PaymentMethod toPaymentMethod(CashDeskPaymentMethod resp, boolean showTitle) {
        // Balance keeps the balance, available and frozen amounts plus the account type and
        // currency; optional fields such as currency code, PCCT, amount and memo are lifted into
        // Option.
        if (PaymentMethodType.Balance.value.equals(resp.type)) {
            Balance build = Balance.builder()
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
                    .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                    .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                            .channelId(xx.channelId)
                            .channelNum(xx.channelNum)
                            .build()))
                    .build();
            return build;
        }
        // CardPay passes is3DS through unchanged, unlike SessionPay and QuickPay, which default
        // it.
        if (PaymentMethodType.CardPay.value.equals(resp.type)) {
            CardPay build = CardPay.builder()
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
                            CurrencyCode.with(resp.cardQuota.currency))) : Option.none())
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                    .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                            .channelId(xx.channelId)
                            .channelNum(xx.channelNum)
                            .build()))
                    .build();
            return build;
        }
        // SessionPay lifts bank code and bank name into Option and needs a redirect URL.
        if (PaymentMethodType.SessionPay.value.equals(resp.type)) {
            SessionPay build = SessionPay.builder()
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
                    .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                    .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                            .channelId(xx.channelId)
                            .channelNum(xx.channelNum)
                            .build()))
                    .build();
            return build;
        }
        // QuickPay carries the same fields as SessionPay, including the same 3DS default of "Y".
        if (PaymentMethodType.QuickPay.value.equals(resp.type)) {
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
                    .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                    .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                            .channelId(xx.channelId)
                            .channelNum(xx.channelNum)
                            .build()))
                    .build();
        }
        // Online bank entries carry no bank name and no 3DS flag.
        if (PaymentMethodType.OnlineBlank.value.equals(resp.type)) {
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
                    .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                    .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                            .channelId(xx.channelId)
                            .channelNum(xx.channelNum)
                            .build()))
                    .build();
        }
        // Only this branch is guarded. If building a RedirectLink throws, the trace is printed and
        // control falls to the DevicePay and NyuCardPay checks, which cannot match a RedirectLink
        // type, so null is returned and toPaymentMethods then drops the entry.
        try {
            if (PaymentMethodType.RedirectLink.value.equals(resp.type)) {
                // The redirect URL is stored as a raw string rather than a RedirectUrl value,
                // together with resp.redirectType.
                return RedirectLink.builder().redirectUrl(resp.redirectUrl)
                        .supportFlag(resp.supportFlag)
                        .usabilityFlag(resp.usabilityFlag)
                        .channelCode(ChannelCode.with(resp.channelCode))
                        .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                        .pcct(Option.lift(resp.pcct).map(PCCT::with))
                        .amount(Option.lift(resp.amount).map(Amount::with))
                        .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                        .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                        .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                        .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                                .channelId(xx.channelId)
                                .channelNum(xx.channelNum)
                                .build()))
                        .redirectType(resp.redirectType)
                        .build();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // DevicePay sets no supportFlag. Whether it stays in the list is decided later, in
        // toPaymentMethods, from its channel code and the device support checks.
        if (PaymentMethodType.DevicePay.value.equals(resp.type)) {
            return DevicePay.builder()
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                            .channelId(xx.channelId)
                            .channelNum(xx.channelNum)
                            .build()))
                    .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .usabilityFlag(resp.usabilityFlag)
                    .debitCreditNonValidate(Option.lift(resp.debitCreditNonValidate).map(CurrencyCode::with))
                    .devicePayCardNo(Option.lift("").map(CurrencyCode::with))
                    .build();
        }

        // NyuCardPay is built through newBuilder() and sets no currency, PCCT, amount or memo
        // fields.
        if (PaymentMethodType.NyuCardPay.value.equals(resp.type)) {
            NyuCardPay build = NyuCardPay.newBuilder()
                    .cardId(CardID.with(resp.cardId))
                    .cardNo(CardNo.with(resp.cardNo))
                    .cardType(CardType.with(resp.cardType))
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .supportFlag(resp.supportFlag)
                    .usabilityFlag(resp.usabilityFlag)
                    .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                    .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, showTitle)))
                    .deductChannel(Option.lift(resp.deductChannel).map(xx -> DeductChannel.builder()
                            .channelId(xx.channelId)
                            .channelNum(xx.channelNum)
                            .build()))
                    .build();
            return build;
        }

        // Any other type yields null; toPaymentMethods removes null entries.
        return null;
    }

    /**
     * Copies every display field from the DTO; showTitle is the only value set by the caller.
     * toPaymentMethods passes true only for the first unusable method, which marks where the
     * unusable section begins.
     */
    private static DisplayItem transferCashDeskMainContent(CashDeskDisplayItem displayItem, boolean showTitle) {
        DisplayItem item = DisplayItem.builder()
                .cornerIconUrl(displayItem.cornerIconUrl)
                .failTip(displayItem.failTip)
                .iconTip(displayItem.iconTip)
                .mainText(displayItem.mainText)
                .outPreIconUrl(displayItem.outPreIconUrl)
                .preIconUrl(displayItem.preIconUrl)
                .redirectTitle(displayItem.redirectTitle)
                .redirectUrl(displayItem.redirectUrl)
                .showTitle(showTitle)
                .subtitle(displayItem.subtitle)
                .tip(displayItem.tip)
                .tipStyle(displayItem.tipStyle)
                .allowAccessSubpage(displayItem.allowAccessSubpage)
                .build();
        return item;
    }

    /**
     * Null or empty input returns None rather than an empty list, and rebuildPaymentMethod treats
     * that as nothing to check. Otherwise the result is always a present list, which may be empty
     * after filtering.
     */
    private static Option<List<PaymentMethod>> toPaymentMethods(List<CashDeskPaymentMethod> payMethodList) {
        if (payMethodList == null || payMethodList.isEmpty()) {
            return Option.none();
        }
        List<PaymentMethod> availablePayMethodList = new ArrayList<>();
        List<PaymentMethod> unAvailablePayMethodList = new ArrayList<>();
        boolean isFirstUnavailable = true;
        // Support for Google Pay and Samsung Pay is looked up once through PaymentApi, before the
        // loop, and used by the filter below.
        boolean supportGoogle = ApiUtils.getApi(PaymentApi.class).isPaymentSupport(
                com.evdatro.android.payment.api.value.CardType.GooglePay);
        boolean supportSamSung = ApiUtils.getApi(PaymentApi.class).isPaymentSupport(
                com.evdatro.android.payment.api.value.CardType.SamsungPay);
        // Usable methods first; only the first unusable one shows the section title
        for (int i = 0; i < payMethodList.size(); i++) {
            CashDeskPaymentMethod response = payMethodList.get(i);
            // Only the exact flag "N" marks a method unusable; "Y", other values and null all
            // count as usable. For example, flags [Y, N, null, N] give usable entries 0 and 2 and
            // unusable entries 1 (with title) and 3, so the final order is 0, 2, 1, 3.
            if (!TextUtils.equals(response.usabilityFlag, "N")) {
                availablePayMethodList.add(toPaymentMethod(response, false));
            } else {
                if (isFirstUnavailable) {
                    // The title flag goes to the first unusable entry in input order, then
                    // isFirstUnavailable is cleared so no later entry gets it.
                    unAvailablePayMethodList.add(toPaymentMethod(response, true));
                    isFirstUnavailable = false;
                    continue;
                }
                unAvailablePayMethodList.add(toPaymentMethod(response, false));
            }
        }
        // The support flags are logged at error level under the Device_pay tag on every
        // conversion.
        Log.e("Device_pay", "supportGoogle: " + supportGoogle + ", supportSamSung: " + supportSamSung);
        // Joining the lists puts every usable method before every unusable one while keeping the
        // input order inside each group.
        availablePayMethodList.addAll(unAvailablePayMethodList);
        PaymentMethod method;
        // The iterator removes entries from the merged list while the kept ones are copied into
        // finalList; only finalList is returned.
        Iterator<PaymentMethod> iterator = availablePayMethodList.iterator();
        List<PaymentMethod> finalList = new ArrayList<>();
        // Drop unrecognised entries and device pay channels the device does not support
        while (iterator.hasNext()) {
            method = iterator.next();
            // The null check comes first so channelCode() is never called on an unrecognised
            // entry. An entry is dropped when it is null, or on the Google Pay channel without
            // Google support, or on the Samsung Pay channel without Samsung support. If the
            // title-bearing unusable entry is dropped here, no remaining entry carries the title.
            if (method == null || (TextUtils.equals(method.channelCode().value, ChannelCode.Google_PAY.value)
                    && !supportGoogle) || (TextUtils.equals(method.channelCode().value, ChannelCode.SamSung_PAY.value) && !supportSamSung)) {
                iterator.remove();
            } else {
                finalList.add(method);
            }
        }
        return Option.lift(finalList);
    }


    /**
     * The chosen coupon, when present, is built as available with no title, and the
     * unavailable-reason text becomes its leftTopTitle. deductAmount is read through doubleValue()
     * and must be non-null, and nothing here catches exceptions, unlike the money part.
     */
    public static DiscountPart toDiscountDomainModel(CashDeskDiscountPart part) {
        return DiscountPart.builder()
                .chosen(Option.lift(part.choosed).map(xx -> toDomainModel(xx, false, true, part.unavailableReasonTips)))
                .coupons(toCoupons(part.couponList, part.unavailableCouponList, part.unavailableReasonTips))
                .chosenFlag(YesNo.with(part.chooseFlag))
                .deductAmount(DeductAmount.with(part.deductAmount.doubleValue()))
                .currency(CurrencyCode.with(part.currency))
                .unavailableReason(part.unavailableReasonTips)
                .build();
    }

    /**
     * Copies the coupon fields and lifts the optional ones into Option. The display flags
     * showTitle and available, and the leftTopTitle text, come only from the caller and are not
     * read from the DTO.
     */
    private static Coupon toDomainModel(CashDeskCouponPart part, boolean showTitle, boolean available, String leftTopTitle) {
        return Coupon.builder()
                .amount(DeductAmount.with(part.amount.doubleValue()))
                .couponEventID(Option.lift(part.eventId).map(CouponEventID::with))
                .couponID(CouponID.with(part.couponId))
                .couponName(CouponName.with(part.couponName))
                .couponType(CouponType.with(part.couponType))
                .expiredTime(CouponExpiredTime.with(part.expiredTime))
                .currency(CurrencyCode.with(part.currency))
                .startTime(Option.lift(part.startTime).map(CouponExpiredTime::with))
                .iconUrl(Option.lift(part.iconUrl).map(CurrencyCode::with))
                .userChoice(Option.lift(part.userChoice).map(CurrencyCode::with))
                .denomination(Option.lift(part.denomination).map(CurrencyCode::with))
                .isAvailable(available)
                .couponTip(Option.lift(part.couponTip).map(CurrencyCode::with))
                .showTitle(showTitle)
                .leftTopTitle(leftTopTitle)
                .build();
    }

    /**
     * Available coupons come first, then unavailable ones; every coupon gets the same
     * leftTopTitle. couponList is iterated directly, so it must be non-null, while a null
     * unavailable list is skipped.
     */
    private static List<Coupon> toCoupons(List<CashDeskCouponPart> couponList, List<CashDeskCouponPart> unAvailableList, String leftTopTitle) {
        List<Coupon> xs = new ArrayList<>();
        for (CashDeskCouponPart c : couponList) {
            Coupon x = toDomainModel(c, false, true, leftTopTitle);
            xs.add(x);
        }
        List<CashDeskCouponPart> unAvailable = unAvailableList;
        if (unAvailable != null) {
            for (int i = 0; i < unAvailable.size(); i++) {
                CashDeskCouponPart cashDeskCouponPart = unAvailableList.get(i);
                Coupon coupon = null;
                // Only the first unavailable coupon shows the title. For example, 2 available and
                // 3 unavailable coupons give a list of 5 in which only index 2 has showTitle set.
                if (i == 0) {
                    coupon = toDomainModel(cashDeskCouponPart, true, false, leftTopTitle);
                } else {
                    coupon = toDomainModel(cashDeskCouponPart, false, false, leftTopTitle);
                }
                xs.add(coupon);
            }
        }
        return xs;
    }

    /**
     * The exchange rate and step are converted with Integer.valueOf before wrapping, and the
     * counts and deduction are wrapped as they are. There is no try/catch here, so a conversion
     * failure reaches the caller.
     */
    public static GPointDeductPart toGPDeductDomainModel(CashDeskGpDeductPart part) {
        return GPointDeductPart.builder()
                .balance(GPAmount.with(part.balanceCount))
                .chosen(GPAmount.with(part.choosed))
                .maxCount(GPAmount.with(part.maxCount))
                .chosenFlag(YesNo.with(part.chooseFlag))
                .deduct(DeductAmount.with(part.deductAmount))
                .currency(CurrencyCode.with(part.currency))
                .exchangeRate(GPExchangeRate.with(Integer.valueOf(part.buyExchangeRate)))
                .step(GPChangeStep.with(Integer.valueOf(part.step)))
                .build();
    }

    /**
     * Builds a GreenPointPay no matter what resp.type says, and without the type dispatch or
     * device filtering in toPaymentMethod. It passes false for showTitle and needs a non-null
     * display item.
     */
    private static GreenPointPay toPaymentMethodGp(CashDeskPaymentMethod resp) {
        return GreenPointPay.builder()
                .accountType(AccountType.with(resp.accountType))
                .balanceCount(Amount.with(resp.balanceCount))
                .supportFlag(resp.supportFlag)
                .channelCode(ChannelCode.with(resp.channelCode))
                .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                .pcct(Option.lift(resp.pcct).map(PCCT::with))
                .usabilityFlag(resp.usabilityFlag)
                .amount(Option.lift(resp.amount).map(Amount::with))
                .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                .displayItem(Option.lift(transferCashDeskMainContent(resp.displayItem, false)))
                .build();
    }

    /**
     * Wraps the single green-point method of the part, so part.paymentMethod must be non-null.
     */
    public static GPointPayPart toGpPartDomainModel(CashDeskGpPart part) {
        return GPointPayPart.builder()
                .greenPointPay(toPaymentMethodGp(part.paymentMethod))
                .build();
    }


    /**
     * Logs the whole response through BizLog before converting it. The order type is built once
     * because it is stored and also given to PaymentStatusResult.with, so the payment status is
     * read together with the order type. There is no try/catch, so a conversion failure reaches
     * the caller.
     */
    public static PaymentResultDetail tradeResp2TradeDetail(QueryPayResultResponse resp) {
        BizLog.log.log("queryPayResultResponse:" + resp.toString());
        OrderType orderType = OrderType.with(resp.orderType);

        return PaymentResultDetail.builder()
                .orderAmount(Amount.with(Double.valueOf(resp.orderAmount)))
                .payAmount(Amount.with(Double.valueOf(resp.payAmount)))
                .discoutAmount(Option.lift(Amount.with(Double.valueOf(resp.discountAmount))))
                .couponList(resp.toCouponList(resp.couponList))
                .gPointAmount(Option.lift(Amount.with(Double.valueOf(resp.gPointAmount))))
                .gPointCount(Option.lift(GPAmount.with(Double.valueOf(resp.gPointCount))))
                .buyerId(BuyerID.with(resp.buyerId))
                .buyerName(Option.lift(resp.buyerName).map(BuyerName::with))
                .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                .extension(Option.lift(resp.extension))
                .gmtArrive(Option.lift(resp.gmtArrive).map(GMTArriveTime::with))
                .gmtFinish(Option.lift(resp.gmtFinish).map(GMTFinishTime::with))
                .gmtPay(Option.lift(resp.gmtPay).map(GMTPayTime::with))
                .bizProductCode(Option.lift(resp.bizProductCode).map(BizProductCode::with))
                .instOrderNo(Option.lift(resp.instOrderNo).map(InstOrderNO::with))
                .memo(Option.lift(resp.memo).map(OrderMemo::with))
                .orderNo(UniOrderNO.with(resp.orderNo))
                .orderType(orderType)
                .partnerFee(Option.lift(resp.partnerFee).map(PartnerFee::with))
                .payChannel(Option.lift(resp.payChannel).map(PayChannel::with))
                .paymentOrderNo(Option.lift(resp.paymentOrderNo).map(PaymentOrderNO::with))
                .paymentResult(PaymentStatusResult.with(orderType, resp.paymentResult))
                .redirectUrl(Option.lift(resp.returnUrl).map(RedirectUrl::with))
                .allowRedirect(Option.lift(resp.allowRedirect))
                .returnMessage(Option.lift(resp.returnMessage).map(PaymentResultMessage::with))
                .sellerName(Option.lift(resp.sellerName).map(SellerName::with))
                .userFee(Option.lift(resp.userFee).map(UserFee::with))
                .showSpiltBill(resp.showSpiltBill)
                .showTransferBtn(resp.showTransferBtn)
                .outerDiscount(Option.lift(resp.outerDiscount).map(xx -> new OuterDiscountInfo(xx.amount, xx.currency)))
                .grayAmount(Option.lift(resp.grayAmount).map(Amount::with))
                .grayCurrencyCode(Option.lift(resp.grayCurrencyCode).map(CurrencyCode::with))
                .payAmountCurrencyCode(CurrencyCode.with(Option.lift(resp.payAmountCurrencyCode).getOrElse(() -> CurrencyCode.with("AED").value)))
                .merchantCountry(Option.lift(resp.merchantCountry).map(CurrencyCode::with))
                .merchantId(Option.lift(resp.merchantId).map(CurrencyCode::with))
                .estimatedDesc(Option.lift(resp.estimatedDesc).map(CurrencyCode::with))
                .failReasonCode(Option.lift(resp.failReasonCode))
                .build();
    }

}
