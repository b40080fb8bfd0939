/*
 * Fills each row of the transfer history list. The constructor hands BaseRvAdapter the records and
 * the row layout. bindData takes one record and its holder, looks up four text views by id, and
 * writes the amount, the two display texts and the creation time into them.
 */
package com.evdatro.android.withdraw.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.withdraw.domain.value.TransferListData;
import com.evdatro.android.withdraw.view.R;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.util.List;

public class TransferHistoryListAdapter  extends BaseRvAdapter<TransferListData> {
    public TransferHistoryListAdapter(Context context, List<TransferListData> dataList) {
        super(context, dataList, R.layout.ttb_item_transfer_history_list);
    }

    @Override
    protected void bindData(BaseViewHolder holder, TransferListData bean, int position) {
        TextView amount = (TextView) holder.getView(R.id.tv_amount);
        TextView tv_iban = (TextView) holder.getView(R.id.tv_iban);
        TextView tv_bank_name = (TextView) holder.getView(R.id.tv_bank_name);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);

        // The amount is always shown as outgoing: for currencyCode "USD" and tradeAmount 12.5 the
        // text reads "- USD 12.5", with the amount printed in Java's string form.
        amount.setText("- "+bean.currencyCode+" "+bean.tradeAmount);
        tv_iban.setText(bean.showText1);
        tv_bank_name.setText(bean.showText2);
        // createTime is read as epoch milliseconds and shown as month-day and 24-hour time, with
        // no year or seconds.
        tv_time.setText(TimeUtils.millis2String(bean.createTime,"MM-dd HH:mm"));
    }
}
