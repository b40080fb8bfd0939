/*
 * Runs identity verification through a native library and a few HTTP endpoints. The nested bridge,
 * reached through the singleton inst, turns requests into JSON strings. It passes them to the
 * static native methods or posts them through UniversalApi, then parses the returned strings into
 * typed results. A round usually fetches hints for an event type, registers observers, launches a
 * hint with a callback, performs one concrete check (OTP, EID, liveness, random charge, payment
 * password or FIDO) and hands its result back through nextIdentify. The last event type passed to
 * start or launch is kept in shared static state. FIDO runs as a chain of IO-thread tasks: local
 * support, remote policy, remote challenge, device prompt and remote verification. Failures lead
 * to the callback's showPwd.
 */
package com.evdatro.android.hundun.api;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.abs.FidoLocalServiceAbs;
import com.evdatro.android.hundun.abs.PasswordEditTextAbs;
import com.evdatro.android.hundun.callback.IdentifyCallback;
import com.evdatro.android.hundun.callback.NativeCallback;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.HundunEncryptedPassword;
import com.evdatro.android.hundun.dto.HundunSaltKey;
import com.evdatro.android.hundun.dto.fido.FidoAuthFailure;
import com.evdatro.android.hundun.dto.fido.FidoPolicyCheckResult;
import com.evdatro.android.hundun.dto.fido.FidoType;
import com.evdatro.android.hundun.dto.fido.UAFAuthReq;
import com.evdatro.android.hundun.dto.fido.UAFRegCheckValue;
import com.evdatro.android.hundun.dto.fido.UafDeregReq;
import com.evdatro.android.hundun.dto.identify.AvailableMode;
import com.evdatro.android.hundun.dto.identify.FidoAuthenticator;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyHintBody;
import com.evdatro.android.hundun.dto.identify.IdentifyMethod;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.identify.IdentifyTicket;
import com.evdatro.android.hundun.dto.identify.ListIdentifyHint;
import com.evdatro.android.hundun.dto.identify.OtpTicket;
import com.evdatro.android.hundun.dto.identify.RandomChargeInitResult;
import com.evdatro.android.hundun.dto.identify.TradeRequestNo;
import com.evdatro.android.hundun.dto.identify.VerifyEidReq;
import com.evdatro.android.hundun.dto.identify.VerifyFidoReq;
import com.evdatro.android.hundun.dto.identify.VerifyOtpReq;
import com.evdatro.android.hundun.observer.IdentifyMemoObserver;
import com.evdatro.android.hundun.observer.IdentifyObserver;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.hundun.utils.ThreadUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the native entry points and the shared last-event state; the native library is loaded by
 * the static block when the class is initialised, before any native method or inst can be used.
 */
public class IdentifyApi {

    /**
     * Written by both start overloads and both launch overloads and read by getIdentifyEventType;
     * it is static, so one value is shared by every caller and stays null until one of those
     * methods has run.
     */
    private static IdentifyEventType lastProcessIdentifyEventType;

    public static class IdentifyApiBridge {

        /**
         * Private so that inst below is the only instance callers can reach.
         */
        private IdentifyApiBridge() {

        }

        /**
         * 验证身份
         *
         * @param eventType 验证场景
         * @return 验证选项
         */
        public ApiResult<IdentifyHint> start(IdentifyEventType eventType) {
            // Delegates with null service parameters, so the request body carries only the event
            // type.
            return start(eventType, null);
        }

