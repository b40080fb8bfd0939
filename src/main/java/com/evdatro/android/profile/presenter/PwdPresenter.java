/*
 * Sets, modifies or resets the payment password from a secure grid input field. Each action first
 * calls checkDifferent, which compares the new input with the static saveGridSipEditText. Only
 * when they match does it show loading and run the HundunSDK.passwordApi call through
 * ThreadUtils.executeByIo. Whatever ApiResult the background step returns goes to onSuccess, which
 * finishes loading and reports either checkSuccess with the Boolean or checkFail with the error
 * text.
 */
package com.evdatro.android.profile.presenter;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.dto.pwd.AccountPasswordResetReq;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.lego.android.base.utils.ThreadUtils;

public class PwdPresenter {

    private final View view;

    public interface View {
        void checkSuccess(boolean aBoolean);

        void checkFail(String msg);

        void inputDifferent();

        void showLoading();

        void finishLoading();
    }

    /**
     * Only the View is kept; the ApplicationService argument is not stored.
     */
    public PwdPresenter(ApplicationService module, View view) {
        this.view = view;
    }

    /**
     * Public and static, so it holds the earlier entry across presenter instances. It must be
     * assigned before any password action, otherwise checkDifferent always reports inputDifferent.
     */
    public static GridSipEditText saveGridSipEditText;

    /**
     * 设置支付密码
     */
    public void setPwd(GridSipEditText gridSipEditText) {
        // When the entries differ or the comparison fails, checkDifferent has already told the
        // View, so no loading is shown and no request is sent.
        if (checkDifferent(gridSipEditText)) {
            view.showLoading();
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<Boolean>>() {
                @Override
                public ApiResult<Boolean> doInBackground() throws Throwable {
                    // The field is wrapped in PasswordEditText at call time inside doInBackground,
                    // so the SDK reads the input on the IO task.
                    return HundunSDK.passwordApi.paymentPwdSet(new PasswordEditText(gridSipEditText));
                }

                @Override
                public void onSuccess(ApiResult<Boolean> o) {
                    view.finishLoading();
                    // onSuccess here receives the ApiResult itself, which may still hold an error,
                    // so the result is split again into its success and error branches.
                    o.onSuccess(aBoolean -> view.checkSuccess(aBoolean));
                    o.onError(error -> view.checkFail(error.show()));
                }
            });
        }
    }

    /**
     * 修改支付密码
     */
    public void pwdModify(GridSipEditText gridSipEditText, String verifyCode, String cisMethodTicket) {
        if (checkDifferent(gridSipEditText)) {
            view.showLoading();

            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<Boolean>>() {
                @Override
                public ApiResult<Boolean> doInBackground() throws Throwable {
                    // Unlike setPwd, modify also sends the verification code and identity ticket
                    // from an earlier verification step, packed into AccountPasswordResetReq.
                    return HundunSDK.passwordApi.paymentPwdModify(new PasswordEditText(gridSipEditText), new AccountPasswordResetReq(verifyCode, cisMethodTicket));
                }

                @Override
                public void onSuccess(ApiResult<Boolean> o) {
                    view.finishLoading();
                    o.onSuccess(view::checkSuccess);
                    o.onError(error -> view.checkFail(error.show()));
                }
            });

        }
    }


    /**
     * 重置支付密码
     */
    public void pwdReset(GridSipEditText gridSipEditText, String verifyCode, String cisMethodTicket) {

        if (checkDifferent(gridSipEditText)) {
            view.showLoading();
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<Boolean>>() {
                @Override
                public ApiResult<Boolean> doInBackground() throws Throwable {
                    // Reset uses the same inputs as modify but calls paymentPwdReset instead.
                    return HundunSDK.passwordApi.paymentPwdReset(new PasswordEditText(gridSipEditText), new AccountPasswordResetReq(verifyCode, cisMethodTicket));
                }

                @Override
                public void onSuccess(ApiResult<Boolean> o) {
                    view.finishLoading();
                    o.onSuccess(__ -> view.checkSuccess(__));
                    o.onError(error -> view.checkFail(error.show()));
                }
            });

        }
    }

    /**
     * Returns true only when a saved entry exists and inputEqualsWith reports the two inputs
     * equal. Otherwise it notifies the View and returns false: inputDifferent for a missing or
     * mismatched entry, checkFail for a CodeException.
     */
    private boolean checkDifferent(GridSipEditText gridSipEditText) {
        try {
            if (null != saveGridSipEditText && saveGridSipEditText.inputEqualsWith(gridSipEditText)) {
                return true;
            } else {
                view.inputDifferent();
            }
        } catch (CodeException e) {
            e.printStackTrace();
            view.checkFail(e.getMessage());
        }
        return false;
    }

}
