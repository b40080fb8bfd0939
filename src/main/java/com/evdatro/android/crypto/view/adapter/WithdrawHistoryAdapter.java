/*
 * Shows crypto withdrawal records in a RecyclerView, one row per CryptoWithdrawDetailInfo.
 * onCreateViewHolder inflates the row layout, and OrderHistoryHolder looks up its views once.
 * onBindViewHolder then fills those views from the record at the given position and colors the
 * status text by matching it against OrderStatus values. It also wires the row click to report
 * that record to the listener. updateData swaps the backing list and rebinds every row, and
 * getItemCount treats a null list as empty.
 */
package com.evdatro.android.crypto.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.domain.value.history.OrderStatus;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.OrderHistoryHolder>{

    private final Context context;
    private final OnItemClickListener listener;

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View itemView;

    private List<CryptoWithdrawDetailInfo> list;
    /**
     * Day-month and time with no year, formatted with the English locale so the output does not
     * depend on the device's language; one instance is shared by all rows of this adapter.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM HH:mm:ss", Locale.ENGLISH);


    public WithdrawHistoryAdapter(Context context, List<CryptoWithdrawDetailInfo> list,
                                  OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public OrderHistoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_crypto_history_list, null);
        return new OrderHistoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderHistoryHolder orderHistoryHolder, int position) {
        CryptoWithdrawDetailInfo info = list.get(position);
        // The type label is the same withdraw text for every row, fetched by key through
        // StringResource.
        orderHistoryHolder.tv_crypto_type.setText(StringResource.getStringByKey("crypto_order_history_withdraw", R.string.crypto_order_history_withdraw));
        orderHistoryHolder.tv_crypto_coin.setText(info.amount.currency);
        // The coin code comes from amount, but the number shown is expectedReceivedAmount, trimmed
        // by formatHint: 2.500 shows as "2.5" and 3.00 as "3".
        orderHistoryHolder.tv_crypto_value.setText("" + BigDecimalUtils.formatHint(info.expectedReceivedAmount.amount));
        orderHistoryHolder.tv_crypto_date.setText(simpleDateFormat.format(new Date(info.createdTime)));
        // Success matches either OrderStatus.SUCCESS.status or the literal "SUCCESS", ignoring
        // case. Pending and any unmatched status, including null (equalsIgnoreCase returns false
        // for it), get the same warning color.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.status) || "SUCCESS".equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_error_default));
        } else {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
        }
        // The raw status string is shown as received, so its text and its color come from the same
        // field.
        orderHistoryHolder.tv_crypto_state.setText(info.status);
        // The lambda captures this position's record, so a recycled holder reports whatever record
        // was bound to it last; with a null listener, clicks do nothing.
        orderHistoryHolder.item_parent.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's child views so binding does not search the layout again for each position.
     */
    public class OrderHistoryHolder extends RecyclerView.ViewHolder {

        TextView tv_crypto_type, tv_crypto_date, tv_crypto_value, tv_crypto_state, tv_crypto_coin, tv_crypto_aed_amount, tv_crypto_quota_price;
        RelativeLayout item_parent;

        public OrderHistoryHolder(View itemView) {
            super(itemView);
            tv_crypto_type = itemView.findViewById(R.id.tv_crypto_type);
            tv_crypto_date = itemView.findViewById(R.id.tv_crypto_date);
            tv_crypto_value = itemView.findViewById(R.id.tv_crypto_value);
            tv_crypto_state = itemView.findViewById(R.id.tv_crypto_state);
            tv_crypto_coin = itemView.findViewById(R.id.tv_crypto_coin);
            item_parent = itemView.findViewById(R.id.item_parent);
            tv_crypto_quota_price = itemView.findViewById(R.id.tv_crypto_quota_price);
            tv_crypto_aed_amount = itemView.findViewById(R.id.tv_crypto_aed_amount);
        }
    }
    /**
     * Stores the given list reference itself and calls notifyDataSetChanged so every visible row
     * rebinds; passing null shows an empty list.
     */
    public void updateData(List<CryptoWithdrawDetailInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Receives the whole record for the clicked row, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(CryptoWithdrawDetailInfo detail);
    }

}
