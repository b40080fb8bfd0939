/*
 * Drives the account transfer payment screen: starting a transfer, looking up cover data by
 * currency, submitting and scanning transfers, checking password state and running a currency
 * exchange. The ApplicationService is injected. Each method runs its synchronous service call
 * inside BackendExecutor.submit and posts view callbacks through UIExecutor. Methods that show
 * loading call startLoading directly on the calling thread. ModelErrors go to showBizError
 * everywhere except the cover lookup, which has its own failure callback.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.transfer.domain.entity.cover.CoverPoly;
import com.evdatro.android.transfer.domain.entity.cover.TransferCoverReq;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeBean;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferCheckPwdBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitRequest;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

import java.util.Map;

public class PayMoneyTransferPresent {
    /**
     * The injected service is shared by every operation and is not checked for null.
     */
    private final ApplicationService module;
    private final View view;

    public PayMoneyTransferPresent(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * The request is built inside the background task. packageType takes the current host app's
     * value only when Env finds one, and stays unset otherwise.
     */
    public void transferInit(String identity) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            PayTransferInitRequest req = new PayTransferInitRequest();
            req.identity = identity;
            Env.findCurrentHostApp().rightValue().foreach(hostApp -> req.packageType = hostApp.value);
            Result<ModelError, PayTransferInitBean> result = module.transferSendInit(req);
            // Here finishLoading is posted before the outcome callback, whereas the submit, scan
            // and password paths post it after.
            UIExecutor.submit(() -> {
                view.finishLoading();

            });
            result.rightValue().foreach(bean -> UIExecutor.submit(() ->
                view.transferInitBack(bean)
            ));
            result.leftValue().foreach(error -> UIExecutor.submit(() ->
                view.showBizError(error)
            ));
        });
    }

    /**
     * Runs with no loading indicator; the currency string is the only request field set.
     */
    public void transferCoverQuery(String currency) {

        BackendExecutor.submit(() -> {
            TransferCoverReq req = new TransferCoverReq();
            req.currency = currency;
            Result<ModelError, Map<String, CoverPoly>> result = module.transferCoverQuery(req);
            result.rightValue().foreach(map -> UIExecutor.submit(() ->
                view.transferCoverQuerySuccess(map)
            ));
            result.leftValue().foreach(error -> UIExecutor.submit(() ->
                view.transferCoverQueryFail(error)
            ));
        });
    }


    /**
     * The caller's request is passed through as built; finishLoading is posted last, after the
     * success or error callback.
     */
    public void transferSubmit(PayTransferSubmitRequest req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PayTransferSubmitBean> result = module.transferSubmit(req);

            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.transferSubmitBack(bean)));
            result.leftValue().foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    /**
     * Turns the password state into exactly one of three callbacks, or showBizError when the call
     * fails.
     */
    public void checkPwd() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PayTransferCheckPwdBean> result = module.checkPwd();

            result.rightValue().foreach(bean -> {
                        // lock is checked before set, so a locked password reports pwdLock even
                        // when set is false. For example, lock=false and set=false gives
                        // pwdNotSet, and lock=false and set=true gives pwdOk.
                        if (bean.lock) {
                            UIExecutor.submit(() ->
                                view.pwdLock()
                            );
                        } else if (!bean.set) {
                            UIExecutor.submit(() ->
                                view.pwdNotSet()
                            );
                        } else {
                            UIExecutor.submit(() ->
                                view.pwdOk()
                            );
                        }
                    }
            );
            result.leftValue().foreach(error -> UIExecutor.submit(() ->
                view.showBizError(error)
            ));
            UIExecutor.submit(() -> view.finishLoading());

        });
    }

    /**
     * Same flow as transferSubmit but through the service's scanTransfer call; success also lands
     * in transferSubmitBack.
     */
    public void scanTransfer(PayTransferSubmitRequest req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PayTransferSubmitBean> result = module.scanTransfer(req);

            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.transferSubmitBack(bean)));
            result.leftValue().foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    /**
     * Runs the same scanTransfer service call and the same callbacks as scanTransfer, with no
     * separate password-only request.
     */
    public void checkPassword(PayTransferSubmitRequest req) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, PayTransferSubmitBean> result = module.scanTransfer(req);

            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.transferSubmitBack(bean)));
            result.leftValue().foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    /**
     * No loading indicator is shown or cleared here; the exchange result goes to
     * commonExchangeBack.
     */
    public void commonExchange(CommonExchangeRequest req) {
        BackendExecutor.submit(() -> {
            Result<ModelError, CommonExchangeBean> result = module.commonExchange(req);

            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.commonExchangeBack(bean)));
            result.leftValue().foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void transferInitBack(PayTransferInitBean bean);

        void transferSubmitBack(PayTransferSubmitBean payMoneyTransferFormModel);

        void transferCoverQuerySuccess(Map<String, CoverPoly> coverPolyMap);

        void transferCoverQueryFail(ModelError error);

        void showBizError(ModelError error);

        void pwdLock();

        void pwdNotSet();

        void pwdOk();

        void commonExchangeBack(CommonExchangeBean bean);
    }

}
