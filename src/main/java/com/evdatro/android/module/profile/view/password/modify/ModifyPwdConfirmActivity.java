/*
 * Second step of changing the payment password. The inherited input screen collects the repeated
 * entry, and on completion this class passes the field to the presenter's pwdModify call together
 * with the ticket and token values. The texts set here label the step and its mismatch error.
 */
package com.evdatro.android.module.profile.view.password.modify;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.InputPwdActivity;
import com.evdatro.android.pagedyn.StringResource;

/**
 * 修改支付密码--第二个页面输入密码
 */
public class ModifyPwdConfirmActivity extends InputPwdActivity {

    @Override
    protected void onInputComplete(GridSipEditText gridSipEditText) {
        // The field itself is handed over, not extracted text, so reading the entry is left to the
        // presenter.
        pwdPresenter.pwdModify(gridSipEditText, ticket, token);
    }

    @Override
    protected void initViewText() {
        passwordTitle.setTitle(StringResource.getStringByKey("/sdk/security/set/set_pwd", R.string.password_set_password));
        setText(txtTitle, "/sdk/security/set/confirm_new_password", R.string.pxr_sdk_confirm_new_password);
        setText(passwordErrorTips, "/sdk/security/set/pwd_diff", R.string.password_code_not_same);
    }


}
