/*
 * Fills rows of the shared crypto history layout from payment history previews. Each row shows the
 * payment subject as its title, the total amount marked with a minus sign, and the creation time,
 * and the status column is hidden. The constructor supplies the first list and updateData replaces
 * it and redraws every row. Tapping a row hands its preview to the listener.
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

import com.evdatro.android.crypto.domain.value.payment.CryptoHistoryPaymentInfoPreview;
import com.evdatro.android.crypto.view.R;
import com.evdatro.lego.android.base.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.OrderHistoryHolder> {
    private final OnItemClickListener listener;
    /**
     * Day-month and time with no year, in Locale.ENGLISH so the digits do not depend on the device
     * language; e.g. "03-03 14:05:09".
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM HH:mm:ss", Locale.ENGLISH);
    private final Context context;
    private List<CryptoHistoryPaymentInfoPreview> list;
    /**
     * Keeps only the most recently inflated row and is replaced on each onCreateViewHolder call.
     */
    private View itemView;

    public PaymentHistoryAdapter(Context context, List<CryptoHistoryPaymentInfoPreview> list, OnItemClickListener listener) {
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
        CryptoHistoryPaymentInfoPreview info = list.get(i);
        orderHistoryHolder.tv_crypto_type.setText(info.subject);
        // Reads "<currency> - <amount>", where the minus marks money leaving the account. The
        // amount is converted to double with 2 decimal places requested from NumberUtils.format.
        orderHistoryHolder.tv_crypto_value.setText(String.format("%s %s %s", info.totalAmount.currency, "-", NumberUtils.format(info.totalAmount.amount.doubleValue(), false, 2)));
        orderHistoryHolder.tv_crypto_date.setText(simpleDateFormat.format(new Date(info.createdTime)));
        // Captures this bind's preview, so a reused holder reports the payment it now displays.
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

    /**
     * Null is accepted and shows an empty list; every row is redrawn because no positions are
     * tracked.
     */
    public void updateData(List<CryptoHistoryPaymentInfoPreview> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class OrderHistoryHolder extends RecyclerView.ViewHolder {
        TextView tv_crypto_type, tv_crypto_date, tv_crypto_value, tv_crypto_state, tv_crypto_coin, tv_crypto_quota_price, tv_crypto_aed_amount;
        RelativeLayout item_parent;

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
            // Payments have no status, so this view is removed from the layout. The coin,
            // quote-price and quote-amount views are found but this adapter never gives them text.
            tv_crypto_state.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CryptoHistoryPaymentInfoPreview paymentInfo);
    }
}
