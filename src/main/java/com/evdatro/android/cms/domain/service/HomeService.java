package com.evdatro.android.cms.domain.service;

import android.content.Context;

import com.evdatro.android.cms.domain.value.home.ByPageCodeRequest;
import com.evdatro.android.cms.domain.value.home.MobileTransferNotify;
import com.evdatro.android.cms.domain.value.home.PageCodeRequest;
import com.evdatro.android.cms.domain.value.home.PageInfo;
import com.evdatro.android.cms.domain.value.home.PayBillListBean;
import com.evdatro.android.cms.domain.value.home.PayBillListRequest;
import com.evdatro.android.cms.domain.value.home.SectionInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

/**
 * Each method first fetches the current user credential from Session. If that lookup fails,
 * flatMap returns its error and the repository is never called.
 */
interface HomeService extends SupportServiceComponent {
    /**
     * The Context is only passed through to the repository together with the credential.
     */
    default Result<ModelError, SectionInfo> getLocalData(Context context) {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                homeRepo().getLocalData(userCredential,context));
    }
    default Result<ModelError, PageInfo> queryPageCode(PageCodeRequest request) {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                homeRepo().queryPageCode(userCredential,request));
    }
    default Result<ModelError, SectionInfo> querySectionsByPageCode(ByPageCodeRequest request) {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                homeRepo().querySectionsByPageCode(userCredential,request));
    }

    default Result<ModelError, PayBillListBean> getBillList(PayBillListRequest request) {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                homeRepo().getBillList(userCredential,request));
    }

    /**
     * Takes no request; the credential is the only input given to the repository.
     */
    default Result<ModelError, MobileTransferNotify> getMobileTransferNotify() {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                homeRepo().getMobileTransferNotify(userCredential));
    }
}