        /**
         * 验证身份
         *
         * @param eventType     验证场景
         * @param serviceParams 请求参数
         * @return 验证选项
         */
        public ApiResult<IdentifyHint> start(IdentifyEventType eventType, Map<String, String> serviceParams) {
            // The body holds the event type's wire value and, only when given, serviceParams. The
            // event type is recorded before the post is sent, so it is stored even when the
            // request then fails.
            Map<String, Object> tempMap = new HashMap<>();
            tempMap.put("eventType", eventType.value);
            lastProcessIdentifyEventType = eventType;
            if (serviceParams != null) {
                tempMap.put("serviceParams", serviceParams);
            }
            // Posts to the identity endpoint, parses the reply as IdentifyHintBody and unwraps its
            // identifyHint field.
            return UniversalApi.post(CommonRequest.create(tempMap, "/grc/identity"))
                    .result(IdentifyHintBody.class)
                    .map(v -> v.identifyHint);
        }

        /**
         * 验证方式回调, 包含具体验证方式和Memo
         */
        public void observer(IdentifyObserver identifyObserver, IdentifyMemoObserver memoObserver) {
            // Registers a native callback whose JSON payload is parsed into IdentifyMethod;
            // registration happens even when the observer is null, and the events are then
            // dropped.
            IdentifyApi.observer(jsonString -> {
                if (identifyObserver != null) {
                    identifyObserver.observable(GsonUtils.fromJson(jsonString, IdentifyMethod.class));
                }
            });

            // Memo payloads are forwarded as the raw JSON string, without parsing.
            IdentifyApi.observerMemo(jsonString -> {
                if (memoObserver != null) {
                    memoObserver.observable(jsonString);
                }
            });
        }

        public void memoResult(boolean yesOrNo) {
            // Sends the user's yes/no answer for a memo to native code as a serialised boolean;
            // the native result is discarded.
            IdentifyApi.memoResult(Request.create(yesOrNo));
        }

        /**
         * 验证方式
         *
         * @param eventType        验证场景 不能为空
         * @param identifyHint     验证方式 不能为空
         * @param identifyCallback 验证回调
         * @return 是否启动成功或启动错误原因
         */
        public ApiResult<HundunVoid> launch(IdentifyEventType eventType, IdentifyHint identifyHint,
                                            IdentifyCallback identifyCallback) {
            // Builds the payload from the event type's value and the single chosen hint, records
            // the event type, then starts the native flow. Each result native code delivers later
            // is parsed into IdentifyResult for the callback, while the returned ApiResult only
            // reports whether starting worked.
            Map<String, Object> tempMap = new HashMap<>();
            tempMap.put("eventType", eventType.value);
            lastProcessIdentifyEventType = eventType;
            tempMap.put("identifyHint", identifyHint);
            return IdentifyApi.launch(Request.create(tempMap), jsonString -> {
                if (identifyCallback != null) {
                    identifyCallback.onIdentifyResult(GsonUtils.fromJson(jsonString, IdentifyResult.class));
                }
            }).create();
        }

        /**
         * Variant that offers several hints plus a label for the choose-another option, routed to
         * launchCanChoose instead of launch; the event type is recorded the same way.
         */
        public ApiResult<HundunVoid> launch(IdentifyEventType eventType, List<IdentifyHint> identifyHints,
                                            String chooseAnotherTxt, IdentifyCallback identifyCallback) {
            Map<String, Object> tempMap = new HashMap<>();
            tempMap.put("eventType", eventType.value);
            lastProcessIdentifyEventType = eventType;
            tempMap.put("identifyHints", identifyHints);
            tempMap.put("chooseAnotherTxt", chooseAnotherTxt);
            return IdentifyApi.launchCanChoose(Request.create(tempMap), jsonString -> {
                if (identifyCallback != null) {
                    identifyCallback.onIdentifyResult(GsonUtils.fromJson(jsonString, IdentifyResult.class));
                }
            }).create();
        }

        public boolean canReplace() {
            // Any native error or unparsable value is reported as false.
            return IdentifyApi.canReplace().result(Boolean.class).getOrElse(false);
        }

        public List<IdentifyHint> getCanReplaceIdentifyHints() {
            // Parses the native list wrapper and returns its list, or a new empty list when the
            // native call or parsing fails.
            return IdentifyApi.getCanReplaceIdentifyHints()
                    .result(ListIdentifyHint.class)
                    .map(v -> v.list)
                    .getOrElse(new ArrayList<>());
        }

