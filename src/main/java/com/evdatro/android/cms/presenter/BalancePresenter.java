/*
 * Loads the wallet balance and the benefit account for a View, doing network and cache work on
 * BackendExecutor and View updates on UIExecutor. queryBalance first shows the last cached wallet
 * response, stored as JSON under "cacheWallet" in a preference store named by the current tenant
 * id. It then queries the basic account in the fixed currency "AED" and refreshes both the cache
 * and the View. formatBalance is the shared step that turns the first account into a View update.
 */
package com.evdatro.android.cms.presenter;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.marketing.BenefitAccountResp;
import com.evdatro.android.hundun.dto.sva.AccountInfoRequest;
import com.evdatro.android.hundun.dto.sva.AccountInfoResp;
import com.evdatro.android.hundun.dto.sva.AcctInfo;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.SPUtils;

import java.util.ArrayList;

public class BalancePresenter {
    public interface View {
        void queryBalanceSuccess(HundunAmount balanceResp, boolean isActive);

        void showModelError(String msg);

        void queryBenefitAccountSuccess(BenefitAccountResp benefitAccountResp);

        void queryBenefitAccountFail(HundunError err);
    }

    private final View view;

    public BalancePresenter(View view) {
        this.view = view;
    }

    public void queryBalance() {
        BackendExecutor.submit(() -> {
            // A missing tenant id falls back to "", so every session without a tenant shares one
            // cache store.
            String accountJson = SPUtils.getInstance(HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse("")).getString("cacheWallet");
            if (!TextUtils.isEmpty(accountJson)) {
                // A cached value that fails to parse is only logged, and the remote query below
                // still runs.
                try {
                    AccountInfoResp accountInfoResp = GsonUtils.fromJson(accountJson, AccountInfoResp.class);
                    // The cached balance is shown at once, so the View may receive
                    // queryBalanceSuccess twice: once from the cache and once from the server.
                    UIExecutor.submit(() -> formatBalance(accountInfoResp.accountList.get(0), accountInfoResp.isActive));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
            accountInfoRequest.currencyCode = "AED";
            accountInfoRequest.accountTypes = new ArrayList<>();
            accountInfoRequest.accountTypes.add("BASIC");
            ApiResult<AccountInfoResp> accountInfoRes = HundunSDK.svaApi.queryAccountInfo(accountInfoRequest);
            accountInfoRes.onSuccess(accountListResp -> {
                // An empty account list neither updates the cache nor calls the View, so the
                // cached balance shown earlier stays on screen.
                if (!accountListResp.accountList.isEmpty()) {
                    SPUtils.getInstance(HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse("")).put("cacheWallet", GsonUtils.toJson(accountListResp));
                    UIExecutor.submit(() -> formatBalance(accountListResp.accountList.get(0), accountListResp.isActive));
                }
            });
            // Only server errors reach showModelError; cache errors never do.
            accountInfoRes.onError(accountErr -> UIExecutor.submit(() -> view.showModelError(accountErr.show())));
        });

    }

    public void queryBenefitAccount() {
        BackendExecutor.submit(() -> {
            ApiResult<BenefitAccountResp> benefitRes = HundunSDK.marketingApi.queryBenefitAccount();
            // Both outcome handlers run inside one UI task, and only the branch that matches the
            // ApiResult reaches the View.
            UIExecutor.submit(() -> {
                benefitRes.onSuccess(view::queryBenefitAccountSuccess);
                benefitRes.onError(view::queryBenefitAccountFail);
            });
        });
    }

    private void formatBalance(AcctInfo acctInfo, boolean isActive) {
        // An account without availableBalance is skipped silently, so the View gets no balance
        // call for it.
        if (acctInfo.availableBalance != null) {
            view.queryBalanceSuccess(HundunAmount.with(acctInfo.availableBalance, acctInfo.currencyCode), isActive);
        }
    }
}
