/*
 * A password dialog that holds a secure grid keyboard input field, placed near the top of the
 * screen. Back and outside taps cannot cancel it. The keyboard opens whenever the dialog is shown.
 * When input completes, the dialog and keyboard are hidden and the field is handed to the
 * InputCallback. The close button dismisses the dialog, and "forget password" publishes an
 * OpenForgetPwdEvent. resetPwd shows it again with the field cleared for another attempt.
 */
package com.evdatro.android.module.profile.view.account;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenForgetPwdEvent;
import com.evdatro.android.fido.CFCAManager;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.StringResource;

public class PwdDialog extends AlertDialog {
    private TextView tvAuthDialogTitle, tvAuthForgetPassword;
    private GridSipEditText etPassword;
    /**
     * This must be set before input can complete, because onInputComplete calls it without a null
     * check.
     */
    InputCallback inputCallback;

    public PwdDialog(Context mContext) {
        super(mContext, R.style.widget_dialog_inputsoft_style);
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Combined with TOP gravity, the dialog sits the 150dp dimension below the top edge.
        lp.y = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_150dp);
        dialogWindow.setGravity(Gravity.TOP);
        // Not cancelable, so only the close button or completed input takes the dialog away.
        setCancelable(false);
        // The layout must be set before initView and initAction, because both look up views from
        // it.
        setContentView(R.layout.account_password_auth_dialog);
        initView();
        initAction();
    }

    private void initAction() {
        setOnShowListener(dialog -> {
            etPassword.showSecurityKeyboard();
        });
        findViewById(R.id.dialog_close).setOnClickListener(v -> {
            etPassword.hideSecurityKeyboard();
            dismiss();
        });
        tvAuthForgetPassword.setOnClickListener(v -> {
            // Only publishes the event; the dialog stays open.
            EVBus.getInstance().publish(new OpenForgetPwdEvent());
        });
        etPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {

            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                // hide() keeps the dialog and its views alive, not dismissing it, so resetPwd can
                // show the same instance again.
                PwdDialog.this.hide();
                etPassword.hideSecurityKeyboard();
                inputCallback.onInputOver(gridSipEditText);
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {

            }
        });
    }

    private void initView() {
        tvAuthDialogTitle = findViewById(R.id.tv_auth_dialog_title);
        etPassword = findViewById(R.id.et_password);
        tvAuthForgetPassword = findViewById(R.id.tv_auth_forget_password);
        tvAuthDialogTitle.setText(StringResource.getStringByKey("pwd_dialog_title", getContext().getString(R.string.account_password)));
        tvAuthForgetPassword.setText(StringResource.getStringByKey("pwd_dialog_forget_password", getContext().getString(R.string.account_forget_password)));
        // CFCAManager sets up the secure keyboard on the field before it is first shown.
        CFCAManager.initCFCAKeyboard(etPassword);
    }

    /**
     * etPassword is null until onCreate has run, so this does nothing before the first show.
     * Otherwise it shows the dialog, clears the field and opens the keyboard, in that order.
     */
    public void resetPwd() {
        if (etPassword != null) {
            show();
            etPassword.clear();
            etPassword.showSecurityKeyboard();
        }
    }

    public interface InputCallback {
        void onInputOver(GridSipEditText gridSipEditText);
    }
}