        public void replaceLaunch(IdentifyHint identifyHint) {
            // Switches the running flow to the given hint; the native result is discarded.
            IdentifyApi.replaceLaunch(Request.create(identifyHint));
        }

        public String getChooseAnotherTxt() {
            // Returns an empty string when the native call fails.
            return IdentifyApi.getChooseAnotherTxt().result(String.class).getOrElse("");
        }

        /**
         * 获取当前验证方式
         *
         * @return 当前验证方式
         */
        public ApiResult<IdentifyHint> getCurrencyIdentifyHint() {
            // Reads the hint native code currently holds; the same native call also feeds
            // getIdentifyTicket, verifyPaymentPWD and closeFido.
            return IdentifyApi.getCurrencyIdentifyHint().result(IdentifyHint.class);
        }

        public ApiResult<IdentifyTicket> getIdentifyTicket() {
            // Derives the ticket from the current hint's identifyTicket field. The three
            // random-charge methods below start from this, so they fail without sending anything
            // when no current hint can be read.
            return IdentifyApi.getCurrencyIdentifyHint().result(IdentifyHint.class).map(v -> IdentifyTicket.with(v.identifyTicket));
        }

        public IdentifyEventType getIdentifyEventType() {
            // Null until start or launch has run at least once in the process.
            return lastProcessIdentifyEventType;
        }

        public void nextIdentify(IdentifyResult identifyResult) {
            // Passes a finished check's result back to native code so the flow can continue; the
            // native result is discarded.
            IdentifyApi.nextIdentify(Request.create(identifyResult));
        }

        public void cancel() {
            IdentifyApi.cancel();
        }

        /**
         * 发送OTP
         *
         * @return OTP ticket
         */
        public ApiResult<OtpTicket> sendOTP() {
            // Native code returns the ticket as a plain string, which is wrapped into the
            // OtpTicket that verifyOTP needs.
            return IdentifyApi.sendOTP().result(String.class).map(OtpTicket::with);
        }

        /**
         * 校验OTP
         *
         * @param otp OTP
         * @return 身份验证结果
         */
        public ApiResult<IdentifyResult> verifyOTP(String otp, OtpTicket otpTicket) {
            // otpTicket should be the one returned by sendOTP; its value field is read here, so a
            // null ticket throws NullPointerException before any native call.
            return IdentifyApi.verifyOTP(Request.create(new VerifyOtpReq(otp, otpTicket.value)))
                    .result(IdentifyResult.class);
        }

        /**
         * 校验EID
         *
         * @return 身份验证结果
         */
        public ApiResult<IdentifyResult> verifyEid(String fullName, String eid) {
            return IdentifyApi
                    .verifyEid(Request.create(new VerifyEidReq(fullName, eid)))
                    .result(IdentifyResult.class);
        }

        /**
         * 活体验证
         *
         * @param filePath 文件路径
         * @return 活体验证
         */
        public ApiResult<IdentifyResult> verifyLiving(String filePath) {
            // The path is sent as a one-entry map under the key path.
            return IdentifyApi
                    .verifyLiving(Request.create(Collections.singletonMap("path", filePath)))
                    .result(IdentifyResult.class);
        }

        public ApiResult<RandomChargeInitResult> randomChargeInit() {
            // Sends the same ticket value under both the identifyTicket and identityTicket keys.
            return getIdentifyTicket().flatMap(v -> {
                Map<String, String> tempMap = new HashMap<>();
                tempMap.put("identifyTicket", v.value);
                tempMap.put("identityTicket", v.value);
                return UniversalApi.post(Request.create(tempMap, "/grc/random/charge/v1/init"))
                        .result(RandomChargeInitResult.class);
            });
        }

