/*
 * Binds bill items to list rows: product name, signed amount with currency, and creation time.
 * Tapping a row opens the wallet trade-detail screen, passing the item's bill ID. The adapter
 * reads the list it was given by reference, so the owner changes that list and then calls
 * notifyDataSetChanged.
 */
package com.evdatro.android.mobtopup.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListBean;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MobileTopUpHistroyAdapter extends RecyclerView.Adapter<MobileTopUpHistroyAdapter.ViewHolder> {
    Context mContext;
    /**
     * Must be set through setData before the adapter is attached, since getItemCount and binding
     * read it directly.
     */
    List<PayBillListBean.BillItemInfo> mData;
    String mType;

    public MobileTopUpHistroyAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<PayBillListBean.BillItemInfo> mList) {
        this.mData = mList;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Formats epoch milliseconds with the given pattern, using English month names and the default
     * time zone.
     */
    public String unixTimestamp2Time(long millisecond, String format) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return simpleDateFormat.format(new Date(millisecond));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mobtopup_transactions_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayBillListBean.BillItemInfo item = mData.get(position);
        holder.info.setText(item.productName);
        // Money in (direction 1) gets a "+ " prefix and money out a "- ". The result is sign,
        // currency code, a space, then the grouped amount.
        if (item.direction != 1) {
            holder.money.setText(String.format("%s%s %s",
                    "- ", item.currencyCode,
                    NumberFormatUtil.fmtMicrometer(item.tradeAmount)));
        } else {
            holder.money.setText(String.format("%s%s %s",
                    "+ ", item.currencyCode,
                    NumberFormatUtil.fmtMicrometer(item.tradeAmount)));

        }

        // "dd-MM HH:mm" shows day, month and 24-hour time without a year.
        holder.time.setText(unixTimestamp2Time(item.createTime, "dd-MM HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                    // Returns early when CheckClickUtil.isFastClick
                                                    // reports true, so repeated taps do not start the
                                                    // detail screen twice.
                                                    if (CheckClickUtil.isFastClick()) {
                                                        return;
                                                    }
                                                   // The target is named by its full class name within
                                                   // this app's own package, so no compile-time link to
                                                   // that class is needed.
                                                   ComponentName componentName = new ComponentName(mContext.getPackageName(), "com.evdatro.android.payment.wallet.view.PayBillTradeDetailActivity");
                                                   Intent intent = new Intent();
                                                   intent.setComponent(componentName);
                                                   // The detail screen receives the bill under the
                                                   // "intent_bill_id" key.
                                                   intent.putExtra("intent_bill_id", item.billId);
                                                   mContext.startActivity(intent);
                                               }
                                           }
        );
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three row text views once when a row is inflated, so binding does not search
     * the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView info;
        TextView money;
        TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.pxr_sdk_wallet_transactions_content_money);
            info = itemView.findViewById(R.id.pxr_sdk_wallet_transactions_content_info);
            time = itemView.findViewById(R.id.pxr_sdk_wallet_transactions_content_time);
        }

    }


}
