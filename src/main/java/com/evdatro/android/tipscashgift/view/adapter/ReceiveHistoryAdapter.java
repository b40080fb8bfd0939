/*
 * Binds each received tip into the shared history row layout, showing a fixed label, the currency
 * with the formatted amount, and the receive time. The status slot, which the send list uses,
 * stays hidden here.
 */
package com.evdatro.android.tipscashgift.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.tipscashgift.ReceiveHistoryInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.tipscashgift.view.R;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.util.List;

public class ReceiveHistoryAdapter extends BaseRvAdapter<ReceiveHistoryInfo> {
    /**
     * Overwritten on every bind, so these only point at the row currently being bound and are read
     * only inside bindData.
     */
    private TextView mLeft1, mLeft2, mRight1, mRight2;

    public ReceiveHistoryAdapter(Context context, List<ReceiveHistoryInfo> mDataArray) {
        super(context, mDataArray, R.layout.item_tips_cash_gift_history);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, ReceiveHistoryInfo historyBean, int position) {
        // Must run first: the same adapter binds many recycled rows, so the views are fetched
        // again from this row's holder.
        initView(baseViewHolder);
        mLeft1.setText(StringResource.getStringByKey("tips_gift_received_tips", "Received tips"));
        // Set on every bind because a recycled row's views keep whatever state they had before.
        mLeft2.setVisibility(View.GONE);
        // Joins the currency and amount with one space, asking for two decimals; a null amount
        // object or inner amount throws NullPointerException here.
        String amount = historyBean.amount.currency + " " + NumberUtils.format(historyBean.amount.amount.doubleValue(), true, 2);
        mRight1.setText(amount);
        // Pattern puts day and month before the year, then 24-hour time.
        mRight2.setText(TimeUtils.millis2String(historyBean.receiveTime, "dd-MM yyyy HH:mm"));
    }

    private void initView(BaseViewHolder baseViewHolder) {

        mLeft1 = baseViewHolder.getView(R.id.left1);
        mLeft2 = baseViewHolder.getView(R.id.left2);
        mRight1 = baseViewHolder.getView(R.id.right1);
        mRight2 = baseViewHolder.getView(R.id.right2);
    }
}
