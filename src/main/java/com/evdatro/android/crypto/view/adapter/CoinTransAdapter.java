/*
 * Binds one coin's position records to transaction rows, each showing a title, a formatted time, a
 * sign and the plain amount. The code given to the constructor is the title used for records
 * without a memo.
 */
package com.evdatro.android.crypto.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionRecord;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;

import java.util.List;

public class CoinTransAdapter extends BaseRvAdapter<CryptoPositionRecord> {

    private TextView name;
    private TextView time;
    private TextView rateType;
    private TextView rate;

    /**
     * Fallback title, shown when a record's memo is null or empty.
     */
    private String code;

    public CoinTransAdapter(Context context, List<CryptoPositionRecord> data, String code) {
        super(context, data, R.layout.layout_coin_transaction_tiem);
        this.code = code;
    }

    @Override
    protected void bindData(BaseViewHolder holder, CryptoPositionRecord bean, int position) {
        initView(holder);
        name.setText(TextUtils.isEmpty(bean.memo) ? code : bean.memo);
        time.setText(CryptoUtils.formatDate(bean.time));
        // "IN" shows "+", "OUT" shows "-", and any other direction, including null, shows nothing.
        // TextUtils.equals accepts null on either side.
        if (TextUtils.equals(bean.direction, "IN")) {
            rateType.setText("+");
        } else if (TextUtils.equals(bean.direction, "OUT")) {
            rateType.setText("-");
        } else {
            rateType.setText("");
        }
        // toPlainString avoids exponent notation, so an amount stored as 1E-8 is shown as
        // 0.00000001.
        rate.setText(bean.amount.amount.toPlainString());

    }

    private void initView(BaseViewHolder holder) {
        name = (TextView) holder.getView(R.id.name);
        time = (TextView) holder.getView(R.id.time);
        rateType = (TextView) holder.getView(R.id.rate_type);
        rate = (TextView) holder.getView(R.id.rate);
    }
}
