/*
 * Shows each chosen contact as a row of item_split_bill_mobile with an initial-letter avatar,
 * name, mobile number and the same per-person amount on every row.
 */
package com.evdatro.android.splitbill.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.evdatro.android.base.value.Money;
import com.evdatro.android.splitbill.domain.value.SplitBillSmsData;
import com.evdatro.android.splitbill.view.R;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.NumberUtils;

import java.util.List;

public class SplitBillMobileAdapter extends BaseRvAdapter<SplitBillSmsData> {
    private TextView mIcon;
    private TextView mName;
    private TextView mPhone;
    private TextView mAmount;
    /**
     * Per-person share passed in by the activity; every bound row displays this single value.
     */
    private Money amount;

    public SplitBillMobileAdapter(Context context, List<SplitBillSmsData> dataArray, Money amount, int realPeopleNumber) {
        super(context, dataArray, R.layout.item_split_bill_mobile);
        this.amount = amount;
    }

    @Override
    protected void bindData(BaseViewHolder holder, SplitBillSmsData obj, int position) {
        // The view fields are shared by all rows, so they are looked up again from the current
        // holder on every bind before any text is set.
        this.initView(holder);

        // The avatar shows the name's first character, clipped to an oval by the outline provider.
        mIcon.setText(obj.name.substring(0, 1));
        mIcon.setClipToOutline(true);
        mIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mName.setText(obj.name);
        mPhone.setText(obj.mobile);
        // Formats as currency, a space, then the amount to two decimals, e.g. "AED 25.00".
        mAmount.setText(amount.currency + " " + NumberUtils.format(amount.amount.doubleValue(), true, 2));
    }

    private void initView(BaseViewHolder viewHolder) {
        mIcon = viewHolder.getView(R.id.icon);
        mName = viewHolder.getView(R.id.name);
        mPhone = viewHolder.getView(R.id.phone);
        mAmount = viewHolder.getView(R.id.amount);
    }
}
