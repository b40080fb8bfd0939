/*
 * Static helpers for the transfer screens: a random trade number, two string trims on amount-like
 * values, an avatar color pair per platform id, and the label and icon for a payment channel.
 * getShowPayMethodText and getPayChannelIcon both branch on PayChanelInfo.payChannel codes and
 * cardType. The first builds text from PageDynDelegate keys with string-resource fallbacks, and
 * the second picks a drawable. The only state is the two fixed color tables.
 */
package com.evdatro.android.transfer.view.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.transfer.domain.repo.dto.PayChanelInfo;
import com.evdatro.android.transfer.view.R;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Random;
import java.util.UUID;

public class TransferUtils {

    /**
     * Name and background colors are paired by index; both arrays have five entries, which matches
     * the nextInt(5) range in getUserIcon.
     */
    private static final int[] defaultUserNameColor = new int[]{Color.parseColor("#5277D3"), Color.parseColor("#8062D3"), Color.parseColor("#EA738D"), Color.parseColor("#0BADCF"), Color.parseColor("#FBA82B")};
    private static final int[] defaultUserBgColor = new int[]{Color.parseColor("#E3EDFF"), Color.parseColor("#EFEBFC"), Color.parseColor("#FDE8ED"), Color.parseColor("#E8FBFF"), Color.parseColor("#FFF1DC")};

    public static String createTradeNo() {
        // Gives 32 hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String moneyToGP(String money) {
        // Drops everything from the first dot on, so "12.50" gives "12"; a value with no dot comes
        // back unchanged.
        return money.indexOf(".") != -1 ? money.substring(0, money.indexOf(".")) : money;
    }

    public static String gpToMoney(String gp) {
        // Keeps at most the last eight characters, so "1234567890" gives "34567890"; values of
        // eight or fewer characters are returned as is.
        return gp.length() > 8 ? gp.substring(gp.length() - 8) : gp;
    }

    public static Tuple2<Integer, Integer> getUserIcon(String platformId) {
        // The platform id is lower-cased before comparing, so any casing of the fixed id gets the
        // fixed green pair; a null or empty id falls through to the random branch.
        if (!TextUtils.isEmpty(platformId) && TextUtils.equals(platformId.toLowerCase(), "payby")) {
            return Tuple2.with(Color.parseColor("#00a75d"), Color.parseColor("#E7F6ED"));
        } else {
            Random random = new Random();
            // A new Random is made on each call, so the same user can get different color pairs on
            // different calls.
            int i = random.nextInt(5);
            return Tuple2.with(defaultUserNameColor[i], defaultUserBgColor[i]);
        }
    }

    public static String getShowPayMethodText(Context context, PageDynDelegate pageDynApi, PayChanelInfo payChanel) {
        String cardText = "";
        // Channel codes map to labels: 14 gives the balance key; 04 and 15 give the card type plus
        // a masked number; 22 gives the gpBalance key; 20 and 24 give the paylater key. Any other
        // code yields an empty string.
        if (TextUtils.equals(payChanel.payChannel, "14")) {
            cardText = pageDynApi.getStringByKey("/sdk/home/pay/balance", context.getString(R.string.cashdesk_payment_balance));
        } else if (TextUtils.equals(payChanel.payChannel, "04") || TextUtils.equals(payChanel.payChannel, "15")) {
            String cardType = "";
            // The card type is compared exactly here, and an unrecognized type is shown as its raw
            // value.
            if ("DEBIT_CARD".equals(payChanel.cardType)) {
                cardType = pageDynApi.getStringByKey("/sdk/home/pay/debit", context.getString(R.string.cashdesk_payment_debit));
            } else if ("CREDIT_CARD".equals(payChanel.cardType)) {
                cardType = pageDynApi.getStringByKey("/sdk/home/pay/credit", context.getString(R.string.cashdesk_payment_credit));
            } else {
                cardType = payChanel.cardType;
            }
            String cardNo;
            // Only numbers longer than four characters get a suffix: "4111111111111234" on a debit
            // card gives the debit label followed by "(1234)". Numbers of four or fewer
            // characters, or none at all, give no suffix.
            if (TextUtils.isEmpty(payChanel.cardNo) || payChanel.cardNo.length() <= 4) {
                cardNo = "";
            } else {
                int length = payChanel.cardNo.length();
                cardNo = payChanel.cardNo.substring(length - 4, length);
                cardNo = "(" + cardNo + ")";
            }
            cardText = cardType + cardNo;
        } else if (TextUtils.equals(payChanel.payChannel, "22")) {
            cardText = pageDynApi.getStringByKey("/sdk/home/pay/gpBalance", context.getString(R.string.cashdesk_payment_green_point));
        } else if (TextUtils.equals(payChanel.payChannel, "20") || TextUtils.equals(payChanel.payChannel, "24")) {
            cardText = pageDynApi.getStringByKey("/sdk/home/pay/paylater", context.getString(R.string.cashdesk_payment_paylater));
        }
        Log.e("LIB_PAYCODE", "cardText: " + cardText);
        return cardText;
    }

    public static int getPayChannelIcon(PayChanelInfo payChanel) {
        switch (payChanel.payChannel) {
            case "04":
                // For 04 the card type is compared case-insensitively, and any other type breaks
                // out to the default icon below.
                if ("CREDIT_CARD".equalsIgnoreCase(payChanel.cardType)) {
                    return R.drawable.pcs_payment_method_visa;
                } else if ("DEBIT_CARD".equalsIgnoreCase(payChanel.cardType)) {
                    return R.drawable.pcs_payment_method_new_card;
                }
                break;
            case "15":
                return R.drawable.pcs_payment_method_new_card;
            case "14":
                return R.drawable.pcs_payment_method_balance;
            case "22":
                return R.drawable.pcs_green_point;
            case "20":
            case "24":
                return R.drawable.pcs_payment_method_paylater;
        }
        // The new-card icon is the default for unknown channel codes and for 04 cards of an
        // unmatched type.
        return R.drawable.pcs_payment_method_new_card;
    }
}
