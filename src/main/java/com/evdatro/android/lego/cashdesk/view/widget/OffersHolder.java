/*
 * A RecyclerView holder that binds one Coupon to an offer row. It dims and disables unavailable
 * coupons. It marks the row as selected when the coupon is the same instance as the selected
 * coupon passed in the item's first extra object. It shows either the coupon icon or a text panel
 * with amount, name and date range. Tapping the row reports a select or cancel event to the item
 * click listener.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponExpiredTime;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OffersHolder extends PaybyRecyclerViewHolder<Coupon> {

    /**
     * Formats the dates as day-month, then a space and a four-digit year, with English month
     * handling.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM yyyy", Locale.ENGLISH);
    private Coupon mSelectCoupon;

    /**
     * Type codes passed as the first OnItemClick argument: 0 to select the tapped coupon, 1 to
     * cancel the current selection.
     */
    public static final int SELECT_COUPON = 0;
    public static final int CANCEL_COUPON = 1;

    public OffersHolder(ViewGroup parent, View itemView) {
        super(parent, itemView);
    }

    private TextView tvOfferTitleLeftTop;
    private LinearLayout layoutMethodRight;
    private ImageView iv_cash_desk_offer_select;
    private ImageView ivCashDeskOffer;
    private LinearLayout layoutCashDeskOfferNotPic;
    private TextView tvCashdeskOfferCurrency;
    private TextView tvCashdeskOfferAmount;
    private TextView tvCashdeskOfferName;
    private TextView tvCashdeskOfferDate;
    private boolean isSelect;

    @Override
    protected int getItemLayoutId() {
        return R.layout.cash_desk_offers_item_new;
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void initView() {
        tvOfferTitleLeftTop = itemView.findViewById(R.id.tv_offer_title_left_top);
        layoutMethodRight = itemView.findViewById(R.id.layout_method_right);
        iv_cash_desk_offer_select = itemView.findViewById(R.id.iv_cash_desk_offer_select);
        ivCashDeskOffer = itemView.findViewById(R.id.iv_cash_desk_offer);
        layoutCashDeskOfferNotPic = itemView.findViewById(R.id.layout_cash_desk_offer_not_pic);
        tvCashdeskOfferCurrency = itemView.findViewById(R.id.tv_cashdesk_offer_currency);
        tvCashdeskOfferAmount = itemView.findViewById(R.id.tv_cashdesk_offer_amount);
        tvCashdeskOfferName = itemView.findViewById(R.id.tv_cashdesk_offer_name);
        tvCashdeskOfferDate = itemView.findViewById(R.id.tv_cashdesk_offer_date);

    }

    @Override
    public void onBindViewHolder(Coupon couponItem, int position) {
        // The first extra object holds the currently selected coupon. If it is null, no row is
        // marked selected.
        mSelectCoupon = (Coupon) recyclerItem.getExtObject()[0];
        Log.e("OffersHolder", "mSelectCoupon: " + new Gson().toJson(mSelectCoupon));
        if (couponItem.isAvailable) {
            itemView.setAlpha(1.0f);
            itemView.setEnabled(true);
            iv_cash_desk_offer_select.setVisibility(View.VISIBLE);
        } else {
            itemView.setAlpha(0.25f);
            itemView.setEnabled(false);
            iv_cash_desk_offer_select.setVisibility(View.GONE);
        }
        // Uses reference identity, not equals, so the selected coupon must be the same instance as
        // the bound item.
        isSelect = mSelectCoupon == couponItem;
        // This runs after the availability check and overrides its visibility, so an available but
        // unselected coupon still hides the check icon.
        if (isSelect) {
            iv_cash_desk_offer_select.setVisibility(View.VISIBLE);
            iv_cash_desk_offer_select.setImageResource(R.drawable.payment_method_selected);
        } else {
            iv_cash_desk_offer_select.setVisibility(View.GONE);
        }
        tvOfferTitleLeftTop.setText(couponItem.leftTopTitle);
        tvOfferTitleLeftTop.setVisibility(couponItem.showTitle
                ? View.VISIBLE
                : View.GONE);
        // The icon is loaded only when the URL is present and non-empty. Otherwise the text panel
        // is shown and filled.
        if (couponItem.iconUrl.isSome()
                && !TextUtils.isEmpty(couponItem.iconUrl.unsafeGet().value)) {
            ivCashDeskOffer.setVisibility(View.VISIBLE);
            layoutCashDeskOfferNotPic.setVisibility(View.GONE);
            GlideUtils.getInstance().display2(itemView.getContext(), couponItem.iconUrl.unsafeGet().value, -1, -1, ivCashDeskOffer);
        } else {
            ivCashDeskOffer.setVisibility(View.GONE);
            layoutCashDeskOfferNotPic.setVisibility(View.VISIBLE);
            updateNotPicCoupon(couponItem, position);
        }
        // Selected rows send CANCEL_COUPON with a null coupon, and others send SELECT_COUPON with
        // the coupon. The local flag flips only when a listener exists, so a second tap before
        // rebinding sends the opposite event.
        itemView.setOnClickListener(v -> {
            if (getOnItemClickListener() != null) {
                int type = 0;
                if (isSelect) {
                    type = CANCEL_COUPON;
                    getOnItemClickListener().OnItemClick(type, position, null);
                } else {
                    type = SELECT_COUPON;
                    getOnItemClickListener().OnItemClick(type, position, couponItem);
                }
                isSelect = !isSelect;
            }
        });
    }

    private String formatAmount(BigDecimal originalValue) {
        // Keeps at most two fraction digits with no trailing zeros and no grouping, so 12.50
        // becomes "12.5" and 15 becomes "15". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("###.##");
        return df.format(originalValue);
    }

    private void updateNotPicCoupon(Coupon couponItem, int position) {
        // Only DISCOUNT and CUT fill the currency and amount views. Other types clear
        // them. A missing denomination counts as 0, and non-numeric text makes
        // BigDecimal throw.
        if ("DISCOUNT".equalsIgnoreCase(couponItem.couponType.value)) {
            tvCashdeskOfferCurrency.setText(String.format("%s %s %s", "-", StringResource.getStringByKey("text_cashdesk_offer_off", R.string.text_cashdesk_offer_off), "-"));
            String amount = couponItem.denomination.getOrElse(() -> CurrencyCode.with("0")).value;
            BigDecimal decimalAmount = new BigDecimal(amount);
            String decimalAmountStr = formatAmount(decimalAmount);
            SpannableStringBuilder spannableString = new SpannableStringBuilder();

            spannableString.append(decimalAmountStr).append("%");
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.33f);
            // shrink the trailing percent sign
            spannableString.setSpan(relativeSizeSpan, decimalAmountStr.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCashdeskOfferAmount.setText(spannableString);
        } else if ("CUT".equalsIgnoreCase(couponItem.couponType.value)) {
            tvCashdeskOfferCurrency.setText(couponItem.currency.value);
            String amount = couponItem.denomination.getOrElse(() -> CurrencyCode.with("0")).value;
            BigDecimal decimalAmount = new BigDecimal(amount);
            String decimalAmountStr = formatAmount(decimalAmount);
            tvCashdeskOfferAmount.setText(decimalAmountStr);
        } else {
            tvCashdeskOfferCurrency.setText("");
            tvCashdeskOfferAmount.setText("");
        }
        tvCashdeskOfferName.setText(couponItem.couponName.value);
        // A coupon with no start time shows the current time as its start.
        String startTime = simpleDateFormat.format(new Date(couponItem.startTime.getOrElse(() -> CouponExpiredTime.with(System.currentTimeMillis())).value));
        String endTime = simpleDateFormat.format(new Date(couponItem.expiredTime.value));
        tvCashdeskOfferDate.setText(String.format("%s %s %s", startTime, "-", endTime));
    }
}
