/*
 * Queries cash orders by passing the caller's request and a type string straight to
 * ApplicationService on BackendExecutor, then posting a successful result to the view on
 * UIExecutor.
 */
package com.evdatro.android.eatm.presenter;

import com.evdatro.android.eatm.domain.entity.CashOrderBean;
import com.evdatro.android.eatm.domain.entity.request.OrderRequest;
import com.evdatro.android.eatm.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class CashorderPresenter {

    private final ApplicationService applicationService = new ApplicationService();
    private final View view;

    public CashorderPresenter(View view) {
        this.view = view;
    }

    public interface View {

        void queryCashOrderSuccess(CashOrderBean orderBean);
    }

    public void queryCashOrder(OrderRequest orderBean,String type){
        BackendExecutor.submit(() -> {
            // No loading indicator is shown and the left side of the Result is never read, so a
            // failed query produces no view callback.
            Result<ModelError, CashOrderBean> result = applicationService.queryCashOrder(orderBean,type);
            UIExecutor.submit(() -> result.rightValue().foreach(view::queryCashOrderSuccess));
        });
    }

}
