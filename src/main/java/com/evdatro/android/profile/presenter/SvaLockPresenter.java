/*
 * Queries and toggles the stored-value account lock and maps the server's status codes onto the
 * View. Each method posts startLoading to UIExecutor and runs one HundunSDK.svaApi call on
 * BackendExecutor. It then, on UIExecutor, finishes loading and interprets the response when the
 * View is non-null. The usual path is to query status, fetch identity methods for the operation,
 * and pass the resulting ticket to lockSva or unLockSva. The calls share only the view field.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.sva.CheckStatusResp;
import com.evdatro.android.hundun.dto.sva.OperationType;
import com.evdatro.android.hundun.dto.sva.StatusCode;
import com.evdatro.android.hundun.dto.sva.SvaIdentifyMethodsRequest;
import com.evdatro.android.hundun.dto.sva.SvaLockRequest;
import com.evdatro.android.hundun.dto.sva.SvaLockResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.lego.android.base.utils.GsonUtils;

public class SvaLockPresenter {

    private View view;
    private ApplicationService module;

    /**
     * These string constants are instance fields; no method shown here reads them.
     */
    public final String LOCK = "LOCK";
    public final String UNLOCK = "UNLOCK";

    public interface View {
        void showSva(boolean isShowSva, boolean isLock);

        void startLoading();

        void finishLoading();

        void onError(HundunError error);

        void identityQuerySuccess(IdentifyHint data);

        void svaLockResult(boolean isSuccess);
    }

    public SvaLockPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void querySvaStatus() {
        // startLoading is posted rather than called directly, so this method may be invoked from
        // any thread. The view is dereferenced here before any null check.
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CheckStatusResp> result = HundunSDK.svaApi.checkStatus();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(__ -> {
                        // showSva takes (isShowSva, isLock): BLOCKED maps to (true, true) and
                        // ACTIVATED to (true, false). Any other code, including null, hides the
                        // section with (false, true).
                        if (StatusCode.BLOCKED.equals(__.statusCode)) {
                            //有锁定
                            view.showSva(true, true);
                        } else if (StatusCode.ACTIVATED.equals(__.statusCode)) {
                            //无锁定
                            view.showSva(true, false);
                        } else {
                            //不支持锁定
                            view.showSva(false, true);

                        }
                    });
                    // On failure the section is hidden the same way as for an unsupported status,
                    // and the error is reported as well.
                    result.onError(__ -> {
                        view.showSva(false, true);
                        view.onError(__);
                    });
                }
            });
        });
    }

    /**
     * The operation type picks which identity methods the server returns for locking or unlocking.
     */
    public void identityItemQuery(OperationType svaStatus) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            SvaIdentifyMethodsRequest request = new SvaIdentifyMethodsRequest();
            request.operationType = svaStatus;
            ApiResult<String> result = HundunSDK.svaApi.getIdentifyMethods(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    // The API returns the identity hint as a JSON string, which GsonUtils parses
                    // into an IdentifyHint before it reaches the View.
                    result.onSuccess(__ -> view.identityQuerySuccess(GsonUtils.fromJson(__, IdentifyHint.class)));
                    result.onError(__ -> {
                        view.onError(__);
                    });
                }
            });
        });
    }

    /**
     * The identify ticket comes from completing one of the methods returned by identityItemQuery
     * and is sent as cisTicket.
     */
    public void lockSva(String identifyTicket) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            SvaLockRequest request = new SvaLockRequest();
            request.cisTicket = identifyTicket;
            ApiResult<SvaLockResp> result = HundunSDK.svaApi.svaLock(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(__ -> {
                        // Lock is reported as successful for any status except ACTIVATED. For
                        // example, BLOCKED gives true, ACTIVATED gives false, and a null
                        // statusCode gives true.
                        view.svaLockResult(!StatusCode.ACTIVATED.equals(__.statusCode));
                    });
                    result.onError(__ -> {
                        view.onError(__);
                    });
                }
            });
        });
    }

    /**
     * Unlike lockSva, the outcome here depends on three status branches and may also update the
     * section's visibility.
     */
    public void unLockSva(String identifyTicket) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            SvaLockRequest request = new SvaLockRequest();
            request.cisTicket = identifyTicket;
            ApiResult<SvaLockResp> result = HundunSDK.svaApi.svaUnlock(request);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(__ -> {
                                // Still BLOCKED after an unlock request is passed to svaLockResult
                                // as true, the same flag lockSva reports on success.
                                if (StatusCode.BLOCKED.equals(__.statusCode)) {
                                    view.svaLockResult(true);
                                } else if (StatusCode.ACTIVATED.equals(__.statusCode)) {
                                    // ACTIVATED means unlocked: the section is shown in its
                                    // unlocked state first, then svaLockResult(false) is reported.
                                    view.showSva(true, false);
                                    view.svaLockResult(false);
                                } else {
                                    // For any other status, only the section is hidden, and
                                    // svaLockResult is not called.
                                    view.showSva(false, true);
                                }
                            }
                    );
                    result.onError(__ -> {
                        view.onError(__);
                    });
                }
            });
        });
    }
}
