/*
 * Binds a RichMessage to a list item: the creation time, a cover image loaded with Glide, a title
 * and a digest that is hidden when empty. initView finds the views once, and onBindViewHolder
 * fills them and sets the item click handler again on every bind.
 */
package com.evdatro.android.module.cms.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.hundun.dto.message.RichMessage;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.view.RoundImageView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RichMessageHolder extends PaybyRecyclerViewHolder<RichMessage> {

    private TextView tvDateTime;
    private RoundImageView ivCover;
    private TextView tvTitle;
    private TextView tvDigest;


    public RichMessageHolder(ViewGroup parent, View itemView) {
        super(parent, itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.rich_message_item;
    }

    @Override
    protected View getItemView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected void initView() {
        tvDateTime = itemView.findViewById(R.id.tv_date_time);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDigest = itemView.findViewById(R.id.tv_digest);
    }

    @Override
    public void onBindViewHolder(RichMessage item, int position) {
        // gmtCreate is read as epoch milliseconds and shown as day-month year hours:minutes in the
        // device's default time zone.
        Date date = new Date(item.gmtCreate);
        SimpleDateFormat startSDF = new SimpleDateFormat("dd-MM yyyy HH:mm", Locale.ENGLISH);
        tvDateTime.setText(startSDF.format(date));
        Glide.with(itemView.getContext())
                .load(item.cover)
                .into(ivCover);
        tvTitle.setText(item.title);
        if (!TextUtils.isEmpty(item.digest)) {
            tvDigest.setText(item.digest);
            tvDigest.setVisibility(View.VISIBLE);
        } else {
            tvDigest.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(view -> {
            if (getClickListener() != null) {
                // Unlike the card holder, this passes 0 first and the position second, together
                // with the item's clickAction.
                getClickListener().OnItemClick(0, position, item.clickAction);
            }
        });
    }
}
