/*
 * Drives a cash-in screen by running ApplicationService calls off the UI thread and reporting each
 * outcome to the View. The public request methods share one pattern: queue showLoading on
 * UIExecutor, make the blocking service call on BackendExecutor, then queue dismissLoading and the
 * success or error callback back on UIExecutor. The order-specific calls wrap a globalId in a
 * fresh CashOrderRequest. Polling of a single order runs on a scheduled executor owned by the
 * presenter, and calls to startCashInOrderSchedule and shutDownCashInOrderSchedule must bracket
 * it.
 */
package com.evdatro.android.eatm.presenter;

import com.evdatro.android.eatm.domain.entity.CashInSubmitBean;
import com.evdatro.android.eatm.domain.entity.CashOrderItemBean;
import com.evdatro.android.eatm.domain.entity.request.CashOrderRequest;
import com.evdatro.android.eatm.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CashInPresenter {
    /**
     * Each presenter instance creates its own service object through this initializer.
     */
    private final ApplicationService applicationService = new ApplicationService();
    private final View view;
    /**
     * Pool that runs the one-second polling task; shutDownCashInOrderSchedule stops it, and
     * startCashInOrderSchedule replaces it once it has been shut down.
     */
    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(4);

    public CashInPresenter(View view) {
        this.view = view;
    }

    /**
     * Every call into this interface happens inside a task queued on UIExecutor, and each call
     * receives either the right-side value or the left-side ModelError of a Result.
     */
    public interface View {
        void getProcessingOrder(Option<CashOrderItemBean> cashOrderItemBeanOption);

        void getProcessingOrderFail(ModelError modelError);

        void cashInSubmitSuccess(Option<CashInSubmitBean> cashInSubmitBeanOption);

        void cashInSubmitFail(ModelError modelError);

        void cashInRejectSuccess(Option<CashOrderItemBean> cashInSubmitBeanOption);

        void cashInCancellSuccess(Option<CashOrderItemBean> cashInSubmitBeanOption);

        void dismissLoading();

        void showLoading();

        void cashInError(ModelError modelError);

        void cashInGetOrder(Option<CashOrderItemBean> cashOrderItemBeanOption);

        void cashInConfirmSuccess(Option<CashOrderItemBean> cashOrderItemBeanOption);
    }

    public void getProcessingOrder() {
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            // Blocking call made on the backend thread; its Result holds a ModelError on the left
            // and an optional order on the right.
            Result<ModelError, Option<CashOrderItemBean>> cashOrderItemBeanResult = applicationService.getProcessingOrder();
            // dismissLoading is queued before either outcome callback, and each outcome is its own
            // UI task; foreach on an absent side does nothing, so only the side that is present
            // triggers its callback.
            UIExecutor.submit(() -> view.dismissLoading());
            UIExecutor.submit(() -> cashOrderItemBeanResult.rightValue().foreach(orderItemBeanOption -> view.getProcessingOrder(orderItemBeanOption)));
            UIExecutor.submit(() -> cashOrderItemBeanResult.leftValue().foreach(modelError -> view.getProcessingOrderFail(modelError)));
        });
    }

    public void submitCashIn() {
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            Result<ModelError, Option<CashInSubmitBean>> cashInSubmitBeanResult = applicationService.submitCashIn();
            UIExecutor.submit(() -> view.dismissLoading());
            UIExecutor.submit(() -> cashInSubmitBeanResult.rightValue().foreach(cashInSubmitBeanOption -> view.cashInSubmitSuccess(cashInSubmitBeanOption)));
            UIExecutor.submit(() -> cashInSubmitBeanResult.leftValue().foreach(modelError -> view.cashInSubmitFail(modelError)));
        });
    }

    /**
     * Polling step: fetches one order by globalId without showing or dismissing loading, then
     * sends success to cashInGetOrder and failure to cashInError.
     */
    private void getCashInOrder(String globalId){
        BackendExecutor.submit(() -> {
            CashOrderRequest cashOrderRequest=new CashOrderRequest();
            cashOrderRequest.globalId=globalId;
            Result<ModelError, Option<CashOrderItemBean>> cashOrderItemBeanResult = applicationService.getCashInOrder(cashOrderRequest);
            UIExecutor.submit(() -> cashOrderItemBeanResult.rightValue().foreach(cashOrderItemBeanOption ->view.cashInGetOrder(cashOrderItemBeanOption) ));
            UIExecutor.submit(() -> cashOrderItemBeanResult.leftValue().foreach(modelError ->view.cashInError(modelError)));
        });
    }

    /**
     * Reject, cancel and confirm have the same shape and all route failures to cashInError; they
     * differ only in the service method called and the success callback used.
     */
    public void rejectCashIn(String globalId){
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            CashOrderRequest cashOrderRequest=new CashOrderRequest();
            cashOrderRequest.globalId=globalId;
            Result<ModelError, Option<CashOrderItemBean>> cashOrderItemBeanResult = applicationService.cashInReject(cashOrderRequest);
            UIExecutor.submit(() -> view.dismissLoading());
            UIExecutor.submit(() -> cashOrderItemBeanResult.rightValue().foreach(cashOrderItemBeanOption ->view.cashInRejectSuccess(cashOrderItemBeanOption) ));
            UIExecutor.submit(() -> cashOrderItemBeanResult.leftValue().foreach(modelError ->view.cashInError(modelError)));
        });
    }

    public void cancelCashIn(String globalId){
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            CashOrderRequest cashOrderRequest=new CashOrderRequest();
            cashOrderRequest.globalId=globalId;
            Result<ModelError, Option<CashOrderItemBean>> cashOrderItemBeanResult = applicationService.cashInCancel(cashOrderRequest);
            UIExecutor.submit(() -> view.dismissLoading());
            UIExecutor.submit(() -> cashOrderItemBeanResult.rightValue().foreach(cashOrderItemBeanOption ->view.cashInCancellSuccess(cashOrderItemBeanOption) ));
            UIExecutor.submit(() -> cashOrderItemBeanResult.leftValue().foreach(modelError ->view.cashInError(modelError)));
        });
    }

    public void confirmCashIn(String globalId){
        UIExecutor.submit(() -> view.showLoading());
        BackendExecutor.submit(() -> {
            CashOrderRequest cashOrderRequest=new CashOrderRequest();
            cashOrderRequest.globalId=globalId;
            Result<ModelError, Option<CashOrderItemBean>> cashOrderItemBeanResult = applicationService.cashInConfirm(cashOrderRequest);
            UIExecutor.submit(() -> view.dismissLoading());
            UIExecutor.submit(() -> cashOrderItemBeanResult.rightValue().foreach(cashOrderItemBeanOption ->view.cashInConfirmSuccess(cashOrderItemBeanOption) ));
            UIExecutor.submit(() -> cashOrderItemBeanResult.leftValue().foreach(modelError ->view.cashInError(modelError)));
        });
    }

    public void startCashInOrderSchedule(String globalId){
        // A shut-down pool accepts no new tasks, so a fresh four-thread pool is created after
        // shutDownCashInOrderSchedule; a pool that is still live is reused.
        if(scheduledExecutorService!=null&&scheduledExecutorService.isShutdown())
            scheduledExecutorService = Executors.newScheduledThreadPool(4);
        // Runs at once and then every 1000 ms. Each call adds another periodic task, so calling
        // start twice without a shutdown in between polls twice per second. The task only queues
        // work on BackendExecutor and returns, so the period does not wait for the reply.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getCashInOrder(globalId);
            }
        }, 0, 1000,TimeUnit.MILLISECONDS);
    }

    public void shutDownCashInOrderSchedule(){
        // shutdownNow cancels the periodic tasks on this pool only; work already queued on
        // BackendExecutor or UIExecutor is not cancelled by this call.
        scheduledExecutorService.shutdownNow();
    }
}
