/*
 * Asks CollectApi to build a static code for a View. It stamps the online flag onto the request
 * first. It then reports the returned StaticCode or the error through UIExecutor, followed by
 * finishLoading.
 */
package com.evdatro.android.collecode.presenter;

import com.evdatro.android.collecode.domain.service.ApplicationService;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.api.CollectApi;
import com.evdatro.android.hundun.dto.collect.BuildStaticCodeReq;
import com.evdatro.android.hundun.dto.collect.StaticCode;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

public final class StaticCodePresenter {
    private ApplicationService model;
    private View view;

    public StaticCodePresenter(ApplicationService model, View view) {
        Objects.requireNonNull(model, "ApplicationService should not be null!");
        Objects.requireNonNull(view, "View should not be null!");
        this.model = model;
        this.view = view;
    }

    public interface View {
        /**
         * This StaticCode is the dto.collect type imported above, not the domain value class that
         * has the same simple name.
         */
        void onBuildStaticCodeSuccess(StaticCode staticCode);

        void onBuildStaticCodeFail(HundunError error);

        void startLoading();

        void finishLoading();
    }

    /**
     * isOnline is a boxed Boolean and is copied to req unchanged, so a null flag passes straight
     * into the request.
     */
    public void buildStaticCode(BuildStaticCodeReq req,Boolean isOnline) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            // The flag is written inside the background task. It is therefore not yet set on the
            // caller's req when buildStaticCode returns, and that object is modified in place.
            req.isOnline = isOnline;
            ApiResult result = CollectApi.inst.buildStaticCode(req);
            UIExecutor.submit(() -> {
                result.onSuccess((HundunSideEffect1<StaticCode>) it -> view.onBuildStaticCodeSuccess(it));
                result.onError((HundunSideEffect1<HundunError>) it -> view.onBuildStaticCodeFail(it));
                view.finishLoading();
            });
        });
    }
}
