/*
 * Drives the mobile transfer start screen: starting a transfer to a number, starting one to a
 * friend and loading recent contacts. Each method posts startLoading through UIExecutor and runs
 * the synchronous ApplicationService call inside BackendExecutor.submit. It then posts
 * finishLoading, followed by either the result callback or showBizError. initMobile and
 * transferToFriend both answer through onInit because both return a TransferToMobileModel.
 */
package com.evdatro.android.transfer.presenter;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.transfer.api.model.TransferToMobileModel;
import com.evdatro.android.transfer.domain.entity.mobile.RecentContacts;
import com.evdatro.android.transfer.domain.service.ApplicationService;
import com.evdatro.android.unbreakable.Result;

public class MobileInitPresenter {
    protected View view;
    /**
     * Each presenter builds its own ApplicationService from the default builder, so unlike the
     * presenters that receive one in the constructor, the caller cannot supply this dependency.
     */
    private ApplicationService applicationService = ApplicationService.builder().build();;

    public MobileInitPresenter(View view) {
        this.view = view;
    }

    /**
     * packageType becomes the request's platformId, and the service encrypts the payee number
     * before sending it.
     */
    public void initMobile(String payeeMobile,String packageType) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, TransferToMobileModel> result = applicationService.initMobile(payeeMobile, packageType);
            // finishLoading is posted before the outcome callback, so closing the indicator is
            // queued whether the call succeeded or failed.
            UIExecutor.submit(view::finishLoading);
            result
                .rightValue()
                .foreach(model -> UIExecutor.submit(() -> view
                    .onInit(model)));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
        });
    }
    /**
     * Reuses onInit for the result, so the callback alone does not tell the view which of the two
     * starts produced the model.
     */
    public void transferToFriend(String payeeMobile) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, TransferToMobileModel> result = applicationService.transferToFriend(payeeMobile);
            UIExecutor.submit(view::finishLoading);
            result
                .rightValue()
                .foreach(model -> UIExecutor.submit(() -> view
                    .onInit(model)));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
        });
    }
    /**
     * The phone argument goes to the service as the payee alias; the contacts arrive through
     * onRecentContact.
     */
    public void getRecentContacts(String phone) {
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            Result<ModelError, RecentContacts> result = applicationService.getRecentContact(phone);
            UIExecutor.submit(view::finishLoading);
            result
                .rightValue()
                .foreach(contacts -> UIExecutor.submit(() -> view
                    .onRecentContact(contacts)));
            result
                .leftValue()
                .foreach(error -> UIExecutor.submit(() -> view.showBizError(error)));
        });
    }


    public interface View {

        void startLoading();

        void finishLoading();

        void onInit(TransferToMobileModel model);

        void onRecentContact(RecentContacts recentContacts);

        void showBizError(ModelError error);
    }
}
