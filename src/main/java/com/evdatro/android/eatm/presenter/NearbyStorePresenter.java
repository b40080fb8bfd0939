/*
 * Looks up nearby stores: the caller's request goes unchanged to ApplicationService on
 * BackendExecutor, and a successful result is posted to the view on UIExecutor.
 */
package com.evdatro.android.eatm.presenter;

import com.evdatro.android.eatm.domain.entity.NearbyStoresBean;
import com.evdatro.android.eatm.domain.entity.request.NearbyStoresRequest;
import com.evdatro.android.eatm.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class NearbyStorePresenter {
    private final ApplicationService applicationService = new ApplicationService();
    /**
     * Public and non-final, unlike the view field in the other presenters; the UI task reads this
     * field when it runs, so a view assigned before then receives the result.
     */
    public View view;

    public NearbyStorePresenter(View view) {
        this.view = view;
    }

    public interface View {
        void queryStoreSuccess(NearbyStoresBean nearbyStoresBean);
    }

    public void queryNearbyStore(NearbyStoresRequest nearbyStoresRequest) {
        BackendExecutor.submit(() -> {
            // Failures are not passed on; only the right side of the Result reaches
            // queryStoreSuccess.
            Result<ModelError, NearbyStoresBean> result = applicationService.queryNearbyStore(nearbyStoresRequest);
            UIExecutor.submit(() -> result.rightValue().foreach(view::queryStoreSuccess));
        });
    }
}
