/*
 * Second step of setting a payment password. When the inherited input screen reports a complete
 * entry, the field goes to the presenter's setPwd call. The labels set here use the confirm and
 * mismatch texts.
 */
package com.evdatro.android.module.profile.view.password.set;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.InputPwdActivity;
import com.evdatro.android.pagedyn.StringResource;

/**
 * 第二个页面输入密码
 */
public class SetPwdConfirmActivity extends InputPwdActivity {

    @Override
    protected void onInputComplete(GridSipEditText gridSipEditText) {
        pwdPresenter.setPwd(gridSipEditText);
    }

    @Override
    protected void initViewText() {
        passwordTitle.setTitle(StringResource.getStringByKey("/sdk/security/set/set_pwd", R.string.password_set_password));
        setText(txtTitle, "/sdk/security/set/confirm_new_password", R.string.pxr_sdk_confirm_new_password);
        setText(passwordErrorTips, "/sdk/security/set/pwd_diff", R.string.password_code_not_same);
    }

}
