/*
 * Base screen for entering a payment password on a secure grid keyboard. initView binds the views,
 * creates a PwdPresenter, lets the subclass set its texts, then configures and shows the keyboard.
 * initData reads the ticket, token and phone extras and routes the keyboard's input-complete event
 * to the subclass's onInputComplete. The presenter reports back through the PwdPresenter.View
 * callbacks for loading, success, mismatch and failure. On success the result is set to OK, and
 * for the modify, reset and set subclasses a confirmation dialog must be tapped before the screen
 * finishes.
 */
package com.evdatro.android.module.profile.view.password;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.fido.CFCAManager;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.modify.ModifyPwdConfirmActivity;
import com.evdatro.android.module.profile.view.password.reset.ResetPwdConfirmActivity;
import com.evdatro.android.module.profile.view.password.set.SetPwdActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.presenter.PwdPresenter;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.widget.view.StrokeTextView;
import com.evdatro.lego.android.base.utils.ToastUtils;

public abstract class InputPwdActivity extends BaseActivity implements PwdPresenter.View {

    /**
     * Intent extra keys read in initData; the three values stay null when the caller omits them.
     */
    public static final String TICKET = "TICKET";
    public static final String TOKEN = "TOKEN";
    public static final String PHONE = "PHONE";
    protected TextView tips;
    protected PaybyTitleView passwordTitle;
    protected GridSipEditText gridPassword;
    protected StrokeTextView passwordErrorTips;
    protected PwdPresenter pwdPresenter;
    protected String ticket;
    protected String token;
    protected String phone;
    protected TextView txtTitle;

    protected void initPresenter() {
        // The presenter gets this activity as its view; it is built in initView, before initData
        // wires the keyboard callbacks that lead to it.
        pwdPresenter = new PwdPresenter(new ApplicationService(), this);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    public boolean getWhiteTheme() {
        return false;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_set_password_input;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView img = findViewById(R.id.img);
        if (ThemeUtils.isNightMode(this)){
            GlideUtils.display(this, "https://cms-assets.example/cms/ea572a1a_input_password_desc_img.png", 0,0,img);
        }else  {
            GlideUtils.display(this, "https://cms-assets.example/cms/ea572a1a_input_password_desc_img.png", 0,0,img);
        }

        initPresenter();
        passwordTitle = findViewById(R.id.passwordTitle);
        txtTitle=findViewById(R.id.txtTitle);
        tips = findViewById(R.id.tips);
        gridPassword = findViewById(R.id.grid_password);
        passwordErrorTips = findViewById(R.id.password_error_tips);
        // Tips text comes from the "pwd_tips" key, with an inline English default.
        setText(tips,"pwd_tips","Password will be used for Zentapay payment verification. Make your Password memorable and personal to you.");

        // The title background uses the primary theme color for every host app except BotIMPay.
        if(HundunSDK.initApi.getRuntimeInfo().getHostApp()!=HostApp.BotIMPay){
            passwordTitle.findViewById(R.id.title_root).setBackgroundColor(ThemeUtils.getColor(this,R.attr.pb_primary_default));
        }
        // Subclass texts are set once all views are bound and before the keyboard is configured.
        initViewText();
        // The keyboard is configured first and then shown at once, so input can start as soon as
        // the screen opens.
        CFCAManager.initCFCAKeyboard(gridPassword);
        gridPassword.showSecurityKeyboard();
    }

    @Override
    protected void initData() {
        ticket = getIntent().getStringExtra(TICKET);
        token = getIntent().getStringExtra(TOKEN);
        phone = getIntent().getStringExtra(PHONE);


        gridPassword.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int type) {
                // The error tip is hidden whenever the keyboard is about to show, so a previous
                // error clears when the user starts again.
                passwordErrorTips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int type) {
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                // The outer class is named so the call reaches the abstract method rather than
                // this anonymous delegate's own onInputComplete.
                InputPwdActivity.this.onInputComplete(gridSipEditText);
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {
            }
        });
    }

    protected abstract void initViewText();

    protected abstract void onInputComplete(GridSipEditText gridSipEditText);

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null,false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void checkSuccess(boolean success) {
        if (success) {
            gridPassword.hideSecurityKeyboard();
            // RESULT_OK is set before any dialog, so it is already in place whenever finish runs.
            setResult(RESULT_OK);
            String msg = null;
            // The message depends on the concrete subclass; any other subclass gets none and
            // finishes at once below.
            if (this instanceof ModifyPwdConfirmActivity) {
                msg = StringResource.getStringByKey("/sdk/security/set/modified_successfull", getString(R.string.pxr_sdk_modified_successfull));
            } else if (this instanceof ResetPwdConfirmActivity) {
                msg = StringResource.getStringByKey("/sdk/security/set/reset_successfully", getString(R.string.pxr_sdk_reset_successfully));
            } else if (this instanceof SetPwdActivity) {
                msg = StringResource.getStringByKey("set_pwd_successfully", "Set Successfully");
            }

            if (this instanceof ModifyPwdConfirmActivity || this instanceof ResetPwdConfirmActivity || this instanceof SetPwdActivity) {
                // For these three subclasses finishing waits for the dialog button, and the
                // fast-click guard drops repeat taps.
                DialogUtils.showDialog(this, msg, null, null, false, null, view -> {
                    if (CheckClickUtil.isFastClick()) {
                        return;
                    }
                    finish();
                });
            } else {
                finish();
            }

        }else {
            // A failed check closes the screen without setting a result.
            finish();
        }
    }

    @Override
    public void inputDifferent() {
        // On a mismatch the grid is cleared and the error tip shown; beforeKeyboardShow hides the
        // tip again on the next entry.
        gridPassword.clear();
        passwordErrorTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void checkFail(String errorMsg) {
        // The grid is cleared so the user retypes, and the presenter's message is shown as a long
        // toast.
        gridPassword.clear();
        ToastUtils.showLong(errorMsg);
    }
}
