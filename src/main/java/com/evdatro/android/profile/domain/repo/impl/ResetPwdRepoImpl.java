/*
 * Wraps each payment-password endpoint of the CGS network layer in a Result, so callers get either
 * a ModelError or a decoded bean. Authenticated calls pass the user credential's value.
 * Unauthenticated calls send only the request, and the v2 reset adds a salt-key header. Every
 * method first maps a transport failure through fromNetworkError and then reads the body. Most
 * read it with unsafeGet inside trying, so a missing or unreadable body becomes a
 * fromLocalException error. pwdModifyInit instead uses safeGetBody and rebuilds its response into
 * a ModifyInitBean.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.profile.domain.repo.ResetPwdRepo;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdEidVerifyRequest;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdModifyInitResp;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.profile.domain.value.resetpwd.ModifyInitBean;
import com.evdatro.android.profile.domain.value.resetpwd.ModifyInitStep;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.AList;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

import static com.evdatro.android.network.domain.value.CGSRequest.with;
import static com.evdatro.android.unbreakable.Result.trying;
import static java.util.Collections.singletonMap;

public class ResetPwdRepoImpl implements ResetPwdRepo {

    /**
     * 未认证-初始化支付密码
     */
    @Override
    public Result<ModelError, PwdForgetBean> pwdForgetInit(String ticket) {
        // The ticket is sent under the body key "token" with no credential attached.
        return CGS.unAuthCall(
                with(CGSEndpoint.with("/personal/v2/paypassword/forget/init"), singletonMap("token", ticket)),
                PwdForgetBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * 已认证-初始化支付密码
     */
    @Override
    public Result<ModelError, PwdForgetBean> pwdForgetInit(UserCredential credential) {
        // In the signed-in variant the body is an empty map, and the caller is identified by
        // credential.value.
        return CGS.authCall(
                with(CGSEndpoint.with("/personal/paypassword/forget/init"), new HashMap<String, Object>()),
                credential.value,
                PwdForgetBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * 修改初始化接口
     */
    @Override
    public Result<ModelError, ModifyInitBean> pwdModifyInit(UserCredential credential, String token) {
        // The raw PwdModifyInitResp is converted rather than returned. A body error from
        // safeGetBody is mapped as a network error, unlike the local-exception mapping in the
        // other methods.
        return CGS.authCall(
                with(CGSEndpoint.with("/personal/v2/paypassword/modify/init"), singletonMap("token", token)),
                credential.value,
                PwdModifyInitResp.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response -> response.safeGetBody()
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(resp -> {
                    ModifyInitBean modifyInitBean = new ModifyInitBean();
                    // nextStep is stored as a ModifyInitStep value; the result for an unrecognised
                    // string depends on ModifyInitStep.with.
                    modifyInitBean.modifyInitStep = ModifyInitStep.with(resp.nextStep);
                    modifyInitBean.ticket = resp.ticket;
                    return Result.lift(modifyInitBean);
                }));
    }

    /**
     * 校验密码
     */
    @Override
    public Result<ModelError, PwdVerifyBean> pwdVerify(UserCredential credential, PwdVerifyRequest request) {
        // The request object itself is the body. The returned PwdVerifyBean carries the ticket and
        // nextStep that the modify screen routes on.
        return CGS.authCall(
                with(CGSEndpoint.with("/personal/v2/paypassword/modify/verifyPwd"), request),
                credential.value,
                PwdVerifyBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * 校验 eID(修改支付密码)
     */
    @Override
    public Result<ModelError, PwdVerifyBean> verifyEid(UserCredential credential, PwdEidVerifyRequest request) {
        // This check uses the same request shape and returns the same PwdVerifyBean type as
        // pwdVerify, but against the eID endpoint. Both checks can therefore be routed by the same
        // nextStep logic.
        return CGS.authCall(
                with(CGSEndpoint.with("/personal/v2/paypassword/modify/verifyIdn"), request),
                credential.value,
                PwdVerifyBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * 修改支付密码
     */
    @Override
    public Result<ModelError, PwdModifyBean> pwdModify(UserCredential credential, PwdModifyRequest request) {
        return CGS.authCall(
                with(CGSEndpoint.with("/personal/v2/paypassword/modify"), request),
                credential.value,
                PwdModifyBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * 设置支付密码
     */
    @Override
    public Result<ModelError, PwdSetBean> pwdSet(UserCredential credential, PwdSetRequest request) {
        // Set and authenticated reset use unversioned paths, while unauthenticated forget-init,
        // modify, verify and unauthenticated reset use v2 paths.
        return CGS.authCall(
                with(CGSEndpoint.with("/personal/paypassword/set"), request),
                credential.value,
                PwdSetBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * 未认证-设置/重置支付密码
     */
    @Override
    public Result<ModelError, PwdResetBean> pwdResetV2(PwdResetRequest request) {
        // With no credential, the request's ticket is also sent as the only extra header, built by
        // CGSRequestHeader.saltKey and wrapped in a one-element optional list.
        return CGS.unAuthCall(
                with(CGSEndpoint.with("/personal/v2/paypassword/reset"), request),
                Option.lift(AList.lift(CGSRequestHeader.saltKey(request.ticket))),
                PwdResetBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }

    /**
     * 已认证-设置/重置支付密码
     */
    @Override
    public Result<ModelError, PwdResetBean> pwdReset(UserCredential credential, PwdResetRequest request) {
        // The authenticated reset sends no salt-key header; the credential identifies the user.
        return CGS.authCall(
                with(CGSEndpoint.with("/personal/paypassword/reset"), request),
                credential.value,
                PwdResetBean.class
        ).mapLeft(ModelError::fromNetworkError).flatMap(response ->
                trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
    }
}
