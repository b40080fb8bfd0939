/*
 * Gathers helpers for the pay-code screens behind one eager singleton that holds no state. They
 * cover network state, payment-method availability, localized payment-method labels and icons,
 * window brightness, Arabic layout, same-day checks and Base64/bitmap conversion. The label
 * methods look up strings by PageDynDelegate key and fall back to Android string resources. The
 * brightness helpers read the system setting on a 0–255 scale and write a 0–1 override for the
 * window only. The date helpers compare calendar days by formatting each time to yyyy/MM/dd in the
 * default time zone.
 */
package com.evdatro.android.paycode.view.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.hundun.dto.PaymentMethodAvailability;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.domain.value.PCSCardOrg;
import com.evdatro.android.paycode.domain.value.resp.PayChannelInfo;
import com.evdatro.android.paycode.domain.value.resp.PayCodeOrgType;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.paycode.view.R;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Util {
    private static final Util util = new Util();

    private Util() {
    }

    public static Util getInstance() {
        return util;
    }

    public boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null NetworkInfo, meaning no active network, counts as disconnected.
        return info != null && info.isConnected();

    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The cast expects the context to provide the connectivity system service.
        ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Returns true at the first item whose usabilityFlag StringUtil.strContain accepts against Y
     * and U. A null or empty list gives false.
     */
    public static boolean hasValidPayMethod(List<PayMethodList.PayMethodItem> list) {
        if (list != null && list.size() > 0) {
            for (PayMethodList.PayMethodItem bean : list) {
                if (StringUtil.strContain(bean.usabilityFlag, "Y", "U")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null availability gives false, because equalsIgnoreCase(null) is false. Both item and
     * item.common must be non-null.
     */
    public static boolean hasValidPayMethodV2(NewPayMethodItem item) {
        return PaymentMethodAvailability.agreementUpgradeNeeded().name().equalsIgnoreCase(item.common.availability)
                || PaymentMethodAvailability.available().name().equalsIgnoreCase(item.common.availability);
    }

    /*
     * 获取支付方式名称
     **/
    public String getShowPayMethodText(Context activity, PageDynDelegate pageDynDelegate, PayMethodList.PayMethodItem resp, boolean showBalance) {
        // The method branches on resp.type without regard to case. resp.type must be non-null, and
        // a type that matches no branch returns the empty string.
        String cardText = "";
        if (resp.type.equalsIgnoreCase("online_bank")) {
            cardText = pageDynDelegate.getStringByKey("/sdk/home/pay/bankCard", activity.getString(R.string.cashdesk_payment_bank_card));    // 在线银行方式
        } else if (resp.type.equalsIgnoreCase("balance")) {
            String balanceStr = pageDynDelegate.getStringByKey("/sdk/home/pay/balance", activity.getString(R.string.cashdesk_payment_balance));    // 余额
            String insufficientBalanceAmount = pageDynDelegate.getStringByKey("/sdk/home/pay/insufficientBalanceAmount", activity.getString(R.string.cashdesk_payment_balance_insufficient));    // 余额不足
            // Any flag other than Y or U shows the insufficient-balance text whatever showBalance
            // says. usabilityFlag must be non-null.
            if (!resp.usabilityFlag.equalsIgnoreCase("Y") && !resp.usabilityFlag.equalsIgnoreCase("U")) {
                cardText = insufficientBalanceAmount;  // 余额不足
            } else if (showBalance) {
                try {
                    // availableBalance is concatenated with "" before parsing, so a null value
                    // becomes "null" and throws. That case, and any other non-numeric value, falls
                    // back to the insufficient-balance text. A valid amount A is shown as
                    // transferText gives it: "label (A) ".
                    cardText = transferText(
                             balanceStr,
                             NumberFormatUtil.keepTwoDecimals(Double.parseDouble(resp.availableBalance + ""), true)); // 余额 (xxxxx)
                } catch (NumberFormatException e) {
                    cardText = insufficientBalanceAmount;  // 余额不足
                }
            } else {
                cardText = balanceStr;                    // 余额
            }
        } else if (resp.type.equalsIgnoreCase("session_pay")) {
            cardText = pageDynDelegate.getStringByKey("/sdk/home/pay/newBankCard", activity.getString(R.string.cashdesk_payment_new_bank_card));     // 使用新的银行卡
        } else if (resp.type.equalsIgnoreCase("card_pay")) {
            String cardType;
            // The codes DC and CC map to the debit and credit labels. Any other code is shown as
            // it stands, and a null code is formatted as "null".
            if ("DC".equals(resp.cardType)) {
                cardType = pageDynDelegate.getStringByKey("/sdk/home/pay/debit", activity.getString(R.string.cashdesk_payment_debit));    // 借记卡
            } else if ("CC".equals(resp.cardType)) {
                cardType = pageDynDelegate.getStringByKey("/sdk/home/pay/credit",activity.getString(R.string.cashdesk_payment_credit));    // 信用卡
            } else {
                cardType = resp.cardType;        // 未知
            }
            String cardNo = "";
            // Only numbers longer than four characters keep their last four; for example,
            // "6222001234" becomes "1234". A number of four characters or fewer leaves cardNo
            // empty, so the label ends in "()".
            if (!TextUtils.isEmpty(resp.cardNo) && resp.cardNo.length() > 4) {
                int length = resp.cardNo.length();
                cardNo = resp.cardNo.substring(length - 4, length);  // 后四位
            }
            // Channel code 20 replaces the card label with the pay-later text, and channelCode
            // must be non-null. Any other code gives "<org> <type> <card word>(1234)", where org
            // comes from formatNum(String).
            if( resp.channelCode.equalsIgnoreCase("20")){
                cardText =  pageDynDelegate.getStringByKey("/sdk/home/pay/paylater", activity.getString(R.string.cashdesk_payment_paylater));
            }else
                cardText = String.format("%s %s "+ pageDynDelegate.getStringByKey("/sdk/home/pay/card", activity.getString(R.string.cashdesk_card))+"(%s)", formatNum(resp.cardOrg), cardType, cardNo);// VISA借记卡(XXXX)
                } else if (resp.type.equalsIgnoreCase("quick_pay")) {
                    cardText = pageDynDelegate.getStringByKey("/sdk/home/pay/newBankCard", activity.getString(R.string.cashdesk_payment_new_bank_card));     // 使用新的银行卡
                } else if (resp.type.equalsIgnoreCase("gp_pay")) {
                    cardText = pageDynDelegate.getStringByKey("/sdk/home/pay/gpBalance", activity.getString(R.string.cashdesk_payment_green_point));
                }
                return cardText;
            }

    /**
     * Looks up the org code with PCSCardOrg.with and returns its value field. It is a private
     * overload, separate from the public formatNum(double).
     */
    private String formatNum(String number) {
        PCSCardOrg pcsCardOrg = PCSCardOrg.with(number);
        return pcsCardOrg.value;
    }
    public String getShowPayMethodText(Context activity, PageDynDelegate pageDynDelegate, PayChannelInfo channelInfo){
        String cardText = "";
        // The channel is matched with TextUtils.equals, which accepts null. A null or unknown
        // payChannel returns the empty string.
        if( TextUtils.equals(channelInfo.payChannel, "14")){
            cardText = pageDynDelegate.getStringByKey("/sdk/home/pay/balance", activity.getString(R.string.cashdesk_payment_balance));
        }else if( TextUtils.equals(channelInfo.payChannel, "04")||TextUtils.equals(channelInfo.payChannel, "15")  ){
            String cardOrg = "";
            if( !TextUtils.isEmpty(channelInfo.cardOrg)){
                cardOrg = PayCodeOrgType.getOrgTypeByCode(channelInfo.cardOrg);
            }
            String cardType;
            if ("DEBIT_CARD".equals(channelInfo.cardType)) {
                cardType = pageDynDelegate.getStringByKey("/sdk/home/pay/debit", activity.getString(R.string.cashdesk_payment_debit));    // 借记卡
            } else if ("CREDIT_CARD".equals(channelInfo.cardType)) {
                cardType = pageDynDelegate.getStringByKey("/sdk/home/pay/credit",activity.getString(R.string.cashdesk_payment_credit));    // 信用卡
            } else {
                cardType = channelInfo.cardType;        // 未知
            }
            String cardNo = "";
            // Unlike the other overload, the parentheses are added only when digits are kept, so a
            // short or missing number leaves no "()".
            if (!TextUtils.isEmpty(channelInfo.cardNo) && channelInfo.cardNo.length() > 4) {
                int length = channelInfo.cardNo.length();
                cardNo = channelInfo.cardNo.substring(length - 4, length);  // 后四位
                cardNo = "("+cardNo+")";
            }
            // The card word is read through StringResource rather than pageDynDelegate. With an
            // empty org the text starts with a space: " <type> <card word>(1234)".
            cardText = String.format("%s %s %s%s", cardOrg, cardType, StringResource.getStringByKey("/sdk/cashDesk/confirm/card", R.string.cashdesk_card), cardNo);// VISA借记卡(XXXX)
        }else if( TextUtils.equals(channelInfo.payChannel, "22")){
            cardText = pageDynDelegate.getStringByKey("/sdk/home/pay/gpBalance", activity.getString(R.string.cashdesk_payment_green_point));
        }else if( TextUtils.equals(channelInfo.payChannel, "20") || TextUtils.equals(channelInfo.payChannel, "24")){
            cardText =  pageDynDelegate.getStringByKey("/sdk/home/pay/paylater", activity.getString(R.string.cashdesk_payment_paylater));
        }
        Log.e("LIB_PAYCODE" , "cardText: " + cardText);
        return cardText;
    }
    /*
     * 根据 payChannel 获取指定的支付方式图标
     **/
    public int getPayChannelIcon(PayChannelInfo info) {
        int defaultIcon = R.drawable.pcs_payment_method_new_card;
        // A switch on a String throws NullPointerException when payChannel is null.
        switch (info.payChannel) {
            case "14":
                return R.drawable.pcs_payment_method_balance;
            case "22":
                return R.drawable.pcs_green_point;
            case "20":
            case "24":
                return R.drawable.pcs_payment_method_paylater;
            case "15":
                // The VISA, MASTERCARD and AMEX orgs each get a brand icon, and any other org gets
                // the generic new-card icon.
                if (!TextUtils.isEmpty(info.cardOrg)) {
                    PayCodeOrgType orgType = PayCodeOrgType.with(info.cardOrg);
                    if (PayCodeOrgType.VISA == orgType) {
                        return R.drawable.pcs_payment_method_visa;
                    } else if (PayCodeOrgType.MASTERCARD == orgType) {
                        return R.drawable.pcs_payment_method_mastercard;
                    } else if (PayCodeOrgType.AMEX == orgType) {
                        return R.drawable.pcs_payment_method_american;
                    }
                    return R.drawable.pcs_payment_method_new_card;
                }
                // 无卡组织时按卡类型处理
            case "04":
                if ("CREDIT_CARD".equalsIgnoreCase(info.cardType)) {
                    return R.drawable.pcs_payment_method_visa;
                } else if ("DEBIT_CARD".equalsIgnoreCase(info.cardType)) {
                    return R.drawable.pcs_payment_method_new_card;
                }
        }
        return defaultIcon;
    }

    /*
     * 格式化数量
     **/
    public String formatNum(double num) {
        // Formats in the default locale as an integer, rounding the fraction with NumberFormat's
        // default HALF_EVEN mode. For example, 2.5 gives "2", and 1234.6 gives "1,235" in an
        // English locale.
        NumberFormat format = NumberFormat.getIntegerInstance();
        return format.format(num);
    }

    // 显示 余额 (金额) 的格式
    public String transferText(String text, String symbolAmount) {
        StringBuilder balanceStringBuilder = new StringBuilder();
        // The builder starts empty, so if foreach does not run the lambda, the result is "". In
        // either branch, "Balance" and "12.00" give "Balance (12.00) ", which keeps its trailing
        // space.
        Env.findCurrentLang().rightValue() //
                .foreach(lan -> {
                    if (lan.value.equalsIgnoreCase("ar")) {
                        balanceStringBuilder.append("").append(text) //
                                .append(" (").append(symbolAmount).append(") ");
                    } else {
                        balanceStringBuilder.append(text) //
                                .append(" (").append(symbolAmount).append(") ");
                    }
                });
        return balanceStringBuilder.toString();
    }

    public int screenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // The width is in raw pixels, not dp.
        return metrics.widthPixels;
    }

    public void setMaxBrightness(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 1F is the top of the window's 0–1 brightness range. Only this window's override changes;
        // the system setting does not.
        lp.screenBrightness = 1F;
        window.setAttributes(lp);
    }

    public void setBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 将 0 ~ 255 的亮度值换算为 0 ~ 1
        lp.screenBrightness = brightness / 255.0f;
        Log.e("LIB_PAYCODE" , "setBrightness: "+lp.screenBrightness);
        // The change takes effect only once the edited params are handed back to the window.
        window.setAttributes(lp);
    }

    public float getBrightness(Context context) {
        int value = 0;
        ContentResolver cResolver = context.getContentResolver();
        try {
            // If the setting cannot be found, the stack trace is printed and value stays 0, so the
            // method returns 0.
            value = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
            Log.e("LIB_PAYCODE" , "getBrightness: "+value);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return (float) value;
    }

    public void setBrightness(Activity activity) {
        float curBrightnessValue = getBrightness(activity);
        float _value = curBrightnessValue / 255.0f;
        // Brightness is raised to at least half. A system value of 100 gives about 0.39, which is
        // below 0.5, so 127.5 is used and the override becomes 0.5. A system value of 200 is kept
        // and gives about 0.78.
        if (_value < 0.5) {
            curBrightnessValue = 255.0f * 0.5f;
        }
        setBrightness(activity, curBrightnessValue);
    }

    public void restoreBrightness(Activity activity) {
        // The current system value is written back as this window's override, which replaces any
        // raised value set by setMaxBrightness or setBrightness(Activity).
        float curBrightnessValue = getBrightness(activity);
        setBrightness(activity, curBrightnessValue);
    }

    /**
     * 仅当语言设置为 ar 时，view 左右翻转 180 度
     */
    public void showARView(View view) {
        if (view == null) return;
        Env.findCurrentLang().rightValue().foreach(lan -> {
            if (lan.value.equals("ar")) {
                // rotationY(180) mirrors the view horizontally through an animation. Other
                // languages leave the rotation as it is, so a view rotated earlier is not turned
                // back.
                ViewCompat.animate(view).rotationY(180);
            } else {
                Log.e("LIB_PAYCODE" , "not ar language");
            }
        });

    }

    public boolean isAr() {
        try {
            // Any exception while reading the language, including a null lang or value, makes the
            // method return false. The match here is case-sensitive, unlike the one in
            // transferText.
            Lang lang = Env.findCurrentLang().rightValue().unsafeGet();
            return lang.value.equals("ar");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void clipRoundCornerView(View view, float radius) {
        // The radius is given in dp and converted to pixels once. The outline reads the view's
        // width and height each time it is computed, so it follows later size changes.
        final int radiusPixels = MeasureUtil.dip2px(radius);
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPixels);
            }
        });
    }

    public boolean dayIsToday(Long day){
        boolean dayIsToday = false;
        Calendar todayCalendar= Calendar.getInstance();
        Calendar otherCalendar= Calendar.getInstance();
        todayCalendar.setTime(new Date());
        // day must be non-null, because it is unboxed for new Date.
        otherCalendar.setTime(new Date(day));
        int todayDay =todayCalendar.get( Calendar.DATE );
        int otherDay =otherCalendar.get( Calendar.DATE );
        String todayStr = getYearTime(todayCalendar.getTimeInMillis());
        String otherStr = getYearTime(otherCalendar.getTimeInMillis());
        int interval = getDateInterval(otherStr,todayStr);
        // A time from earlier or later on the same local day gives an interval of 0 and the same
        // day of month, so the result is true. A time from yesterday gives an interval of 1, so
        // the result is false.
        if ( interval==0&& todayDay==otherDay){
            dayIsToday = true;
        }
        return dayIsToday;
    }

    public String formatTime(Long time){
        // Uses the default locale and time zone. time must be non-null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    public  static String getYearTime(long time) {
        // Reduces the time to a day, so that getDateInterval compares calendar days rather than
        // instants.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(new Date(time));
    }

    public static int getDateInterval(String sdate1, String sdate2)  {
        long days = 0;
        try {
            Date date1=new SimpleDateFormat("yyyy/MM/dd").parse(sdate1);
            Date date2=new SimpleDateFormat("yyyy/MM/dd").parse(sdate2);

            long diff=0;
            long time1 = date1.getTime() ;
            long time2 = date2.getTime() ;
            diff = time2-time1;

            // Both dates are parsed as local midnight, and the difference is divided by 86,400,000
            // and truncated. For example, 172,800,000 ms gives 2. The result is positive when
            // sdate2 is later, and a parse failure leaves it at 0.
            days = diff/(1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int)days;
    }

    public void start2DateSetPage(Activity activity) {
        Intent intent = new Intent();
        // startActivity throws ActivityNotFoundException if no activity handles the date-settings
        // action.
        intent.setAction(Settings.ACTION_DATE_SETTINGS);
        activity.startActivity(intent);
    }

    public Bitmap base64ToBitmap(String base64String)
    {
        // decode throws IllegalArgumentException on malformed input. decodeByteArray returns null
        // when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64String, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public String bitmap2String(Bitmap bitmap, Bitmap.CompressFormat format)
    {
        String result = null;
        ByteArrayOutputStream baos = null;
        try
        {
            if (bitmap != null)
            {
                baos = new ByteArrayOutputStream();
                // Quality 40 applies to lossy formats such as JPEG and is ignored for PNG. A null
                // bitmap skips this block, so the method returns null.
                bitmap.compress(format, 40, baos);
                baos.flush();
                baos.close();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works here
                // and the second close in finally is harmless. Base64.DEFAULT output contains line
                // breaks.
                result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (baos != null)
                {
                    baos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String keepTwoDecimals(Double d, boolean needGroup) {
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(2);
        // RoundingMode.UP rounds away from zero: 1.231 gives "1.24", and -1.231 gives "-1.24".
        // 1234.5 gives "1,234.50" with grouping and "1234.50" without it. A null d throws.
        numberFormat.setRoundingMode(RoundingMode.UP);
        numberFormat.setGroupingUsed(needGroup);
        return  numberFormat.format(d);
    }
}
