/*
 * First step of resetting the payment password. Once the inherited first-entry screen calls
 * isPwdAble, this class opens the confirmation screen and sets the reset title and error text.
 */
package com.evdatro.android.module.profile.view.password.reset;

import android.content.Intent;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.InputPwdFirstActivity;
import com.evdatro.android.pagedyn.StringResource;

/**
 * 重置密码--第一个页面：输入密码
 */
public class ResetPwdActivity extends InputPwdFirstActivity {

    @Override
    protected void isPwdAble() {
        // Carries the inherited ticket, phone and token values as the TICKET, PHONE and TOKEN
        // extras, and starts the confirm screen for a result with request code 100.
        Intent intent = new Intent(this, ResetPwdConfirmActivity.class);
        intent.putExtra("TICKET", ticket);
        intent.putExtra("PHONE", phone);
        intent.putExtra("TOKEN", token);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void initViewText() {
        passwordTitle.setTitle(StringResource.getStringByKey("/sdk/security/set/reset_payment_password", R.string.password_reset_payment));
        setText(txtTitle, "/sdk/security/set/set_new_payment_password", R.string.pxr_sdk_set_new_payment_password);
        setText(passwordErrorTips, "/sdk/security/set/pwd_simple", R.string.pass_too_simple_re_enter);
    }

}
