/*
 * Offers three ways to start a transfer: to a mobile number, to a bank account, or to a contact.
 * Each row sends its tap through onClick to its own destination. The contact row is hidden for two
 * host apps, and row texts are replaced by dynamic page texts when they load.
 */
package com.evdatro.android.transfer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;

@Deprecated
public class OldTransferSelectActivity extends BaseActivity implements PageDyn, View.OnClickListener {

    private GBaseTitle titleBack;
    private View dividerMobile;
    private TextView tvSelectTransferMethod;
    private TextView tvToMobile;
    private TextView tvToMobileDesc;
    private TextView tvToBank;
    private TextView tvToBankDesc;
    private TextView tvToFriend;
    private TextView tvToFriendDesc;
    private RelativeLayout rlTransferToMobile;
    private RelativeLayout rlTransferToBank;
    private RelativeLayout rlTransferToFriend;
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private View friendDivider;

    @Override
    public void onClick(View v) {
        // Ignores the tap when CheckClickUtil.isFastClick() is true, so a repeated tap does not
        // open two destinations.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.rl_transfer_to_mobile) {
            // Mobile transfers open an activity inside this package, while bank and contact
            // transfers are handed to WithdrawApi and SDKApi obtained through ApiUtils.
            Intent intent = new Intent(this, MobileTransferInputNumActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_transfer_to_bank) {
            ApiUtils.getApi(WithdrawApi.class).withdraw(this);
        } else if (v.getId() == R.id.rl_transfer_to_friend) {
            ApiUtils.getApi(SDKApi.class).openContactsForTransfer();
        }
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_transfer_selector;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBack = findViewById(R.id.title_back);
        dividerMobile = findViewById(R.id.divider_mobile);
        tvSelectTransferMethod = findViewById(R.id.tv_select_transfer_method);
        tvToMobile = findViewById(R.id.tv_to_mobile);
        tvToMobileDesc = findViewById(R.id.tv_to_mobile_desc);
        tvToBank = findViewById(R.id.tv_to_bank);
        tvToBankDesc = findViewById(R.id.tv_to_bank_desc);
        tvToFriend = findViewById(R.id.tv_to_friend);
        tvToFriendDesc = findViewById(R.id.tv_to_friend_desc);
        rlTransferToMobile = findViewById(R.id.rl_transfer_to_mobile);
        rlTransferToBank = findViewById(R.id.rl_transfer_to_bank);
        rlTransferToFriend = findViewById(R.id.rl_transfer_to_friend);
        friendDivider = findViewById(R.id.divider_friend);
        rlTransferToMobile.setOnClickListener(this);
        rlTransferToBank.setOnClickListener(this);
        rlTransferToFriend.setOnClickListener(this);
        // The delegate starts only after all views are bound, since updateUIElements writes into
        // them.
        pageDynDelegate.onCreate(this);


        // Only a successful host-app lookup is checked. The value is matched case-insensitively
        // against two host identifiers, and a match hides both the contact row and its divider so
        // that no stray line remains. If the lookup fails, the row stays visible.
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if ("ae.evdatro.android.saladin".equalsIgnoreCase(hostApp.value) || "payby".equalsIgnoreCase(hostApp.value)) {
                rlTransferToFriend.setVisibility(View.GONE);
                friendDivider.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Nothing to load, because the screen is fixed apart from its dynamic texts.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/transfer/select");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Each key that is present replaces one label, mapping one-to-one onto the title and the
        // six row texts. Missing keys or a failed load keep the layout's text, and no key affects
        // the dividers or row visibility.
        result.rightValue().foreach(staticUIElement -> {

            staticUIElement.elementOfKey("transfer_title").foreach(s -> titleBack.setTitle(s));

            staticUIElement.elementOfKey("select_transfer_method").foreach(s -> tvSelectTransferMethod.setText(s));

            staticUIElement.elementOfKey("transfer_to_mobile").foreach(s -> tvToMobile.setText(s));

            staticUIElement.elementOfKey("transfer_to_mobile_desc").foreach(s -> tvToMobileDesc.setText(s));

            staticUIElement.elementOfKey("transfer_to_bank_account").foreach(s -> tvToBank.setText(s));

            staticUIElement.elementOfKey("transfer_to_bank_account_desc").foreach(s -> tvToBankDesc.setText(s));

            staticUIElement.elementOfKey("transfer_to_friend").foreach(s -> tvToFriend.setText(s));

            staticUIElement.elementOfKey("transfer_to_friend_desc").foreach(s -> tvToFriendDesc.setText(s));
        });

    }
}
