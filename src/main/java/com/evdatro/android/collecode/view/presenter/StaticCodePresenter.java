/*
 * Requests a static code from the collect API on a background executor and reports the StaticCode
 * or error to its View on the UI executor. startLoading is called before the work starts, and
 * finishLoading after both result handlers.
 */
package com.evdatro.android.collecode.view.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.CollectApi;
import com.evdatro.android.hundun.dto.collect.BuildStaticCodeReq;
import com.evdatro.android.hundun.dto.collect.StaticCode;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

public final class StaticCodePresenter {

    private View view;

    public StaticCodePresenter(View view) {
        Objects.requireNonNull(view, "View should not be null!");
        this.view = view;
    }


    public void buildStaticCode(BuildStaticCodeReq req, Boolean isOnline) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            // The online flag is written into the caller's own request object on the background
            // thread, so req is changed in place, and a null Boolean is stored as null.
            req.isOnline = isOnline;
            ApiResult<StaticCode> result = CollectApi.inst.buildStaticCode(req);
            UIExecutor.submit(() -> {
                result.onSuccess(view::onBuildStaticCodeSuccess);
                result.onError(view::onBuildStaticCodeFail);
                view.finishLoading();
            });
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void onBuildStaticCodeSuccess(StaticCode resp);

        void onBuildStaticCodeFail(HundunError error);
    }
}
