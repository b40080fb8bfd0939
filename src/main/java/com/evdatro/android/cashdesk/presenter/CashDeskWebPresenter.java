/*
 * Fetches an H5 OAuth access token for the web cash desk. oAuth copies appDomain and codeChallenge
 * into CashDeskOAuthArgs and calls queryH5AuthToken on the backend executor. It then posts either
 * onAccessToken or showBizError, each followed by dismissLoading, to the UI executor.
 */
package com.evdatro.android.cashdesk.presenter;

import com.google.gson.Gson;
import com.evdatro.android.cashdesk.domain.repo.impl.request.OAuthCondition;
import com.evdatro.android.cashdesk.domain.repo.impl.response.OAuthToken;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOAuthArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOAuthResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class CashDeskWebPresenter {

    private final CashDeskWebPresenter.View view;

    private final ApplicationService model = new ApplicationService();

    public CashDeskWebPresenter(CashDeskWebPresenter.View view) {
        this.view = view;
    }

    public void oAuth(OAuthCondition condition) {
        // Unlike the later view calls, which are posted through UIExecutor, this runs directly on
        // the caller's thread.
        view.showLoading();
        BackendExecutor.submit(() -> {
            CashDeskOAuthArgs args = new CashDeskOAuthArgs();
            args.appDomain = condition.appDomain;
            args.codeChallenge = condition.codeChallenge;
            ApiResult<CashDeskOAuthResult> result = CashDeskApi.inst.queryH5AuthToken(args);
            result.onSuccess(v -> UIExecutor.submit(() -> {
                // The API result becomes an OAuthToken by serializing it to JSON and parsing it
                // back, so fields are matched by JSON name, and any field without a counterpart in
                // OAuthToken is dropped.
                OAuthToken oAuthToken = new Gson().fromJson(new Gson().toJson(v),OAuthToken.class);
                view.onAccessToken(oAuthToken);
                view.dismissLoading();
            }));
            result.onError(e -> UIExecutor.submit(() -> {
                view.showBizError(e);
                view.dismissLoading();
            }));
        });
    }

    public interface View {

        void showLoading();

        void dismissLoading();

        void showBizError(HundunError error);

        void onAccessToken(OAuthToken oAuth);

    }
}
