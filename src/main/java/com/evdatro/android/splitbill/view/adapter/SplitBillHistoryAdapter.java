/*
 * Binds rows of split bills the user takes part in onto a four-label layout: title and initiator
 * on the left, amount and then status or time on the right. Sub-bills still in INIT show their
 * status text in a fixed highlight colour in place of the creation time.
 */
package com.evdatro.android.splitbill.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.splitbill.MyParticipantSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.SubBillStatus;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.splitbill.view.R;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.util.List;

public class SplitBillHistoryAdapter extends BaseRvAdapter<MyParticipantSplitBillItem> {
    /**
     * initView reassigns these on each bind, so they refer to the labels of the last bound row.
     */
    private TextView left1;
    private TextView left2;
    private TextView right1;
    private TextView right2;

    public SplitBillHistoryAdapter(Context context, List<MyParticipantSplitBillItem> dataArray) {
        super(context, dataArray, R.layout.item_recycler_four_value_label);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, MyParticipantSplitBillItem bean, int position) {
        initView(baseViewHolder);

        // A null or empty remark falls back to the localized split_bill_title string.
        if (!TextUtils.isEmpty(bean.remark)) {
            left1.setText(bean.remark);
        } else {
            left1.setText(StringResource.getStringByKey("split_bill_title", R.string.split_bill_title));
        }

        // Reads as the receiver nickname followed by the localized word for initiated, with
        // Initiated as the default.
        left2.setText(bean.receiveNickname + " "+StringResource.getStringByKey("split_bill_initiated","Initiated"));

        // subBillAmount and its amount must be non-null; the text is the currency, a space, and
        // the amount passed through NumberUtils.format.
        right1.setText(bean.subBillAmount.currency + " "+NumberUtils.format(bean.subBillAmount.amount.doubleValue(), true, 2));

        // Only INIT rows show the status text; every other status shows the creation time as
        // day-month hour:minute in the standard text colour.
        if (SubBillStatus.INIT == bean.status) {
            right2.setText(bean.statusDesc);
            right2.setTextColor(Color.parseColor("#FFAE17"));
        } else {
            right2.setText(TimeUtils.millis2String(bean.createTime, "dd-MM HH:mm"));
            right2.setTextColor(context.getResources().getColor(R.color.payby_text_d9000000));
        }
    }

    private void initView(BaseViewHolder baseViewHolder) {
        left1 = baseViewHolder.getView(R.id.left1);
        left2 = baseViewHolder.getView(R.id.left2);
        right1 = baseViewHolder.getView(R.id.right1);
        right2 = baseViewHolder.getView(R.id.right2);
    }
}
