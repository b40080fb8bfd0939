/*
 * Binds received red-packet history entries to RecyclerView rows, one per entry: the payer's
 * avatar and nickname from an asynchronous user lookup, the receive time, a lucky badge, and the
 * amount either as Gp or as a currency code with a two-decimal figure. The caller supplies entries
 * with setDataList and the detail-screen parameter with setNotifyParams. Neither setter notifies
 * the adapter, so refreshing the list is up to the caller. Tapping a row opens
 * RedPkgDetailActivity with that entry's trade number. Each holder records the payer uid it was
 * last bound to, so a late lookup result for a recycled row is discarded.
 */
package com.evdatro.android.cashgift.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.cashgift.domain.value.RedPkgReceiveHistoryBean;
import com.evdatro.android.cashgift.view.R;
import com.evdatro.android.cashgift.view.RedPkgDetailActivity;
import com.evdatro.android.cashgift.view.internal.Utility;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.lib.gp.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.view.util.NumberFormatUtil;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RedPkgHistoryReceiveAdapter extends RecyclerView.Adapter<RedPkgHistoryReceiveAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, and null until setDataList is called; getItemCount then
     * reports zero.
     */
    private List<RedPkgReceiveHistoryBean.ListBean> mDataList;
    /**
     * An Activity rather than a plain Context, because setUserAvatar needs runOnUiThread and row
     * taps start the detail screen from it.
     */
    private Activity mContext;
    /**
     * Read at click time, not at bind time, so a later setNotifyParams call affects rows already
     * on screen; null if never set.
     */
    private String mNotifyParams;

    public RedPkgHistoryReceiveAdapter(Activity context) {
        mContext = context;
    }

    public void setDataList(List<RedPkgReceiveHistoryBean.ListBean> dataList) {
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View inflate = inflater.inflate(R.layout.red_pkg_receive_list_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position is in range because getItemCount reports exactly the list size.
        RedPkgReceiveHistoryBean.ListBean bean = mDataList.get(position);
        final String payerUid = bean.payerUid;
        final boolean isLucky = bean.isLucky;
        final long receiveTime = bean.receiveTime;
        // Starts the lookup before the rest of the row is bound; its result can arrive after this
        // method has returned.
        setUserAvatar(payerUid, holder);

        // A zero time counts as absent, and the time view is then cleared.
        if (receiveTime != 0) {
            // Uses the device's default time zone and omits the year, e.g. 5 March at 14:07 local
            // time shows as "05-03 14:07".
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM HH:mm", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(receiveTime);
            String format = sdf.format(calendar.getTime());
            holder.receiveTimeTv.setText(format);
        } else {
            holder.receiveTimeTv.setText("");
        }

        // Both branches set visibility, so a recycled row never keeps the badge from its previous
        // entry.
        if (isLucky) {
            holder.luckyTv.setVisibility(View.VISIBLE);
        } else {
            holder.luckyTv.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on every bind, and it captures this bean so the
        // tap opens the entry the row now shows.
        holder.receiveItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that CheckClickUtil reports as a fast click starts nothing.
                if (CheckClickUtil.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(mContext, RedPkgDetailActivity.class);
                intent.putExtra("intent_out_trade_no", bean.outTradeNo);
                intent.putExtra("intent_transfer_notifyparam", mNotifyParams);
                mContext.startActivity(intent);
            }
        });

        // For Gp the amount is taken as a whole long, e.g. 1500 becomes Gp.with(1500) and is
        // formatted by GpUtils; other codes show the code, a space and the NumberFormatUtil text.
        // Each branch sets both views' visibility, because rows are reused.
        if (SupportCurrency.GP.name().equals(bean.receiveMoney.currencyCode)) {
            holder.itemAmountTv.setVisibility(View.GONE);
            holder.gpLL.setVisibility(View.VISIBLE);
            holder.gpTv.setText(GpUtils.GpToString(Gp.with(bean.receiveMoney.amount.longValue()))
            );
        } else {
            holder.itemAmountTv.setVisibility(View.VISIBLE);
            holder.gpLL.setVisibility(View.GONE);
            double dou = 0.00;
            // If reading the amount throws NumberFormatException, dou stays 0.00 and that zero is
            // what the row shows.
            try {
                dou = bean.receiveMoney.amount.doubleValue();
            } catch (NumberFormatException e) {
            }
            String str = NumberFormatUtil.keepTwoDecimals(dou, true);
            holder.itemAmountTv.setText(String.format("%s %s", bean.receiveMoney.currencyCode, str));
        }

    }

    /**
     * The found-user path calls Utility.setUserAvatarAndNickName from the callback itself. The
     * missing-user path posts to the UI thread and checks the uid again there, because the holder
     * may be rebound between the callback and the posted task.
     */
    private void setUserAvatar(String payerUid, ViewHolder holder) {
        holder.boundPayerUid = payerUid;
        PBFullSDK.getInstance().getUserInfo(UID.with(payerUid), user -> {
            if (!TextUtils.equals(payerUid, holder.boundPayerUid)) {
                return;
            }
            if (user == null) {
                mContext.runOnUiThread(() -> {
                    if (TextUtils.equals(payerUid, holder.boundPayerUid)) {
                        setDefaultUserAvatar(holder);
                        holder.itemNameTv.setText("");
                    }
                });
                return;
            }
            Utility.setUserAvatarAndNickName(mContext, holder.itemAvatarIv, user.avatar,
                    holder.itemNameTv, user.nickName.value);
        });
    }

    private void setDefaultUserAvatar(ViewHolder holder) {
        holder.itemAvatarIv.setImageResource(R.drawable.red_pkg_portrait_default);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout receiveItemRl;
        private CircleImageView itemAvatarIv;
        private TextView itemNameTv;
        private TextView itemAmountTv;
        private TextView luckyTv;
        private TextView gpTv;
        private LinearLayout gpLL;
        private TextView receiveTimeTv;
        /**
         * Written during binding and read in the lookup callback; it is volatile so a callback
         * running on another thread sees the most recent uid.
         */
        private volatile String boundPayerUid;

        public ViewHolder(View itemView) {
            super(itemView);
            receiveItemRl = itemView.findViewById(R.id.red_pkg_receive_item_rl);
            itemAvatarIv = itemView.findViewById(R.id.red_pkg_receive_item_avatar);
            itemNameTv = itemView.findViewById(R.id.red_pkg_receive_item_name);
            receiveTimeTv = itemView.findViewById(R.id.red_pkg_receive_time_tv);
            itemAmountTv = itemView.findViewById(R.id.red_pkg_receive_item_amount);
            luckyTv = itemView.findViewById(R.id.red_pkg_receive_list_item_lucky);
            gpTv = itemView.findViewById(R.id.red_pkg_receive_item_gp);
            gpLL = itemView.findViewById(R.id.red_pkg_receive_item_gp_ll);
        }
    }

    /**
     * Takes effect for every later tap, because the click listeners read the field only when
     * clicked.
     */
    public void setNotifyParams(String payNotifyParams) {
        mNotifyParams = payNotifyParams;
    }
}
