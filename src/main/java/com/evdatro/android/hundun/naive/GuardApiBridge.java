/*
 * Exposes the native guard flow to Java through one shared instance: token state, remote
 * judgement, ticket confirmation, KYC, SMS OTP, payment password, contracts, RSA public key and
 * pre-checks. Each public method takes or builds a request DTO and turns it into a String with
 * Request.create. It passes that String to the matching static native method and converts the
 * returned HundunResult into an ApiResult. The result is decoded into a DTO class through
 * result(...), or through create() when the call has no payload. The static initializer loads the
 * native library before the instance exists, so no native method can run before the library is
 * loaded. Every deprecated overload that takes a DTO has a String-based twin that builds the same
 * DTO type from its arguments.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.callback.NativeCallback;
import com.evdatro.android.hundun.dto.FeatureDestination;
import com.evdatro.android.hundun.dto.LocalGuardTokenStatus;
import com.evdatro.android.hundun.dto.beforecheck.CheckResult;
import com.evdatro.android.hundun.dto.beforecheck.CheckScene;
import com.evdatro.android.hundun.dto.guard.Base64EncodedPublicKey;
import com.evdatro.android.hundun.dto.guard.GuardContractCheckCommand;
import com.evdatro.android.hundun.dto.guard.GuardContractSignCommand;
import com.evdatro.android.hundun.dto.guard.GuardJudgementResp;
import com.evdatro.android.hundun.dto.guard.GuardKycCheckCommand;
import com.evdatro.android.hundun.dto.guard.GuardKycCheckReq;
import com.evdatro.android.hundun.dto.guard.GuardOtpVerifyReq;
import com.evdatro.android.hundun.dto.guard.GuardPwdCheckCommand;
import com.evdatro.android.hundun.dto.guard.GuardTicket;
import com.evdatro.android.hundun.dto.guard.GuardToken;
import com.evdatro.android.hundun.dto.guard.Mobile;
import com.evdatro.android.hundun.dto.guard.OTPTicket;
import com.evdatro.android.hundun.dto.guard.Password;
import com.evdatro.android.hundun.dto.guard.SmsType;
import com.evdatro.android.hundun.utils.GsonUtils;

public final class GuardApiBridge {

    /**
     * Single shared instance, assigned in the static block only after the library load, so any
     * code that reaches it can call the natives.
     */
    public static final GuardApiBridge inst;

    static {
        // This runs on first use of the class, ahead of both the instance and any static native
        // call. If the library cannot be loaded, class initialization fails and inst is never set.
        System.loadLibrary("hundun_android");
        inst = new GuardApiBridge();
    }

    /**
     * Private so that inst stays the only instance.
     */
    private GuardApiBridge() {
    }

    /**
     * Takes no request; the native String payload is decoded into LocalGuardTokenStatus by
     * result(...).
     */
    public ApiResult<LocalGuardTokenStatus> checkLocalGuardStatus() {
        return naiveCheckLocalGuardStatus().result(LocalGuardTokenStatus.class);
    }

    /**
     * Guard一下跳转判断（跳转菜单功能）
     *
     * @param fDestination 菜单功能动作
     */
    @Deprecated
    public ApiResult<GuardJudgementResp> checkRemoteGuardJudgement(FeatureDestination fDestination) {
        // The caller's FeatureDestination is sent as given; the String overload below sends the
        // same DTO type after wrapping the text.
        return naiveCheckRemoteGuardJudgement(Request.create(fDestination)).result(GuardJudgementResp.class);
    }

    /**
     * Guard一下跳转判断（跳转菜单功能）
     *
     * @param featureDesc 菜单功能动作
     */
    public ApiResult<GuardJudgementResp> checkRemoteGuardJudgement(String featureDesc) {
        // The raw feature text is wrapped in a FeatureDestination, so both overloads send the same
        // request shape to naiveCheckRemoteGuardJudgement.
        FeatureDestination featureDestination = new FeatureDestination(featureDesc);
        return naiveCheckRemoteGuardJudgement(Request.create(featureDestination)).result(GuardJudgementResp.class);
    }

    /**
     * 设置Token
     *
     * @param token token
     */
    @Deprecated
    public ApiResult<HundunVoid> setGuardToken(GuardToken token) {
        // Uses create() rather than result(...) because the native call returns HundunVoid, so
        // there is no payload to decode.
        return naiveSetGuardToken(Request.create(token)).create();
    }

    /**
     * 设置GuardToken
     *
     * @param token token
     */
    public ApiResult<HundunVoid> setGuardToken(String token) {
        // Nothing here checks the token; a null or empty value goes into the GuardToken and on to
        // native code unchanged.
        GuardToken guardToken = new GuardToken(token);
        return naiveSetGuardToken(Request.create(guardToken)).create();
    }

    /**
     * 清理Token
     */
    public ApiResult<HundunVoid> clearGuardToken() {
        // Needs no argument, and like the setters it yields an ApiResult with no payload.
        return naiveClearGuardToken().create();
    }

    //异步自动更新Token
    public ApiResult<HundunVoid> asyncUpdateTokenOnDemand(OnAsyncUpdateTokenCallback callback) {
        // Each token the native side reports arrives as a String, which GsonUtils parses into a
        // GuardToken before it is handed to callback. The null check sits inside the lambda, so a
        // null callback still starts the native update and any reported tokens are simply not
        // parsed.
        NativeCallback nativeCallback = json -> {
            if (callback != null) {
                GuardToken guardToken = GsonUtils.fromJson(json, GuardToken.class);
                callback.onAsyncUpdateToken(guardToken);
            }
        };
        // The ApiResult comes from the immediate native return value; the token itself is not in
        // it and reaches the caller only through nativeCallback.
        return ApiResult.create(naiveAsyncUpdateTokenOnDemand(nativeCallback));
    }

    /**
     * Guard动作确认
     *
     * @param ticket ticket
     */
    @Deprecated
    public ApiResult<GuardToken> guardConfirm(GuardTicket ticket) {
        return naiveGuardConfirm(Request.create(ticket)).result(GuardToken.class);
    }


    /**
     * Guard动作确认
     *
     * @param ticket ticket
     */
    public ApiResult<GuardToken> guardConfirm(String ticket) {
        // GuardTicket is built empty and its field set afterwards; the native payload is decoded
        // into a GuardToken.
        GuardTicket guardTicket = new GuardTicket();
        guardTicket.guardTicket = ticket;
        return naiveGuardConfirm(Request.create(guardTicket)).result(GuardToken.class);
    }

    /**
     * Kyc验证
     *
     * @param request request
     */
    @Deprecated
    public ApiResult<GuardKycCheckCommand> guardKycVerify(GuardKycCheckReq request) {
        return naiveGuardKycVerify(Request.create(request)).result(GuardKycCheckCommand.class);
    }


    /**
     * Kyc验证
     *
     * @param fullName   fullName
     * @param emiratesId emiratesId
     */
    public ApiResult<GuardKycCheckCommand> guardKycVerify(String fullName, String emiratesId) {
        // fullName and emiratesId are copied into the request unchecked, and the response is
        // decoded into GuardKycCheckCommand.
        GuardKycCheckReq guardKycCheckReq = new GuardKycCheckReq();
        guardKycCheckReq.fullName = fullName;
        guardKycCheckReq.emiratesId = emiratesId;
        return naiveGuardKycVerify(Request.create(guardKycCheckReq)).result(GuardKycCheckCommand.class);
    }

    /**
     * 用户手机号查询
     */
    public ApiResult<Mobile> userMobileQuery() {
        // Takes no input; the native payload is decoded into Mobile.
        return naiveUserMobileQuery().result(Mobile.class);
    }

    /**
     * 发送SMS
     *
     * @param type type
     */
    @Deprecated
    public ApiResult<OTPTicket> sendSms(SmsType type) {
        return naiveSendSms(Request.create(type)).result(OTPTicket.class);
    }

    /**
     * 发送SMS
     *
     * @param type type
     */
    public ApiResult<OTPTicket> sendSms(String type) {
        // The type string is copied unchanged into SmsType; the response is decoded into
        // OTPTicket.
        SmsType smsType = new SmsType();
        smsType.type = type;
        return naiveSendSms(Request.create(smsType)).result(OTPTicket.class);
    }

    /**
     * verify sms
     *
     * @param request request
     */
    @Deprecated
    public ApiResult<OTPTicket> verifySms(GuardOtpVerifyReq request) {
        return naiveVerifySms(Request.create(request)).result(OTPTicket.class);
    }

    /**
     * verify sms
     *
     * @param ticket ticket
     * @param code   code
     */
    public ApiResult<OTPTicket> verifySms(String ticket, String code) {
        // ticket and code travel together in one GuardOtpVerifyReq, and the result is decoded into
        // OTPTicket, the same type that sendSms returns.
        GuardOtpVerifyReq request = new GuardOtpVerifyReq();
        request.ticket = ticket;
        request.code = code;
        return naiveVerifySms(Request.create(request)).result(OTPTicket.class);
    }

    /**
     * 检查支付密码
     *
     * @param password password
     */
    @Deprecated
    public ApiResult<GuardPwdCheckCommand> guardPwdVerify(Password password) {
        return naiveGuardPwdVerify(Request.create(password)).result(GuardPwdCheckCommand.class);
    }

    /**
     * 检查支付密码
     *
     * @param password password
     */
    public ApiResult<GuardPwdCheckCommand> guardPwdVerify(String password) {
        // The password string goes into the Password DTO as given; the Java side does not
        // transform it before the native call.
        Password pwd = new Password();
        pwd.password = password;
        return naiveGuardPwdVerify(Request.create(pwd)).result(GuardPwdCheckCommand.class);
    }

    /**
     * 查询用户合同数据
     *
     * @param ticket ticket
     */
    @Deprecated
    public ApiResult<GuardContractCheckCommand> userContractQuery(GuardTicket ticket) {
        return naiveUserContractQuery(Request.create(ticket)).result(GuardContractCheckCommand.class);
    }

    /**
     * 查询用户合同数据
     *
     * @param ticket ticket
     */
    public ApiResult<GuardContractCheckCommand> userContractQuery(String ticket) {
        // Contract query and sign both send a GuardTicket built the same way as guardConfirm; only
        // the native call and the result type differ.
        GuardTicket guardTicket = new GuardTicket();
        guardTicket.guardTicket = ticket;
        return naiveUserContractQuery(Request.create(guardTicket)).result(GuardContractCheckCommand.class);
    }

    /**
     * 用户合同签约
     *
     * @param ticket ticket
     */
    @Deprecated
    public ApiResult<GuardContractSignCommand> userContractSign(GuardTicket ticket) {
        return naiveUserContractSign(Request.create(ticket)).result(GuardContractSignCommand.class);
    }

    /**
     * 用户合同签约
     *
     * @param ticket ticket
     */
    public ApiResult<GuardContractSignCommand> userContractSign(String ticket) {
        GuardTicket guardTicket = new GuardTicket();
        guardTicket.guardTicket = ticket;
        return naiveUserContractSign(Request.create(guardTicket)).result(GuardContractSignCommand.class);
    }

    /**
     * push RSA 公钥
     *
     * @param publicKey Base64EncodedPublicKey
     */
    @Deprecated
    public ApiResult<HundunVoid> pushRsaPublicKey(Base64EncodedPublicKey publicKey) {
        return naivePushRsaPublicKey(Request.create(publicKey)).create();
    }

    /**
     * push RSA 公钥
     *
     * @param publicKey Base64EncodedPublicKey
     */
    public ApiResult<HundunVoid> pushRsaPublicKey(String publicKey) {
        // The key string goes in unchanged; the DTO name states the expected encoding, but nothing
        // here checks it.
        Base64EncodedPublicKey encodedPublicKey = new Base64EncodedPublicKey();
        encodedPublicKey.publicKey = publicKey;
        return naivePushRsaPublicKey(Request.create(encodedPublicKey)).create();
    }

    /**
     * 通用前置检查，用于参数传递
     *
     * @param scene scene;
     */
    @Deprecated
    public ApiResult<CheckResult> beforeCheck(CheckScene scene) {
        return naiveBeforeCheck(Request.create(scene)).result(CheckResult.class);
    }

    /**
     * 通用前置检查，用于参数传递
     *
     * @param scene scene;
     */
    public ApiResult<CheckResult> beforeCheck(String scene) {
        // CheckScene is built through its with factory, not by setting a field as the other String
        // overloads do.
        CheckScene checkScene = CheckScene.with(scene);
        // naiveBeforeCheck is private, so the two beforeCheck methods are the only way to reach it
        // from outside the class.
        return naiveBeforeCheck(Request.create(checkScene)).result(CheckResult.class);
    }

    /**
     * Receives each GuardToken reported during asyncUpdateTokenOnDemand, after its native String
     * has been parsed.
     */
    public interface OnAsyncUpdateTokenCallback {

        void onAsyncUpdateToken(GuardToken token);
    }

    /**
     * The native methods are static, so they do not depend on inst, and all but naiveBeforeCheck
     * are package-private. Those returning String carry a payload that the wrappers decode; those
     * returning HundunVoid carry none.
     */
    static native HundunResult<HundunError, HundunVoid> naiveSetGuardToken(String token);

    static native HundunResult<HundunError, HundunVoid> naiveClearGuardToken();

    /**
     * Takes a NativeCallback instead of a String request, because its results are delivered
     * through the callback.
     */
    static native HundunResult<HundunError, HundunVoid> naiveAsyncUpdateTokenOnDemand(NativeCallback callback);

    static native HundunResult<HundunError, String> naiveCheckRemoteGuardJudgement(String request);

    static native HundunResult<HundunError, String> naiveCheckLocalGuardStatus();

    static native HundunResult<HundunError, String> naiveGuardConfirm(String guardTicket);

    static native HundunResult<HundunError, String> naiveGuardKycVerify(String request);

    static native HundunResult<HundunError, String> naiveUserMobileQuery();

    static native HundunResult<HundunError, String> naiveSendSms(String type);

    static native HundunResult<HundunError, String> naiveVerifySms(String request);

    static native HundunResult<HundunError, String> naiveGuardPwdVerify(String request);

    static native HundunResult<HundunError, String> naiveUserContractQuery(String request);

    static native HundunResult<HundunError, String> naiveUserContractSign(String guardTicket);

    static native HundunResult<HundunError, HundunVoid> naivePushRsaPublicKey(String publicKey);

    private static native HundunResult<HundunError, String> naiveBeforeCheck(String request);
}
