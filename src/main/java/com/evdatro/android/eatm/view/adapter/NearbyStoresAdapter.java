/*
 * Lists nearby stores, one row each, with name, address and a phone line that calls the store when
 * tapped. Below the address, each row gets one line per enabled cash-in or cash-out function,
 * showing its ceiling amount. Labels and format strings start from resources read in the
 * constructor and can be replaced through the update setters. All formatting uses the locale
 * captured at construction.
 */
package com.evdatro.android.eatm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.eatm.domain.entity.NearbyStoresBean;
import com.evdatro.android.eatm.view.R;
import com.evdatro.android.env.Env;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.ralrara.android.common.util.CommonUtils;
import com.ralrara.android.common.util.StringUtil;

import java.util.List;
import java.util.Locale;

public class NearbyStoresAdapter extends RecyclerView.Adapter<NearbyStoresAdapter.ViewHolder> {
    Context mContext;
    List<NearbyStoresBean.ItemsBean> mData;
    /**
     * Format string that takes the ceiling currency and then the amount; addMoney uses it for
     * every function row.
     */
    private String nearby_max_money = "";
    private String nearby_type_cash_in = "";
    private String nearby_type_cash_out = "";
    /**
     * Format pattern that receives the store's tel as its only argument; it is set only through
     * updateTel.
     */
    private String tel = "";
    private Locale locale;

    public NearbyStoresAdapter(Context context) {
        this.mContext = context;
        // Read once here, so a later locale change does not reach these rows until a new adapter
        // is built.
        this.locale = context.getResources().getConfiguration().locale;
        nearby_max_money = mContext.getString(R.string.e_atm_nearby_max_money);
        nearby_type_cash_in = mContext.getString(R.string.e_atm_cash_in_title);
        nearby_type_cash_out = mContext.getString(R.string.e_atm_cash_out_title);
    }

    public void setData(List<NearbyStoresBean.ItemsBean> data) {
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.nearby_store_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final NearbyStoresBean.ItemsBean itemsBean = mData.get(position);
        holder.name.setText(itemsBean.name);
        holder.address.setText(itemsBean.address);
        // Holders are recycled, so the previous store's function rows must be cleared before new
        // ones are appended; otherwise they would pile up.
        holder.layout.removeAllViews();

        StringBuilder cashIn = new StringBuilder();
        StringBuilder cashOut = new StringBuilder();
        // Labels are the cash-in and cash-out titles followed by a colon, built inside the foreach
        // callback; lang is not read.
        Env.findCurrentLang().rightValue().foreach(lang -> {
            cashIn.append(nearby_type_cash_in);
            cashIn.append(":");
            cashOut.append(nearby_type_cash_out);
            cashOut.append(":");
        });

        // Cash-in is added before cash-out, so when both are enabled they appear in that order.
        addMoney(holder.layout, itemsBean.cashInFunction, cashIn.toString());
        addMoney(holder.layout, itemsBean.cashOutFunction, cashOut.toString());
        holder.tel.setText(String.format(locale, tel, itemsBean.tel));

        // A new listener is set per bind and captures this store, so a recycled row dials the
        // number it now shows.
        holder.telLayout.setOnClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                CommonUtils.callPhone(NearbyStoresAdapter.this.mContext, String.valueOf(itemsBean.tel));
            }
        });


    }

    /**
     * The update setters only replace stored strings and do not notify the adapter; rows already
     * on screen keep their text until they are bound again.
     */
    public void updateMaxMoney(String text) {
        this.nearby_max_money = text;
    }

    public void updateCashIn(String text) {
        this.nearby_type_cash_in = text;
    }

    public void updateCashOut(String text) {
        this.nearby_type_cash_out = text;
    }

    public void updateTel(String text) {
        this.tel = text;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        LinearLayout layout;
        TextView tel;
        View telLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nearby_stores_name);
            address = itemView.findViewById(R.id.nearby_stores_address);
            layout = itemView.findViewById(R.id.nearby_stores_amount);
            tel = itemView.findViewById(R.id.nearby_stores_tel);
            telLayout = itemView.findViewById(R.id.nearby_stores_tel_layout);

        }
    }

    /**
     * Skips a null function or one with status "DISABLED". Otherwise it adds a row labelled with
     * tip, filling nearby_max_money with the ceiling currency and amount in the stored locale.
     */
    private void addMoney(LinearLayout addLayout, NearbyStoresBean.ItemsBean.CashFunctionBean cashFunctionBean, String tip) {
        if (cashFunctionBean == null) {
            return;
        }

        if (StringUtil.strEquals(cashFunctionBean.status, "DISABLED")) {
            return;
        }
        // Inflated with no parent, so the root's XML layout params are dropped. Full width,
        // wrapped height and a top margin from dimens_16dp are set here to space the rows apart.
        View view = LayoutInflater.from(mContext).inflate(R.layout.nearby_store_amount, null);

        ((TextView) view.findViewById(R.id.nearby_stores_type)).setText(tip);

        ((TextView) view.findViewById(R.id.nearby_stores_money)).
                setText(String.format(locale, nearby_max_money, cashFunctionBean.ceilAmount.currency, cashFunctionBean.ceilAmount.amount));

        LinearLayout.LayoutParams linearLayoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutparams.topMargin = (int) mContext.getResources().getDimension(R.dimen.dimens_16dp);
        view.setLayoutParams(linearLayoutparams);

        addLayout.addView(view);
    }
}
