/*
 * Shows the detail of one bill or trade. initData picks one of two presenter queries, depending on
 * whether the intent carries a bill id. The view callbacks billDetailBack and billTradeDetailBack
 * then fill the header amount, the status, a list of detail rows, an optional barcode and a
 * struck-through pre-discount amount. Both callbacks store direction and currencyCode in fields
 * before building rows, because the row builders read those fields. When a voucher number is
 * present, a second presenter query fills the promotional banner through billActivitiesListBack.
 * The loading dialog is created on demand and dropped when loading finishes or the activity is
 * destroyed.
 */
package com.evdatro.android.payment.wallet.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.domain.values.bill.BillActivitiesListResp;
import com.evdatro.android.payment.wallet.domain.values.bill.BillDetailResponse;
import com.evdatro.android.payment.wallet.domain.values.bill.BillTradeDetailResponse;
import com.evdatro.android.payment.wallet.presenter.PayBillTradeDetailPresent;
import com.evdatro.android.payment.wallet.view.CenterAlignImageSpan;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 账单交易详情页
 *
 */
public class PayBillTradeDetailActivity extends BaseActivity implements PayBillTradeDetailPresent.View {

    private TextView mTvResultTitle;
    private TextView mTvMoney;
    private TextView mTvResult;
    private LinearLayout linearLayout;
    private PayBillTradeDetailPresent presenter;
    private LoadingDialog loadingDialog;
    /**
     * Sign of every displayed amount: 1 renders as "+", any other value as "-". Each detail
     * callback sets it before any row is built.
     */
    private int direction;
    /**
     * After a detail callback this is never empty, because an empty code is replaced with AED. A
     * value of GP switches addDetailInfo to the icon-prefixed form.
     */
    private String currencyCode;
    private BGABanner bgaBanner;
    private ConstraintLayout constraintLayout;
    /**
     * Shows the amount before discount and is drawn struck through (see initView).
     */
    private TextView origin_text;
    private LinearLayout layout_bar_code;
    private ImageView ivBarCode;

