/*
 * Drives the payment-password screens by running service and network calls on BackendExecutor and
 * delivering each outcome to the View through UIExecutor. Each request method reports success with
 * the bean and failure with null, and pwdVerify also passes a flag, so views treat a null argument
 * as the error case. Salt is fetched either with a ticket and no session, or with the session
 * credential. The CFCA path fetches a salt, sets it on the secure input widget as server random,
 * and hands the encrypted input and random, joined by a caret, to the callback.
 */
package com.evdatro.android.profile.presenter;

import android.content.Context;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyRequest;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public class ResetPwdPresenter {

    /**
     * Source of the pwd1* operations, which are called only from backend tasks.
     */
    private final ApplicationService module;
    /**
     * Request methods skip delivery when this is null.
     */
    private final View view;

    public ResetPwdPresenter(ApplicationService module, View view) {
        this.module = module;
        this.view = view;
    }

    /**
     * 支付密码校验
     */

    public void pwdVerify(PwdVerifyRequest request) {

        BackendExecutor.submit(() -> {

            // The Result is built completely on the backend thread before the UI task is queued,
            // so the view is touched only through UIExecutor.
            Result<ModelError, PwdVerifyBean> result = module.pwd1Verify(request);

            UIExecutor.submit(() -> {

                result.rightValue().foreach(bean -> {
                    if (view != null) view.pwdVerifySuccess(bean, true);
                });

                result.leftValue().foreach(modelError -> {
                    // The error detail is dropped here: the view gets only a null bean and false.
                    if (view != null) view.pwdVerifySuccess(null, false);
                });

            });

        });

    }

    /**
     * 获取盐值 V2
     * <b>no Session</b>
     */
    public void getSaltTwiceV2(String ticket) {
        BackendExecutor.submit(() -> {

            // Fetches the salt without authentication, keyed by the ticket. A transport failure
            // and a bad body both become a ModelError and reach the view as null.
            Result<ModelError, CGSSalt> result = CGS.unAuthGetSalt(CGSSaltKey.with(ticket))
                    .flatMap(response -> response.safeGetBody())
                    .mapLeft(ModelError::fromNetworkError);

            UIExecutor.submit(() -> {

                result.rightValue().foreach(bean -> {
                    if (view != null) view.getSaltTwiceV2Success(bean);
                });

                result.leftValue().foreach(modelError -> {
                    if (view != null) view.getSaltTwiceV2Success(null);
                });

            });

        });
    }

    /**
     * 获取盐值
     * <b>use in Session</b>
     */
    public void getSaltTwice() {
        BackendExecutor.submit(() -> {

            // A missing session credential fails before any salt request. It is reported exactly
            // like a network failure, through getSaltTwiceV2Success(null).
            Result<ModelError, CGSSalt> result = Session.currentUserCredential().flatMap(credential ->
                    CGS.authGetSalt(credential.value).flatMap(response -> response.safeGetBody()).mapLeft(ModelError::fromNetworkError)
            );

            UIExecutor.submit(() -> {

                result.rightValue().foreach(bean -> {
                    if (view != null) view.getSaltTwiceV2Success(bean);
                });

                result.leftValue().foreach(modelError -> {
                    if (view != null) view.getSaltTwiceV2Success(null);
                });

            });

        });
    }


    /**
     * 修改支付密码接口
     */
    public void pwdModify(PwdModifyRequest request) {

        BackendExecutor.submit(() -> {

            Result<ModelError, PwdModifyBean> result = module.pwd1Modify(request);

            UIExecutor.submit(() -> {

                result.rightValue().foreach(bean -> {
                    if (view != null) view.pwdModifyBackSuccess(bean);
                });

                result.leftValue().foreach(modelError -> {
                    if (view != null) view.pwdModifyBackSuccess(null);
                });

            });

        });

    }


    /**
     * 设置支付密码接口
     */
    public void pwdSet(PwdSetRequest request) {

        BackendExecutor.submit(() -> {


            Result<ModelError, PwdSetBean> result = module.pwd1Set(request);

            UIExecutor.submit(() -> {

                result.rightValue().foreach(bean -> {
                    if (view != null) view.pwdSetSuccess(bean);
                });

                result.leftValue().foreach(modelError -> {
                    if (view != null) view.pwdSetSuccess(null);
                });

            });

        });

    }

    /**
     * 重置支付密码接口
     */
    public void pwdResetV2(PwdResetRequest request) {

        BackendExecutor.submit(() -> {

            Result<ModelError, PwdResetBean> result = module.pwd1ResetV2(request);

            UIExecutor.submit(() -> {

                result.rightValue().foreach(bean -> {
                    if (view != null) view.pwdResetV2Success(bean);
                });

                result.leftValue().foreach(modelError -> {
                    if (view != null) view.pwdResetV2Success(null);
                });

            });

        });

    }


    /**
     * 重置支付密码接口
     */
    public void pwdReset(PwdResetRequest request) {

        BackendExecutor.submit(() -> {

            Result<ModelError, PwdResetBean> result = module.pwd1Reset(request);

            UIExecutor.submit(() -> {

                result.rightValue().foreach(bean -> {
                    // Both reset variants notify pwdResetV2Success, so the view cannot tell which
                    // call finished.
                    if (view != null) view.pwdResetV2Success(bean);
                });

                result.leftValue().foreach(modelError -> {
                    if (view != null) view.pwdResetV2Success(null);
                });

            });

        });

    }


    /**
     * 处理CFCA加密
     *
     * @param activity 没用了
     */
    public void dealCfca(Context activity, GridSipEditText editText, PwdInputCompleteCallback callback) {

        // Loading is shown before the work is queued. It is hidden by a UI task submitted after
        // the success or error callback task, whichever applies.
        UIExecutor.submit(() -> view.showLoading());

        BackendExecutor.submit(() -> {

            Result<ModelError, String> result = getSaltAndEncryptedPwd(editText);

            result.rightValue().foreach(pwd -> UIExecutor.submit(() -> callback.onPasswordInputComplete(pwd)));

            result.leftValue().foreach(modelError -> UIExecutor.submit(() -> callback.onPasswordInputError(modelError)));

            UIExecutor.submit(() -> view.finishLoading());

        });

    }


    /**
     * 获取盐后加密的密码
     */
    public Result<ModelError, String> getSaltAndEncryptedPwd(GridSipEditText gridPassword) {
        // The access key and token pair is rebuilt from the credential for the salt call. A
        // failure in the credential, the request or the body stops the chain before encryption.
        return Session.currentUserCredential()
                .flatMap(credential -> CGS.authGetSalt(Tuple2.with(
                        CGSAccessKey.with(credential.accessKey().value),
                        CGSAccessToken.with(credential.accessToken().value)
                ))
                        .flatMap(CGSResponse::safeGetBody)
                        .mapLeft(ModelError::fromNetworkError))
                .flatMap(salt -> getEncryptedPwd(gridPassword, salt));
    }


    /**
     * 获取加密后的密码
     */
    public Result<ModelError, String> getEncryptedPwd(GridSipEditText gridPassword, CGSSalt salt) {
        return Result.trying(() -> {
            // The salt must be set as server random before getEncryptData reads the input.
            gridPassword.setServerRandom(salt.value);
            SipResult result = gridPassword.getEncryptData();
            // For example, encrypted input X and random R give "X^R". Any exception thrown by the
            // widget becomes a local-exception ModelError.
            return result.getEncryptInput() + "^" + result.getEncryptRandomNum();
        }).mapLeft(ModelError::fromLocalException);
    }


    // Interface ----------------------------------------------------------------------


    public interface View {
        /**
         * Receives the salt from either salt method, or null on any failure.
         */
        void getSaltTwiceV2Success(CGSSalt salt);

        void pwdSetSuccess(PwdSetBean bean);

        void pwdModifyBackSuccess(PwdModifyBean bean);

        /**
         * pwdVerify passes the bean with true on success, or null with false on failure.
         */
        void pwdVerifySuccess(PwdVerifyBean bean, boolean isSuccess);

        /**
         * Called by both pwdResetV2 and pwdReset.
         */
        void pwdResetV2Success(PwdResetBean bean);

        void showLoading();

        void finishLoading();
    }

    public interface PwdInputCompleteCallback {
        /**
         * Receives the caret-joined encrypted string produced in dealCfca.
         */
        void onPasswordInputComplete(String encryptedPassword);

        void onPasswordInputError(ModelError error);

        void onCancel();
    }

}
