/*
 * Fetches one bill's detail for a screen: billDetail calls startLoading right away, runs
 * ApplicationService.billDetail on BackendExecutor, and posts the outcome to the View through
 * UIExecutor. A successful Result reaches billDetailBack, and a ModelError reaches showBizError as
 * its code and message.
 */
package com.evdatro.android.mobtopup.presenter;

import com.evdatro.android.mobtopup.domain.entity.detail.BillDetailBean;
import com.evdatro.android.mobtopup.domain.entity.detail.BillTradeDetailRequest;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class MobileTopUpDetailPresenter {
    public interface View{
        void startLoading();

        void finishLoading();

        void showBizError(String errorCode, String errorMsg);

        void billDetailBack(BillDetailBean billDetailBean);
    }


    private final ApplicationService module;
    private final View view;

    public MobileTopUpDetailPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * The request goes to the service unchanged, and the presenter keeps no state between calls.
     */
    public void billDetail(BillTradeDetailRequest billTradeDetailRequest) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, BillDetailBean> result = this.module.billDetail(billTradeDetailRequest);
            result.rightValue().foreach(billDetailBean -> UIExecutor.submit(()->view.billDetailBack(billDetailBean)));
            result.leftValue().foreach(bizError -> UIExecutor.submit(()->view.showBizError(bizError.code, bizError.message)));
            // Queued unconditionally after the success or error task, so loading ends on both
            // outcomes.
            UIExecutor.submit(() -> view.finishLoading());
        });
    }
}
