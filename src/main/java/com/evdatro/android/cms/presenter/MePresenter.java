package com.evdatro.android.cms.presenter;

import com.evdatro.android.cms.domain.service.ApplicationService;
import com.evdatro.android.cms.domain.value.me.ContactUploadRequest;
import com.evdatro.android.cms.domain.value.me.KycStatusBean;
import com.evdatro.android.cms.domain.value.me.PayUserInfoBean;
import com.evdatro.android.cms.domain.value.me.PhoneContact;
import com.evdatro.android.cms.domain.value.me.PwdForgetBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

/**
 * Runs the "Me" screen requests on the background executor and hands each result to the view on
 * the UI executor. Every callback checks the view for null first.
 */
public class MePresenter {
    private ApplicationService module;
    private View view;

    public interface View {
        void uploadContactsActionSuccess();

        void uploadContactsActionFailed(ModelError modelError);

        void queryKycVerifyStatusSuccess(KycStatusBean kycStatusBean);

        void queryKycVerifyStatusFailed(ModelError modelError);

        void queryUserMobileNumSuccess(PayUserInfoBean payUserInfoBean);

        void queryUserMobileNumFailed(ModelError modelError);

        void pwdForgetInitSuccess(PwdForgetBean pwdForgetBean);

        void pwdForgetInitFailed(ModelError modelError);
    }

    public MePresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    public void uploadContactsAction(List<PhoneContact> phoneContacts) {
        // The request is built on the caller's thread. The contact list is stored by reference, so
        // any change made before the background task runs is what gets sent.
        ContactUploadRequest request = new ContactUploadRequest();
        // A new id is made on each call, so two uploads of the same list carry different bizIds.
        request.bizId = getTokenOrBizId();
        request.userPhoneContacts = phoneContacts;
        BackendExecutor.submit(() -> {
            Result<ModelError, Nothing> result = module.uploadContactsAction(request);
            UIExecutor.submit(() -> {
                result.rightValue().foreach((Nothing info) -> {
                    if (view != null) {
                        view.uploadContactsActionSuccess();
                    }
                });
                result.leftValue().foreach(err -> {
                    if (view != null) view.uploadContactsActionFailed(err);
                });
            });
        });
    }

    public void queryKycVerifyStatus() {
        BackendExecutor.submit(() -> {
            Result<ModelError, KycStatusBean> result = module.queryKycVerifyStatus();
            UIExecutor.submit(() -> {
                result.rightValue().foreach((KycStatusBean kycStatusBean) -> {
                    if (view != null) {
                        view.queryKycVerifyStatusSuccess(kycStatusBean);
                    }
                });
                result.leftValue().foreach(err -> {
                    if (view != null) view.queryKycVerifyStatusFailed(err);
                });
            });
        });
    }

    public void queryUserMobileNum() {
        BackendExecutor.submit(() -> {
            Result<ModelError, PayUserInfoBean> result = module.queryUserMobileNum();
            UIExecutor.submit(() -> {
                result.rightValue().foreach((PayUserInfoBean payUserInfoBean) -> {
                    if (view != null) {
                        view.queryUserMobileNumSuccess(payUserInfoBean);
                    }
                });
                result.leftValue().foreach(err -> {
                    if (view != null) view.queryUserMobileNumFailed(err);
                });

            });
        });
    }

    public void pwdForgetInit() {
        BackendExecutor.submit(() -> {
            Result<ModelError, PwdForgetBean> result = module.pwdForgetInit();
            UIExecutor.submit(() -> {
                result.rightValue().foreach((PwdForgetBean pwdForgetBean) -> {
                    if (view != null) {
                        view.pwdForgetInitSuccess(pwdForgetBean);
                    }
                });
                result.leftValue().foreach(err -> {
                    if (view != null) view.pwdForgetInitFailed(err);
                });

            });
        });
    }

    /**
     * Returns 32 lowercase hex characters with no link to any token. For example,
     * 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
     */
    private String getTokenOrBizId() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
