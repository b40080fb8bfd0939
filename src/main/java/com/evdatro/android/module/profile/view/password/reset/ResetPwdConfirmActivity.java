/*
 * Second step of resetting the payment password. When the inherited input screen reports a
 * complete entry, this class sends the field with the ticket and token values to the presenter's
 * pwdReset call. It also sets the reset title and the mismatch error text.
 */
package com.evdatro.android.module.profile.view.password.reset;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.InputPwdActivity;
import com.evdatro.android.pagedyn.StringResource;

/**
 * 重置支付密码--第二个页面输入密码
 */
public class ResetPwdConfirmActivity extends InputPwdActivity {

    @Override
    protected void onInputComplete(GridSipEditText gridSipEditText) {
        pwdPresenter.pwdReset(gridSipEditText, ticket, token);
    }

    @Override
    protected void initViewText() {
        passwordTitle.setTitle(StringResource.getStringByKey("/sdk/security/set/reset_payment_password", R.string.password_reset_payment));
        setText(txtTitle, "/sdk/security/set/confirm_new_password", R.string.pxr_sdk_set_new_payment_password);
        setText(passwordErrorTips, "/sdk/security/set/pwd_diff", R.string.password_code_not_same);
    }


}
