/*
 * Receive-money screen that adds two actions to its base screen: saving the payment code and
 * requesting money from friends. Each action records a click event under "collect_money" before
 * calling the inherited handler. The three labels take dynamic strings by key, with local string
 * resources as fallbacks, and super.initView runs before these views are bound.
 */
package com.evdatro.android.collecode.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.collecode.view.countly.CollectCodeBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;

public class PayReceiveMoneyActivity extends BasePayReceiveMoneyActivity {

    private LinearLayout savePaymentCodeLl;
    private LinearLayout requestToFriendsLl;
    private TextView savePaymentCodeTv;
    private TextView requestToMyFriendsTv;
    private TextView tvScanHint;

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        savePaymentCodeLl = findViewById(R.id.save_payment_code_ll);
        // The click event is recorded before toPreview runs, under the same "collect_money"
        // category as the friends action.
        savePaymentCodeLl.setOnClickListener(v -> {
            CollectCodeBuryingPoint.commonClickEvent("collect_money", "save_payment_code");
            toPreview();
        });

        requestToFriendsLl = findViewById(R.id.request_to_friend_ll);
        requestToFriendsLl.setOnClickListener(v -> {
            CollectCodeBuryingPoint.commonClickEvent("collect_money", "request_to_my_friends");
            requestToFriends();
        });

        savePaymentCodeTv = findViewById(R.id.save_payment_code_tv);
        requestToMyFriendsTv = findViewById(R.id.request_to_my_friends_tv);
        tvScanHint = findViewById(R.id.collect_hint_tv);

        // The save label uses a path-style key while the other two use plain keys; each falls back
        // to the given resource when no dynamic value exists.
        savePaymentCodeTv.setText(StringResource.getStringByKey("/sdk/home/collectMoney/saveImg", getString(R.string.pxr_sdk_save_image)));
        tvScanHint.setText(StringResource.getStringByKey("collect_money_support", getString(R.string.support)));
        requestToMyFriendsTv.setText(StringResource.getStringByKey("request_to_my_friends", getString(R.string.request_to_my_friends)));
    }
}
