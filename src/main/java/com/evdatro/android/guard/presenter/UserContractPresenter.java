/*
 * Handles the user-contract step of the guard flow. Query and sign each send the guard ticket
 * through GuardApiBridge on the BackendExecutor and report the result to the View on the
 * UIExecutor, between startLoading and finishLoading. The cancel methods instead publish a
 * GuardActionVerifyEvent on the EVBus with the given code and a PASS or REJECT status, so
 * subscribers learn how the action ended.
 */
package com.evdatro.android.guard.presenter;

import android.text.TextUtils;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.GuardActionVerifyEvent;
import com.evdatro.android.events.domain.value.guard.ActionVerifyCode;
import com.evdatro.android.events.domain.value.guard.ActionVerifyMessage;
import com.evdatro.android.events.domain.value.guard.ActionVerifyResult;
import com.evdatro.android.events.domain.value.guard.ActionVerifyStatus;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.GuardContractCheckCommand;
import com.evdatro.android.hundun.dto.guard.GuardContractSignCommand;
import com.evdatro.android.hundun.dto.guard.GuardTicket;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class UserContractPresenter {

    private View view;

    private ApplicationService model;


    /**
     * Neither argument is checked here, so a null view fails only at the first startLoading call.
     */
    public UserContractPresenter(ApplicationService model, View view) {
        this.model = model;
        this.view = view;
    }

    public void userContractQuery(GuardTicket guardTicket) {
        view.startLoading();
        BackendExecutor.submit(() -> {

                // Blocking bridge call, made on the backend thread; the captured result is applied
                // to the view later on the UI thread.
                ApiResult<GuardContractCheckCommand> apiResult = GuardApiBridge.inst.userContractQuery(guardTicket);

            UIExecutor.submit(() -> {
                apiResult.onSuccess(guardContractCheckCommand -> view.onUserContractQuerySuccess(guardContractCheckCommand));
                apiResult.onError(hundunError -> view.onUserContractQueryFail(hundunError));
                // finishLoading follows either callback, so loading always closes after the query.
                view.finishLoading();
            });
        });
    }

    public void userContractSign(GuardTicket guardTicket) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<GuardContractSignCommand> apiResult = GuardApiBridge.inst.userContractSign(guardTicket);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(guardContractSignCommand -> view.onUserContractSignSuccess(guardContractSignCommand));
                apiResult.onError(hundunError -> view.onUserContractSignFail(hundunError));
                // As with the query, loading closes after either a successful sign or an error.
                view.finishLoading();
            });
        });
    }

    /**
     * A cancel here still reports PASS, with the fixed message "user canceled".
     */
    public void userCanceledToPass(String actionCode) {
        EVBus.getInstance().publish(GuardActionVerifyEvent.with(ActionVerifyCode.with(actionCode),
                ActionVerifyResult.with(ActionVerifyStatus.PASS, ActionVerifyMessage.with("user canceled"))));
    }

    public void userCancelWithMessage(String code, String desc) {
        // A null or empty desc falls back to "user canceled". For example, "" gives "user
        // canceled", while "closed" is sent as is. The status is PASS, as in userCanceledToPass.
        String s = TextUtils.isEmpty(desc) ? "user canceled" : desc;
        EVBus.getInstance().publish(GuardActionVerifyEvent.with(ActionVerifyCode.with(code),
                ActionVerifyResult.with(ActionVerifyStatus.PASS, ActionVerifyMessage.with(s))));
    }

    /**
     * Publishes the same event as userCanceledToPass, but with REJECT status.
     */
    public void userCanceledToReject(String actionCode) {
        EVBus.getInstance().publish(GuardActionVerifyEvent.with(ActionVerifyCode.with(actionCode),
                ActionVerifyResult.with(ActionVerifyStatus.REJECT, ActionVerifyMessage.with("user canceled"))));
    }

    /**
     * Result callbacks run on the UIExecutor, after the bridge call returns.
     */
    public interface View {

        void onUserContractQuerySuccess(GuardContractCheckCommand result);

        void onUserContractQueryFail(HundunError error);

        void onUserContractSignSuccess(GuardContractSignCommand result);

        void onUserContractSignFail(HundunError error);

        void startLoading();

        void finishLoading();

    }
}
