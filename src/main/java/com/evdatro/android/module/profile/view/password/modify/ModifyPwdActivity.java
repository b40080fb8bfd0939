/*
 * First step of changing the payment password. The inherited first-entry screen takes the new
 * password and calls isPwdAble once it is accepted; this class then opens the confirmation screen
 * and supplies the texts for this step.
 */
package com.evdatro.android.module.profile.view.password.modify;

import android.content.Intent;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.InputPwdFirstActivity;
import com.evdatro.android.pagedyn.StringResource;

/**
 * 修改支付密码--第一个页面：请输入密码
 */
public class ModifyPwdActivity extends InputPwdFirstActivity {

    @Override
    protected void isPwdAble() {
        // Starts the confirmation screen for a result with request code 100, carrying the
        // inherited ticket and token values as the TICKET and TOKEN extras.
        Intent intent = new Intent(this, ModifyPwdConfirmActivity.class);
        intent.putExtra("TICKET", ticket);
        intent.putExtra("TOKEN", token);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void initViewText() {
        passwordTitle.setTitle(StringResource.getStringByKey("/sdk/security/set/set_pwd", R.string.password_set_password));
        setText(txtTitle, "/sdk/security/set/set_new_payment_password", R.string.pxr_sdk_set_new_payment_password);
        setText(passwordErrorTips, "/sdk/security/set/pwd_simple", R.string.pass_too_simple_re_enter);
    }

}
