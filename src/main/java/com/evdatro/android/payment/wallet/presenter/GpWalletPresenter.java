/*
 * Loads all member accounts in the background and hands the view only the first account whose type
 * matches AccountType.basicGP(). Callbacks are posted through UIExecutor, with finishLoading
 * queued after the result handlers.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.account.AccountInfo;
import com.evdatro.android.hundun.dto.account.AccountType;
import com.evdatro.android.hundun.dto.account.MemberAccountInfo;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;

public class GpWalletPresenter {
    private View view;
    private ApplicationService module;

    public GpWalletPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void queryGpInfo() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<MemberAccountInfo> result = HundunSDK.MemberAccountApi_2.queryMemberAllAccountsInfo();
            result.onSuccess(accountListResp -> UIExecutor.submit(() -> {
                // A null or empty list, or a list with no matching account, delivers nothing to
                // the view, though finishLoading still runs.
                if (accountListResp.accountList == null || accountListResp.accountList.isEmpty()) return;
                for (AccountInfo accountInfo : accountListResp.accountList) {
                    if (AccountType.basicGP() == accountInfo.accountType) {
                        view.queryAccountInfoSuccess(accountInfo);
                        // Stops at the first match, so if two accounts match only the earlier one
                        // in list order reaches the view.
                        break;
                    }
                }
            }));
            // Errors go to querySectionsByPageCodeFail as the text from show(), not as the error
            // object.
            result.onError(ModelError -> UIExecutor.submit(() -> view.querySectionsByPageCodeFail(ModelError.show())));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void queryAccountInfoSuccess(AccountInfo accountInfo);

        void querySectionsByPageCodeFail(String message);
    }
}