        public ApiResult<TradeRequestNo> randomChargeConfirmPay(List<String> agreementIds) {
            // Same duplicated ticket keys as init, plus the chosen agreement ids; the reply's
            // trade request number is what randomChargeVerify expects as tradeRequestNo.
            return getIdentifyTicket().flatMap(v -> {
                Map<String, Object> tempMap = new HashMap<>();
                tempMap.put("agreementIds", agreementIds);
                tempMap.put("identifyTicket", v.value);
                tempMap.put("identityTicket", v.value);
                return UniversalApi.post(Request.create(tempMap, "/grc/random/charge/v1/confirmPay"))
                        .result(TradeRequestNo.class);
            });
        }

        public ApiResult<IdentifyResult> randomChargeVerify(BigDecimal amount, long tradeRequestNo) {
            return getIdentifyTicket().flatMap(v -> {
                Map<String, Object> tempMap = new HashMap<>();
                tempMap.put("amount", amount);
                // Each call makes a fresh request id by stripping the four dashes from a random
                // UUID string, so 36 characters become 32 hex characters.
                tempMap.put("requestId", UUID.randomUUID().toString().replace("-", ""));
                tempMap.put("identifyTicket", v.value);
                tempMap.put("tradeRequestNo", tradeRequestNo);
                // Unlike init and confirmPay, only the identifyTicket key is sent, and the
                // endpoint prefix differs.
                return UniversalApi.post(Request.create(tempMap, "/risk-identify/v1/auth/random-charge/verify"))
                        .result(IdentifyResult.class);
            });
        }

        public ApiResult<AvailableMode> queryAvailableMode() {
            return IdentifyApi.queryAvailableMode().result(AvailableMode.class);
        }

        /**
         * 密码校验
         *
         * @return 校验结果
         */
        public ApiResult<IdentifyResult> verifyPaymentPWD(PasswordEditTextAbs passwordEditText) {
            // Delegates with a null ticket, so the encryption salt comes from the session or from
            // the current hint.
            return verifyPaymentPWD(passwordEditText, null);
        }

        public ApiResult<IdentifyResult> verifyPaymentPWD(PasswordEditTextAbs passwordEditText, String identifyTicket) {
            Map<String, String> tempMap = new HashMap<>();
            // An empty ticket is left out of the body, yet an empty string is not null, so it
            // still counts as supplied in the branch below.
            if (!TextUtils.isEmpty(identifyTicket)) {
                tempMap.put("identifyTicket", identifyTicket);
            }
            // Chooses how to encrypt the password. With a live session, FidoApi encrypts it
            // without an explicit salt key. Without a session and with a null ticket, the current
            // hint's identifyTicket is the salt key. Otherwise, for example no session and ticket
            // "abc", a local no session error is returned and nothing is sent.
            return SessionApi.inst.isAvailable()
                    .flatMap(v -> {
                        HundunResult<HundunError, HundunEncryptedPassword> encryptedPwd;
                        if (v) {
                            encryptedPwd = FidoApi.inst.getSaltAndEncryptedPwd(passwordEditText);
                        } else if (identifyTicket == null) {
                            encryptedPwd = IdentifyApi.getCurrencyIdentifyHint().format(IdentifyHint.class)
                                    .flatMap(x -> FidoApi.inst.getSaltAndEncryptedPwd(passwordEditText, HundunSaltKey.with(x.identifyTicket)));
                        } else {
                            encryptedPwd = HundunResult.left(HundunError.fromLocalException(
                                    new Throwable("no session")));
                        }
                        // Only runs when encryption succeeded; any error from the steps above
                        // becomes the result unchanged.
                        return encryptedPwd.flatMap(x -> {
                            // The encrypted value goes in under pwd, next to the ticket already
                            // put into tempMap above.
                            tempMap.put("pwd", x.value);
                            return IdentifyApi.verifyPaymentPWD(Request.create(tempMap));
                        });
                    })
                    .result(IdentifyResult.class);
        }

