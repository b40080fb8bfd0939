/*
 * Binds each sent tip into the same history row layout as received tips, filling label, status
 * text, amount text and send time, then coloring the status by the order's status. Amount and
 * status texts come ready-made from the item.
 */
package com.evdatro.android.tipscashgift.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.tipscashgift.SendHistoryInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.tipscashgift.view.R;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.util.List;

public class SendHistoryAdapter extends BaseRvAdapter<SendHistoryInfo> {
    /**
     * Reassigned on each bind from the current holder; only valid during bindData.
     */
    private TextView mLeft1, mLeft2, mRight1, mRight2;

    public SendHistoryAdapter(Context context, List<SendHistoryInfo> mDataArray) {
        super(context, mDataArray, R.layout.item_tips_cash_gift_history);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, SendHistoryInfo historyBean, int position) {
        initView(baseViewHolder);
        mLeft1.setText(StringResource.getStringByKey("tips_gift_send_title", "Send tips"));
        // Unlike the receive list, this slot is never hidden or shown here, so it relies on the
        // layout's own visibility.
        mLeft2.setText(historyBean.statusText);
        mRight1.setText(historyBean.amountText);
        mRight2.setText(TimeUtils.millis2String(historyBean.sendTime, "dd-MM yyyy HH:mm"));
        // The color is set on every branch, so a recycled row never keeps the previous row's
        // color; a null status throws NullPointerException when switched on.
        switch (historyBean.status) {
            case PAY_SUCCESS:
                // Orange for paid orders.
                mLeft2.setTextColor(Color.parseColor("#FFAE17"));
                break;
            case FINISHED:
                // Green once finished.
                mLeft2.setTextColor(Color.parseColor("#00A75D"));
                break;
            // Every other status, including any added later, shows red.
            default:
                mLeft2.setTextColor(Color.parseColor("#F64543"));
                break;
        }
    }

    private void initView(BaseViewHolder baseViewHolder) {

        mLeft1 = baseViewHolder.getView(R.id.left1);
        mLeft2 = baseViewHolder.getView(R.id.left2);
        mRight1 = baseViewHolder.getView(R.id.right1);
        mRight2 = baseViewHolder.getView(R.id.right2);
    }
}
