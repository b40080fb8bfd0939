/*
 * Shows a dialog with a secure numeric keypad for password entry, then turns the typed value into
 * encrypted text for the caller. showCfcaKeyboard builds the dialog and sets up the keypad. When
 * input is complete, dealCfca shows a loading spinner and runs getEncryptedPwd off the UI thread.
 * getEncryptedPwd fetches a server salt and encrypts the input with it, and the result or error is
 * posted to PwdInputCompleteCallback on the UI thread.
 */
package com.evdatro.android.module.profile.view.utils;

import android.content.Context;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class PasswordDialog {


    /**
     * A dialog cancel is mapped to completeCallback.onCancel; only onInputComplete dismisses the
     * dialog here.
     */
    public static void showCfcaKeyboard(final Context context, String title, final PwdInputCompleteCallback completeCallback) {

        final DialogPlus mPwdDailog;

        ViewHolder holder = new ViewHolder(R.layout.password_bottim_dialog);
        mPwdDailog = DialogPlus.newDialog(context)
                .setOnCancelListener(dialog -> completeCallback.onCancel())
                .setOnDismissListener(dialog -> {
                })
                .setCancelable(false)
                .setContentHolder(holder)
                .setTitle(true, title)
                .create();
        // The keypad field is inside the content holder, so it can be looked up only after
        // create().
        GridSipEditText st = mPwdDailog.findViewById(R.id.pwd_confirm_input);

        // The keypad is configured before the delegator is attached and before it is shown.
        initCFCAKeyboard(st);

        // Only onInputComplete acts; the other callbacks are required by the interface and are
        // left empty.
        st.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText p0, int p1) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText p0, int p1) {
            }

            @Override
            public void afterClickDown(GridSipEditText p0) {

            }

            @Override
            public void onTextSizeChange(GridSipEditStateType p0) {

            }

            @Override
            public void onInputComplete(GridSipEditText text) {
                // Encryption starts before the dismiss call; dealCfca does its work on a
                // background executor, so dismiss() does not wait for it.
                dealCfca(context, text, completeCallback);
                mPwdDailog.dismiss();
            }
        });
        mPwdDailog.show();
        // Clears any earlier input and opens the keypad once the dialog is visible.
        st.clear();
        st.showSecurityKeyboard();
    }



    public static void dealCfca(Context context, GridSipEditText text, PwdInputCompleteCallback callback) {
        // The spinner is posted to the UI thread. In either outcome, finishLoading is posted after
        // the result callback.
        UIExecutor.submit(() -> LoadingDialog.showLoading(context, null, false));
        BackendExecutor.submit(() -> {
            // The network call and encryption run on the backend executor, keeping them off the UI
            // thread.
            Result<ModelError, String> pwd = getEncryptedPwd(text);
            // Only one side of the Result holds a value, so only one of the two callbacks is
            // posted.
            pwd.rightValue().foreach(it -> UIExecutor.submit(() -> callback.onPasswordInputComplete(it)));
            pwd.leftValue().foreach(it -> UIExecutor.submit(() -> callback.onPasswordInputError(it)));
            UIExecutor.submit(LoadingDialog::finishLoading);
        });

    }

    /**
     * Chains three steps that can each fail. It reads the session credential, then requests a salt
     * from CGS with the credential's access key and token and unwraps the body, turning network
     * errors into ModelError. Finally it gives that random to the field and reads the encrypted
     * result, and any exception in this last step becomes a local ModelError.
     */
    private static Result<ModelError, String> getEncryptedPwd(GridSipEditText text) {
        return Session.currentUserCredential().flatMap(credential ->
                CGS.authGetSalt(Tuple2.with(CGSAccessKey.with(credential.accessKey().value),
                        CGSAccessToken.with(credential.accessToken().value)))
                        .flatMap(CGSResponse::safeGetBody)
                        .mapLeft(ModelError::fromNetworkError))
                .flatMap(random ->
                        Result.trying(() -> {
                            // The salt is set first so that the encryption read next uses this
                            // server random.
                            text.setServerRandom(random.value);
                            SipResult result = text.getEncryptData();
                            // Joins the encrypted input and the encrypted random number with '^';
                            // for example, cipher X and random Y give "X^Y".
                            return result.getEncryptInput() + "^" + result.getEncryptRandomNum();
                        }).mapLeft(ModelError::fromLocalException));
    }


    private static void initCFCAKeyboard(GridSipEditText text) {
        // The last typed character is hidden as well, so no digit is shown in clear.
        text.setLastCharacterShown(false);
        // set 是否显示按键动画效果
        text.setKeyAnimation(false);
        // set 是否对输出内容加密(显示为加密密文)
        text.setEncryptState(true);
        // set 是否需要在点击按键时输出声音
        text.setHasButtonClickSound(false);
        // set 点击键盘外部的区域，是否隐藏键盘
        text.setOutsideDisappear(false);
        // set 键盘的默认类型
        text.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        // set 设置输出值的类型
        text.setOutputValueType(1);
        // set 算法类型
        text.setCipherType(1);
        // set 设置键盘乱序级别
        text.setDisorderType(DisorderType.NONE);
        text.setEncryptShowedCharacter("*");
        text.setDisplayMode(0);
        text.setTextDirection(6);

    }

    /**
     * dealCfca calls the two result methods on the UI thread, and showCfcaKeyboard maps a dialog
     * cancel to onCancel.
     */
    public interface PwdInputCompleteCallback {

        /**
         * Receives the '^'-joined encrypted string built by getEncryptedPwd, not the typed digits.
         */
        void onPasswordInputComplete(String password);

        void onPasswordInputError(ModelError error);

        void onCancel();

    }


}
