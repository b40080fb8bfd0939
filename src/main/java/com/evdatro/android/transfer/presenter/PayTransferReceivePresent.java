/*
 * Drives the screen for receiving a transfer, covering accepting it, querying its state and
 * rejecting it, all through an injected ApplicationService. Each method may call startLoading on
 * the calling thread and runs the synchronous service call inside BackendExecutor.submit. It then
 * posts one UI task per outcome that calls finishLoading followed by the matching success or
 * failure callback. Receipt has two overloads: one takes a ready request, the other builds an
 * empty request and passes two reference numbers.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveResultBean;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

public class PayTransferReceivePresent {
    private final ApplicationService module;
    private final View view;

    public PayTransferReceivePresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void transferReceipt(PayTransferReceiveRequest req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            // Both reference arguments are empty strings, so only the fields already in req
            // describe the receipt.
            Result<ModelError, PayTransferReceiveResultBean> result = module.transferReceipt(req,"","");
            result
                .rightValue()
                .foreach(bean -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferReceiptSuccess(bean);
                }));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferReceiptFailure(error);
                }));
        });
    }
    /**
     * The request stays empty: outTradeNo fills the service's outReceiptNo parameter and
     * outRejectNo is passed as is.
     */
    public void transferReceipt(String outTradeNo, String outRejectNo) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            PayTransferReceiveRequest req = new PayTransferReceiveRequest();
            Result<ModelError, PayTransferReceiveResultBean> result = module.transferReceipt(req, outTradeNo, outRejectNo);
            result
                .rightValue()
                .foreach(bean -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferReceiptSuccess(bean);
                }));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferReceiptFailure(error);
                }));
        });
    }
    /**
     * finishLoading is called in both outcomes even when showLoading is false, so the view must
     * accept finishLoading without a matching startLoading.
     */
    public void transferQuery(String outTradeNo,boolean showLoading) {
        if(showLoading) view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PayTransferReceiveResultBean> result = module.transferQuery(outTradeNo);
            result
                .rightValue()
                .foreach(bean -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferQuerySuccess(bean);
                }));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferQueryFailure(error);
                }));
        });
    }
    /**
     * The two numbers are set on the request and also passed as separate arguments, so the service
     * receives them both ways.
     */
    public void transferReject(String outTradeNo, String outRejectNo) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            PayTransferReceiveRequest req = new PayTransferReceiveRequest();
            req.outTradeNo = outTradeNo;
            req.outRejectNo = outRejectNo;
            Result<ModelError, PayTransferReceiveResultBean> result = module.transferReject(req, outTradeNo, outRejectNo);
            // finishLoading is called before onTransferRejectSuccess in the same UI task; the
            // failure branch below keeps the same order.
            result
                .rightValue()
                .foreach(bean -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferRejectSuccess(bean);
                }));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onTransferRejectFail(error);
                }));

        });
    }



    public interface View {

        void startLoading();

        void finishLoading();

        void onTransferReceiptSuccess(PayTransferReceiveResultBean bean);

        void onTransferReceiptFailure(ModelError error);

        void onTransferQuerySuccess(PayTransferReceiveResultBean bean);

        void onTransferQueryFailure(ModelError error);

        void onTransferRejectSuccess(PayTransferReceiveResultBean bean);

        void onTransferRejectFail(ModelError error);

    }
    
}
