/*
 * Shows a card's number, expiry date and CVV, passed in as intent extras by launch, in three
 * key-value rows with localized labels. initView finds and styles the rows and initData fills
 * them, so initView must run first. Only the number row gets a copy action, and it copies the
 * number as read from the intent rather than the displayed form.
 */
package com.evdatro.android.nfcpay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.KeyValueItemView;

public class UPiCardDetailActivity extends BaseActivity {

    private GBaseTitle hceTitleUnionManager;

    private TextView tvHceCard;
    private KeyValueItemView itemCardNum, itemCardExpire, itemCardCvv;

    public static void launch(Context context, String cardNum, String expire, String cvv) {
        Intent intent = new Intent(context, UPiCardDetailActivity.class);
        // The extra keys written here must match the ones read back in initData.
        intent.putExtra("cardNo", cardNum);
        intent.putExtra("expiryDate", expire);
        intent.putExtra("cvv", cvv);

        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_upi_card_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hceTitleUnionManager = findViewById(R.id.hce_title_union_manager);
        tvHceCard = findViewById(R.id.tv_hce_card);
        itemCardNum = findViewById(R.id.item_card_num);
        itemCardExpire = findViewById(R.id.item_card_expire);
        itemCardCvv = findViewById(R.id.item_card_cvv);

        // The subtitle and labels come from StringResource by key, each paired with a string
        // resource of the same name.
        tvHceCard.setText(StringResource.getStringByKey(
                "hce_union_detail_title_sub", R.string.hce_union_detail_title_sub
        ));

        itemCardNum.getKey().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        itemCardNum.getValue().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        // Keeps the digits in left-to-right order even under a right-to-left locale.
        itemCardNum.getValue().setTextDirection(View.TEXT_DIRECTION_LTR);
        itemCardExpire.getKey().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        itemCardExpire.getValue().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        itemCardCvv.getKey().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        itemCardCvv.getValue().setTextColor(ContextCompat.getColor(this, R.color.widget_black_d9));

        hceTitleUnionManager.setTitle(StringResource.getStringByKey(
                "hce_title_union_card", R.string.hce_title_union_card
        ));
    }

    @Override
    protected void initData() {
        String cardNum, expire, cvv;
        // A missing extra yields null, which is passed on to the rows as is.
        cardNum = getIntent().getStringExtra("cardNo");
        expire = getIntent().getStringExtra("expiryDate");
        cvv = getIntent().getStringExtra("cvv");

        // The number shown goes through NFCUtil.group with a size of 4; this is the only row built
        // with true as the third ItemInfo argument.
        itemCardNum.updateInfo(new KeyValueItemView.ItemInfo(StringResource.getStringByKey(
                "hce_union_detail_card_num", R.string.hce_union_detail_card_num
        ), new NFCUtil().group(cardNum, 4), true));
        itemCardExpire.updateInfo(new KeyValueItemView.ItemInfo(StringResource.getStringByKey(
                "hce_union_detail_card_expire", R.string.hce_union_detail_card_expire
        ), expire, false));
        itemCardCvv.updateInfo(new KeyValueItemView.ItemInfo(StringResource.getStringByKey(
                "hce_union_detail_card_cvv", R.string.hce_union_detail_card_cvv
        ), cvv, false));

        // The listener captures cardNum as read from the intent, not the grouped display string.
        itemCardNum.setOnCopyClickListener(v -> {
            new NFCUtil().CopyText(this, "num", cardNum, "upi_card_num_copied");
        });
    }
}
