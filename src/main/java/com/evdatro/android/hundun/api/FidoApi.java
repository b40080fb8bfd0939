/*
 * Combines native FIDO calls with a caller-supplied FidoLocalServiceAbs that probes and drives the
 * device's authenticators. Operations that need a password first fetch a salt through
 * HundunSDKNaive, set it on the password field, and send the encrypted result to native code.
 * Opening takes three steps: openFinger or openFace returns a UafRegReq, openLocal runs it on the
 * device on the UI thread, and openFingerVerify or openFaceVerify sends the device's response
 * back. Closing runs the native deregistration and then, unless the native side already reports
 * success, the local device close; the outcome reaches the caller as a boolean.
 */
package com.evdatro.android.hundun.api;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSideEffect1;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.abs.FidoLocalServiceAbs;
import com.evdatro.android.hundun.abs.PasswordEditTextAbs;
import com.evdatro.android.hundun.dto.HundunEncryptedPassword;
import com.evdatro.android.hundun.dto.HundunSalt;
import com.evdatro.android.hundun.dto.HundunSaltKey;
import com.evdatro.android.hundun.dto.fido.FidoPolicyCheckResult;
import com.evdatro.android.hundun.dto.fido.FidoResult;
import com.evdatro.android.hundun.dto.fido.FidoType;
import com.evdatro.android.hundun.dto.fido.PwdSetResp;
import com.evdatro.android.hundun.dto.fido.UAFAuthReq;
import com.evdatro.android.hundun.dto.fido.UAFRegCheckValue;
import com.evdatro.android.hundun.dto.fido.UafDeregReq;
import com.evdatro.android.hundun.dto.fido.UafRegReq;
import com.evdatro.android.hundun.naive.HundunSDKNaive;
import com.evdatro.android.hundun.utils.ThreadUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FidoApi {
    static {
        System.loadLibrary("hundun_android");
    }

    static native HundunResult<HundunError, String> getDeviceAbility();

    static native HundunResult<HundunError, String> openFace(String password);

    static native HundunResult<HundunError, String> openFinger(String password);

    static native HundunResult<HundunError, String> openDeviceVerify(String request);

    static native HundunResult<HundunError, String> payPasswordSet(String password);

    static native HundunResult<HundunError, Boolean> openFingerVerify(String uafRegResp);

    static native HundunResult<HundunError, Boolean> openFaceVerify(String uafRegResp);

    static native HundunResult<HundunError, String> closeFinger(String uafRegResp);

    static native HundunResult<HundunError, String> closeFace(String uafRegResp);


    /**
     * Sole instance; the private constructor stops others from being created.
     */
    public static final FidoApiBridge inst = new FidoApiBridge();

    public static class FidoApiBridge {
        private FidoApiBridge() {
        }

        /**
         * Passes a null key, so the salt comes from the plain getServerRandom call.
         */
        public HundunResult<HundunError, HundunEncryptedPassword> getSaltAndEncryptedPwd(PasswordEditTextAbs mPwdEdit) {
            return getSaltAndEncryptedPwd(mPwdEdit, null);
        }

        /**
         * A null key selects getServerRandom; otherwise the key's value is sent under "saltKey" to
         * getServerRandomWithKey. Because of flatMap, a failed salt fetch returns its error at
         * once and the password field is never touched.
         */
        public HundunResult<HundunError, HundunEncryptedPassword> getSaltAndEncryptedPwd(PasswordEditTextAbs mPwdEdit, HundunSaltKey hundunSaltKey) {
            if (hundunSaltKey == null) {
                return HundunSDKNaive.getServerRandom().flatMap((hundunSalt) -> {
                    return getEncryptedPwd(mPwdEdit, hundunSalt);
                });
            } else {
                return HundunSDKNaive.getServerRandomWithKey(Request.create(Collections.singletonMap("saltKey", hundunSaltKey.value))).flatMap((hundunSalt) -> {
                    return getEncryptedPwd(mPwdEdit, hundunSalt);
                });
            }
        }

        /**
         * The salt is set on the field first, then the encrypted input and the random number are
         * joined with "^", so input E and number N give "E^N". Any throwable from these calls
         * becomes a HundunError that carries only its message. A success is wrapped with
         * HundunEncryptedPassword.create.
         */
        protected HundunResult<HundunError, HundunEncryptedPassword> getEncryptedPwd(PasswordEditTextAbs mPwdEdit, HundunSalt cgsSalt) {
            return HundunResult.tryCatch(() -> {
                mPwdEdit.setServerRandom(cgsSalt.value);
                return mPwdEdit.getEncryptInput() + "^" + mPwdEdit.getEncryptRandomNum();
            }).mapLeft((throwable) -> {
                return HundunError.create(HundunOption.none(), HundunOption.none(), HundunOption.lift(throwable.getMessage()), HundunOption.none());
            }).map(HundunEncryptedPassword::create);
        }

        /**
         * Returns true only when the service's answer equals the requested type exactly. For
         * example, asking for FINGER and getting ALL yields false.
         */
        public HundunResult<HundunError, Boolean> isSupportedFido(FidoLocalServiceAbs fidoLocalService, FidoType fidoType) {
            return fidoLocalService.isSupportedFido(fidoType).map((supportedType) -> supportedType == fidoType);
        }

        /**
         * Asks with ALL and returns whatever type the service reports as supported.
         */
        public HundunResult<HundunError, FidoType> getSupportFido(FidoLocalServiceAbs fidoLocalService) {
            return fidoLocalService.isSupportedFido(FidoType.ALL);
        }

        /**
         * The local probe runs first, and the native ability call is made only if the probe
         * succeeds. The parsed result's flags are then overwritten from the local answer: ALL sets
         * both, FACE sets only face, FINGER sets only finger, and any other value sets neither.
         */
        public ApiResult<FidoResult> getDeviceAbility(FidoLocalServiceAbs fidoLocalService) {
            return fidoLocalService.isSupportedFido(FidoType.ALL).flatMap(supportedType -> FidoApi.getDeviceAbility().format(FidoResult.class).map(result -> {
                result.faceSupport = supportedType == FidoType.ALL || supportedType == FidoType.FACE;
                result.fingerSupport = supportedType == FidoType.ALL || supportedType == FidoType.FINGER;
                return result;
            })).create();
        }

        /**
         * The ALL probe only acts as a gate: its value is ignored, but an error stops the call
         * before any AAIDs are loaded. A null list from the service becomes a local error.
         */
        protected HundunResult<HundunError, List<String>> loadingDeviceAAIDs(final FidoLocalServiceAbs fidoLocalService, final FidoType fidoType) {
            return fidoLocalService.isSupportedFido(FidoType.ALL).flatMap(supported -> {
                final List<String> aaids = fidoLocalService.loadingDeviceAAIDs(fidoType);
                if (aaids == null) {
                    return HundunResult.left(HundunError.fromLocalException(new Throwable("aaids is null")));
                }
                return HundunResult.right(aaids);
            });
        }

        protected HundunResult<HundunError, FidoPolicyCheckResult> checkFidoPolicy(FidoLocalServiceAbs fidoLocalService, UAFRegCheckValue uafRegCheckReq) {
            return fidoLocalService.checkFidoPolicy(uafRegCheckReq);
        }

        protected void showDeviceAuth(FidoLocalServiceAbs fidoLocalService, UAFAuthReq uafAuthReq, HundunSideEffect1<String> successCallback, HundunSideEffect1<Short> callback) {
            fidoLocalService.showDeviceAuth(uafAuthReq, successCallback, callback);
        }


        /**
         * An error from the salt step, the encryption or the native call gives a left result; a
         * success is parsed into UafRegReq by format. The encrypted value is passed to
         * Request.create on its own, not wrapped in a map.
         */
        public HundunResult<HundunError, UafRegReq> openFinger(PasswordEditTextAbs editText) {
            return getSaltAndEncryptedPwd(editText).flatMap(
                    encrypted -> FidoApi.openFinger(Request.create(encrypted.value))
            ).format(
                    UafRegReq.class
            );
        }

        public HundunResult<HundunError, UafRegReq> openFace(PasswordEditTextAbs editText) {
            return getSaltAndEncryptedPwd(editText).flatMap(
                    encrypted -> FidoApi.openFace(Request.create(encrypted.value))
            ).format(
                    UafRegReq.class
            );
        }

        /**
         * A password or passwordToken that is null or empty is left out of the map; verifyMethod
         * is always put in, even when null.
         */
        public ApiResult<UafRegReq> openDeviceVerify(String password, String passwordToken, String verifyMethod) {
            Map<String,String> params = new HashMap<>();
            if(!TextUtils.isEmpty(password)){
                params.put("password", password);
            }
            if(!TextUtils.isEmpty(passwordToken)){
                params.put("passwordToken", passwordToken);
            }
            params.put("verifyMethod",verifyMethod);

            return FidoApi.openDeviceVerify(Request.create(params)
            ).result(
                    UafRegReq.class
            );
        }

        /**
         * Unlike openFinger and openFace, the encrypted password is sent inside a map under the
         * key "password".
         */
        public ApiResult<PwdSetResp> payPasswordSet(PasswordEditTextAbs editText) {
            return getSaltAndEncryptedPwd(editText).flatMap(
                    encrypted -> FidoApi.payPasswordSet(Request.create(Collections.singletonMap("password", encrypted.value)))
            ).result(
                    PwdSetResp.class
            );
        }

        /**
         * The device registration runs on the UI thread. The optional errorCallback gets every
         * error code, and the service's fidoError is then called for every code except those
         * listed below. successCallback is handed to openDevice unchanged.
         */
        public void openLocal(final FidoLocalServiceAbs fidoLocalService, final HundunSideEffect1<String> successCallback, final HundunSideEffect1<Short> errorCallback, final UafRegReq regReq) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fidoLocalService.openDevice(regReq, successCallback, errorCode -> {
                        if (errorCallback != null) {
                            errorCallback.act(errorCode);
                        }
                        // These error codes are not reported to fidoError
                        if (19 != errorCode && 16 != errorCode && 8 != errorCode && 3 != errorCode && 5 != errorCode) {
                            fidoLocalService.fidoError(errorCode);
                        }
                    });
                }
            });
        }

        /**
         * Sends the device's registration response string back to native code and parses a Boolean
         * verdict.
         */
        public ApiResult<Boolean> openFingerVerify(String uafRegResp) {
            return FidoApi.openFingerVerify(Request.create(uafRegResp)).result(Boolean.class);
        }

        public ApiResult<Boolean> openFaceVerify(String uafRegResp) {
            return FidoApi.openFaceVerify(Request.create(uafRegResp)).result(Boolean.class);
        }



        /**
         * If the native call reports closeSuccess, true is posted to the UI thread and the local
         * device close is skipped. Otherwise closeDevice runs on the UI thread with the
         * deregistration request, and its success and error callbacks map to true and false. A
         * native error posts false. The caller's callback may be null at every step; exceptions it
         * throws are caught and printed on the closeSuccess and error paths, but not inside the
         * closeDevice callbacks.
         */
        public void closeFinger(final FidoLocalServiceAbs fidoLocalService, final HundunSideEffect1<Boolean> result) {
            // map runs only for a parsed success and onError only for a failure, so each call
            // takes exactly one of the UI-thread branches.
            FidoApi.closeFinger(Request.create("")).result(UafDeregReq.class).map(deregReq -> {
                if (deregReq.closeSuccess) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (result != null) {
                            try {
                                result.act(true);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                    return deregReq;
                }
                ThreadUtils.runOnUiThread(() -> {
                    fidoLocalService.closeDevice(deregReq, (s) -> {
                        if (result != null) {
                            result.act(true);
                        }
                    }, (aShort) -> {
                        if (result != null) {
                            result.act(false);
                        }
                    });
                });
                return deregReq;
            }).onError(error -> {
                ThreadUtils.runOnUiThread(() -> {
                    if (result != null) {
                        try {
                            result.act(false);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            });
        }


        /**
         * Mirrors closeFinger exactly, except that it calls the native closeFace.
         */
        public void closeFace(final FidoLocalServiceAbs fidoLocalService, final HundunSideEffect1<Boolean> result) {
            FidoApi.closeFace(Request.create("")).result(UafDeregReq.class).map(deregReq -> {
                if (deregReq.closeSuccess) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (result != null) {
                            try {
                                result.act(true);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                    return deregReq;
                }
                ThreadUtils.runOnUiThread(() -> {
                    fidoLocalService.closeDevice(deregReq, (s) -> {
                        if (result != null) {
                            result.act(true);
                        }
                    }, (aShort) -> {
                        if (result != null) {
                            result.act(false);
                        }
                    });
                });
                return deregReq;
            }).onError(error -> {
                ThreadUtils.runOnUiThread(() -> {
                    if (result != null) {
                        try {
                            result.act(false);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            });
        }

    }
}
