/*
 * Shows each limit item as a row with its title and a formatted amount. The list passed to the
 * constructor is kept as given and read again on every bind and count, so changes to it appear
 * once the adapter is notified.
 */
package com.evdatro.android.kyc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.dto.kyc.LimitListItem;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.lego.android.base.utils.StringUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.util.List;

public class KycEidVerifyAdapter extends RecyclerView.Adapter<KycEidVerifyAdapter.ViewHolder> {


    private Context context;
    private List<LimitListItem> limitList;

    public KycEidVerifyAdapter(Context context, List<LimitListItem> limitList) {
        this.context = context;
        this.limitList = limitList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_kyc_eid_verify,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null title becomes non-null text through getNonNullString.
        holder.text_title.setText(StringUtils.getNonNullString(limitList.get(position).title));
        // A negative amount means the limit does not apply
        if (limitList.get(position).value.amount.intValue() < 0) {
            // The text comes from the dynamic strings by key, with "Unlimited" passed as the
            // fallback.
            holder.text_amount.setText(StringResource.getStringByKey("kyc_unlimited", "Unlimited"));
        } else {
            // The currency and the amount from keepTwoDecimals are joined by one space.
            holder.text_amount.setText(limitList.get(position).value.currency + " " + NumberFormatUtil.keepTwoDecimals(limitList.get(position).value.amount.doubleValue(), true));
        }
    }

    @Override
    public int getItemCount() {
        return limitList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_title;
        TextView text_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            text_amount = (TextView) itemView.findViewById(R.id.text_amount);
        }

    }
}
