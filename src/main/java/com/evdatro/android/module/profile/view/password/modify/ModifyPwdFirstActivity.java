/*
 * Runs the first step of changing the payment password. It requests a modify ticket when the view
 * is built and verifies the old password the user types. It then routes on the server's next step:
 * a KYC step opens EidVerifyActivity for a result, whose returned bean goes back through
 * pwdVerifySuccess. A set-password step hands the ticket and token to ModifyPwdActivity and closes
 * this screen. The ticket and token fields are filled by modifyInitSuccess and read by every later
 * verify call.
 */
package com.evdatro.android.module.profile.view.password.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.InputPwdActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.domain.value.resetpwd.ModifyInitBean;
import com.evdatro.android.profile.domain.value.resetpwd.ModifyInitStep;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;

public class ModifyPwdFirstActivity extends InputPwdActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The modify-init request starts only after the base view setup in super.initView has run.
        pwdPresenter.pwdModifyInit();
    }

    @Override
    protected void onInputComplete(GridSipEditText view) {
        view.hideSecurityKeyboard();
        // Posting defers the verify call until the current input callback returns; ticket and
        // token are read when the posted task runs, so they hold whatever modifyInitSuccess last
        // stored.
        view.post(() -> pwdPresenter.pwdVerify(view, ticket, token));
    }

    @Override
    public void modifyInitSuccess(ModifyInitBean bean, String token) {
        this.ticket = bean.ticket;
        this.token = token;
    }

    @Override
    public void pwdVerifySuccess(PwdVerifyBean bean) {
        gridPassword.clear();
        gridPassword.hideSecurityKeyboard();
        // kyc 认证
        if (bean.nextStep.equals(ModifyInitStep.KYC_CERT.value)) {
            Intent intent = new Intent();
            intent.putExtra("TICKET", bean.ticket);
            intent.putExtra("TOKEN", token);
            intent.setClass(ModifyPwdFirstActivity.this, EidVerifyActivity.class);
            // Request code 1000 is not compared in onActivityResult, so any OK result is treated
            // as a verify bean.
            startActivityForResult(intent, 1000);
            return;
        }


        // If nextStep matches neither value, the method only clears and hides the password input.
        if (bean.nextStep.equals(ModifyInitStep.SET_PWD.value)) {
            Intent intent = new Intent();
            intent.putExtra("TICKET", bean.ticket);
            intent.putExtra("TOKEN", token);
            intent.setClass(ModifyPwdFirstActivity.this, ModifyPwdActivity.class);
            startActivity(intent);
            finish();
            return;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled eID step closes this screen. An OK result carries a PwdVerifyBean under
        // "VERIFY", which is routed again so its nextStep decides what follows.
        if (resultCode == Activity.RESULT_OK) {
            PwdVerifyBean parcelableExtra = data.getParcelableExtra("VERIFY");
            pwdVerifySuccess(parcelableExtra);
        } else {
            finish();
        }

    }

    @Override
    protected void initViewText() {

        tips.setText("");
        // Texts are looked up by key, with a bundled string resource passed as the second
        // argument.
        passwordTitle.setTitle(StringResource.getStringByKey("/sdk/security/set/reset_payment_password", R.string.password_reset_payment));


        setText(txtTitle, "/sdk/security/set/enter_old_pwd", R.string.password_enter_old_payment);


    }
}
