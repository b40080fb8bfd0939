/*
 * First step of setting a payment password. The inherited first-entry screen validates the entry,
 * and isPwdAble then opens the confirmation screen.
 */
package com.evdatro.android.module.profile.view.password.set;

import android.content.Intent;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.InputPwdFirstActivity;
import com.evdatro.android.pagedyn.StringResource;

/**
 * 设置支付密码--第一个页面：请输入密码
 */
public class SetPwdActivity extends InputPwdFirstActivity {

    @Override
    protected void isPwdAble() {
        // Unlike the modify and reset flows, no extras are attached, because the confirm screen's
        // setPwd call takes only the entered field.
        Intent intent = new Intent(this, SetPwdConfirmActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void initViewText() {
        passwordTitle.setTitle(StringResource.getStringByKey("/sdk/security/set/set_pwd", R.string.password_set_password));
        setText(txtTitle, "/sdk/security/set/set_new_payment_password", R.string.pxr_sdk_set_new_payment_password);
        setText(passwordErrorTips, "/sdk/security/set/pwd_simple", R.string.pass_too_simple_re_enter);
    }

}
