/*
 * Shows a list of balance entries in a RecyclerView, each row holding an icon loaded through
 * Glide, the account name and the amount formatted by NumberFormatUtil.fmtMicrometer. The adapter
 * keeps the list it is given by reference, and refresh replaces it whole and redraws every row.
 * getItemCount reads the list's size directly, so the list must be non-null before the first
 * layout. A divider view in each row is made invisible on the last position only.
 */
package com.evdatro.android.module.profile.view.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.hundun.dto.delete.BalanceInfo;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.util.List;

public class LogoutBalanceAdapter extends RecyclerView.Adapter<LogoutBalanceAdapter.DeleteAccountBalanceViewHolder> {

    private final Context context;
    private List<BalanceInfo> balanceInfo;

    /**
     * Stores the new list without copying it and redraws all rows through notifyDataSetChanged, so
     * no per-item change animations run.
     */
    public void refresh(List<BalanceInfo> checkItems) {
        this.balanceInfo = checkItems;
        notifyDataSetChanged();
    }

    public LogoutBalanceAdapter(Context context, List<BalanceInfo> balanceInfo) {
        this.context = context;
        this.balanceInfo = balanceInfo;
    }

    @NonNull
    @Override
    public DeleteAccountBalanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_delete_account_balance, parent, false);
        return new DeleteAccountBalanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeleteAccountBalanceViewHolder holder, int position) {
        Glide.with(context).load(balanceInfo.get(position).getIcon()).into(holder.image_icon);
        holder.text_currency.setText(balanceInfo.get(position).getAccountName());
        // The amount object's toString value is the input to fmtMicrometer, so getBalance and
        // getAmount must both return non-null for every entry.
        holder.text_amount.setText(NumberFormatUtil.fmtMicrometer(balanceInfo.get(position).getBalance().getAmount().toString()));
        // Holders are recycled, so the divider is set in both branches. With 3 items, position 2
        // gets INVISIBLE, which keeps its space, and positions 0 and 1 get VISIBLE.
        if (position == balanceInfo.size() - 1) {
            holder.view.setVisibility(View.INVISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return balanceInfo.size();
    }

    /**
     * Caches each row's child views once at inflation so binding does not look them up again.
     */
    public static class DeleteAccountBalanceViewHolder extends RecyclerView.ViewHolder {
        ImageView image_icon;
        TextView text_currency;
        TextView text_amount;
        View view;

        public DeleteAccountBalanceViewHolder(View itemView) {
            super(itemView);
            image_icon = itemView.findViewById(R.id.image_icon);
            text_currency = itemView.findViewById(R.id.text_currency);
            text_amount = itemView.findViewById(R.id.text_amount);
            view = itemView.findViewById(R.id.view);
        }
    }
}
