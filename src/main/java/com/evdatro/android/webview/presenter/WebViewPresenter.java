/*
 * Sits between a web page host implementing View and ApplicationService. Each request submits its
 * service call to BackendExecutor and posts the answer back through UIExecutor, so the View's
 * methods run inside UIExecutor tasks, except startLoading, which oAuth calls on the caller's
 * thread. oAuth brackets the call with startLoading and finishLoading and reports failure through
 * showError; queryShippingAddress shows no loading and reports success and failure alike through
 * queryAddressSuccess.
 */
package com.evdatro.android.webview.presenter;

import com.google.gson.Gson;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskOAuthResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.webview.domain.service.ApplicationService;
import com.evdatro.android.webview.domain.value.JSResult;
import com.evdatro.android.webview.domain.value.OAuthCondition;
import com.evdatro.android.webview.domain.value.OAuthToken;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;

/**
 * Runs the web bridge's backend calls on the backend executor and answers the view on the UI
 * executor.
 */
public class WebViewPresenter {

    public interface View {
        void startLoading();

        void finishLoading();

        void oAuthSuccess(OAuthToken oAuthToken);

        void showError(HundunError error);

        void queryAddressSuccess(JSResult<ShippingAddressResps.ShippingAddressRespsBean> address);
    }

    private final ApplicationService service;
    private final View view;

    public WebViewPresenter(ApplicationService service, View view) {
        this.service = service;
        this.view = view;
    }

    public void oAuth(OAuthCondition condition) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<CashDeskOAuthResult> result = service.oAuth(condition);
            // Both branches call finishLoading first, so the loading started in oAuth ends whether
            // the token call succeeds or fails.
            result.onSuccess(v -> UIExecutor.submit(() -> {
                view.finishLoading();
                // The result carries verifyToken and authToken under the same JSON names.
                view.oAuthSuccess(new Gson().fromJson(new Gson().toJson(v), OAuthToken.class));
            }));
            result.onError(e -> UIExecutor.submit(() -> {
                view.finishLoading();
                view.showError(e);
            }));
        });
    }

    /**
     * Answers with the default address (asDefault "Y"), else the first one; "failed" when there is
     * none or the call fails.
     */
    public void queryShippingAddress() {
        BackendExecutor.submit(() -> {
            Result<ModelError, ShippingAddressResps> result = service.queryShippingAddress();
            JSResult<ShippingAddressResps.ShippingAddressRespsBean> jsResult = new JSResult<>();
            // A failed call gives None from rightValue, so address ends up null.
            ShippingAddressResps.ShippingAddressRespsBean address = result.rightValue()
                    .map(ShippingAddressResps::getShippingAddressResps)
                    .map(list -> {
                        ShippingAddressResps.ShippingAddressRespsBean chosen = null;
                        if (list != null) {
                            for (ShippingAddressResps.ShippingAddressRespsBean bean : list) {
                                // The first address is kept until one marked "Y" replaces it and
                                // stops the loop: [A "N", B "Y", C "Y"] gives B, [A "N", B "N"]
                                // gives A, and an empty or null list gives null.
                                if (chosen == null || "Y".equals(bean.getAsDefault())) {
                                    chosen = bean;
                                    if ("Y".equals(bean.getAsDefault())) break;
                                }
                            }
                        }
                        return chosen;
                    }).getOrElse(() -> null);
            if (address != null) {
                jsResult.setStatus("success");
                jsResult.setMsg("");
            } else {
                jsResult.setStatus("failed");
                // The error's message when the call failed; an empty string when the call
                // succeeded without any address or the message is null.
                jsResult.setMsg(result.leftValue().map(e -> e.message).getOrElse(() -> ""));
            }
            jsResult.setResult(address);
            // jsResult is filled on the backend thread and only then handed to the UI.
            UIExecutor.submit(() -> view.queryAddressSuccess(jsResult));
        });
    }
}
