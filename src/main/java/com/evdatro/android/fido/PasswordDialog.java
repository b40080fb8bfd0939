/*
 * Shows a bottom dialog holding a secure grid keyboard field and reports the outcome through
 * PwdInputCompleteCallback. The field is found in the dialog, configured by CFCAManager and given
 * a delegator before the dialog is shown. The field is then cleared and its keyboard opened. When
 * input completes, the dialog is dismissed, onStartEncrypted runs at once, and
 * onPasswordInputComplete is handed to UIExecutor.submit.
 */
package com.evdatro.android.fido;

import android.content.Context;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;

public class PasswordDialog {
    /**
     * Callback order on completion is onStartEncrypted, then onPasswordInputComplete through
     * UIExecutor; onCancel comes only from the dialog's cancel listener.
     */
    public interface PwdInputCompleteCallback {
        void onStartEncrypted();

        void onPasswordInputComplete(GridSipEditText editText);

        void onCancel();
    }

    public static void showCfcaKeyboard(Context context,String title, PwdInputCompleteCallback completeCallback) {
        ViewHolder vh = new ViewHolder(R.layout.password_bottim_dialog);
        DialogPlus mPwdDailog = DialogPlus.newDialog(context)
                .setOnCancelListener(dialog -> completeCallback.onCancel())
                .setOnDismissListener(dialog -> {
                }).setCancelable(false)
                .setContentHolder(vh)
                .setTitle(true, title)
                .create();
        final GridSipEditText mPwdEdit = (GridSipEditText) mPwdDailog.findViewById(R.id.pwd_confirm_input);
        // Configures the field before the delegator is attached and before the keyboard is shown.
        CFCAManager.initCFCAKeyboard(mPwdEdit);

//         设置代理
        mPwdEdit.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void onInputComplete(final GridSipEditText gridSipEditText) {
                // The dialog is dismissed before either callback, so the caller's work starts with
                // the dialog already closed.
                mPwdDailog.dismiss();
                completeCallback.onStartEncrypted();
                UIExecutor.submit(() -> {
                    // The field itself, not extracted text, goes to the caller, which reads the
                    // input from it.
                    completeCallback.onPasswordInputComplete(gridSipEditText);
                });
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
            }

            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {

            }

        });
        mPwdDailog.show();
        // Clearing after show makes each opening start with an empty field, even if the view kept
        // earlier input.
        mPwdEdit.clear();
        mPwdEdit.showSecurityKeyboard();
    }
}
