/*
 * Runs FIDO device authentication as a background flow that falls back to the payment-password
 * input at each failure point. authFido checks local device support and server-side policy to
 * obtain an authentication request. FidoAuthHelper then drives the on-device prompt, sends the
 * resulting credential to the server, and maps each failure kind to a dialog, a retry, a
 * deregistration or the password fallback. Every view call is posted through UIExecutor, while
 * repository calls run inside BackendExecutor tasks.
 */
package com.evdatro.android.rskidf.password.domain.service.feature;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.password.domain.service.AuthResultCallBack;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthFailure;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFAuthReq;
import com.evdatro.android.rskidf.password.domain.value.req.VerifyFidoReq;
import com.evdatro.android.rskidf.password.presenter.PWDPresenter;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.unbreakable.Tuple3;
import com.evdatro.android.unbreakable.Tuple4;

public interface FidoService extends PwdService {

    default void authFido(PWDPresenter.View view, IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator
            , AuthResultCallBack callBack) {
        // Captured so the static helpers can reach this instance's repositories.
        FidoService service = this;
        BackendExecutor.submit(() -> {
            UIExecutor.submit(view::showLoading);
            // Each step short-circuits on the first error. The credential is paired with the
            // support check so later steps can still use it.
            Result<ModelError, UAFAuthReq> authResult = Result.trying(() -> Session.currentUserCredential().rightValue())
                    .mapLeft(ModelError::fromLocalException)
                    .flatMap(userCredential -> Result.lift(Tuple2.with(userCredential, fidoLocalRepo().isDeviceSupported(fidoAuthenticator))))
                    .flatMap(tuple2 -> tuple2._2.flatMap(supported -> {
                        // An unsupported device closes the server-side registration first. The
                        // step ends in an error either way: the closing call's own error if it
                        // fails, otherwise "fido not supported".
                        if (!supported) {
                            //注销当前的FIDO认证信息，转密码认证
                            return fidoRemoteRepo().closeDeviceVerify(tuple2._1, identifyTicket.value, fidoAuthenticator)
                                    .flatMap(uafDeRegReq -> Result.liftLeft(ModelError.with("", "fido not supported")));
                        } else {
                            //do check fido ability
                            return fidoLocalRepo().loadingDeviceAAIDs(fidoAuthenticator)
                                    .flatMap(aaids -> fidoRemoteRepo().checkFidoAbility(tuple2._1, aaids, identifyTicket, fidoAuthenticator))
                                    .flatMap(fidoLocalRepo()::checkFidoPolicy)
                                    .flatMap(policyCheckResult -> {
                                        // A failed policy check closes the remote registration
                                        // and, only if that succeeds, removes the local one.
                                        // Whatever that chain returns, this step fails with "fido
                                        // closed", which leads to password entry.
                                        if (policyCheckResult.isFailed()) {
                                            //注销当前的FIDO认证信息，转密码认证
                                            fidoRemoteRepo().closeDeviceVerify(tuple2._1, identifyTicket.value, fidoAuthenticator)
                                                    .flatMap(fidoLocalRepo()::deRegisterLocal);
                                            return Result.liftLeft(ModelError.with("", "fido closed"));
                                        }
                                        //to device auth
                                        return fidoRemoteRepo().checkDeviceAuth(tuple2._1, identifyTicket, fidoAuthenticator);
                                    });
                        }
                    }));
            UIExecutor.submit(view::dismissLoading);
            // Any error from the chain, whether an unsupported device, a closed policy or a
            // network failure, shows the password input.
            authResult.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.showPasswordAuth(false)));
            authResult.rightValue().foreach(uafAuthReq -> FidoAuthHelper.doFidoAuth(service, view, Tuple3.with(identifyTicket, uafAuthReq, fidoAuthenticator), callBack));
        });
    }

    /**
     * Stateless helpers shared by the first attempt and by retries; the service is passed in
     * explicitly.
     */
    class FidoAuthHelper {

        /**
         * Maps each FidoAuthFailure to its UI reaction. Only VerifyThreeTimeError offers a fresh
         * FIDO attempt, reusing the same ticket, request and authenticator.
         */
        static void doFidoAuthFailure(FidoService service, PWDPresenter.View view, Tuple4<FidoAuthFailure, IdentifyTicket, UAFAuthReq, FidoAuthenticator> tuple4, AuthResultCallBack callBack) {
            switch (tuple4._1) {
                // 提示是否使用密码认证
                case Cancel:
                case AuthFailed:
                    UIExecutor.submit(() -> view.askToUsePasswordAuth());
                    break;
                // Fido连续3次验证失败，显示此类错误，可以重新进行Fido认证
                case VerifyThreeTimeError:
                    UIExecutor.submit(() -> view.showFidoAuthErrorDialog(tuple4._1, tuple4._4, () -> doFidoAuth(service, view, Tuple3.with(tuple4._2, tuple4._3, tuple4._4), callBack)));
                    break;
                //验证次数太多
                case VerifyTooMuchError:
                    UIExecutor.submit(() -> view.showFidoAuthErrorDialog(tuple4._1, tuple4._4, () -> {
                    }));
                    break;
                //指纹变更，注销当前的FIDO认证信息
                case FingerChanged:
                    // Deregistration waits until the user acts on the dialog and then runs on the
                    // background executor.
                    UIExecutor.submit(() -> view.showFidoAuthErrorDialog(tuple4._1, tuple4._4, () -> BackendExecutor.submit(() -> deRegisterFidoAuth(service, tuple4._2.value, tuple4._4))));
                    break;
                // These failures leave the screen unchanged, with no view call and no callback.
                case TA:
                case ShouldBeIgnored:
                    break;
                default:
                    UIExecutor.submit(() -> view.showPasswordAuth(false));
            }
        }

        /**
         * Shows the device prompt for the server's request. A success triggers server verification
         * in a background task; a prompt failure goes to doFidoAuthFailure.
         */
        static void doFidoAuth(FidoService service, PWDPresenter.View view, Tuple3<IdentifyTicket, UAFAuthReq, FidoAuthenticator> tuple3, AuthResultCallBack callBack) {
            UIExecutor.submit(() -> view.showDeviceAuth(tuple3._2, result -> {
                result.rightValue().foreach(deviceCredential -> {
                    BackendExecutor.submit(() -> {
                        UIExecutor.submit(view::showLoading);
                        VerifyFidoReq fidoReq = new VerifyFidoReq(tuple3._1, tuple3._3, deviceCredential.value);
                        Result<ModelError, Verification> fidoVerification = service.fidoRemoteRepo().fidoDeviceVerify(Session.currentUserCredential().rightValue(), fidoReq);
                        fidoVerification.rightValue().foreach(verification -> {
                            // The verification tuple's second element carries the outcome.
                            // Anything other than REJECT is handed to callBack, which therefore
                            // runs on the background thread, not the UI thread.
                            if (verification.value._2.equals(VerifyResult.REJECT)) {
                                //验证结果为拒绝时, 切换至支付密码输入框进行验证。
                                UIExecutor.submit(() -> view.showPasswordAuth(false));
                            } else {
                                callBack.onAuth(verification);
                            }
                        });
                        // Network or server errors also fall back to password entry, and loading
                        // is dismissed afterwards on every path.
                        fidoVerification.leftValue().foreach(bizError -> UIExecutor.submit(() -> view.showPasswordAuth(false)));
                        UIExecutor.submit(view::dismissLoading);
                    });
                });
                result.leftValue().foreach(fidoAuthFailure -> {
                    doFidoAuthFailure(service, view, Tuple4.with(fidoAuthFailure, tuple3._1, tuple3._2, tuple3._3), callBack);
                });
            }));
        }

        /**
         * flatMap skips the local deregistration when the remote close fails; the outcome is not
         * returned to the caller.
         */
        static void deRegisterFidoAuth(FidoService service, String ticket, FidoAuthenticator fidoAuthenticator) {
            //注销当前的FIDO认证信息
            service.fidoRemoteRepo().closeDeviceVerify(Session.currentUserCredential().rightValue(), ticket, fidoAuthenticator)
                    .flatMap(service.fidoLocalRepo()::deRegisterLocal);
        }

    }

}
