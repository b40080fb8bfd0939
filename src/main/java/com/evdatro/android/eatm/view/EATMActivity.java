/*
 * Shows the E-ATM home screen with entries for cash out, cash in, orders and nearby-store search,
 * plus a right icon in the title bar. initView finds the views, registers the activity as the
 * single click listener for all of them, and fills the labels by string key. onClick first drops
 * rapid repeat taps. It then either hands an environment-specific web address to
 * CapCtrl.processData, opens CashOrdersActivity directly, or runs a KYC check whose callback opens
 * the cash-out setup or cash-in screen. initData is empty.
 */
package com.evdatro.android.eatm.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.TextViewDrawable;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class EATMActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlCashOut;
    private RelativeLayout rlCashIn;
    private RelativeLayout rlEatmOrders;
    private GBaseTitle eAtm;
    private PaybyIconfontTextView cashoutIcon;
    private TextView tvCashOut;
    private PaybyIconfontTextView cashinIcon;
    private TextView tvCashIn;

    private RelativeLayout rlEatmSearchNearbyStores;
    private TextViewDrawable cashInSearchNearbyStores;
    private TextViewDrawable eatmOrders;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_eatm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        eAtm = (GBaseTitle) findViewById(R.id.e_atm);
        rlCashOut = (RelativeLayout) findViewById(R.id.rl_cash_out);
        cashoutIcon = (PaybyIconfontTextView) findViewById(R.id.cashout_icon);
        tvCashOut = (TextView) findViewById(R.id.tv_cash_out);
        rlCashIn = (RelativeLayout) findViewById(R.id.rl_cash_in);
        cashinIcon = (PaybyIconfontTextView) findViewById(R.id.cashin_icon);
        tvCashIn = (TextView) findViewById(R.id.tv_cash_in);

        rlEatmSearchNearbyStores = findViewById(R.id.rl_eatm_search_nearby_stores);
        cashInSearchNearbyStores = findViewById(R.id.cash_in_search_nearby_stores);
        rlEatmOrders = findViewById(R.id.rl_eatm_orders);
        eatmOrders = findViewById(R.id.eatm_orders);

        eAtm.setRightIconClickListener(this);
        rlCashOut.setOnClickListener(this);
        rlCashIn.setOnClickListener(this);
        rlEatmOrders.setOnClickListener(this);
        rlEatmSearchNearbyStores.setOnClickListener(this);

        // Each label is looked up by a string key, with a bundled string resource passed as the
        // second argument.
        eAtm.setTitle(StringResource.getStringByKey("eatm_merchant_title", R.string.e_atm));
        tvCashOut.setText(StringResource.getStringByKey("eatm_cashout_page_title", R.string.e_atm_cash_out_title));
        tvCashIn.setText(StringResource.getStringByKey("eatm_cashin_qrcode_page_title", R.string.e_atm_cash_in_title));

        cashInSearchNearbyStores.setText(StringResource.getStringByKey("eatm_search_payby_stores", R.string.e_atm_search_nearby_stores));
        eatmOrders.setText(StringResource.getStringByKey("/sdk/home/E-ATM/orders", R.string.e_atm_orders));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Ignoring taps reported as too fast keeps a double tap from opening two screens or
        // starting two KYC checks.
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        // Clicks forwarded through the title's right-icon listener are matched here by the id
        // iconRight.
        if (v.getId() == R.id.iconRight) {
            // foreach runs only when the environment lookup yields a right value. If the lookup
            // fails, the tap does nothing.
            Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
                String h5 = "";
                // PRODUCT and SIM each get their own host. Every other environment falls through
                // to the UAT host.
                if (serverEnv == ServerEnv.PRODUCT) {
                    h5 = "https://m.service.example/topic/eAtm?platform=";
                } else if (serverEnv == ServerEnv.SIM) {
                    h5 = "https://sim-m.test-env.example/topic/eAtm?platform=";
                } else {
                    h5 = "https://uat-m.test-env.example/topic/eAtm?platform=";
                }

                // The host app value is appended after "platform=" as a query value. When the host
                // app can't be found, a fixed default HostApp is used instead.
                HostApp hostApp = Env.findCurrentHostApp().rightValue().getOrElse(() -> HostApp.with("payby"));
                h5 += hostApp.value;
                CapCtrl.processData(h5);
            });
        } else if (v.getId() == R.id.rl_eatm_search_nearby_stores) {
            // Uses the same three-way environment choice as the icon branch, but the map address
            // takes no platform parameter.
            Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
                String nearbyStores = "";
                if (serverEnv == ServerEnv.PRODUCT) {
                    nearbyStores = "https://m.service.example/e-atm/map";
                } else if (serverEnv == ServerEnv.SIM) {
                    nearbyStores = "https://sim-m.test-env.example/e-atm/map";
                } else {
                    nearbyStores = "https://uat-m.test-env.example/e-atm/map";
                }
                CapCtrl.processData(nearbyStores);
            });
        } else if (v.getId() == R.id.rl_eatm_orders) {
            // The orders list opens directly, with no KYC check, unlike cash in and cash out.
            Intent intent = new Intent(this, CashOrdersActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_cash_out) {
            jumpCashInOut(true);
        } else if (v.getId() == R.id.rl_cash_in) {
            jumpCashInOut(false);
        }
    }

    private void jumpCashInOut(boolean isCashOut) {
        // The loading dialog is shown before the asynchronous check and closed first thing in its
        // callback, so it closes whatever status comes back.
        LoadingDialog.showLoading(EATMActivity.this, null, true);
        // The flag picks the KYC scene. For example, tapping cash out checks the CASHOUT scene
        // and, on success, opens CashOutSetActivity.
        ApiUtils.getApi(KycApi.class).beforeCheck(isCashOut ? CheckScene.CASHOUT : CheckScene.CASHIN, new OnCheck() {
            @Override
            public void onCheckResult(CheckResult checkResult) {
                LoadingDialog.finishLoading();
                // Only PASS leads to a new screen. For any other status this method does nothing
                // more after closing the loading dialog.
                if (checkResult.checkStatus == CheckStatus.PASS) {
                    if (isCashOut) {
                        Intent intent = new Intent(EATMActivity.this, CashOutSetActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EATMActivity.this, CashInActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
