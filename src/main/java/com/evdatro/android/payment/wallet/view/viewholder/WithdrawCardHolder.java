/*
 * Binds one BankCard to a row of the withdraw card list. Glide loads the bank icon, and the row
 * shows the holder name, the bank name and the last four characters of the IBAN. A tap on the row
 * goes to the base class's click listener with the card id.
 */
package com.evdatro.android.payment.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.payment.wallet.domain.values.card.BankCardListResponse;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;

public class WithdrawCardHolder extends PaybyRecyclerViewHolder<BankCardListResponse.BankCard> {

    private ImageView ivBankIcon;
    private TextView tvHolderName, tvCardNum, tvBankName;

    public WithdrawCardHolder(ViewGroup parent, View itemView) {
        super(parent, itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.withdraw_card_item;
    }

    @Override
    protected View getItemView(ViewGroup parent) {
        return null;
    }

    @Override
    protected void initView() {
        ivBankIcon = itemView.findViewById(R.id.iv_bank_icon);
        tvHolderName = itemView.findViewById(R.id.tv_holder_name);
        tvCardNum = itemView.findViewById(R.id.tv_card_num);
        tvBankName = itemView.findViewById(R.id.tv_bank_name);
    }

    @Override
    public void onBindViewHolder(BankCardListResponse.BankCard bankCard, int position) {
        Glide.with(itemView.getContext()).load(bankCard.iconUrl).into(ivBankIcon);
        tvHolderName.setText(bankCard.accountHolderName);
        // For an IBAN such as "AE07033123456789" this shows "6789". Four characters or fewer are
        // shown whole, and a null or empty IBAN leaves the text view as it was.
        if (!TextUtils.isEmpty(bankCard.iban)) tvCardNum.setText(bankCard.iban.length() <= 4 ? bankCard.iban : bankCard.iban.substring(bankCard.iban.length() - 4));
        tvBankName.setText(bankCard.bankName);
        itemView.setOnClickListener(v -> {
            if (getClickListener() != null) {
                // Type 1 and the position captured at bind time are sent with cardId. With no
                // listener set, the tap is ignored.
                getClickListener().OnItemClick(1, position, bankCard.cardId);
            }
        });
    }
}
