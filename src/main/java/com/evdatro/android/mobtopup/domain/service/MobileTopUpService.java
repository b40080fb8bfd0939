/*
 * Groups the top-up operations a client runs against the remote repository, from setup and
 * catalogue lookups to order creation. Every method follows one shape: a log step, then the
 * current user credential from Session, then a repository call that receives that credential, all
 * linked by flatMap on Result. Several calls take a SaltBean alongside their request, so a caller
 * obtains one first, for example from getSalt. The repositories and log service come from the
 * implementing class, such as ApplicationService.
 */
package com.evdatro.android.mobtopup.domain.service;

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
import com.evdatro.android.mobtopup.domain.value.Account;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpService  extends ServiceComponentSupport {

    /**
     * Takes no request; only the credential is passed to the repository.
     */
    default Result<ModelError, MobileTopUpInitBean> initMobileTopUp() {
        return logService().logM_("ServiceComponentSupport")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().initMobileTopUp(uc));
    }

    default Result<ModelError, SaltBean> getSalt() {
        return logService().logM_("getSalt")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().getSalt(uc));
    }

    /**
     * The salt and the isDebug flag are handed to the repository unchanged with the request.
     * Whatever they change happens inside the repository.
     */
    default Result<ModelError, MobileTopUpOrderBean> createMobileTopUpOrder(MobileTopUpOrderRequest request, SaltBean saltBean, boolean isDebug) {
        return logService().logM_("createMobileTopUpOrder")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().createMobileTopUpOrder(uc, request, saltBean, isDebug));
    }

    /**
     * Same salt and debug pass-through as createMobileTopUpOrder.
     */
    default Result<ModelError, MobileTopUpGoodsBean> queryMobileTopUpGoods(MobileTopUpGoodsRequest request, SaltBean saltBean, boolean isDebug) {
        return logService().logM_("queryMobileTopUpGoods")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().queryMobileTopUpGoods(uc, request, saltBean, isDebug));
    }

    default Result<ModelError, MobileTopUpGroupBean> queryMobileTopUpGroup(MobileTopUpGroupRequest request) {
        return logService().logM_("queryMobileTopUpGroup")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().queryMobileTopUpGroup(uc, request));
    }

    default Result<ModelError, MemberInfoBean> memberInfoQuery(MemberInfoRequest request) {
        return logService().logM_("memberInfoQuery")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().memberInfoQuery(uc, request));
    }

    default Result<ModelError, KycStatusResp> queryKycStatus() {
        return logService().logM_("memberInfoQuery")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().queryKycStatus(uc));
    }

    /**
     * Same salt and debug pass-through as createMobileTopUpOrder.
     */
    default Result<ModelError, MobilePackageBean> queryMobilePackage(MobilePackageRequest request, SaltBean saltBean, boolean isDebug) {
        return logService().logM_("queryMobilePackage")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> mobileTopupRemoteRepo().queryMobilePackage(uc, request, saltBean, isDebug));
    }

    /**
     * Unlike the other methods, reads from accountMobileQueryRepo instead of the top-up
     * repository. It ends with a second log step that records the returned Account, and the Result
     * of that log call is returned as this method's Result<ModelError, Account>.
     */
    default Result<ModelError, Account> queryAccountMobile() {
        return logService().logM_("queryAccountMobile")
                .flatMap(__ -> Session.currentUserCredential())
                .flatMap(uc -> accountMobileQueryRepo().queryOrderDetail(uc))
                .flatMap(account -> logService().logM("finish queryAccountMobile", account));
    }
}
