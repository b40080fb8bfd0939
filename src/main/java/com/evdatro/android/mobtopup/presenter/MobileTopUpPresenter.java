/*
 * Drives the mobile top-up screen: each public method marks the view as loading on the caller's
 * thread, runs one or two ApplicationService calls on BackendExecutor, and posts the results to
 * the View through UIExecutor. Each service call returns a Result whose right side is the payload
 * and whose left side is a ModelError with a code and a message. Order creation, goods lookup and
 * package lookup first fetch a SaltBean and call the service only when that fetch succeeds. The
 * presenter keeps no state beyond the service and the view it is given.
 */
package com.evdatro.android.mobtopup.presenter;

import com.evdatro.android.mobtopup.domain.entity.kyc.KycStatusResp;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MemberInfoRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobilePackageRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGoodsRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpGroupRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpInitBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderBean;
import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpOrderRequest;
import com.evdatro.android.mobtopup.domain.entity.topup.SaltBean;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.mobtopup.domain.value.Account;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class MobileTopUpPresenter {


    /**
     * The public methods call startLoading directly, and every other callback is called from tasks
     * submitted to UIExecutor.
     */
    public interface View {
        void startLoading();

        void finishLoading();

        void showModelError(String errorCode, String errorMsg);

        void memberInfoQueryBack(MemberInfoBean memberInfoBean);

        void initMobileTopUpBack(MobileTopUpInitBean mobileTopUpInitBean);

        void initMobileTopUpBackFail(ModelError modelError);

        void createMobileTopUpOrderBack(MobileTopUpOrderBean mobileTopUpOrderBean);

        void createMobileTopUpOrderBackFail(ModelError modelError);

        void queryMobileTopUpGoodsBack(MobileTopUpGoodsBean mobileTopUpGoodsBean);

        void queryMobileTopUpGroupBack(MobileTopUpGroupBean mobileTopUpGroupBean);

        void queryKycStatusBack(boolean isKyced);

        void onGetAccount(Account account);

        void queryMobilePackageBack(MobilePackageBean mobilePackageBean);
    }

    private final ApplicationService module;
    private final View view;

    public MobileTopUpPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * Loads the initial top-up data. On success the view gets initMobileTopUpBack and then
     * finishLoading. On failure it gets initMobileTopUpBackFail, then finishLoading, then a second
     * task that calls showModelError and finishLoading again.
     */
    public void initMobileTopUp() {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, MobileTopUpInitBean> result = this.module.initMobileTopUp();
            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.initMobileTopUpBack(bean)));
            result.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.initMobileTopUpBackFail(bizError)));
            UIExecutor.submit(() -> view.finishLoading());
            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> {
                view.showModelError(modelError.code, modelError.message);
                view.finishLoading();
            }));
        });
    }

    /**
     * Creates a top-up order in two steps within one background task: getSalt, then
     * createMobileTopUpOrder with that salt and the isDebug flag. isDebug is only forwarded and is
     * never read here.
     */
    public void createMobileTopUpOrder(MobileTopUpOrderRequest mobileTopUpOrderRequest, boolean isDebug) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, SaltBean> resultSalt = this.module.getSalt();
            // The order call runs inside the salt's success branch, so no order request is made
            // when the salt lookup fails.
            resultSalt.rightValue().foreach(saltBean -> {
                Result<ModelError, MobileTopUpOrderBean> result = this.module.createMobileTopUpOrder(mobileTopUpOrderRequest, saltBean, isDebug);
                result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.createMobileTopUpOrderBack(bean)));
                result.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.createMobileTopUpOrderBackFail(bizError)));
                // This finishLoading covers both order outcomes, while the salt-failure path below
                // ends loading on its own.
                UIExecutor.submit(() -> view.finishLoading());
            });

            // On salt failure the order callbacks are never invoked, and the error is shown
            // through the generic showModelError.
            resultSalt.leftValue().foreach(modelError -> UIExecutor.submit(() -> {
                view.showModelError(modelError.code, modelError.message);
                view.finishLoading();
            }));
        });
    }

    /**
     * Follows the same salt-then-request sequence as createMobileTopUpOrder, but a goods failure
     * is reported through showModelError rather than a dedicated fail callback.
     */
    public void queryMobileTopUpGoods(MobileTopUpGoodsRequest mobileTopUpGoodsRequest, boolean isDebug) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, SaltBean> resultSalt = this.module.getSalt();
            resultSalt.rightValue().foreach(saltBean -> {
                Result<ModelError, MobileTopUpGoodsBean> result = this.module.queryMobileTopUpGoods(mobileTopUpGoodsRequest, saltBean, isDebug);
                result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.queryMobileTopUpGoodsBack(bean)));
                result.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.showModelError(bizError.code, bizError.message)));
                UIExecutor.submit(() -> view.finishLoading());
            });

            resultSalt.leftValue().foreach(ModelError -> UIExecutor.submit(() -> {
                view.showModelError(ModelError.code, ModelError.message);
                view.finishLoading();
            }));
        });
    }

    /**
     * A single call with no salt step: success goes to queryMobileTopUpGroupBack, failure to
     * showModelError, and finishLoading follows either way.
     */
    public void queryMobileTopUpGroup(MobileTopUpGroupRequest request) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, MobileTopUpGroupBean> result = this.module.queryMobileTopUpGroup(request);
            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.queryMobileTopUpGroupBack(bean)));
            result.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.showModelError(bizError.code, bizError.message)));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    /**
     * Same shape as queryMobileTopUpGroup, for member info: the result or showModelError, then
     * finishLoading.
     */
    public void memberInfoQuery(MemberInfoRequest memberInfoRequest) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, MemberInfoBean> result = this.module.memberInfoQuery(memberInfoRequest);
            result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.memberInfoQueryBack(bean)));
            result.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.showModelError(bizError.code, bizError.message)));
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    /**
     * Reduces the KYC status to a boolean for the view. A service error is not shown to the user
     * and is reported as false.
     */
    public void queryKycStatus() {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, KycStatusResp> modelErrorKycStatusRespResult = this.module.queryKycStatus();
            modelErrorKycStatusRespResult.rightValue().foreach(kycStatusResp -> {
                // The comparison ignores case and is called on the literal, so a null kycStatus
                // gives false instead of throwing. For example, "kyc_finish" yields true and any
                // other value yields false.
                if ("KYC_FINISH".equalsIgnoreCase(kycStatusResp.kycStatus)) {
                    UIExecutor.submit(() -> view.queryKycStatusBack(true));
                } else {
                    UIExecutor.submit(() -> view.queryKycStatusBack(false));
                }
            });
            modelErrorKycStatusRespResult.leftValue().foreach(modelError ->
                    UIExecutor.submit(() -> {
                        view.queryKycStatusBack(false);
                    })
            );
            // Posted after the success or failure task, so loading ends in every case.
            UIExecutor.submit(() -> view.finishLoading());
        });
    }

    /**
     * A package lookup using the salt-then-request sequence. A failure from either the salt call
     * or the package call shows the error and ends loading within one UI task.
     */
    public void queryMobilePackage(MobilePackageRequest mobilePackageRequest, boolean isDebug) {
        this.view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, SaltBean> resultSalt = this.module.getSalt();
            resultSalt.rightValue().foreach(saltBean -> {
                Result<ModelError, MobilePackageBean> result = this.module.queryMobilePackage(mobilePackageRequest, saltBean, isDebug);
                result.rightValue().foreach(bean -> UIExecutor.submit(() -> view.queryMobilePackageBack(bean)));
                result.leftValue().foreach(bizError -> UIExecutor.submit(() -> {
                    view.showModelError(bizError.code, bizError.message);
                    view.finishLoading();
                }));
            });

            resultSalt.leftValue().foreach(modelError -> UIExecutor.submit(() -> {
                view.showModelError(modelError.code, modelError.message);
                view.finishLoading();
            }));
        });
    }

    /**
     * Fetches the current account's mobile number. Success posts onGetAccount and then
     * finishLoading in one task. Failure posts finishLoading before showModelError, the reverse of
     * the order used on the other error paths.
     */
    public void queryCurrentMobile() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            Result<ModelError, Account> accountResult = module.queryAccountMobile();
            accountResult.rightValue().foreach(account -> UIExecutor.submit(() -> {
                view.onGetAccount(account);
                view.finishLoading();
            }));
            accountResult.leftValue().foreach(modelError -> UIExecutor.submit(() -> {
                view.finishLoading();
                view.showModelError(modelError.code, modelError.message);
            }));
        });
    }
}
