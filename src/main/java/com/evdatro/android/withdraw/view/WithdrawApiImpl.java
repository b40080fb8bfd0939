/*
 * Opens the bank transfer screen from every withdraw entry point, but only after a KYC check for
 * the withdraw scene passes. Each overload funnels into withdraw(activity, params). That method
 * shows a loading dialog, waits for the check result, hides the dialog and, on PASS, starts
 * Transfer2BankAccountActivity with an optional card ID taken from JSON params.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.util.Map;

public class WithdrawApiImpl extends WithdrawApi {
    @Override
    public void transferToBank(Activity activity) {
        withdraw(activity);
    }

    @Override
    public void withdraw(Activity activity) {
        // An empty params string means no card is preselected, and parsing is skipped.
        withdraw(activity, "");
    }

    @Override
    public void withdraw(final Activity activity, final String params) {
        LoadingDialog.showLoading(activity, null, true);
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.WITHDRAW, new OnCheck() {
            @Override
            public void onCheckResult(CheckResult checkResult) {
                LoadingDialog.finishLoading();
                // Any other check status opens nothing, and the user stays on the calling screen.
                if (checkResult.checkStatus == CheckStatus.PASS) {
                    Intent intent = new Intent(activity, Transfer2BankAccountActivity.class);
                    if (!TextUtils.isEmpty(params)) {
                        try {
                            // For example, {"cardId":"X"} yields a cardId extra of X. A parse
                            // failure or a non-string value is caught, and the screen still opens
                            // without the extra.
                            Map map = GsonUtils.fromJson(params, Map.class);
                            intent.putExtra("cardId", (String) map.get("cardId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Static, so each call to the callback overload replaces the callback stored by the previous
     * call; nothing in this class reads it.
     */
    public static EventDistribution.Callback withdrawCallback;

    @Override
    public void withdraw(final Activity activity, EventDistribution.Callback callback) {
        withdrawCallback = callback;
        withdraw(activity);
    }
}
