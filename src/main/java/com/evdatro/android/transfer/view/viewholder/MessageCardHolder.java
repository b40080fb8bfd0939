/*
 * Binds a MessageCard into the notification row layout. initView looks up the seven TextViews
 * once. onBindViewHolder fills them from the card's fixed content, its first two show fields and
 * its action field, then wires the action view to the holder's click listener.
 */
package com.evdatro.android.transfer.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.transfer.domain.entity.mobile.MessageCard;
import com.evdatro.android.transfer.view.R;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

public class MessageCardHolder extends PaybyRecyclerViewHolder<MessageCard> {
    private TextView tvTransferTitle;
    private TextView tvAmount;
    private TextView tvFrom;
    private TextView tvFromNum;
    private TextView tvTime;
    private TextView tvTimeStamp;
    private TextView tvReceive;

    public MessageCardHolder(ViewGroup parent, View itemView) {
        super(parent, itemView);
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return null;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.transfer_to_mobile_notification_item;
    }

    @Override
    protected void initView() {
        tvTransferTitle = itemView.findViewById(R.id.tv_transfer_title);
        tvAmount = itemView.findViewById(R.id.tv_amount);
        tvFrom = itemView.findViewById(R.id.tv_from);
        tvFromNum = itemView.findViewById(R.id.tv_from_num);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvTimeStamp = itemView.findViewById(R.id.tv_time_stamp);
        tvReceive = itemView.findViewById(R.id.tv_receive);
    }

    @Override
    public void onBindViewHolder(MessageCard item, int position) {
        tvTransferTitle.setText(item.fixedContent.title);
        // The order of amount and currency follows the view's layout direction: amount 25 with
        // code XYZ shows as "25 XYZ" under RTL and as "XYZ 25" otherwise.
        if (tvAmount.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            tvAmount.setText(item.fixedContent.amount.amount + " " + item.fixedContent.amount.currencyCode);
        } else {
            tvAmount.setText(item.fixedContent.amount.currencyCode + " " + item.fixedContent.amount.amount);
        }
        // Field 0 feeds the from row and field 1 the time row, each as name and value; with fewer
        // than two entries these four views are not touched on this bind.
        if (item.showFields.size() >= 2) {
            tvFrom.setText(item.showFields.get(0).content.name);
            tvFromNum.setText(item.showFields.get(0).content.value);
            tvTime.setText(item.showFields.get(1).content.name);
            tvTimeStamp.setText(item.showFields.get(1).content.value);
        }
        tvReceive.setText(item.actionField.content.name);
        // The click passes action type 0, the position captured at bind time and the action
        // field's value; the listener is read when the click happens, so one set after binding is
        // still used.
        tvReceive.setOnClickListener(v -> {
            if (getClickListener() != null) {
                getClickListener().OnItemClick(0, position, item.actionField.content.value);
            }
        });
    }
}
