/*
 * Binds a flat list of cash orders to a RecyclerView, where each item's own type field picks one
 * of two row layouts. Type 0 is an order row; any other value is a header row showing the month
 * and year of acceptedTime. The caller supplies the list with setData and a direction string with
 * setType before the list is shown. That string decides whether fees are added, which sign goes
 * before the amount, and it is passed on to the detail screen. Tapping an order row opens either
 * the cash-in screen or the order detail screen, depending on the order's status.
 */
package com.evdatro.android.eatm.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.eatm.domain.entity.NearbyStoresBean;
import com.evdatro.android.eatm.view.CashInActivity;
import com.evdatro.android.eatm.view.CashOrderDetailActivity;
import com.evdatro.android.eatm.view.R;
import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.dto.eatm.CashOrderItemBean;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CashOrdersAdapter extends RecyclerView.Adapter<CashOrdersAdapter.ViewHolder> {
    Context mContext;
    /**
     * Set by setData and read without a null check by getItemCount and every bind, so it must be
     * set before the adapter is attached. The adapter keeps the caller's list reference itself.
     */
    List<CashOrderItemBean> mData;
    /**
     * Compared with "cashout" and "cashin" in setAmount; any other value gets the non-cashout
     * formatting and the "-" sign.
     */
    String mType;

    public CashOrdersAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CashOrderItemBean> data) {
        this.mData = data;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's type field unchanged, so onCreateViewHolder receives it as viewType.
        return mData.get(position).type;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0 yields an order row; every other type value inflates the header layout.
        if (viewType == 0) {
            return new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cash_order_info_item, parent, false));
        } else {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cash_order_info_title_item, parent, false));
        }
    }

    /**
     * Builds a new SimpleDateFormat per call, which formats in the device's default time zone.
     * Header rows pass "MM-yyyy", giving a two-digit month, a dash and a four-digit year.
     */
    public String unixTimestamp2Time(long millisecond, Locale locale, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        return format.format(new Date(millisecond));
    }

    /**
     * Same as the three-argument form with the locale fixed to English; order rows pass "dd-MM
     * HH:mm", giving day and month, then the time on a 24-hour clock.
     */
    public String unixTimestamp2Time(long millisecond, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return format.format(new Date(millisecond));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (holder instanceof TitleViewHolder) {

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

            final CashOrderItemBean cashOrderItemBean = mData.get(position);
            titleViewHolder.time.setText(unixTimestamp2Time(cashOrderItemBean.acceptedTime, Locale.ENGLISH, "MM-yyyy"));
            // The first row gets its own background drawable, and later headers get a flat colour.
            // Both branches set a background, so a recycled holder never keeps the other one.
            if (position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.cash_order_info_title_bg);
            } else {
                holder.itemView.setBackgroundResource(R.color.widget_color_fff7f7f7);
            }


        } else if (holder instanceof InfoViewHolder) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            final CashOrderItemBean cashOrderItemBean = mData.get(position);
            infoViewHolder.name.setText(cashOrderItemBean.merchantName);
            setAmount(infoViewHolder.amount, cashOrderItemBean);
            infoViewHolder.time.setText(unixTimestamp2Time(cashOrderItemBean.acceptedTime, "dd-MM HH:mm"));
            setState(infoViewHolder.state, cashOrderItemBean.status);


            //PAYING  CONFIRMING   LOADING   FINISHED   CLOSED   PROCESSING
            //onclick
            holder.itemView.setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    // A listener is set on every bind, replacing the one from the holder's
                    // previous item. It captures this position's bean, so a tap acts on the order
                    // currently shown.
                    Intent intent = new Intent();
                    // Orders in CONFIRMING go to the cash-in screen with no extras. Every other
                    // status opens the detail screen with the bean, a detail flag of true and the
                    // current mType.
                    if (StringUtil.strEquals(cashOrderItemBean.status, "CONFIRMING")) {
                        intent.setClass(mContext, CashInActivity.class);
                    } else {
                        intent.setClass(mContext, CashOrderDetailActivity.class);
                        intent.putExtra("intent_data", cashOrderItemBean);
                        intent.putExtra("intent_cash_orders_is_detail", true);
                        intent.putExtra("intent_cash_orders_type", mType);
                    }

                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * For "cashout" the fee is added to the amount: amount 10.00 and fee 0.50 give 10.50 through
     * keepTwoDecimals. Other types format the amount alone and pass an extra true argument. The
     * text is the currency, a space, a sign and the number, e.g. "USD -10.50". A null bean or null
     * amount shows "0.00" with no currency or sign.
     */
    private void setAmount(TextView amountView, CashOrderItemBean cashOrderItemBean) {
        if (null != cashOrderItemBean && null != cashOrderItemBean.amount) {
            String money;
            if (StringUtil.strEquals("cashout", mType)) {
                double amount;
                if (cashOrderItemBean.feeAmount != null) {
                    amount = cashOrderItemBean.amount.amount.doubleValue() + cashOrderItemBean.feeAmount.amount.doubleValue();
                } else {
                    amount = cashOrderItemBean.amount.amount.doubleValue();
                }
                money = NumberFormatUtil.keepTwoDecimals(amount);
            } else {
                money = NumberFormatUtil.keepTwoDecimals(cashOrderItemBean.amount.amount.doubleValue(), true);
            }

            // The text is written only inside the callback given to foreach, so the view is set
            // only when that call runs the callback; lang itself is not read.
            Env.findCurrentLang().rightValue().foreach(lang -> {
                // "+" is used only for "cashin"; "cashout" and any other type get "-".
                amountView.setText(String.format("%s %s%s", cashOrderItemBean.amount.currency, StringUtil.strEquals("cashin", mType) ? "+" : "-", money));

            });
        } else {
            amountView.setText("0.00");
        }
    }

    private void setState(TextView stateView, String state) {
        // Holders are reused, so the colour is reset to gray first; without this, a row bound
        // after a CONFIRMING row would keep the red colour.
        stateView.setTextColor(mContext.getResources().getColor(R.color.widget_gray_99));
        // PAYING, LOADING and PROCESSING show the processing label. CONFIRMING shows
        // waiting-for-confirmation in red. FINISHED and SUCCESS show success, and CLOSED shows
        // cancelled.
        if (StringUtil.strContain(state, "PAYING", "LOADING", "PROCESSING")) {
            stateView.setText(R.string.e_atm_processing);

        } else if (StringUtil.strEquals(state, "CONFIRMING")) {
            stateView.setText(R.string.e_atm_waiting_confirm);
            stateView.setTextColor(mContext.getResources().getColor(R.color.widget_color_f64543));

        } else if (StringUtil.strContain(state, "FINISHED", "SUCCESS")) {
            stateView.setText(R.string.e_atm_successed);
        } else if (StringUtil.strEquals(state, "CLOSED")) {
            stateView.setText(R.string.e_atm_canceled);
        }
    }


    @Override
    public int getItemCount() {
        // Throws if setData has not been called, since mData is read directly.
        return mData.size();
    }

    /**
     * A common base lets one adapter type hold both row kinds; onBindViewHolder tells them apart
     * with instanceof.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds nothing for a null function or status "DISABLED". Otherwise it appends a row labelled
     * with tip, filling the e_atm_nearby_max_money resource string with the ceiling currency and
     * amount.
     */
    private void addMoney(LinearLayout addLayout, NearbyStoresBean.ItemsBean.CashFunctionBean cashFunctionBean, String tip) {
        if (cashFunctionBean == null) {
            return;
        }
        if (StringUtil.strEquals(cashFunctionBean.status, "DISABLED")) {
            return;
        }
        // Inflated with no parent, so the root's XML layout params are not applied. Width, height
        // and top margin are set by hand before the view is added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.nearby_store_amount, null);

        ((TextView) view.findViewById(R.id.nearby_stores_type)).setText(tip);
        ((TextView) view.findViewById(R.id.nearby_stores_money)).
                setText(mContext.getString(R.string.e_atm_nearby_max_money, cashFunctionBean.ceilAmount.currency, cashFunctionBean.ceilAmount.amount));

        LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutparams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dimens_16dp);
        view.setLayoutParams(linearLayoutparams);

        addLayout.addView(view);
    }


    /**
     * Order row; its four views are looked up once here and reused across binds.
     */
    class InfoViewHolder extends ViewHolder {
        TextView name;
        TextView amount;
        TextView time;
        TextView state;


        public InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cash_order_name);
            amount = itemView.findViewById(R.id.cash_order_amount);
            time = itemView.findViewById(R.id.cash_order_time);
            state = itemView.findViewById(R.id.cash_order_state);
        }
    }

    class TitleViewHolder extends ViewHolder {
        TextView time;
        TextView count;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.cash_order_time);
            count = itemView.findViewById(R.id.cash_order_count);
        }
    }
}
