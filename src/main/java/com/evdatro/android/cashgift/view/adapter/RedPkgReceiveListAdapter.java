/*
 * Binds the receivers of a single red packet to RecyclerView rows. Each row shows the receiver's
 * avatar and nickname from an asynchronous user lookup, the receive time, the amount as Gp with an
 * optional value message or as a currency code with a two-decimal figure, and a lucky badge. The
 * list starts empty and setDataList replaces it by reference without notifying the adapter. Every
 * row is created with the single ViewHolder and one layout. A tag on the name view ties each
 * holder to the uid it was last bound to, and lookup results for any other uid are dropped.
 */
package com.evdatro.android.cashgift.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.cashgift.domain.value.RedPkgDetailBean;
import com.evdatro.android.cashgift.view.R;
import com.evdatro.android.cashgift.view.internal.Utility;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.domain.value.UID;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.lib.gp.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.view.util.NumberFormatUtil;
import com.evdatro.android.widget.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RedPkgReceiveListAdapter extends RecyclerView.Adapter<RedPkgReceiveListAdapter.ViewHolder> {

    private static final String TAG = "PkgAdapter";
    /**
     * An Activity, so the lookup callback can post its work with runOnUiThread.
     */
    private Activity mContext;
    /**
     * Starts as an empty list so getItemCount works before setDataList is called.
     */
    private List<RedPkgDetailBean.ReceiveListBean> mData;


    public RedPkgReceiveListAdapter(Activity context) {
        mData = new ArrayList<>();
        mContext = context;
    }

    public void setDataList(List<RedPkgDetailBean.ReceiveListBean> dataList) {
        mData = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(mContext);
        return new RedPkgReceiveListAdapter.ViewHolder(from.inflate(R.layout.red_pkg_receive_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The position is in range because getItemCount reports the list size.
        RedPkgDetailBean.ReceiveListBean bean = mData.get(position);
        final String payeeUid = bean.payeeUid;
        final long receiveTime = bean.receiveTime;
        final boolean isLucky = bean.isLucky;
        setUserInfo(payeeUid, viewHolder);

        // There is no zero check here: a receive time of 0 is formatted as the epoch in the device
        // zone, e.g. "01-01 00:00" under UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM HH:mm", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(receiveTime);
        String format = sdf.format(calendar.getTime());
        viewHolder.receiveTimeTv.setText(format);

        // Only Gp rows can show valueMsg, and only when showValue is non-empty; the text is set
        // only in that case.
        if (SupportCurrency.GP.name().equals(bean.receiveMoney.currencyCode)) {
            viewHolder.itemAmountTv.setVisibility(View.GONE);
            viewHolder.gpLL.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.showValue)) {
                viewHolder.valueMsg.setVisibility(View.GONE);
            } else {
                viewHolder.valueMsg.setVisibility(View.VISIBLE);
                viewHolder.valueMsg.setText(bean.showValue);
            }
            viewHolder.gpTv.setText(GpUtils.GpToString(Gp.with(bean.receiveMoney.amount.longValue()))
            );
        } else {
            viewHolder.itemAmountTv.setVisibility(View.VISIBLE);
            viewHolder.gpLL.setVisibility(View.GONE);

            // Hidden explicitly because a reused row may have shown it for a Gp entry.
            viewHolder.valueMsg.setVisibility(View.GONE);
            double dou = 0.00;
            try {
                dou = bean.receiveMoney.amount.doubleValue();
            } catch (NumberFormatException e) {
            }
            String str = NumberFormatUtil.keepTwoDecimals(dou, true);
            viewHolder.itemAmountTv.setText(String.format("%s %s", bean.receiveMoney.currencyCode, str));
        }

        // Runs after the currency branch, so a lucky entry hides valueMsg even on a Gp row with
        // showValue. A non-lucky row keeps whatever the branch above set.
        if (isLucky) {
            viewHolder.valueMsg.setVisibility(View.GONE);
            viewHolder.luckyTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.luckyTv.setVisibility(View.GONE);
        }

    }

    /**
     * The result is posted to the UI thread because the lookup callback may run elsewhere, and
     * is dropped if the holder has since been bound to another receiver. A found user's avatar
     * and nickname are set through Utility.
     */
    private void setUserInfo(String payeeUid, ViewHolder viewHolder) {
        // The tag is overwritten on every bind, so only the lookup for the latest uid passes the
        // check below.
        viewHolder.itemNameTv.setTag(payeeUid);
        PBFullSDK.getInstance().getUserInfo(UID.with(payeeUid), user -> mContext.runOnUiThread(() -> {
            if (!Objects.equals(payeeUid, viewHolder.itemNameTv.getTag())) {
                return;
            }
            if (user == null) {
                // With no user found, the default portrait is shown and the name is cleared, so
                // the row does not keep an earlier receiver's identity.
                setDefaultUserAvatar(viewHolder);
                viewHolder.itemNameTv.setText("");
                return;
            }
            Utility.setUserAvatarAndNickName(mContext, viewHolder.itemAvatarIv, user.avatar,
                    viewHolder.itemNameTv, user.nickName.value);
        }));
    }

    private void setDefaultUserAvatar(ViewHolder viewHolder) {
        viewHolder.itemAvatarIv.setImageResource(R.drawable.red_pkg_portrait_default);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Equivalent to mData.size(), since both branches give the same value.
        return mData.size() == 0 ? 0 : mData.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            headerTv = itemView.findViewById(R.id.red_pkg_receive_item_header_tv);
        }
    }

    /**
     * Unlike the history rows, this holder also binds valueMsg, the line shown under Gp amounts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView itemAvatarIv;
        private TextView itemNameTv;
        private TextView itemAmountTv;
        private TextView luckyTv;
        private TextView receiveTimeTv;
        private TextView gpTv;
        private LinearLayout gpLL;
        private TextView valueMsg;

        public ViewHolder(View itemView) {
            super(itemView);
            itemAvatarIv = itemView.findViewById(R.id.red_pkg_receive_item_avatar);
            itemNameTv = itemView.findViewById(R.id.red_pkg_receive_item_name);
            receiveTimeTv = itemView.findViewById(R.id.red_pkg_receive_time_tv);
            itemAmountTv = itemView.findViewById(R.id.red_pkg_receive_item_amount);
            luckyTv = itemView.findViewById(R.id.red_pkg_receive_list_item_lucky);
            gpTv = itemView.findViewById(R.id.red_pkg_receive_item_gp);
            gpLL = itemView.findViewById(R.id.red_pkg_receive_item_gp_ll);
            valueMsg = itemView.findViewById(R.id.red_pkg_receive_item_value_msg);
        }
    }

}