    @Override
    protected int setResLayoutId() {
        return R.layout.bill_trade_detail_aty;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        ApplicationService applicationService = ApplicationService.builder().build();
        // The presenter gets this activity as its view, so results come back through the callbacks
        // below.
        presenter = new PayBillTradeDetailPresent(applicationService, this);
        mTvResultTitle = findViewById(R.id.pxr_money_result_title);
        mTvMoney = findViewById(R.id.pxr_money);
        origin_text = findViewById(R.id.origin_text);
        mTvResult = findViewById(R.id.pxr_success);
        linearLayout = findViewById(R.id.pxr_wallet_deal_detail_info);
        layout_bar_code = findViewById(R.id.layout_bar_code);
        ivBarCode = findViewById(R.id.pxr_sdk_iv_bar_code);
        bgaBanner = findViewById(R.id.wallet_activities_banner);
        constraintLayout = findViewById(R.id.wallet_banner_constraint_layout);
        // Paint.setFlags replaces every existing flag, so anti-aliasing has to be set again
        // alongside the strike-through.
        origin_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    protected void initData() {
        // The presence of a bill id selects the bill query, which takes the bill id and its outer
        // id. Otherwise the trade query runs with the order number and the bill role.
        if (getIntent().hasExtra("intent_bill_id")) {
            presenter.billDetail(getIntent().getStringExtra("intent_bill_id"), getIntent().getStringExtra("intent_bill_id_out"));
        } else {
            presenter.billTradeDetail(getIntent().getStringExtra("intent_order_no"), getIntent().getStringExtra("intent_bill_role"));
        }
    }

    /**
     * Renders a GP amount as a whole number with thousands grouping, a sign and a leading icon.
     * For example, "1234.6" with direction 1 becomes "  +1,235", and the first space is then drawn
     * as the icon. A string that cannot be parsed falls back to 0, giving "  +0".
     */
    private void setGpCenterMoney(String gpAmount, int direction) {
        DecimalFormat format = new DecimalFormat("###,##0");
        double doubleAmount = 0;
        try {
            doubleAmount = Double.parseDouble(gpAmount);
        } catch (Exception ignored) {
        }
        String amount = format.format(doubleAmount);
        String directionStr = (direction == 1) ? "+" : "-";
        amount = String.format("  %s%s", directionStr, amount);
        Drawable drawable = getDrawable(R.drawable.gp_icon_big);
        drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimens_20dp), getResources().getDimensionPixelOffset(R.dimen.dimens_20dp));
        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        SpannableString spannableString = new SpannableString(amount);
        // The image span covers only index 0, the first of the two leading spaces, so the second
        // space stays as a gap before the sign.
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMoney.setText(spannableString);
    }

    @Override
    public void billTradeDetailBack(BillTradeDetailResponse rsp) {
        mTvResultTitle.setText(rsp.title);
        if (TextUtils.isEmpty(rsp.currencyCode)) {
            //default is aed
            rsp.currencyCode = SupportCurrency.AED.name();
        }
        // Stored before any row is built, since addDetailInfo reads currencyCode.
        this.direction = rsp.direction;
        this.currencyCode = rsp.currencyCode;
        // A GP trade with no separate GP amount uses the trade amount for both the header and the
        // "Green" rows.
        if (rsp.currencyCode.equals(SupportCurrency.GP.name())) {
            if (TextUtils.isEmpty(rsp.gpAmount)) {
                rsp.gpAmount = rsp.tradeAmount;
            }
            setGpCenterMoney(rsp.gpAmount, rsp.direction);
        } else {
            mTvMoney.setText(String.format("%s %s %s", (rsp.direction == 1) ? "+" : "-", rsp.currencyCode, NumberFormatUtil.fmtMicrometer(rsp.tradeAmount)));
        }
        mTvResult.setText(rsp.status);

        if (rsp.showFields != null) {
            for (int i = 0; i < rsp.showFields.size(); i++) {
                // The name match is a case-sensitive substring check. A matching row shows
                // gpAmount as the point count and the field value as the money amount, and it is
                // built by the String overload of addDetailInfoGp.
                if (rsp.showFields.get(i).name.contains("Green")) {
                    addDetailInfoGp(rsp.gpAmount, rsp.showFields.get(i).value);
                } else {
                    addDetailInfo(rsp.showFields.get(i).name, rsp.showFields.get(i).value);
                }

            }
        }
        // The banner query runs only when a voucher number exists. Otherwise the banner container
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(rsp.tradeVoucherNo)) {
            presenter.billActivitiesList(rsp.tradeVoucherNo);
        }
        // The barcode appears only when the flag is exactly "Y" and a voucher number exists to
        // encode. Anything else hides the barcode area.
        if (TextUtils.equals("Y", rsp.isShowBarcode) && !TextUtils.isEmpty(rsp.tradeVoucherNo)) {
            layout_bar_code.setVisibility(View.VISIBLE);
            createCode(rsp.tradeVoucherNo);
        } else {
            layout_bar_code.setVisibility(View.GONE);
        }
        // The pre-discount line reuses the header's sign and currency, for example "+ AED "
        // followed by the formatted amount.
        if (!TextUtils.isEmpty(rsp.beforeDiscountAmount)) {
            origin_text.setVisibility(View.VISIBLE);
            origin_text.setText((rsp.direction == 1 ? "+" : "-") + " " + rsp.currencyCode + " " + NumberFormatUtil.fmtMicrometer(rsp.beforeDiscountAmount));
        } else {
            origin_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void billActivitiesListBack(BillActivitiesListResp rsp) {
        if (rsp != null) {

            List<BillActivitiesListResp.Event> list = rsp.memberEvent;
            // A non-null response whose event list is null or empty leaves the container's
            // visibility unchanged. Only a null response hides it.
            if (list != null && list.size() > 0) {
                constraintLayout.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<>();
                // events that actually got a banner page, in page order
                List<BillActivitiesListResp.Event> shownEvents = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.wallet_banner_layout, null, false);
                    ImageView imageview = view.findViewById(R.id.image);
                    BillActivitiesListResp.Event event = list.get(i);
                    // Events without an image URL get no page and are also left out of
                    // shownEvents, so a page position always indexes the matching event. With
                    // events [A (no URL), B, C], the pages are B and C, and tapping page 0 opens
                    // B's eventUrl.
                    if (!TextUtils.isEmpty(event.resourceUrl)) {
                        GlideUtils.display(mContext, event.resourceUrl, imageview);
                        views.add(view);
                        shownEvents.add(event);
                    }
                }
                bgaBanner.setDelegate(new BGABanner.Delegate() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                        CapCtrl.processData(shownEvents.get(position).eventUrl);
                    }
                });
                // The indicator count comes from the pages actually shown.
                bgaBanner.setIndicatorSize(views.size());
                bgaBanner.setData(views);
                // Auto-play starts only with two or more pages. A single page stays still.
                if (views.size() > 1) {
                    bgaBanner.setAutoPlayAble(true);
                    bgaBanner.startAutoPlay();
                } else {
                    bgaBanner.setAutoPlayAble(false);
                }
            }
        } else {
            constraintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one title/content row to the detail list. A null content adds nothing. The exact title
     * "Discount" is coloured red. In GP mode, a title containing both "Order" and "Amount" gets a
     * green-point icon drawn over the first of two prefix spaces.
     */
    private void addDetailInfo(String title, String content) {
        if (content == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_deal_detail_info, null);
        TextView pxr_sdk_deal_detail_title = view.findViewById(R.id.pxr_sdk_deal_detail_title);
        pxr_sdk_deal_detail_title.setText(title);
        TextView pxr_sdk_deal_detail_content = view.findViewById(R.id.pxr_sdk_deal_detail_content);
        pxr_sdk_deal_detail_content.setText(content);
        if (TextUtils.equals(title, "Discount")) {
            pxr_sdk_deal_detail_title.setTextColor(getResources().getColor(R.color.widget_color_f64543));
            pxr_sdk_deal_detail_content.setTextColor(getResources().getColor(R.color.widget_color_f64543));
        }

        if (currencyCode != null && currencyCode.equals(SupportCurrency.GP.name()) && title.contains("Order") && title.contains("Amount")) {
            Drawable icon = getDrawable(R.drawable.green_point_icon);
            String prefix = "  ";
            pxr_sdk_deal_detail_content.setText(getDrawableString(icon, prefix + content, 0, 1));
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each added row gets a 12dp top margin to separate it from the row above.
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimens_12dp);
        view.setLayoutParams(layoutParams);
        linearLayout.addView(view);
    }

    private void addDetailInfoGp(double count, String amount) {
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_deal_detail_info_gp, null);
        //gp count
        TextView tv_gp_count = view.findViewById(R.id.tv_gp_count);
        //gp amount
        TextView tv_gp_amount = view.findViewById(R.id.tv_gp_amount);
        Drawable icon = getDrawable(R.drawable.green_point_icon);
        String prefix = "(  ";
        SpannableString spannableString = getDrawableString(icon, prefix + numGroup(count) + ")", 1, 2);
        tv_gp_count.setText(spannableString);
        tv_gp_amount.setText((direction == 1 ? "+" : "-") + " " + currencyCode + " " + NumberFormatUtil.fmtMicrometer(amount));
        linearLayout.addView(view);
    }

    /**
     * Adds a green-point row. The count is cut at its first "." with no rounding and then grouped,
     * and the amount is shown as given. For example, "12345.9" becomes "12345", then "12,345",
     * giving "(  12,345)" with the icon over index 1, the space just after the parenthesis.
     */
    private void addDetailInfoGp(String count, String amount) {
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_deal_detail_info_gp, null);
        //gp count
        TextView tv_gp_count = view.findViewById(R.id.tv_gp_count);
        //gp amount
        TextView tv_gp_amount = view.findViewById(R.id.tv_gp_amount);
        if (count != null && count.contains(".")) {
            count = count.substring(0, count.indexOf("."));
        }
        count = formateThePoints(count);
        Drawable icon = getDrawable(R.drawable.green_point_icon);
        String prefix = "(  ";
        SpannableString spannableString = getDrawableString(icon, prefix + count + ")", 1, 2);
        tv_gp_count.setText(spannableString);
        tv_gp_amount.setText(amount);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimens_12dp);
        view.setLayoutParams(layoutParams);
        linearLayout.addView(view);
    }

    // inserts a comma every three digits, counted from the right
    private String formateThePoints(String count) {
        char[] chars = count.toCharArray();
        int size = chars.length;
        StringBuffer sbr = new StringBuffer();
        int temp = 1;
        for (int i = size - 1; i >= 0; i--) {
            sbr.append(chars[i]);
            if (temp % 3 == 0 && i != 0) {
                sbr.append(",");
            }
            temp++;
        }
        return sbr.reverse().toString();
    }

    /**
     * Uses English grouping with at most two fraction digits, rounded half-up. For example,
     * 1234.567 gives "1,234.57" and 1234.0 gives "1,234".
     */
    public static String numGroup(Double num) {
        int fractionDigits = 2;
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(fractionDigits);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setGroupingUsed(true);
        return numberFormat.format(num);
    }

    /**
     * Sizes the drawable to its minimum width and height, then lays it over the characters from
     * start to end (end excluded). A null drawable raises AssertionError.
     */
    private SpannableString getDrawableString(Drawable drawable, String content, int start, int end) {
        if (drawable == null) {
            throw new AssertionError();
        } else {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            SpannableString spannableString = new SpannableString(content);
            CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(drawable);
            spannableString.setSpan(imgSpan, start, end, 1);
            return spannableString;
        }
    }

    /**
     * Encodes the voucher number as a CODE_128 barcode of 240 by 70 dp. An empty number does
     * nothing, and a WriterException is only printed, leaving the previous image in place.
     */
    private synchronized void createCode(String no) {
        if (TextUtils.isEmpty(no)) {
            return;
        }
        Bitmap barBitmap = null;
        try {
            barBitmap = CodeCreator.createQRCode(no, BarcodeFormat.CODE_128, MeasureUtil.dip2px(240), MeasureUtil.dip2px(70));
            ivBarCode.setImageBitmap(barBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Creates the dialog on the first call and reuses it until finishLoading drops it.
     */
    @Override
    public void startLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PayBillTradeDetailActivity.this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Setting the field to null makes the next startLoading build a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    @Override
    public void showModelError(ModelError error) {
        DialogUtils.showDialog(PayBillTradeDetailActivity.this, getMsgWithTraceCode(error));
    }

    /**
     * Appends the trace code in brackets when one is present. For example, message "Network error"
     * with trace "T1" gives "Network error [T1]". An absent or empty trace shows the message
     * alone.
     */
    public String
    getMsgWithTraceCode(ModelError error) {
        return TextUtils.isEmpty(error.traceCode.getOrElse(() -> ""))
                ? error.message
                : String.format("%s [%s]", error.message, error.traceCode.getOrElse(() -> ""));
    }

    /**
     * Fills the same views as billTradeDetailBack for a bill response, using literal "AED" and
     * "GP" in place of the SupportCurrency names.
     */
    @Override
    public void billDetailBack(BillDetailResponse rsp) {
        mTvResultTitle.setText(rsp.title);
        NumberFormatUtil.fmtMicrometer(rsp.tradeAmount);
        if (TextUtils.isEmpty(rsp.currencyCode)) {
            rsp.currencyCode = "AED";
        }
        // Stored before the rows are built, because addDetailInfo reads currencyCode.
        this.direction = rsp.direction;
        this.currencyCode = rsp.currencyCode;

        if (rsp.currencyCode.equals("GP")) {
            if (TextUtils.isEmpty(rsp.gpAmount)) {
                rsp.gpAmount = rsp.tradeAmount;
            }
            setGpCenterMoney(rsp.gpAmount, rsp.direction);
        } else {
            mTvMoney.setText(String.format("%s %s %s", (rsp.direction == 1) ? "+" : "-", rsp.currencyCode, NumberFormatUtil.fmtMicrometer(rsp.tradeAmount)));
        }

        mTvResult.setText(rsp.status);

        if (rsp.showFields != null) {
            for (int i = 0; i < rsp.showFields.size(); i++) {
                if (rsp.showFields.get(i).name.contains("Green")) {
                    addDetailInfoGp(rsp.gpAmount, rsp.showFields.get(i).value);
                } else {
                    addDetailInfo(rsp.showFields.get(i).name, rsp.showFields.get(i).value);
                }
            }
        }

        if (!TextUtils.isEmpty(rsp.tradeVoucherNo)) {
            presenter.billActivitiesList(rsp.tradeVoucherNo);
        }

        if (TextUtils.equals("Y", rsp.isShowBarcode) && !TextUtils.isEmpty(rsp.tradeVoucherNo)) {
            layout_bar_code.setVisibility(View.VISIBLE);
            createCode(rsp.tradeVoucherNo);
        } else {
            layout_bar_code.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rsp.beforeDiscountAmount)) {
            origin_text.setVisibility(View.VISIBLE);
            origin_text.setText((rsp.direction == 1 ? "+" : "-") + " " + rsp.currencyCode + " " + NumberFormatUtil.fmtMicrometer(rsp.beforeDiscountAmount));
        } else {
            origin_text.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity goes away, so it does not outlive its
        // window.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

}
