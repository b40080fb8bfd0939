package com.evdatro.android.cms.domain.service;

import com.evdatro.android.cms.domain.value.me.ContactUploadRequest;
import com.evdatro.android.cms.domain.value.me.KycStatusBean;
import com.evdatro.android.cms.domain.value.me.PayUserInfoBean;
import com.evdatro.android.cms.domain.value.me.PwdForgetBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

/**
 * Every call resolves the current user credential before using meRepo(). A failed lookup becomes
 * the returned error, and no repository call is made.
 */
public interface MeService extends SupportServiceComponent {
    /**
     * Success carries Nothing, so only the left side has anything to report; callers should check
     * for an error, not a value.
     */
    default Result<ModelError, Nothing> uploadContactsAction(ContactUploadRequest request) {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                meRepo().uploadContactsAction(userCredential,request));
    }

    default Result<ModelError, KycStatusBean> queryKycVerifyStatus() {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                meRepo().queryKycVerifyStatus(userCredential));
    }

    default Result<ModelError, PayUserInfoBean> queryUserMobileNum() {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                meRepo().queryUserMobileNum(userCredential));
    }

    default Result<ModelError, PwdForgetBean> pwdForgetInit() {
        return Session.currentUserCredential()
                .flatMap(
                        userCredential ->
                                meRepo().pwdForgetInit(userCredential));
    }
}
