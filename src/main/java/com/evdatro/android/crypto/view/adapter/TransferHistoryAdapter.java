/*
 * Fills rows of the shared crypto history layout from transfer orders. Every row gets the same
 * transfer label, the coin, a signed amount that depends on whether the user sent or received, the
 * creation time, and a status coloured by outcome. The constructor supplies the first list and
 * updateData swaps it and redraws all rows. Tapping a row passes its TransferOrderInfo to the
 * listener.
 */
package com.evdatro.android.crypto.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.domain.value.TransferDirection;
import com.evdatro.android.crypto.domain.value.history.OrderStatus;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferOrderInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransferHistoryAdapter extends RecyclerView.Adapter<TransferHistoryAdapter.OrderHistoryHolder> {
    private List<TransferOrderInfo> list;
    private final OnItemClickListener listener;
    /**
     * Day-month and time with no year, fixed to Locale.ENGLISH so the digits do not depend on the
     * device; e.g. 3 March 14:05:09 prints "03-03 14:05:09".
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM HH:mm:ss", Locale.ENGLISH);
    /**
     * Holds only the row inflated last and is overwritten on each onCreateViewHolder call.
     */
    private View itemView;
    private final Context context;

    public TransferHistoryAdapter(Context context, List<TransferOrderInfo> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }


    @NonNull
    @Override
    public OrderHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_crypto_history_list, null);
        return new OrderHistoryHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull OrderHistoryHolder orderHistoryHolder, int i) {
        TransferOrderInfo info = list.get(i);
        // The title is the same transfer label for every row, looked up by key with the bundled
        // string resource passed alongside.
        orderHistoryHolder.tv_crypto_type.setText(StringResource.getStringByKey("crypto_transfer_transfer", R.string.crypto_transfer_transfer));
        // The coin comes from the amount's currency, so the value line beside it carries only the
        // sign and the number.
        orderHistoryHolder.tv_crypto_coin.setText(info.amount.currency);
        // "+" when the user is the payee, "-" when the payer
        if (TransferDirection.PAYEE.direction.equalsIgnoreCase(info.role)) {
            // The role is matched case-insensitively. The amount is shaped by formatHint, with no
            // conversion to double, so its precision is kept.
            orderHistoryHolder.tv_crypto_value.setText(String.format("%s %s", "+", BigDecimalUtils.formatHint(info.amount.amount)));
        } else if (TransferDirection.PAYER.direction.equalsIgnoreCase(info.role)) {
            // If the role matches neither PAYEE nor PAYER, this bind leaves tv_crypto_value as it
            // was.
            orderHistoryHolder.tv_crypto_value.setText(String.format("%s %s", "-", BigDecimalUtils.formatHint(info.amount.amount)));
        }

        orderHistoryHolder.tv_crypto_date.setText(simpleDateFormat.format(new Date(info.createdTime)));


        // Success, matched by the enum value or the literal "SUCCESS", uses the primary colour and
        // failure uses the error colour. Pending and any other status fall to the warning colour.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.status) || "SUCCESS".equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_error_default));
        } else
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));

        // The raw status string is displayed, so an unrecognised value still shows, in the warning
        // colour.
        orderHistoryHolder.tv_crypto_state.setText(info.status);

        // Captures the transfer bound here, so a reused holder reports the order it now shows.
        orderHistoryHolder.item_parent.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(info);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<TransferOrderInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class OrderHistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_crypto_type, tv_crypto_date, tv_crypto_value, tv_crypto_state, tv_crypto_coin, tv_crypto_quota_price, tv_crypto_aed_amount;
        RelativeLayout item_parent;

        /**
         * Unlike the payment and refund holders, this one changes no visibility, so the status,
         * price and amount views keep the layout's defaults.
         */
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

    public interface OnItemClickListener {
        void onItemClick(TransferOrderInfo transferInfo);
    }
}
