/*
 * Binds one bound bank card to a list row showing its card organization, the last four digits of
 * the card number, its icon, the holder name and a validity badge. initView caches the child views
 * once. onBindViewHolder fills them for each item and forwards taps, with the card's cardId, to
 * the click listener.
 */
package com.evdatro.android.payment.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.bindcard.BindCardManager;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

public class PayBankCardHolder extends PaybyRecyclerViewHolder<BindCardManager.CardItem> {


    public PayBankCardHolder(ViewGroup parentView, View targetView) {
        super(parentView, targetView);
    }

    private TextView tvCardType;
    private ImageView ivCardIcon;
    private TextView tvCardNameHint;
    private TextView tvCardName;
    private TextView tvHolderName;
    private TextView tvOverdueStatus;

    @Override
    protected int getItemLayoutId() {
        return R.layout.pay_card_item;
    }

    @Override
    protected View getItemView(ViewGroup parentView) {
        return null;
    }

    @Override
    protected void initView() {
        tvCardType = itemView.findViewById(R.id.tv_card_type);
        ivCardIcon = itemView.findViewById(R.id.iv_card_icon);
        tvCardNameHint = itemView.findViewById(R.id.tv_card_name_hint);
        tvCardName = itemView.findViewById(R.id.tv_card_name);
        tvHolderName = itemView.findViewById(R.id.tv_holder_name);
        tvOverdueStatus = itemView.findViewById(R.id.tv_overdue_status);
    }

    @Override
    public void onBindViewHolder(BindCardManager.CardItem bankCard, int position) {

        tvCardType.setText(bankCard.cardOrg);
        // Only the last four characters of cardNo are shown, so "4111111111111111" becomes "1111".
        // A number of four or fewer characters is shown whole, and an empty one leaves the text
        // unchanged.
        if(!TextUtils.isEmpty(bankCard.cardNo)){
            tvCardName.setText(bankCard.cardNo.length() <= 4 ? bankCard.cardNo : bankCard.cardNo.substring(bankCard.cardNo.length() - 4));
        }
        GlideUtils.display(itemView.getContext(), bankCard.iconUrl, ivCardIcon);
        tvHolderName.setText(bankCard.accountHolderName);
        // "1": valid date due, "2": valid date overdue
        if(bankCard.expireFlag.equals("1")){
            tvOverdueStatus.setVisibility(View.VISIBLE);
            tvOverdueStatus.setBackgroundResource(R.drawable.validate_overdue);
            tvOverdueStatus.setText("ValidDate due");
        } else if(bankCard.expireFlag.equals("2")){
            tvOverdueStatus.setVisibility(View.VISIBLE);
            tvOverdueStatus.setBackgroundResource(R.drawable.validate_overdued);
            tvOverdueStatus.setText("ValidDate overdue");
        } else {
            // Any other flag value hides the badge with GONE, so the badge takes no space in the
            // row.
            tvOverdueStatus.setVisibility(View.GONE);
        }

        // The listener is read when the row is tapped, not when it is bound, and receives the
        // position captured at this bind.
        itemView.setOnClickListener(v -> {
            if (getClickListener() != null) {
                getClickListener().OnItemClick(0, position, bankCard.cardId);
            }
        });
    }
}
