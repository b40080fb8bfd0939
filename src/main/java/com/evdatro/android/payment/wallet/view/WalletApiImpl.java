/*
 * Routes wallet entry points from the WalletApi contract to screens. Some calls are forwarded to
 * one WalletApiFlavor instance, and some start an Activity directly. The recharge-with-cards,
 * cash-in and cash-out paths first call KycApi.beforeCheck with the matching CheckScene, and open
 * their screen only when the status is PASS. activeSva runs its backend call on BackendExecutor
 * and returns to UIExecutor before it touches the loading dialog, CapCtrl or toasts.
 */
package com.evdatro.android.payment.wallet.view;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.eatm.view.CashInActivity;
import com.evdatro.android.eatm.view.CashOutSetActivity;
import com.evdatro.android.eatm.view.EATMActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.hundun.dto.beforecheck.CheckScene;
import com.evdatro.android.hundun.dto.beforecheck.CheckStatus;
import com.evdatro.android.hundun.dto.sva.SvaActiveResp;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.payment.wallet.view.bindcard.BankCardManagerActivity;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.Map;

public class WalletApiImpl extends WalletApi {

    /**
     * One instance per API object. wallet, greenpoint, gpWallet and transactionHistory with a
     * parameter map are all delegated to it, so flavor-specific behaviour lives there rather than
     * here.
     */
    WalletApiFlavor flavor = new WalletApiFlavor();

    @Override
    public void wallet(Activity activity) {
        flavor.wallet(activity);
    }

    @Override
    public void wallet(Activity activity, String jsonMapParam) {
        flavor.wallet(activity, jsonMapParam);
    }

    @Override
    public void activeSva(Activity activity) {
        LoadingDialog.showLoading(activity, null, true);
        // The SVA activation request runs off the main thread. Its result is handed back through
        // UIExecutor because dismissing the dialog, processing the identity and showing a toast
        // all touch the UI.
        BackendExecutor.submit(() -> {
            ApiResult<SvaActiveResp> result = HundunSDK.svaApi.svaActive();
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                // A successful result's targetIdentity is passed to CapCtrl.processData to
                // continue the flow. An error has its show() text toasted.
                result.onSuccess(__ -> CapCtrl.processData(__.targetIdentity));
                result.onError(__ -> {
                    ToastUtils.showLong(__.show());
                });
            });
        });
    }

    @Override
    public void greenpoint(Activity activity) {
        flavor.greenpoint(activity);
    }

    @Override
    @Deprecated
    public void gpWallet(Activity activity) {
        flavor.gpWallet(activity);
    }


    @Override
    public void addMoney(Activity activity) {
        // addMoney and recharge both open RechargeActivity with no extras.
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    @Override
    public void withdraw(Activity activity) {
        activity.startActivity(new Intent(activity, WithdrawSelectActivity.class));
    }

    @Override
    public void recharge(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    @Override
    public void eatm(Activity activity) {
        activity.startActivity(new Intent(activity, EATMActivity.class));
    }

    @Override
    public void rechargeWithCards(Activity activity) {
        LoadingDialog.showLoading(activity, null, true);
        // The pre-check uses the BALANCE_RECHARGE scene. The loading dialog is closed in the
        // callback for every outcome, and only a PASS status opens the screen. Any other status
        // leaves the user where they are, and nothing is launched here.
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.BALANCE_RECHARGE,checkResult -> {
            LoadingDialog.finishLoading();
            if (checkResult.status == CheckStatus.PASS) {
                // Started for a result with request code 0, so the calling activity receives the
                // outcome in its onActivityResult.
                activity.startActivityForResult(new Intent(activity, CashInWithCardActivity.class),0);
            }
        });
    }

    @Override
    public void cashin(Activity activity) {
        LoadingDialog.showLoading(activity, null, true);
        // Uses the same gate as rechargeWithCards, but for the CASHIN scene, and CashInActivity is
        // started without a result.
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.CASHIN,checkResult -> {
            LoadingDialog.finishLoading();
            if (checkResult.status == CheckStatus.PASS) {
                activity.startActivity(new Intent(activity, CashInActivity.class));
            }
        });
    }

    @Override
    public void cashout(Activity activity) {
        LoadingDialog.showLoading(activity, null, true);
        // Uses the CASHOUT scene. A PASS status continues to startCashOut, which opens the amount
        // setup screen.
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.CASHOUT,checkResult -> {
            LoadingDialog.finishLoading();
            if (checkResult.status == CheckStatus.PASS) {
                startCashOut(activity);
            }
        });
    }

    private void startCashOut(Activity activity) {
        activity.startActivity(new Intent(activity, CashOutSetActivity.class));
    }

    @Override
    public void bindcard(Activity activity) {
        activity.startActivity(new Intent(activity, BankCardManagerActivity.class));
    }

    @Override
    public void walletLimit(Activity activity, String params) {
        try {
            // params must be a JSON object that holds the limit data under CASH_LIMIT_KEY and a
            // title string under CASH_LIMIT_TITLE_KEY. A Gson parse into Map leaves the nested
            // limit as a generic map, so the limit is serialized back to JSON and parsed again as
            // DepositQueryLimitResp.
            Map<String, Object> jsonObject = GsonUtils.fromJson(params, Map.class);
            Object limit = jsonObject.get("CASH_LIMIT_KEY");
            DepositQueryLimitResp resp = GsonUtils.fromJson(GsonUtils.toJson(limit), DepositQueryLimitResp.class);
            String title = (String) jsonObject.get("CASH_LIMIT_TITLE_KEY");
            CashLimitActivity.startWalletLimit(activity, resp,title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void transactionHistory(Activity activity) {
        // Passes a null parameter map, which leaves the no-parameter case to the flavor.
        transactionHistory(activity,null);
    }

    @Override
    public void transactionHistory(Activity activity, String jsonMapParam) {
        flavor.transactionHistory(activity, jsonMapParam);
    }

    @Override
    public void fabUnlockBalance(Activity activity) {
        // fabUnlockBalance, fabIdRenew, balanceManagement, idUpgrade and idExpired each make the
        // same kycPageRouter call with only the activity, so they behave identically here.
        ApiUtils.getApi(KycApi.class).kycPageRouter(activity);
    }

    @Override
    public void fabIdRenew(Activity activity) {
        ApiUtils.getApi(KycApi.class).kycPageRouter(activity);
    }

    @Override
    public void balanceManagement(Activity activity) {
        ApiUtils.getApi(KycApi.class).kycPageRouter(activity);
    }

    @Override
    public void idUpgrade(Activity activity) {
        ApiUtils.getApi(KycApi.class).kycPageRouter(activity);
    }

    @Override
    public void idExpired(Activity activity) {
        ApiUtils.getApi(KycApi.class).kycPageRouter(activity);
    }
}
