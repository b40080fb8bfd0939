/*
 * Fills rows of the shared crypto history layout from CryptoOrderInfo buy and sell orders. Each
 * row shows a direction label, the quote amount, the unit price, the base amount with its coin,
 * the creation time, and a status text coloured by outcome. Rows come from the constructor list or
 * from updateData, which replaces the list and redraws everything. Tapping a row passes its order
 * to the listener. The holder makes the quote-price and quote-amount views visible, while the
 * payment and refund adapters hide the status view instead.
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

import com.evdatro.android.crypto.domain.value.history.OrderStatus;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.hundun.dto.crypto.CryptoOrderInfo;
import com.evdatro.android.hundun.dto.crypto.OrderDirection;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryHolder> {
    private List<CryptoOrderInfo> list;
    private OnItemClickListener listener;
    /**
     * Day-month and time with no year, with Locale.ENGLISH so the digits do not depend on the
     * device locale; e.g. 3 March 14:05:09 prints "03-03 14:05:09".
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM HH:mm:ss", Locale.ENGLISH);
    /**
     * Holds whichever row was inflated last; it is overwritten on every onCreateViewHolder call.
     */
    private View itemView;
    private Context context;

    public OrderHistoryAdapter(Context context, List<CryptoOrderInfo> list, OnItemClickListener listener) {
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
        CryptoOrderInfo info = list.get(i);

        // Direction is matched case-insensitively against the BUY and SELL values, and the label
        // is fetched by key with the bundled string resource passed alongside. Any other direction
        // is shown as its raw value.
        if (OrderDirection.BUY.value.equalsIgnoreCase(info.direction.value)) {
            orderHistoryHolder.tv_crypto_type.setText(StringResource.getStringByKey("crypto_order_history_buy", R.string.crypto_order_history_buy));
        } else if (OrderDirection.SELL.value.equalsIgnoreCase(info.direction.value)) {
            orderHistoryHolder.tv_crypto_type.setText(StringResource.getStringByKey("crypto_order_history_sell", R.string.crypto_order_history_sell));
        } else {
            orderHistoryHolder.tv_crypto_type.setText(info.direction.value);
        }

        // Shown as "<currency> <amount>". The BigDecimal is converted to double and given to
        // NumberUtils.format with 2 decimal places requested.
        orderHistoryHolder.tv_crypto_aed_amount.setText(String.format("%s %s", info.quoteAmount.currency, NumberUtils.format(info.quoteAmount.amount.doubleValue(), false, 2)));
        // Unit price reads "<money currency> <price>/<crypto currency>", with both currencies
        // taken from the order's symbol by BigDecimalUtils; e.g. price 100 prints the money
        // currency, the formatted 100, a slash, then the crypto currency.
        orderHistoryHolder.tv_crypto_quota_price.setText(String.format("%s %s%s%s", BigDecimalUtils.getMoneyCurrency(info.symbol), NumberUtils.format(info.quotePrice.doubleValue(), false, 2), "/", BigDecimalUtils.getCryptoCurrency(info.symbol)));
        orderHistoryHolder.tv_crypto_coin.setText(info.baseAmount.currency);
        // The empty-string prefix turns the formatHint result into text for setText.
        orderHistoryHolder.tv_crypto_value.setText("" + BigDecimalUtils.formatHint(info.baseAmount.amount));
        orderHistoryHolder.tv_crypto_date.setText(simpleDateFormat.format(new Date(info.createdTime)));

        // Success, matched by the enum value or the literal "SUCCESS", uses the primary colour and
        // failure uses the error colour. Pending and any unrecognised status both fall to the
        // warning colour. The status text itself is shown unchanged.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.status) || "SUCCESS".equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.status)) {
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_error_default));
        } else
            orderHistoryHolder.tv_crypto_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_waring_default));

        orderHistoryHolder.tv_crypto_state.setText(info.status);

        // The lambda captures this bind's info, so a reused holder reports the order it currently
        // shows.
        orderHistoryHolder.item_parent.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(info);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Accepts null, which shows an empty list, and redraws every row, because no item positions
     * are tracked.
     */
    public void updateData(List<CryptoOrderInfo> list) {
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
            // Forces the price and quote-amount lines on for order rows, whatever the layout's
            // defaults are.
            tv_crypto_quota_price.setVisibility(View.VISIBLE);
            tv_crypto_aed_amount.setVisibility(View.VISIBLE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CryptoOrderInfo orderInfo);
    }
}
