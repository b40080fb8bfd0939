/*
 * Binds sent red-packet history entries to RecyclerView rows: a title chosen by packet type, the
 * creation time, a claimed-of-total line worded by status, and the sent amount as Gp or as a
 * currency code with a two-decimal figure. The adapter is also a PageDyn page with id
 * "/sdk/cashGift/send". Its PageDynDelegate, started in the constructor, supplies text by key, and
 * the local string resources serve as the fallback. The three PageDyn callbacks are empty, so
 * nothing is redrawn when elements load; strings are looked up again on each bind. Tapping a row
 * opens RedPkgDetailActivity with the entry's trade number and the notify params.
 */
package com.evdatro.android.cashgift.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.cashgift.domain.value.RedPkgSendHistoryBean;
import com.evdatro.android.cashgift.view.R;
import com.evdatro.android.cashgift.view.RedPkgDetailActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.lib.gp.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.view.util.NumberFormatUtil;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RedPkgHistorySendAdapter extends RecyclerView.Adapter<RedPkgHistorySendAdapter.ViewHolder> implements PageDyn {
    private List<RedPkgSendHistoryBean.ListBean> mDataList;
    /**
     * Created with this adapter as its PageDyn. onCreate is called on it once, in the constructor.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private String mNotifyParams;
    private Context mContext;

    public RedPkgHistorySendAdapter(Context context) {
        mContext = context;
        // Runs before any bind, and every bind reads its title and status text through the
        // delegate.
        pageDynDelegate.onCreate(context);
    }

    public void setDataList(List<RedPkgSendHistoryBean.ListBean> dataList) {
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View inflate = inflater.inflate(R.layout.red_pkg_send_list_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RedPkgSendHistoryBean.ListBean bean = mDataList.get(position);

        // Type "LUCKY" gives the random title; any other value, null included, gives the share
        // title.
        String defaultShowName = "LUCKY".equals(bean.type) ?
                pageDynDelegate.getStringByKey("/sdk/cashGift/send/random", mContext.getString(R.string.red_pkg_send_random)) :
                pageDynDelegate.getStringByKey("/sdk/cashGift/send/share", mContext.getString(R.string.red_pkg_send_share));
        holder.itemNameTv.setText(defaultShowName);

        // A zero creation time counts as absent and clears the view. Otherwise the time is
        // formatted as in the receive history, e.g. "05-03 14:07".
        if (bean.gmtCreate != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM HH:mm", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(bean.gmtCreate);
            String format = sdf.format(calendar.getTime());
            holder.receiveTimeTv.setText(format);
        } else {
            holder.receiveTimeTv.setText("");
        }

        // "REFUND" uses the expired template and "COMPLETE" uses the none-available template. Any
        // other status gives plain "received/total", e.g. 3 of 5 gives "3/5". Both templates are
        // filled with receiveCount then redpkgCount, so remote or local text must take two
        // arguments in that order.
        String defaultLuckStr = "REFUND".equals(bean.status) ?
                String.format(pageDynDelegate.getStringByKey("/sdk/cashGift/send/expired_info", mContext.getString(R.string.cashgift_expired_info)),
                        bean.receiveCount, bean.redpkgCount)
                :
                "COMPLETE".equals(bean.status) ?
                        String.format(pageDynDelegate.getStringByKey("/sdk/cashGift/send/none_available_info", mContext.getString(R.string.cashgift_none_available_info_2)),
                                bean.receiveCount, bean.redpkgCount)

                        :
                        String.format("%s/%s", bean.receiveCount, bean.redpkgCount);
        holder.luckyTv.setText(defaultLuckStr);

        // Replaced on every bind so the tap opens the bean this row now shows; a tap that
        // CheckClickUtil flags as fast is ignored.
        holder.sendItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckClickUtil.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(mContext, RedPkgDetailActivity.class);
                intent.putExtra("intent_out_trade_no", bean.outTradeNo);
                intent.putExtra("intent_transfer_notifyparam", mNotifyParams);
                mContext.startActivity(intent);
            }
        });

        // Gp amounts are taken as a whole long for GpUtils; other codes show the code and the
        // NumberFormatUtil text, e.g. "USD " followed by the formatted amount. Both branches set
        // both views' visibility, because rows are reused.
        if (SupportCurrency.GP.name().equals(bean.sendMoney.currencyCode)) {
            holder.itemAmountTv.setVisibility(View.GONE);
            holder.gpLL.setVisibility(View.VISIBLE);
            holder.gpTv.setText(GpUtils.GpToString(Gp.with(bean.sendMoney.amount.longValue()))
            );
        } else {
            holder.itemAmountTv.setVisibility(View.VISIBLE);
            holder.gpLL.setVisibility(View.GONE);
            double dou = 0.00;
            try {
                // If reading the amount throws NumberFormatException, the row shows 0.00
                // formatted.
                dou = bean.sendMoney.amount.doubleValue();
            } catch (NumberFormatException e) {
            }
            String str = NumberFormatUtil.keepTwoDecimals(dou, true);
            holder.itemAmountTv.setText(String.format("%s %s", bean.sendMoney.currencyCode, str));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows; setDataList does not notify, so the caller
        // refreshes.
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
    }

    /**
     * The send row layout must carry these ids, including the receive-named ones, for binding to
     * find its views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout sendItemRl;
        private TextView itemNameTv;
        private TextView receiveTimeTv;
        private TextView itemAmountTv;
        private TextView luckyTv;
        private TextView gpTv;
        private LinearLayout gpLL;


        public ViewHolder(View itemView) {
            super(itemView);
            sendItemRl = itemView.findViewById(R.id.red_pkg_send_item_rl);
            itemNameTv = itemView.findViewById(R.id.red_pkg_receive_item_name);
            receiveTimeTv = itemView.findViewById(R.id.red_pkg_receive_time_tv);
            itemAmountTv = itemView.findViewById(R.id.red_pkg_receive_item_amount);
            luckyTv = itemView.findViewById(R.id.red_pkg_receive_list_item_lucky);
            gpTv = itemView.findViewById(R.id.red_pkg_receive_item_gp);
            gpLL = itemView.findViewById(R.id.red_pkg_receive_item_gp_ll);
        }
    }

    public void setNotifyParams(String payNotifyParams) {
        mNotifyParams = payNotifyParams;
    }

    @Override
    public PageID pageId() {
        // Matches the prefix of every key looked up in onBindViewHolder.
        return PageID.with("/sdk/cashGift/send");
    }

    /**
     * Left empty; rows show whatever getStringByKey returns when they are bound.
     */
    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * Empty, so a load result does not touch rows already bound.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> loadResult) {

    }
}
