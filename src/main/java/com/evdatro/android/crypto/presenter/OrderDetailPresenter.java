/*
 * Loads one sales order by id for a detail screen and reports to the view given at construction.
 * queryOrderDetail shows loading, then builds a SalesOrderRequest on BackendExecutor and calls
 * getSalesOrder. The success or the error is then delivered to the view through UIExecutor.
 */
package com.evdatro.android.crypto.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.crypto.SalesOrderRequest;
import com.evdatro.android.hundun.dto.crypto.SalesOrderResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class OrderDetailPresenter {
    private final OrderDetailView view;

    public OrderDetailPresenter(OrderDetailView view) {
        this.view = view;
    }

    //sales订单详情
    public void queryOrderDetail(final String orderId) {
        UIExecutor.submit(view::showLoading);
        BackendExecutor.submit(() -> {
            SalesOrderRequest request = new SalesOrderRequest();
            request.id = orderId;
            ApiResult<SalesOrderResp> apiResult = HundunSDK.cryptoApi.getSalesOrder(request);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(view::onQueryOrderDetailSuccess);
                apiResult.onError(view::onQueryOrderDetailFail);
                // Dismissal is submitted as a further UIExecutor task rather than called inline.
                // It is queued after the outcome callback has been registered.
                UIExecutor.submit(view::dismissLoading);
            });
        });

    }


    public interface OrderDetailView {
        void showLoading();

        void dismissLoading();

        void onQueryOrderDetailSuccess(SalesOrderResp orderResp);

        void onQueryOrderDetailFail(HundunError error);
    }
}
