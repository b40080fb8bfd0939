/*
 * Binds rows of split bills the user requested onto the shared four-label layout: title, creation
 * time, received versus receivable amount, and status text. Bills still RECEIVING get a highlight
 * colour on the status, and all others get the standard text colour.
 */
package com.evdatro.android.splitbill.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.TotalBillStatus;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.splitbill.view.R;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

public class SplitBillRequestHistoryAdapter extends BaseRvAdapter<MyRequestSplitBillItem> {
    /**
     * initView reassigns these on each bind, so they refer to the labels of the last bound row.
     */
    private TextView left1;
    private TextView left2;
    private TextView right1;
    private TextView right2;

    public SplitBillRequestHistoryAdapter(Context context, List<MyRequestSplitBillItem> dataArray) {
        super(context, dataArray, R.layout.item_recycler_four_value_label);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, MyRequestSplitBillItem bean, int position) {
        initView(baseViewHolder);

        // A null or empty remark falls back to the localized split_bill_title string.
        if (!TextUtils.isEmpty(bean.remark)) {
            left1.setText(bean.remark);
        } else {
            left1.setText(StringResource.getStringByKey("split_bill_title", R.string.split_bill_title));
        }

        left2.setText(TimeUtils.millis2String(bean.createTime, "dd-MM HH:mm"));

        // A bill with no payments yet has no receivedAmount, so it is replaced by zero in the
        // receivable currency. This writes into the bean, so later binds of the same item skip
        // this step. receivableAmount must be non-null.
        if (bean.receivedAmount == null) {
            bean.receivedAmount = HundunAmount.with(new BigDecimal("0"), bean.receivableAmount.currency);
        }

        // Builds the localized Received label, the received currency and amount, a slash, then the
        // receivable currency and amount. For example, 20 received of 60 reads as Received,
        // currency, 20, slash, currency, 60, with each number passed through NumberUtils.format.
        right1.setText(StringResource.getStringByKey("transfer_received","Received") + " " + bean.receivedAmount.currency + " "+ NumberUtils.format(bean.receivedAmount.amount.doubleValue(), true, 2)+"/"+bean.receivableAmount.currency +" "+ NumberUtils.format(bean.receivableAmount.amount.doubleValue(), true, 2));
        right2.setText(bean.statusDesc);

        // The status text shows for every status; only its colour depends on whether the bill is
        // RECEIVING.
        if (TotalBillStatus.RECEIVING == bean.status) {
            right2.setTextColor(Color.parseColor("#FFAE17"));
        } else {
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
