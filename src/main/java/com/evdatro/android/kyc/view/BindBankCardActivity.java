/*
 * Shows the KYC account screen with a verification entry and the user's bound payment card, and
 * routes to either the verify center or the bind-card flow. initView wires the views and click
 * routes and subscribes to SvaResultEvent. initData queries the account status once, while
 * onResume queries the card list again each time the screen comes back to the foreground. The
 * presenter callbacks switch between the add-card and bound-card layouts. The card section stays
 * hidden until the first card-list response arrives, and the event subscription lasts until
 * onDestroy.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycQueryPaymentCardListResp;
import com.evdatro.android.hundun.dto.sva.StatusCode;
import com.evdatro.android.hundun.dto.sva.StatusInfoResp;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.kyc.presenter.BindBankCardPresent;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.HashMap;
import java.util.Map;

public class BindBankCardActivity extends BaseActivity implements BindBankCardPresent.View {
    private BindBankCardPresent present;
    private LoadingDialog loadingDialog;
    private ViewGroup layout_to_add_a_card;
    private ViewGroup layout_card_bind;
    private TextView text_account_real_name;
    private TextView text_bank_name;
    private ImageView image_logo;
    /**
     * Handle of the forever subscription to SvaResultEvent. It is passed to stopWatch in
     * onDestroy, so the subscription does not outlive this activity.
     */
    private SubscriptionID svaWatcher;//sva返回事件
    /**
     * Taken from the "source" intent extra only when that extra is non-empty; otherwise it stays
     * null. When set, it is appended to the bind-card route.
     */
    private String source = null; //跳转sdk页面的来源

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_kyc_bind_bank_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
            source = getIntent().getStringExtra("source");
        }
        present = new BindBankCardPresent(this);
        // Hidden until kycQueryPaymentCardListSuccess makes it visible, so neither card layout
        // shows before the first result.
        findViewById(R.id.layout_card_content).setVisibility(View.GONE);
        layout_to_add_a_card = findViewById(R.id.layout_to_add_a_card);
        layout_card_bind = findViewById(R.id.layout_card_bind);
        text_account_real_name = findViewById(R.id.text_account_real_name);
        text_bank_name = findViewById(R.id.text_bank_name);
        image_logo = findViewById(R.id.image_logo);
        findViewById(R.id.layout_verify).setOnClickListener((v -> {
            // The map is serialized to JSON and appended as the params query value. The category
            // comes from a dynamic string with "EID" as the default, and source may be null here.
            Map<String, String> params = new HashMap<>();
            params.put("category", StringResource.getStringByKey("kyc_route_params_category", "EID"));
            params.put("source", source);
            String route = "route://native/kyc/startVerifyCenter?params=" + GsonUtils.toJson(params);
            CapCtrl.processData(route);
        }));
        findViewById(R.id.layout_to_add_a_card).setOnClickListener(v -> {
            if(!TextUtils.isEmpty(source)) {
                CapCtrl.processData("route://native/cashdesk/startBindCard?source=" + source);
            } else {
                CapCtrl.processData("route://native/cashdesk/startBindCard");
            }
        });
        // Any SvaResultEvent closes this screen, whatever the event contains.
        this.svaWatcher =  EVBus.getInstance().watchForever(SvaResultEvent.class).trigger(svaResultEvent -> {finish();});//sva cashdesk页面返回结果事件

        GBaseTitle title_bar = findViewById(R.id.title_bar);
        // Each label reads a dynamic string by key and falls back to the bundled resource.
        title_bar.setTitle(StringResource.getStringByKey("kyc_center_title", R.string.kyc_center_title));
        TextView text_account_verification = findViewById(R.id.text_account_verification);
        text_account_verification.setText(StringResource.getStringByKey("kyc_account_verification", R.string.kyc_account_verification));
        TextView text_expired = findViewById(R.id.text_expired);
        text_expired.setText(StringResource.getStringByKey("kyc_verify", R.string.kyc_verify));
        TextView text_account_name = findViewById(R.id.text_account_name);
        text_account_name.setText(StringResource.getStringByKey("kyc_account_name", R.string.kyc_account_name));
        TextView text_property_status = findViewById(R.id.text_property_status);
        text_property_status.setText(StringResource.getStringByKey("kyc_property_status", R.string.kyc_property_status));
        TextView tv_protect_tips = findViewById(R.id.tv_protect_tips);
        tv_protect_tips.setText(StringResource.getStringByKey("kyc_center_info_tips", R.string.kyc_center_info_hint));
        TextView text_to_add_a_card = findViewById(R.id.text_to_add_a_card);
        text_to_add_a_card.setText(StringResource.getStringByKey("kyc_to_add_a_card", R.string.kyc_to_add_a_card));
        TextView text_card_added = findViewById(R.id.text_card_added);
        text_card_added.setText(StringResource.getStringByKey("kyc_card_added", R.string.kyc_card_added));
    }

    @Override
    protected void initData() {
        // Status is fetched once per creation. The card list is fetched in onResume instead.
        present.queryStatusInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so a card bound in the cashdesk flow shows
        // when the user returns.
        present.kycQueryPaymentCardList();
    }

    @Override
    public void showProcessingDialog() {
        // The dialog is created on first use and reused afterwards, and the user cannot cancel it.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Dismissal is skipped when the dialog was never created or has no underlying dialog.
        if (null != loadingDialog && null != loadingDialog.getDialog()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void kycQueryPaymentCardListSuccess(KycQueryPaymentCardListResp kycQueryPaymentCardListResp) {
        findViewById(R.id.layout_card_content).setVisibility(View.VISIBLE);
        // A null or empty cardList counts as no card. Otherwise only the first entry is displayed.
        if (kycQueryPaymentCardListResp.cardList !=  null
                && !kycQueryPaymentCardListResp.cardList.isEmpty()) {
            layout_to_add_a_card.setVisibility(View.GONE);
            layout_card_bind.setVisibility(View.VISIBLE);

            text_account_real_name.setText(kycQueryPaymentCardListResp.cardList.get(0).accountHolderName);
            text_bank_name.setText(kycQueryPaymentCardListResp.cardList.get(0).cardOrg);
            // The logo loads only when an icon URL is present; otherwise image_logo keeps whatever
            // it already showed.
            if(!TextUtils.isEmpty(kycQueryPaymentCardListResp.cardList.get(0).iconUrl)) {
                GlideUtils.display(mContext, kycQueryPaymentCardListResp.cardList.get(0).iconUrl, image_logo);
            }
            // Removing the listener leaves the hidden add-card layout with no click action once a
            // card is bound.
            layout_to_add_a_card.setOnClickListener(null);
        }else {
            layout_to_add_a_card.setVisibility(View.VISIBLE);
            layout_card_bind.setVisibility(View.GONE);

            layout_to_add_a_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(source)) {
                        CapCtrl.processData("route://native/cashdesk/startBindCard?source=" + source);
                    } else {
                        CapCtrl.processData("route://native/cashdesk/startBindCard");
                    }
                }
            });
        }
    }

    @Override
    public void kycQueryPaymentCardListFailed(HundunError err) {
        // The error's display text is shown in a dialog. If no success has arrived yet, the card
        // section stays hidden.
        DialogUtils.showDialog(mContext,err.show());
    }

    @Override
    public void queryStatusInfoSuccess(StatusInfoResp statusInfoResp) {
        // Only CONBLOCKED hides the verification entry; every other status code shows it.
        if (StatusCode.CONBLOCKED == statusInfoResp.statusCode) {
            findViewById(R.id.layout_verify).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.layout_verify).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void queryStatusInfoFailed(HundunError err) {
        DialogUtils.showDialog(mContext,err.show());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where initView never assigned the subscription.
        if(this.svaWatcher != null) {
            EVBus.getInstance().stopWatch(this.svaWatcher);
        }
    }
}
