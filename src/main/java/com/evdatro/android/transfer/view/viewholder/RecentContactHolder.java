/*
 * Shows a RecentContact's real name and mobile number in the recent-contact row; initView looks up
 * both views once and each bind fills them.
 */
package com.evdatro.android.transfer.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.transfer.domain.entity.mobile.RecentContact;
import com.evdatro.android.transfer.view.R;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

public class RecentContactHolder extends PaybyRecyclerViewHolder<RecentContact> {
    private TextView tvName;
    private TextView tvPhoneNum;

    public RecentContactHolder(ViewGroup parent, View itemView) {
        super(parent, itemView);
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return null;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.recent_contact_item;
    }

    @Override
    protected void initView() {
        tvPhoneNum = itemView.findViewById(R.id.tv_phone_num);
        tvName = itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void onBindViewHolder(RecentContact item, int position) {
        tvName.setText(item.realName);
        tvPhoneNum.setText(item.mobile);
        // The row click is attached only if a listener exists at bind time; it then reports type
        // 0, the bound position and the whole contact object.
        if (getOnItemClickListener() != null) {
            itemView.setOnClickListener(v -> {
                getOnItemClickListener().OnItemClick(0, position, item);
            });
        }
    }
}
