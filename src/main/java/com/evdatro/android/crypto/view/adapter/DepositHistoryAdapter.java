/*
 * Lists deposit orders in a RecyclerView. Each row shows a localized deposit label, the coin, the
 * formatted amount, the creation time and a status coloured by its value. Rows are inflated in
 * onCreateViewHolder and keep their views in OrderHistoryHolder. onBindViewHolder fills them from
 * the order at that position and sets a click that passes the order to the listener. updateData
 * swaps the list and redraws every row.
 */
package com.evdatro.android.crypto.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.domain.value.history.OrderStatus;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositOrder;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DepositHistoryAdapter extends RecyclerView.Adapter<DepositHistoryAdapter.OrderHistoryHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<DepositOrder> list;
    private final Context context;
    private final OnItemClickListener listener;
    /**
     * One formatter shared by all binds: day-month, then 24-hour time with seconds, with no year
     * and an English locale.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM HH:mm:ss", Locale.ENGLISH);
    /**
     * Holds only the most recently inflated row; each holder keeps its own reference to its view.
     */
    private View itemView;

    public DepositHistoryAdapter(Context context, List<DepositOrder> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_crypto_history_list, null);
        return new OrderHistoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHistoryHolder orderHistoryHolder, int position) {
        // info is captured by the click lambda below, so a tap reports the order that was bound to
        // the row at that moment.
        DepositOrder info = list.get(position);
        //type
        orderHistoryHolder.tv_crypto_type.setText(StringResource.getStringByKey("crypto_text_deposit", R.string.crypto_text_deposit));
        //Coin
        orderHistoryHolder.tv_crypto_coin.setText(info.amount.currency);
        //value
        orderHistoryHolder.tv_crypto_value.setText("" + BigDecimalUtils.formatHint(info.amount.amount));
        //date
        orderHistoryHolder.tv_crypto_date.setText(simpleDateFormat.format(new Date(info.createdTime)));
        //status
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.status) || "SUCCESS".equalsIgnoreCase(info.status)) {
            // Status is compared case-insensitively. SUCCESS, matched either through the enum
            // value or the literal, gets the primary colour; PENDING gets the warning colour and
            // FAIL the error colour. Any other status, including null, also gets the warning
            // colour.
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
        }else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_error_default));
        }  else {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
        }
        // The status string is shown as received, not as a localized label.
        orderHistoryHolder.tv_crypto_state.setText(info.status);


        //itemListener
        orderHistoryHolder.item_parent.setOnClickListener(v -> {
            // With a null listener, rows still accept taps, but a tap does nothing.
            if (listener != null) {
                listener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // createdTime is a millisecond timestamp wrapped in a Date above. The null check lets the
        // adapter be created before any data has arrived.
        return list == null ? 0 : list.size();
    }


    /**
     * Replaces the list reference and rebinds all rows; passing null shows an empty list.
     */
    public void updateData(List<DepositOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up a row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public class OrderHistoryHolder extends RecyclerView.ViewHolder {

        TextView tv_crypto_type;
        TextView tv_crypto_coin;
        TextView tv_crypto_date;
        TextView tv_crypto_value;
        TextView tv_crypto_state;
        RelativeLayout item_parent;
        TextView tv_crypto_quota_price;
        TextView tv_crypto_aed_amount;

        public OrderHistoryHolder(@NonNull View itemView) {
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
     * Receives the order whose row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(DepositOrder info);
    }
}
