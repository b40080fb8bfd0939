/*
 * Renders one transaction as a list row with the product name, a signed amount, an extra icon for
 * the GP currency, and the creation time. The amount text depends on currencyCode and on layout
 * direction. A tap reports the row position and billId to the click listener, but only if a
 * listener is set at bind time.
 */
package com.evdatro.android.payment.wallet.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.TxnItem;
import com.evdatro.android.payment.wallet.api.utils.Gp;
import com.evdatro.android.payment.wallet.api.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;
import com.evdatro.lego.android.base.utils.ViewUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionRecordHolder extends PaybyRecyclerViewHolder<TxnItem> {

    private TextView tvTransactionName;
    private TextView tvTransactionAmount;
    private ImageView tvTransactionAmountGp;
    private TextView tvTransactionDate;

    public TransactionRecordHolder(ViewGroup parentView, View targetView) {
        super(parentView, targetView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.transaction_record_item;
    }

    @Override
    protected View getItemView(ViewGroup parentView) {
        return null;
    }

    @Override
    protected void initView() {
        tvTransactionName = itemView.findViewById(R.id.tv_transaction_name);
        tvTransactionAmount = itemView.findViewById(R.id.tv_transaction_amount);
        tvTransactionAmountGp =  itemView.findViewById(R.id.tv_transaction_amount_gp);
        tvTransactionDate = itemView.findViewById(R.id.tv_transaction_date);
    }

    @Override
    public void onBindViewHolder(TxnItem transactionRecord, int i) {

        tvTransactionName.setText(transactionRecord.productName);

        // For GP, tradeAmount is parsed as a BigDecimal and cut to a whole number by longValue, so
        // "12.9" becomes 12 before Gp.with and GpUtils.GpToString format it. Direction 1 gives "+
        // ", and any other value gives "- ".
        if(SupportCurrency.GP.name().equals(transactionRecord.currencyCode)){
            tvTransactionAmountGp.setVisibility(View.VISIBLE);
            // In right-to-left layouts the sign string is appended after the amount instead of
            // placed before it.
            if(ViewUtils.isLayoutRtl()){
                tvTransactionAmount.setText(String.format("%s%s",
                        GpUtils.GpToString(Gp.with(new BigDecimal(transactionRecord.tradeAmount).longValue())),
                        transactionRecord.direction == 1 ? "+ " : "- "));
            } else{
                tvTransactionAmount.setText(String.format("%s%s",
                        transactionRecord.direction == 1 ? "+ " : "- ",
                        GpUtils.GpToString(Gp.with(new BigDecimal(transactionRecord.tradeAmount).longValue()))));
            }
        } else{
            // INVISIBLE hides the icon but keeps its space in the layout. Other currencies show as
            // the code, a space, the sign and the amount passed through keepTwoDecimals.
            tvTransactionAmountGp.setVisibility(View.INVISIBLE);
            tvTransactionAmount.setText(transactionRecord.currencyCode + " " + (transactionRecord.direction == 1 ? "+" : "-") + NumberFormatUtil.keepTwoDecimals(Double.parseDouble(transactionRecord.tradeAmount), true));

        }

        // createTime goes through unixTimestamp2Time, which hands it to Date as milliseconds since
        // the epoch.
        tvTransactionDate.setText(unixTimestamp2Time(transactionRecord.createTime, "dd-MM HH:mm"));

        // The listener is checked only here, so rows bound before a listener is set get no click
        // handler until they are bound again.
        if(getClickListener() != null){
            itemView.setOnClickListener(v -> getClickListener().OnItemClick(0,i,transactionRecord.billId));
        }

    }

    /**
     * 时间戳转时间
     * @param timestamp 时间戳
     * @param format 时间格式
     */
    public String unixTimestamp2Time(long timestamp, String format){
        // A new SimpleDateFormat is built on each call with the English locale and the device's
        // default time zone. With "dd-MM HH:mm", 14:07 on 5 March formats as "05-03 14:07".
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }
}
