/*
 * Drives the steps for binding or changing the account email: sending a code by email, binding,
 * submitting a change and confirming it. Each method shows loading on the caller's thread, runs
 * one HundunSDK.profileApi call on BackendExecutor, then on UIExecutor finishes loading and routes
 * success and error to the View. The order between steps is left to the caller. Only sendByEmail
 * adds data of its own: a random token that goes out with the request and back to the View.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.profile.ConfirmChangeRequest;
import com.evdatro.android.hundun.dto.profile.EmailBindRequest;
import com.evdatro.android.hundun.dto.profile.EmailBindResp;
import com.evdatro.android.hundun.dto.profile.SendByEmailRequest;
import com.evdatro.android.hundun.dto.profile.SendByEmailResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.UUID;

public class ProfileUnBindEmailPresent {

    private final View view;

    public interface View {
        void sendByEmailSuccess(SendByEmailResp data, String token);

        void sendByEmailError(HundunError error);

        void emailBindSuccess(EmailBindResp data);

        void emailBindError(HundunError error);

        void submitChangeSuccess(String data);

        void submitChangeError(HundunError error);

        void confirmChangeSuccess(EmailBindResp resp);

        void confirmChangeError(HundunError error);

        void showLoading();

        void finishLoading();
    }

    public ProfileUnBindEmailPresent(View view) {
        this.view = view;
    }

    /**
     * showLoading runs synchronously on the calling thread, while finishLoading runs later inside
     * the UIExecutor task, so the pair brackets the whole network call.
     */
    public void sendByEmail(String email) {
        if (view != null) {
            view.showLoading();
        }
        BackendExecutor.submit(() -> {
            SendByEmailRequest request = new SendByEmailRequest();
            request.email = email;
            // A fresh random UUID is created on each call. The same string is set on the request
            // and captured for the success callback, so the View gets back exactly the token that
            // was sent.
            String token = UUID.randomUUID().toString();
            request.token = token;
            ApiResult<SendByEmailResp> result = HundunSDK.profileApi.sendByEmail(request);
            UIExecutor.submit(() -> {
                // If view is null, nothing is called, including finishLoading; the result is
                // dropped. The same guard also appears in the other three methods.
                if (view != null) {
                    view.finishLoading();
                    // The lambda pairs the response with the token from this call; the error path
                    // gets only the HundunError, not the token.
                    result.onSuccess(__ -> view.sendByEmailSuccess(__, token));
                    result.onError(view::sendByEmailError);
                }
            });
        });
    }

    /**
     * The request is built by the caller and forwarded as is; success and error go to the
     * emailBind callbacks.
     */
    public void emailBind(EmailBindRequest request) {
        if (view != null) {
            view.showLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<EmailBindResp> result = HundunSDK.profileApi.emailBind(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(view::emailBindSuccess);
                    result.onError(view::emailBindError);
                }
            });
        });
    }

    /**
     * submitChange takes no input, and its success value is a plain String handed to
     * submitChangeSuccess.
     */
    public void submitChange() {
        if (view != null) {
            view.showLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<String> result = HundunSDK.profileApi.submitChange();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(view::submitChangeSuccess);
                    result.onError(view::submitChangeError);
                }
            });
        });
    }

    /**
     * confirmChange returns the same EmailBindResp type as emailBind but reports through the
     * confirmChange callbacks.
     */
    public void confirmChange(ConfirmChangeRequest request) {
        if (view != null) {
            view.showLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<EmailBindResp> result = HundunSDK.profileApi.confirmChange(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(view::confirmChangeSuccess);
                    result.onError(view::confirmChangeError);
                }
            });
        });
    }
}
