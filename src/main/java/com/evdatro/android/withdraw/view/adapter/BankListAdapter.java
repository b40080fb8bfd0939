/*
 * Binds each BankAccountData to a row of withdraw_bank_list_item; BaseRvAdapter calls bindData
 * once per row. The long-click listener is read when a press happens, not at bind time, so setting
 * it after rows are shown still takes effect.
 */
package com.evdatro.android.withdraw.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.view.R;
import com.evdatro.android.withdraw.view.utils.BitmapUtils;

import java.util.List;

/**
 * The user's bank accounts, one row each: bank, the account's nickname (or the holder's name when
 * it has none) and its IBAN. A long press on a row goes to the long-click listener.
 */
public class BankListAdapter extends BaseRvAdapter<BankAccountData> {

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    /**
     * Shown for accounts with neither a nickname nor a holder name of their own.
     */
    private final String holderName;
    private OnLongClickListener onLongClickListener;

    public BankListAdapter(Context context, List<BankAccountData> dataArray, String holderName) {
        super(context, dataArray, R.layout.withdraw_bank_list_item);
        this.holderName = holderName;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, BankAccountData item, int position) {
        // bankCode is passed on, but every bank gets the same default logo.
        BitmapUtils.setImageViewUrl(context, item.bankCode, (ImageView) holder.getView(R.id.withdraw_iv_bank));
        ((TextView) holder.getView(R.id.withdraw_bank_name)).setText(item.bankName);
        // Null and empty both count as missing: a nickname wins, then the account's holder name,
        // then the name given to the constructor.
        String name = !TextUtils.isEmpty(item.nickname) ? item.nickname
                : !TextUtils.isEmpty(item.accountHolderName) ? item.accountHolderName : holderName;
        ((TextView) holder.getView(R.id.withdraw_tv_holder_name)).setText(name);
        ((TextView) holder.getView(R.id.withdraw_iban_num)).setText(item.iban);
        // Captures the position at bind time. Returning true consumes the press even with no
        // listener set, so no ordinary click follows it.
        holder.getRootView().setOnLongClickListener(v -> {
            if (onLongClickListener != null) {
                onLongClickListener.onLongClick(v, position);
            }
            return true;
        });
    }
}
