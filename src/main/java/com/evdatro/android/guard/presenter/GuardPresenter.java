/*
 * Drives the guard flow for a view. Each public call shows loading, runs one blocking
 * GuardApiBridge request on the BackendExecutor, then switches to the UIExecutor. There it hands
 * the success value or the HundunError to the matching View callback and hides loading. The
 * judgement check turns the server reply into a GuardActionCheck, either passed with a token or
 * carrying a ticket and actions to perform. No state is kept beyond the view reference.
 */
package com.evdatro.android.guard.presenter;

import android.text.TextUtils;

import com.evdatro.android.guard.domain.callback.GuardResultCallback;
import com.evdatro.android.guard.domain.value.GuardActionCheck;
import com.evdatro.android.guard.domain.value.GuardActionPerformance;
import com.evdatro.android.guard.domain.value.PublicKey;
import com.evdatro.android.guard.domain.value.Target;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.FeatureDestination;
import com.evdatro.android.hundun.dto.guard.Base64EncodedPublicKey;
import com.evdatro.android.hundun.dto.guard.GuardJudgementResp;
import com.evdatro.android.hundun.dto.guard.GuardTicket;
import com.evdatro.android.hundun.dto.guard.GuardToken;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.List;
import java.util.Objects;

public class GuardPresenter {
    private final View view;

    public GuardPresenter(View view) {
        // The view is required because every method calls it, starting with startLoading before
        // any background work.
        Objects.requireNonNull(view, "GuardPresenter#view should not be null");
        this.view = view;
    }

    public void checkGuardActions(Target action) {
        view.startLoading();
        // The network call runs off the UI thread. Its result is captured and applied to the view
        // only inside the UIExecutor task.
        BackendExecutor.submit(() -> {
            FeatureDestination guardReq = new FeatureDestination(action.value);
            ApiResult<GuardJudgementResp> apiResult = GuardApiBridge.inst.checkRemoteGuardJudgement(guardReq);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(guardJudgementResp -> {
                    GuardActionCheck guardActionCheck;
                    // A non-empty guardToken means the guard passed. A null or empty token falls
                    // to the ticket branch, which copies the ticket string into a fresh
                    // GuardTicket and pairs it with the response's actions list.
                    if (!TextUtils.isEmpty(guardJudgementResp.guardToken)) {
                        guardActionCheck = GuardActionCheck.passed(new GuardToken(guardJudgementResp.guardToken));
                    } else {
                        GuardTicket guardTicket = new GuardTicket();
                        guardTicket.guardTicket = guardJudgementResp.guardTicket;
                        guardActionCheck = GuardActionCheck.perform(GuardActionPerformance.with(guardTicket, guardJudgementResp.actions));
                    }
                    view.onCheckGuardActionsSuccess(guardActionCheck);
                });
                apiResult.onError(view::onCheckGuardActionsFail);
                // finishLoading runs after whichever callback fired, so loading closes on both the
                // success and the error path.
                view.finishLoading();
            });
        });
    }

    /**
     * Exchanges a guard ticket for a GuardToken through the bridge; the token or the error goes to
     * the view.
     */
    public void guardConfirm(GuardTicket guardTicket) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<GuardToken> apiResult = GuardApiBridge.inst.guardConfirm(guardTicket);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(guardToken -> view.onGuardConfirmSuccess(guardToken));
                apiResult.onError(view::onGuardConfirmFail);
                view.finishLoading();
            });
        });
    }

    /**
     * Only the key is sent. The ticket, actions and callback pass through unchanged to
     * pushPublicKeySuccess, so the view receives them back once the upload succeeds.
     */
    public void pushPublicKey(GuardTicket guardTicket, List<GuardJudgementResp.GuardAction> guardActions, GuardResultCallback callback, PublicKey publicKey) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Base64EncodedPublicKey request = new Base64EncodedPublicKey();
            request.publicKey = publicKey.value;
            ApiResult<HundunVoid> apiResult = GuardApiBridge.inst.pushRsaPublicKey(request);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(__ -> view.pushPublicKeySuccess(guardTicket, guardActions, callback));
                apiResult.onError(view::pushPublicKeyFail);
                view.finishLoading();
            });
        });
    }


    /**
     * Result callbacks are invoked from the UIExecutor, while startLoading runs on the caller's
     * thread before each request.
     */
    public interface View {
        void startLoading();

        void finishLoading();

        void onCheckGuardActionsSuccess(GuardActionCheck guardActionCheck);

        void onCheckGuardActionsFail(HundunError error);

        void onGuardConfirmSuccess(GuardToken guardToken);

        void onGuardConfirmFail(HundunError error);

        void pushPublicKeySuccess(GuardTicket guardTicket, List<GuardJudgementResp.GuardAction> guardActions, GuardResultCallback callback);

        void pushPublicKeyFail(HundunError error);

    }
}
