/*
 * Converts server payment-method responses into typed domain objects and derives their display
 * data: icon, theme color, label and card background. toPaymentMethod picks a subtype from the
 * response's type string. The other methods branch on the resulting subtype with instanceof, and
 * within a subtype on card organization or channel code. The order of the instanceof checks
 * decides which branch a value takes. The methods hold no state. getOrdThemeColor and
 * createDrawable are instance methods and need an object, while the others are static.
 */
package com.evdatro.android.lego.cashdesk.view.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.cashdesk.domain.repo.impl.response.PaymentMethodResponse;
import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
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
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DevicePay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.NyuCardPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.OnlineBank;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PCCT;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.QuickPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectLink;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.RedirectUrl;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.SessionPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.UnSupportMemo;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;

public class PaymentMethodUtil {

    /**
     * Builds one subtype per known type string. Fields passed through Option.lift(...).map(...)
     * are stored as Options, and the rest are wrapped directly. Subtypes copy different field
     * sets, so adding a field to one does not add it to the others.
     */
    public static PaymentMethod toPaymentMethod(PaymentMethodResponse resp) {
        // Balance is the only branch that maps the balance amounts, account type and account
        // currency.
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
                    .build();

        } else if (PaymentMethodType.CardPay.value.equals(resp.type)) {
            // A non-null cardQuota becomes one CardPayQuota whose five amounts each go through
            // Double.valueOf. A null cardQuota gives Option.none(). is3DS is taken as sent, with
            // no default.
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
                            CurrencyCode.with(resp.cardQuota.currency))) : Option.none())
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .build();
        } else if (PaymentMethodType.SessionPay.value.equals(resp.type)) {
            // SessionPay sets no usabilityFlag. An empty or null is3DS defaults to "Y", so a
            // response without it is treated as 3DS.
            return SessionPay.builder()
                    .cardType(CardType.with(resp.cardType))
                    .cardAttribute(CardAttribute.with(resp.cardAttribute))
                    .bankCode(Option.lift(resp.bankCode).map(BankCode::with))
                    .bankName(Option.lift(resp.bankName).map(BankName::with))

                    .redirectUrl(RedirectUrl.with(resp.redirectUrl))
                    .is3DS(YesNo.with(TextUtils.isEmpty(resp.is3DS) ?"Y": resp.is3DS))
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .supportFlag(resp.supportFlag)
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .build();

        } else if (PaymentMethodType.QuickPay.value.equals(resp.type)) {
            // Same "Y" default for is3DS as SessionPay. Unlike SessionPay, QuickPay has no
            // redirect URL.
            return QuickPay.builder()
                    .cardType(CardType.with(resp.cardType))
                    .cardAttribute(CardAttribute.with(resp.cardAttribute))
                    .bankCode(Option.lift(resp.bankCode).map(BankCode::with))
                    .is3DS(YesNo.with(TextUtils.isEmpty(resp.is3DS) ?"Y": resp.is3DS))
                    .bankName(Option.lift(resp.bankName).map(BankName::with))
                    .supportFlag(resp.supportFlag)
                    .usabilityFlag(resp.usabilityFlag)
                    .channelCode(ChannelCode.with(resp.channelCode))
                    .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                    .pcct(Option.lift(resp.pcct).map(PCCT::with))
                    .amount(Option.lift(resp.amount).map(Amount::with))
                    .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                    .build();

        } else if (PaymentMethodType.OnlineBlank.value.equals(resp.type)) {
            // Online banking keeps the redirect URL but sets no bank name and no is3DS.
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
                    .build();
        } else {
            // An unknown type string returns null, so callers must check the result before using
            // it.
            return null;
        }
    }

    /**
     * Picks a drawable resource id. For a CardPay, the organization code is checked before the
     * channel code. A Visa card on channel "20" therefore shows the Visa icon, and the paylater
     * icon appears only when no listed organization matches.
     */
    public static int getCardOrgImg(PaymentMethod paymentMethod) {
        // Balance and RedirectLink share the balance icon.
        if (paymentMethod instanceof Balance || paymentMethod instanceof RedirectLink) {
            return R.drawable.widget_icon_cashier_method_balance;
        } else if (paymentMethod instanceof CardPay) {
            CardPay temPay = (CardPay) paymentMethod;
            // A missing cardOrg maps to null before the comparison with the Visa code "1". Master
            // ("2") and American Express ("3") are checked the same way.
            if (StringUtil.strEquals(temPay.cardOrg.map(bean -> bean.code).getOrElse(() -> null), Constants.PayMethodCardOrg.PAY_METHOD_CARD_ORG_ONLINE_VISA)) {
                return R.drawable.widget_icon_cashier_method_visa;
            } else if (StringUtil.strEquals(temPay.cardOrg.map(bean -> bean.code).getOrElse(() -> null), Constants.PayMethodCardOrg.PAY_METHOD_CARD_ORG_ONLINE_MASTER)) {
                return R.drawable.widget_icon_cashier_method_master;
            } else if (StringUtil.strEquals(temPay.cardOrg.map(bean -> bean.code).getOrElse(() -> null), Constants.PayMethodCardOrg.PAY_METHOD_CARD_ORG_ONLINE_AMERICAN_EXPRESS)) {
                return R.drawable.payment_method_american;
            } else if(paymentMethod.channelCode().value.equals("20")){
                return R.drawable.widget_icon_cashier_method_paylater;
            }else {
                return R.drawable.widget_icon_cashier_method_new_card;
            }
      } else if (paymentMethod instanceof DevicePay) {
            DevicePay temPay = (DevicePay) paymentMethod;
            // TextUtils.equals compares the two channel values, so a null value does not throw
            // here.
            if (TextUtils.equals(paymentMethod.channelCode().value, ChannelCode.SamSung_PAY.value)) {
                return R.drawable.widget_icon_cashier_method_samsung;
            } else if (TextUtils.equals(paymentMethod.channelCode().value, ChannelCode.Google_PAY.value)) {
                return R.drawable.widget_icon_cashier_method_google;
            } else {
                // An unrecognized device-pay channel is logged, then shown with the Google icon.
                Log.e("@@","getCardOrgImg: unknow channelCode" + temPay.channelCode.value);
                return R.drawable.widget_icon_cashier_method_google;
            }
        } else if (paymentMethod instanceof GreenPointPay) {
            return R.drawable.green_point_icon;
        } else if (paymentMethod instanceof NyuCardPay) {
            return R.drawable.widget_icon_cashier_method_nyu_card;
        } else {
            // Any other subtype gets the generic new-card icon.
            return R.drawable.widget_icon_cashier_method_new_card;
        }
    }

    /**
     * 根据数据类型 获取ui渲染效果
     */
    public int getOrdThemeColor(Context context, PaymentMethod paymentMethod) {
        // Channel "20" is checked before the subtype, so any method on that channel gets the
        // primary color. Every other path, CardPay or not, resolves the pb_fill_icon attribute
        // from the current theme.
        if (paymentMethod instanceof Balance || "20".equalsIgnoreCase(paymentMethod.channelCode().value)) {
            return ThemeUtils.getColor(context, R.attr.pb_primary_default);
        } else if (paymentMethod instanceof CardPay) {
            CardPay temPay = (CardPay) paymentMethod;
            if (StringUtil.strEquals(temPay.cardOrg.map(bean -> bean.code).getOrElse(() -> null), Constants.PayMethodCardOrg.PAY_METHOD_CARD_ORG_ONLINE_VISA)) {
                return ThemeUtils.getColor(context, R.attr.pb_fill_icon);
            } else if (StringUtil.strEquals(temPay.cardOrg.map(bean -> bean.code).getOrElse(() -> null), Constants.PayMethodCardOrg.PAY_METHOD_CARD_ORG_ONLINE_MASTER)) {
                return ThemeUtils.getColor(context, R.attr.pb_fill_icon);
            } else {
                return ThemeUtils.getColor(context, R.attr.pb_fill_icon);
            }
        } else {
            return ThemeUtils.getColor(context, R.attr.pb_fill_icon);
        }
    }


    /**
     * Builds a rectangle with a 1dp border in strokeColor, filled with fillColor.
     */
    public GradientDrawable createDrawable(int strokeColor, int fillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        //绘制矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //绘制边框的线条粗细和颜色
        gradientDrawable.setStroke(MeasureUtil.dip2px(1), strokeColor);

        // Wrapping the fill color in a ColorStateList gives a single color for all states.
        gradientDrawable.setColor(ColorStateList.valueOf(fillColor));

        // x/y radius pairs: top-left, top-right, bottom-right, bottom-left
        float[] radii = {
                MeasureUtil.dip2px(4),
                MeasureUtil.dip2px(4),
                0,
                0,
                MeasureUtil.dip2px(4),
                MeasureUtil.dip2px(4),
                0, 0};
        // The eight values form four (x, y) pairs. Top-left and bottom-right get a 4dp radius,
        // while top-right and bottom-left stay square.
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;

    }

    /**
     * Returns the label shown for a payment method. Each label is looked up by key in
     * StringResource, together with the bundled Android string passed alongside it. Types not
     * matched below, including RedirectLink, get the balance label.
     */
    public static String getShowPayMethodText(Context context, PaymentMethod bean) {

        String show_str = null;

        // SessionPay is checked before CardPay, so it gets the new-card label and never the
        // card-number format.
        if (bean instanceof OnlineBank) {
            show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/bankCard", context.getString(R.string.cashdesk_payment_bank_card), new Object[0]);
        } else if (bean instanceof Balance) {
            // supportFlag picks between the normal balance label and the insufficient-balance
            // label.
            if (bean.supportFlag()) {
                //余额足
                show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/balance", context.getString(R.string.cashdesk_payment_balance), new Object[0]);
            } else {
                //余额不足
                show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/insufficientBalanceAmount", context.getString(R.string.cashdesk_payment_balance_insufficient), new Object[0]);
            }
        } else if (bean instanceof SessionPay) {
            show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/newBankCard", context.getString(R.string.cashdesk_payment_new_bank_card), new Object[0]);
        } else if (bean instanceof CardPay) {
            CardPay cardPay = (CardPay) bean;

            String cardType = null;
            // "DC" and "CC" become localized debit and credit words. Any other card type is shown
            // raw.
            if ("DC".equals(cardPay.cardType.value)) {
                cardType = StringResource.getStringByKey("/sdk/cashDesk/confirm/debit", context.getString(R.string.cashdesk_payment_debit), new Object[0]);
            } else if ("CC".equals(cardPay.cardType.value)) {
                cardType = StringResource.getStringByKey("/sdk/cashDesk/confirm/credit", context.getString(R.string.cashdesk_payment_credit), new Object[0]);
            } else {
                cardType = cardPay.cardType.value;
            }

            String cardNo = "";
            // Only numbers longer than four characters are shortened. "1234567812345678" has
            // length 16, so substring(12, 16) gives "5678". A number of exactly four characters
            // gives an empty string.
            if (!TextUtils.isEmpty(cardPay.cardNo.value) && cardPay.cardNo.value.length() > 4) {
                int length = cardPay.cardNo.value.length();
                cardNo = cardPay.cardNo.value.substring(length - 4, length);
            }
            // Channel "20" replaces the whole card description with the paylater label.
            if (bean.channelCode().value.equalsIgnoreCase("20")) {
                show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/paylater",context.getString(R.string.cashdesk_payment_paylater),  new Object[0]);
            } else {
                // Format: organization value, card-type word, localized card word, then the last
                // four digits in parentheses. For example, a credit card ending 5678 gives "<org>
                // <credit> <card>(5678)". A missing organization becomes an empty string, which
                // leaves a leading space.
                show_str = String.format("%s %s " + StringResource.getStringByKey("/sdk/cashDesk/confirm/card", context.getString(R.string.cashdesk_card), new Object[0]) + "(%s)", ((CardPay) bean).cardOrg.map(bean1 -> bean1.value).getOrElse(() -> ""), cardType, cardNo);
            }

        } else if (bean instanceof QuickPay) {
            show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/newBankCard", context.getString(R.string.cashdesk_payment_new_bank_card), new Object[0]);
        } else if (bean instanceof GreenPointPay) {
            show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/gpBalance", context.getString(R.string.cashdesk_payment_green_point), new Object[0]);
        } else if (bean instanceof DevicePay) {
            DevicePay devicePay = (DevicePay) bean;
            // Samsung and Google channels get their own labels, and other channels are logged
            // first.
            if (TextUtils.equals(bean.channelCode().value, ChannelCode.SamSung_PAY.value)) {
                show_str = StringResource.getStringByKey("text_cashdesk_method_samsung",R.string.text_cashdesk_method_samsung );
            } else if (TextUtils.equals(bean.channelCode().value, ChannelCode.Google_PAY.value)) {
                show_str = StringResource.getStringByKey("", R.string.text_cashdesk_method_google);
            } else {
                Log.e("@@","getCardOrgImg: unknow channelCode" + devicePay.channelCode.value);
                show_str = String.format("%s %s%s%s", "unknow", "(", devicePay.devicePayCardNo, ")");
            }
            // If a non-empty device card number is present, it is appended as " (number)" after
            // the label chosen above.
            if (devicePay.devicePayCardNo.isSome() && !TextUtils.isEmpty(devicePay.devicePayCardNo.unsafeGet().value)) {
                show_str = new StringBuilder(show_str).append(" (").append(devicePay.devicePayCardNo.unsafeGet().value).append(")").toString();
            }
        } else if (bean instanceof NyuCardPay) {
            NyuCardPay cardPay = (NyuCardPay) bean;
            // The label is "Student Taxi Card" or its localized version, followed by the last four
            // digits in parentheses. A card number of four or fewer characters shows empty
            // parentheses.
            show_str = String.format("%s (%s)",
                    StringResource.getStringByKey("NYU_card_info_title", "Student Taxi Card", new Object[0]),
                    cardPay.cardNo.value.length() > 4 ? cardPay.cardNo.value.substring(cardPay.cardNo.value.length() - 4) : "");
        } else {
            //balance
            show_str = StringResource.getStringByKey("/sdk/cashDesk/confirm/balance", context.getString(R.string.cashdesk_payment_balance), new Object[0]);
        }
        // Every branch assigns show_str, so the method returns the label from whichever branch
        // matched.
        return show_str;
    }

}