        /**
         * 验证faceId和FingerId
         */
        public void authFido(FidoLocalServiceAbs fidoLocalService,
                             String identifyTicket, FidoAuthenticator fidoAuthenticator, AuthFidoCallback callback) {
            /**
             * 验证前,先查询本地设备是否支持faceId验证或者FingerId验证
             * 不支持，调用closeFido关闭fido验证
             * 支持，调用checkFidoAbilityRemote，查询远程fido策略
             **/
            FidoType fidoType = fidoAuthenticator == FidoAuthenticator.FIDO_FACE
                    ? FidoType.FACE : FidoType.FINGER;
            // Loading is shown before any background work; FIDO_FACE becomes FidoType.FACE and
            // every other authenticator FidoType.FINGER. Each failure branch below calls
            // finishLoading before showPwd, and the final success calls finishLoading before
            // onResult.
            callback.showLoading();
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HundunResult<HundunError, Boolean>>() {
                                        @Override
                                        public HundunResult<HundunError, Boolean> doInBackground() {
                                            // The local support check runs on an IO thread rather
                                            // than the caller's thread.
                                            return FidoApi.inst.isSupportedFido(fidoLocalService, fidoType);
                                        }

                                        @Override
                                        public void onSuccess(HundunResult<HundunError, Boolean> result) {
                                            // An unsupported device deregisters the local FIDO
                                            // method and then falls back to showPwd; a supported
                                            // one goes on to the server policy check.
                                            result.rightValue().foreach(v -> {
                                                if (!v) {
                                                    /**
                                                     * 不支持faceId、指纹ID
                                                     */
                                                    closeFido(fidoType, fidoLocalService, callback);
                                                } else {
                                                    checkFidoAbilityRemote(fidoLocalService, fidoType, fidoAuthenticator, identifyTicket, callback);
                                                }
                                            });
                                            // A failed support check skips deregistration and goes
                                            // straight to showPwd with Other.
                                            result.leftValue().foreach(error -> {
                                                callback.finishLoading();
                                                callback.showPwd(FidoAuthFailure.Other);
                                            });
                                        }
                                    }
            );

        }

        /**
         * 验证faceId和FingerId
         */
        public void authFido(FidoLocalServiceAbs fidoLocalService, FidoAuthenticator fidoAuthenticator, AuthFidoCallback callback) {
            // Without a ticket, every remote FIDO request in the chain carries null as
            // identifyTicket.
            authFido(fidoLocalService, null, fidoAuthenticator, callback);
        }

