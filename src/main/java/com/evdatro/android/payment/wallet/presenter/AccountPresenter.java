/*
 * Presenter that fetches member accounts or transactions off the UI thread and reports back to its
 * View. Each query calls the SDK synchronously inside a BackendExecutor task. It registers success
 * and error handlers that each post their own UIExecutor task, then posts finishLoading as a
 * further UI task.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.Transactions;
import com.evdatro.android.hundun.dto.account.AccountInfo;
import com.evdatro.android.hundun.dto.account.MemberAccountInfo;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class AccountPresenter {
    private final ApplicationService module = ApplicationService.builder().build();
    private final AccountPresenter.View view;

    public AccountPresenter(View view) {
        this.view = view;
    }

    /**
     * Unlike billList, this never calls startLoading, yet it still posts finishLoading. A null
     * response delivers nothing, while a null accountList is passed on as an empty list, so the
     * view never receives null.
     */
    public void queryAccountInfo() {
        BackendExecutor.submit(() -> {
            ApiResult<MemberAccountInfo> result = HundunSDK.MemberAccountApi_2.queryMemberAllAccountsInfo();
            result.onSuccess(accountListResp -> UIExecutor.submit(() -> {
                if (accountListResp == null) return;
                if (accountListResp.accountList == null) {
                    view.queryAccountInfoSuccess(new ArrayList<>());
                    return;
                }
                view.queryAccountInfoSuccess(accountListResp.accountList);
            }));
            result.onError(modelError -> UIExecutor.submit(() -> view.showModelError(modelError.show())));
            // Posted after the handlers have queued their tasks, so if UIExecutor runs tasks in
            // order the view gets the data or error before loading ends.
            UIExecutor.submit(view::finishLoading);
        });
    }

    public void billList() {
        // Called directly on the caller's thread, unlike the callbacks, which are all posted to
        // UIExecutor.
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<Transactions> result = HundunSDK.txnApi.txnGetTransactions();
            result.onSuccess(condition -> UIExecutor.submit(() -> view.billListBack(condition)));
            result.onError(error -> UIExecutor.submit(() -> view.showModelError(error.show())));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    public interface View {
        void queryAccountInfoSuccess(List<AccountInfo> accountInfo);

        void showModelError(String ModelError);

        void startLoading();

        void finishLoading();

        void billListBack(Transactions resp);
    }
}
