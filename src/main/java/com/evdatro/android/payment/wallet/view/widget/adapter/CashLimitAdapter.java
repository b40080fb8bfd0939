/*
 * Binds a list of name/value deposit entries to a RecyclerView, with one inflated row per entry
 * showing the name and the value in two text views. The constructor stores the list reference
 * itself, so the caller must notify the adapter after changing that list.
 */
package com.evdatro.android.payment.wallet.view.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.dto.DepositNameValueInfo;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.lego.android.base.utils.StringUtils;

import java.util.List;

public class CashLimitAdapter extends RecyclerView.Adapter<CashLimitAdapter.ViewHolder> {
    private Context context;
    private List<DepositNameValueInfo> depositNameValueInfos;

    public CashLimitAdapter(Context context, List<DepositNameValueInfo> depositNameValueInfos) {
        this.context = context;
        this.depositNameValueInfos = depositNameValueInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView can attach and lay out the row itself while
        // still using the parent's layout params.
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_item_cash_limit, viewGroup,
                        false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        DepositNameValueInfo depositNameValueInfo = depositNameValueInfos.get(i);
        holder.text_name.setText(StringUtils.getNonNullString(depositNameValueInfo.name));
        holder.text_value.setText(StringUtils.getNonNullString(depositNameValueInfo.value));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list yields zero rows.
        return depositNameValueInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_name;
        TextView text_value;

        /**
         * Both text views are looked up once per holder, so rebinding a reused row does not repeat
         * findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            text_name = itemView.findViewById(R.id.text_name);
            text_value = itemView.findViewById(R.id.text_value);
        }
    }
}