        /**
         * 远程服务校验端是否支持fido校验
         */
        public void checkFidoAbilityRemote(FidoLocalServiceAbs fidoLocalService,
                                           FidoType fidoType, FidoAuthenticator fidoAuthenticator, String identifyTicket, AuthFidoCallback callback) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HundunResult<HundunError, FidoPolicyCheckResult>>() {

                                        @Override
                                        public HundunResult<HundunError, FidoPolicyCheckResult> doInBackground() {
                                            // Three steps, each started only when the previous one
                                            // succeeded: read the device AAIDs, send them to the
                                            // server for a registration check value, then check
                                            // that value against the local policy.
                                            return FidoApi.inst
                                                    .loadingDeviceAAIDs(fidoLocalService, fidoType)
                                                    .flatMap(a -> fidoAbilityRemote(a, fidoAuthenticator, identifyTicket)
                                                            .flatMap(b -> FidoApi.inst.checkFidoPolicy(fidoLocalService, b)));
                                        }

                                        @Override
                                        public void onSuccess(HundunResult<HundunError, FidoPolicyCheckResult> result) {
                                            result.rightValue().foreach(v -> {
                                                // A failed policy check deregisters exactly like an
                                                // unsupported device; otherwise the server is asked
                                                // for an authentication request.
                                                if (v.isFailed()) {
                                                    /**
                                                     * 不支持faceId、指纹ID
                                                     */
                                                    closeFido(fidoType, fidoLocalService, callback);
                                                } else {
                                                    deviceAuthRemote(fidoAuthenticator, identifyTicket, fidoLocalService, callback);
                                                }
                                            });
                                            result.leftValue().foreach(error -> {
                                                callback.finishLoading();
                                                callback.showPwd(FidoAuthFailure.Other);
                                            });
                                        }
                                    }
            );
        }

        private void deviceAuthRemote(FidoAuthenticator fidoAuthenticator, String identifyTicket, FidoLocalServiceAbs fidoLocalService, AuthFidoCallback callback) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<UAFAuthReq>>() {

                                        @Override
                                        public ApiResult<UAFAuthReq> doInBackground() {
                                            // Fetches the server's authentication request off the
                                            // calling thread.
                                            return checkDeviceAuthRemote(fidoAuthenticator, identifyTicket);
                                        }

                                        @Override
                                        public void onSuccess(ApiResult<UAFAuthReq> result) {
                                            result.onSuccess(r -> {
                                                // Loading is hidden while the device prompt is up
                                                // and shown again only once the device returns a
                                                // response.
                                                callback.finishLoading();
                                                // s is the device's response content, sent to the
                                                // server for verification; f is an integer failure
                                                // code from the device.
                                                FidoApi.inst.showDeviceAuth(
                                                        fidoLocalService,
                                                        r,
                                                        s -> {
                                                            callback.showLoading();
                                                            fidoDeviceVerifyRemote(s, fidoAuthenticator, identifyTicket, callback);
                                                        },
                                                        f -> {
                                                            FidoAuthFailure failure;
                                                            // Listed codes map to specific failures, for example
                                                            // 3 gives Cancel and 19 gives VerifyThreeTimeError;
                                                            // any unlisted code, such as 5, becomes Other.
                                                            if (30 == f) {
                                                                failure = FidoAuthFailure.TA;
                                                            } else if (3 == f) {
                                                                failure = FidoAuthFailure.Cancel;
                                                            } else if (8 == f) {
                                                                failure = FidoAuthFailure.AuthFailed;
                                                            } else if (19 == f) {
                                                                failure = FidoAuthFailure.VerifyThreeTimeError;
                                                            } else if (16 == f) {
                                                                failure = FidoAuthFailure.VerifyTooMuchError;
                                                            } else if (18 == f) {
                                                                failure = FidoAuthFailure.FingerChanged;
                                                            } else if (23 == f) {
                                                                failure = FidoAuthFailure.ShouldBeIgnored;
                                                            } else {
                                                                failure = FidoAuthFailure.Other;
                                                            }
                                                            callback.finishLoading();
                                                            callback.showPwd(failure);
                                                        });
                                            });
                                            // A failure to fetch the authentication request falls
                                            // back with Other.
                                            result.onError(v -> {
                                                // 未知异常
                                                callback.finishLoading();
                                                callback.showPwd(FidoAuthFailure.Other);
                                            });
                                        }
                                    }
            );
        }

        private HundunResult<HundunError, UAFRegCheckValue> fidoAbilityRemote(List<String> aaids, FidoAuthenticator fidoAuthenticator, String identifyTicket) {
            // Fills only the AAID list and ticket in VerifyFidoReq and wraps the reply string as
            // UAFRegCheckValue; format yields a HundunResult so it chains with the FidoApi steps.
            return IdentifyApi.checkFidoAbility(
                            Request.create(new VerifyFidoReq(
                                    aaids, fidoAuthenticator, null, identifyTicket)))
                    .format(String.class)
                    .map(UAFRegCheckValue::with);
        }

        private ApiResult<UAFAuthReq> checkDeviceAuthRemote(FidoAuthenticator fidoAuthenticator, String identifyTicket) {
            // Fills only the authenticator and ticket; the reply string becomes the UAFAuthReq
            // handed to the device prompt.
            return IdentifyApi.checkDeviceAuth(
                            Request.create(new VerifyFidoReq(null, fidoAuthenticator, null, identifyTicket)))
                    .result(String.class)
                    .map(UAFAuthReq::with);
        }

        private void fidoDeviceVerifyRemote(String content, FidoAuthenticator fidoAuthenticator, String identifyTicket, AuthFidoCallback callback) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<IdentifyResult>>() {

                                        @Override
                                        public ApiResult<IdentifyResult> doInBackground() {
                                            // The device's response goes in the content slot, the
                                            // third argument of VerifyFidoReq.
                                            return IdentifyApi.fidoDeviceVerify(
                                                            Request.create(new VerifyFidoReq(
                                                                    null, fidoAuthenticator, content, identifyTicket)))
                                                    .result(IdentifyResult.class);
                                        }

                                        @Override
                                        public void onSuccess(ApiResult<IdentifyResult> result) {
                                            result.onSuccess(identifyResult -> {
                                                /**
                                                 * 调用远端校验fido结果，被拒绝时改用密码验证
                                                 */
                                                if (identifyResult.result == IdentifyResultType.reject) {
                                                    // A reject from the server is handled like a failed
                                                    // attempt and falls back to showPwd; every other
                                                    // result type is passed to onResult.
                                                    callback.finishLoading();
                                                    callback.showPwd(FidoAuthFailure.Other);
                                                } else {
                                                    callback.finishLoading();
                                                    callback.onResult(identifyResult);
                                                }
                                            });
                                            // Network or parse errors during verification fall
                                            // back with Other.
                                            result.onError(v -> {
                                                callback.finishLoading();
                                                callback.showPwd(FidoAuthFailure.Other);
                                            });
                                        }
                                    }
            );
        }

        /**
         * Asks the server, through FidoApi, for a deregistration request keyed by the current
         * hint's ticket, then hands it to the local service on the UI thread. Every outcome ends
         * in showPwd with Other. A type other than FACE or FINGER sends nothing and calls no
         * callback.
         */
        private void closeFido(FidoType fidoType, FidoLocalServiceAbs fidoLocalService, AuthFidoCallback showPwd) {
            // A full Task is used because the user-facing callbacks are posted from inside
            // doInBackground via runOnUiThread, so the completion hooks are left empty.
            ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
                                        @Override
                                        public Object doInBackground() {
                                            if (fidoType == FidoType.FACE) {
                                                IdentifyApi.getCurrencyIdentifyHint().format(IdentifyHint.class)
                                                        .flatMap(v -> FidoApi.closeFace(Request.create(v.identifyTicket)))
                                                        .result(UafDeregReq.class)
                                                        .map(v -> {
                                                            // closeDevice is started on the UI thread; its
                                                            // success and failure callbacks both hide loading
                                                            // and show the password option, and the failure one
                                                            // posts back to the UI thread first.
                                                            ThreadUtils.runOnUiThread(() -> fidoLocalService.closeDevice(
                                                                            v,
                                                                            s -> {
                                                                                showPwd.finishLoading();
                                                                                showPwd.showPwd(FidoAuthFailure.Other);
                                                                            },
                                                                            f -> ThreadUtils.runOnUiThread(() -> {
                                                                                showPwd.finishLoading();
                                                                                showPwd.showPwd(FidoAuthFailure.Other);
                                                                            })));
                                                            // The request is returned unchanged; only the side
                                                            // effect above matters.
                                                            return v;
                                                        })
                                                        .onError(e -> ThreadUtils.runOnUiThread(() -> {
                                                            showPwd.finishLoading();
                                                            showPwd.showPwd(FidoAuthFailure.Other);
                                                        }));
                                            } else if (fidoType == FidoType.FINGER) {
                                                // Same sequence as the face branch, but the server
                                                // call goes through closeFinger.
                                                IdentifyApi.getCurrencyIdentifyHint().format(IdentifyHint.class)
                                                        .flatMap(v -> FidoApi.closeFinger(Request.create(v.identifyTicket)))
                                                        .result(UafDeregReq.class)
                                                        .map(v -> {
                                                            ThreadUtils.runOnUiThread(() -> fidoLocalService.closeDevice(
                                                                            v,
                                                                            s -> {
                                                                                showPwd.finishLoading();
                                                                                showPwd.showPwd(FidoAuthFailure.Other);
                                                                            },
                                                                            f -> ThreadUtils.runOnUiThread(() -> {
                                                                                showPwd.finishLoading();
                                                                                showPwd.showPwd(FidoAuthFailure.Other);
                                                                            })));
                                                            return v;
                                                        })
                                                        .onError(e -> ThreadUtils.runOnUiThread(() -> {
                                                            showPwd.finishLoading();
                                                            showPwd.showPwd(FidoAuthFailure.Other);
                                                        }));
                                            }
                                            // The return value is ignored, since onSuccess does
                                            // nothing.
                                            return null;
                                        }

                                        @Override
                                        public void onSuccess(Object result) {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onFail(Throwable t) {

                                        }
                                    }
            );
        }

        /**
         * Receives the FIDO flow's progress: loading is toggled around background phases, onResult
         * gets a non-reject server result, and showPwd gets the reason FIDO was abandoned.
         */
        public interface AuthFidoCallback {

            void showLoading();

            void finishLoading();

            void onResult(IdentifyResult identifyResult);

            void showPwd(FidoAuthFailure fidoAuthFailure);
        }


    }

    static {
        System.loadLibrary("hundun_android");
    }

    /**
     * The single bridge through which callers reach the native methods.
     */
    public static final IdentifyApiBridge inst = new IdentifyApiBridge();

    /**
     * Native entry points take JSON strings built with Request.create and return a HundunResult
     * holding either an error or the value.
     */
    static native HundunResult<HundunError, HundunVoid> observer(NativeCallback callback);

    static native HundunResult<HundunError, HundunVoid> observerMemo(NativeCallback callback);

    static native HundunResult<HundunError, HundunVoid> memoResult(String yesNo);

    static native HundunResult<HundunError, HundunVoid> launch(String identifyHint, NativeCallback callback);

    static native HundunResult<HundunError, HundunVoid> launchCanChoose(String identifyHint, NativeCallback callback);

    /**
     * Returns a JSON string that canReplace parses as Boolean.
     */
    static native HundunResult<HundunError, String> canReplace();

    static native HundunResult<HundunError, String> getCanReplaceIdentifyHints();

    static native HundunResult<HundunError, HundunVoid> replaceLaunch(String identifyHint);

    static native HundunResult<HundunError, String> getChooseAnotherTxt();

    static native HundunResult<HundunError, String> getCurrencyIdentifyHint();

    static native HundunResult<HundunError, HundunVoid> nextIdentify(String identifyResult);

    static native HundunResult<HundunError, HundunVoid> cancel();

    static native HundunResult<HundunError, String> sendOTP();

    /**
     * The argument is the serialised VerifyOtpReq.
     */
    static native HundunResult<HundunError, String> verifyOTP(String otpReq);

    static native HundunResult<HundunError, String> verifyEid(String eidReq);

    static native HundunResult<HundunError, String> verifyLiving(String request);

    static native HundunResult<HundunError, String> verifyPaymentPWD(String paymentPWD);

    static native HundunResult<HundunError, String> queryAvailableMode();

    /**
     * These three take a serialised VerifyFidoReq and return the server's reply as a string.
     */
    static native HundunResult<HundunError, String> checkDeviceAuth(String fidoReq);

    static native HundunResult<HundunError, String> checkFidoAbility(String fidoReq);

    static native HundunResult<HundunError, String> fidoDeviceVerify(String fidoReq);
}
