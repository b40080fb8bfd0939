/*
 * Runs a multi-step payment-password screen for three scenes: modify, set and reset. The scene
 * comes from the launching intent, and a non-empty "initToken" extra switches to the V2 reset
 * endpoints. Three secure grid inputs are used: mEtPwd1 takes the old password (modify only),
 * mEtPwd2 the new one, and mEtPwd3 its confirmation. Completing any input goes through mDelegator,
 * which validates the entry and moves to the next step. Presenter callbacks then take over: a
 * verified old password yields a ticket, a fetched salt is set as server random on both new
 * inputs, and completeSet submits the encrypted password. Display texts come from server config
 * through updateUIElements, otherwise from local string resources when first needed.
 */
package com.evdatro.android.module.profile.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.utils.GridSipEditTextDelegatorAdapter;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyRequest;
import com.evdatro.android.profile.presenter.ResetPwdPresenter;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.ralrara.android.common.util.StringUtil;

/**
 * 重置支付密码
 */
public class PayPaymentResetPwdActivity extends BaseActivity implements ResetPwdPresenter.View, PageDyn {
    /**
     * All three inputs share one delegator, so onInputComplete tells them apart by reference
     * identity rather than by id.
     */
    GridSipEditText mEtPwd1, mEtPwd2, mEtPwd3;
    GBaseTitle mTvTitle;
    TextView mTvStep, mTvInfo, mTvError;
    ResetPwdPresenter payPaymentPwdPresent;
    /**
     * mStep holds one of "pwd_scene_modify", "pwd_scene_set" or "pwd_scene_reset". mTicket starts
     * from the intent and is replaced by the ticket returned from old-password verification.
     */
    String mStep, mTicket;
    /**
     * A non-empty token turns on forgetPwdV2, which makes completeSet treat the flow as a reset
     * and call the V2 salt and reset endpoints.
     */
    private String initToken = "";
    private boolean forgetPwdV2 = false;
    /**
     * The delegate is started in initData and delivers server-configured texts to
     * updateUIElements.
     */
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    //文案key
    private String step_3, step_2, step_1, confirm_new_password, pwd_soft, reset_payment_password, enter_old_payment_password,
            set_new_payment_password, set_payment_password, modified_successfull, pwd_not_same, reset_successfully;

    /**
     * This id is the prefix of every key looked up in updateUIElements.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/security/set");
    }

    /**
     * 后台配置生效
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // A failed load is ignored, and a key missing from the result leaves its field unchanged.
        // Such fields stay null until a fallback assigns the local resource string, and that
        // string is then cached in the field.
        result.rightValue().foreach(element -> {
            //step
            element.elementOfKey("/sdk/security/set/step_3").foreach(s -> step_3 = s);
            element.elementOfKey("/sdk/security/set/step_2").foreach(s -> step_2 = s);
            element.elementOfKey("/sdk/security/set/step_1").foreach(s -> step_1 = s);
            element.elementOfKey("/sdk/security/set/confirm_new_password").foreach(s -> confirm_new_password = s);
            element.elementOfKey("/sdk/security/set/pwd_soft").foreach(s -> pwd_soft = s);
            //标题
            element.elementOfKey("/sdk/security/set/reset_payment_password").foreach(s -> reset_payment_password = s); //设置或重置
            element.elementOfKey("/sdk/security/set/enter_old_payment_password").foreach(s -> enter_old_payment_password = s);//请输入原支付密码
            element.elementOfKey("/sdk/security/set/set_new_payment_password").foreach(s -> set_new_payment_password = s);
            element.elementOfKey("/sdk/security/set/set_payment_password").foreach(s -> set_payment_password = s);
            //提示
            element.elementOfKey("/sdk/security/set/modified_successfull").foreach(s -> modified_successfull = s);
            element.elementOfKey("/sdk/security/set/pwd_not_same").foreach(s -> pwd_not_same = s);
            element.elementOfKey("/sdk/security/set/reset_successfully").foreach(s -> reset_successfully = s);
        });
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_payment_reset_pwd_aty;
    }

    /**
     * The presenter must exist before initData or any input callback uses it, which is why
     * initView calls this first.
     */
    protected void initPresenter() {
        ApplicationService applicationService = new ApplicationService();
        payPaymentPwdPresent = new ResetPwdPresenter(applicationService, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();
        mTvTitle = findViewById(R.id.pxr_sdk_payment_title);
        mTvStep = findViewById(R.id.pxr_sdk_payment_step);
        mTvInfo = findViewById(R.id.pxr_sdk_payment_step_info);
        mTvError = findViewById(R.id.pxr_sdk_payment_error_info);

        // The inputs are configured identically and bound to the same delegator. Each step then
        // just changes which input is visible and which keyboard is shown.
        mEtPwd1 = findViewById(R.id.pxr_sdk_input_sip1);
        mEtPwd2 = findViewById(R.id.pxr_sdk_input_sip2);
        mEtPwd3 = findViewById(R.id.pxr_sdk_input_sip3);
        initCFCAKeyboard(mEtPwd1);
        initCFCAKeyboard(mEtPwd2);
        initCFCAKeyboard(mEtPwd3);
        mEtPwd1.setGridSipEditTextDelegator(mDelegator);
        mEtPwd2.setGridSipEditTextDelegator(mDelegator);
        mEtPwd3.setGridSipEditTextDelegator(mDelegator);
    }

    @Override
    protected void initData() {
        // Starting the delegate before the scene texts are chosen gives configured texts a chance
        // to fill the fields before the resource fallbacks below run.
        pageDynDelegate.onCreate(this);
        //重置密码2.0
        initToken = getIntent().getStringExtra("initToken");
        // The token only switches endpoints. The starting layout still follows intent_pwd_step.
        if (TextUtils.isEmpty(initToken)) {
            forgetPwdV2 = false;
        } else {
            forgetPwdV2 = true;
        }

        // A missing step defaults to the set scene. An unrecognised step matches no branch below,
        // so no title, info or keyboard is set.
        mStep = getIntent().getStringExtra("intent_pwd_step");
        if (TextUtils.isEmpty(mStep)) {
            mStep = "pwd_scene_set";
        }
        mTicket = getIntent().getStringExtra("intent_pwd_ticket");
        // In modify the flow starts on mEtPwd1 for the old password. Set and reset hide mEtPwd1
        // and start directly on mEtPwd2.
        if (StringUtil.strEquals(mStep, "pwd_scene_modify")) {//修改支付密码
            if (TextUtils.isEmpty(reset_payment_password)) {
                reset_payment_password = getString(R.string.pxr_sdk_reset_payment_password);
            }
            mTvTitle.setTitle(reset_payment_password);//设置或重置
            if (TextUtils.isEmpty(enter_old_payment_password)) {
                enter_old_payment_password = getString(R.string.pxr_sdk_enter_old_payment_password);
            }
            if (TextUtils.isEmpty(step_1)) {
                step_1 = getString(R.string.pxr_sdk_step_1);
            }
            setInfo(step_1, enter_old_payment_password);
            mEtPwd1.showSecurityKeyboard();
        } else if (StringUtil.strEquals(mStep, "pwd_scene_set")) {//设置支付密码
            if (TextUtils.isEmpty(step_1)) {
                step_1 = getString(R.string.pxr_sdk_step_1);
            }
            if (TextUtils.isEmpty(set_new_payment_password)) {
                set_new_payment_password = getString(R.string.pxr_sdk_set_new_payment_password);
            }
            if (TextUtils.isEmpty(set_payment_password)) {
                set_payment_password = getString(R.string.pxr_sdk_set_payment_password);
            }
            mTvTitle.setTitle(set_payment_password);//设置或重置
            setInfo(step_1, set_new_payment_password);
            showEditText(mEtPwd1, mEtPwd2);
            mEtPwd2.showSecurityKeyboard();
        } else if (StringUtil.strEquals(mStep, "pwd_scene_reset")) {//重置支付密码
            if (TextUtils.isEmpty(reset_payment_password)) {
                reset_payment_password = getString(R.string.pxr_sdk_reset_payment_password);
            }
            mTvTitle.setTitle(reset_payment_password);//设置或重置
            if (TextUtils.isEmpty(set_new_payment_password)) {
                set_new_payment_password = getString(R.string.pxr_sdk_set_new_payment_password);
            }
            if (TextUtils.isEmpty(step_1)) {
                step_1 = getString(R.string.pxr_sdk_step_1);
            }
            setInfo(step_1, set_new_payment_password);
            showEditText(mEtPwd1, mEtPwd2);
            mEtPwd2.showSecurityKeyboard();
        }
    }

    /**
     * Receives completion from every input and advances the flow based on which input finished.
     */
    GridSipEditTextDelegator mDelegator = new GridSipEditTextDelegatorAdapter() {
        @Override
        public void onInputComplete(GridSipEditText et) {
            // The handler is bound to the looper of the thread that calls onInputComplete, so the
            // runnable runs there 300 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the two new-password inputs are checked for strength; the old password
                    // goes straight to verification.
                    if (et != mEtPwd1) {
                        // With false no dialog appears, and the rejection is shown only in
                        // mTvError. The input is already cleared inside isPwdAbled, so the user
                        // simply types again.
                        if (!isPwdAbled(mContext, et, false)) {//不合法
                            et.clear();
                            if (TextUtils.isEmpty(pwd_soft)) {
                                pwd_soft = getString(R.string.pxr_sdk_pwd_soft);
                            }
                            mTvError.setText(pwd_soft);
                            return;
                        }
                    }
                    mTvError.setText("");
                    // Encrypting the old password through dealCfca is asynchronous. A
                    // non-cancellable loading dialog covers it until a callback arrives.
                    if (et == mEtPwd1) {
                        LoadingDialog.showLoading(PayPaymentResetPwdActivity.this, null, false);
                        payPaymentPwdPresent.dealCfca(PayPaymentResetPwdActivity.this, et, new ResetPwdPresenter.PwdInputCompleteCallback() {
                            @Override
                            public void onPasswordInputComplete(String output) {
                                LoadingDialog.finishLoading();
                                mEtPwd1.hideSecurityKeyboard();
                                // The encrypted output is sent for verification, and the result
                                // comes back in pwdVerifySuccess.
                                PwdVerifyRequest request = new PwdVerifyRequest(output, "", "");
                                request.password = output;
                                payPaymentPwdPresent.pwdVerify(request);
                            }

                            @Override
                            public void onPasswordInputError(ModelError throwable) {
                                // On an encryption error the field is emptied so the user can
                                // retype; no message is shown.
                                mEtPwd1.clear();
                                LoadingDialog.finishLoading();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else if (et == mEtPwd2) {
                        // The confirmation step is numbered 3 in modify, because step 1 was the
                        // old password, and 2 in set and reset.
                        showEditText(mEtPwd2, mEtPwd3);
                        mEtPwd3.showSecurityKeyboard();
                        if (StringUtil.strEquals(mStep, "pwd_scene_modify")) {
                            if (TextUtils.isEmpty(step_3)) {
                                step_3 = getString(R.string.pxr_sdk_step_3);
                            }
                            if (TextUtils.isEmpty(confirm_new_password)) {
                                confirm_new_password = getString(R.string.pxr_sdk_confirm_new_password);
                            }
                            setInfo(step_3, confirm_new_password);
                        } else if (StringUtil.strEquals(mStep, "pwd_scene_set")) {
                            if (TextUtils.isEmpty(step_2)) {
                                step_2 = getString(R.string.pxr_sdk_step_2);
                            }
                            if (TextUtils.isEmpty(confirm_new_password)) {
                                confirm_new_password = getString(R.string.pxr_sdk_confirm_new_password);
                            }
                            setInfo(step_2, confirm_new_password);
                        } else if (StringUtil.strEquals(mStep, "pwd_scene_reset")) {
                            if (TextUtils.isEmpty(confirm_new_password)) {
                                confirm_new_password = getString(R.string.pxr_sdk_confirm_new_password);
                            }
                            if (TextUtils.isEmpty(step_2)) {
                                step_2 = getString(R.string.pxr_sdk_step_2);
                            }
                            setInfo(step_2, confirm_new_password);
                        }
                    } else if (et == mEtPwd3) {
                        // The third input finishing means both new entries exist, so they are
                        // compared now.
                        confirmPwd();
                    }
                }
            }, 300);
        }
    };

    /**
     * Compares the two entries via inputEqualsWith. On a match it requests a salt, whose callback
     * continues into completeSet. On a mismatch it sends the user back to enter the new password
     * again. Exceptions are only printed, which leaves the screen on its current step.
     */
    public void confirmPwd() {
        try {
            boolean equals = mEtPwd3.inputEqualsWith(mEtPwd2);
            if (equals) {
                mEtPwd3.hideSecurityKeyboard();
                if (forgetPwdV2) {
                    // The ticket passed here is the intent ticket, because a V2 flow never runs
                    // pwdVerifySuccess to replace it.
                    payPaymentPwdPresent.getSaltTwiceV2(mTicket);
                } else {
                    payPaymentPwdPresent.getSaltTwice();
                }
            } else {
                // setNewPwd runs first and does not touch mTvError, so the mismatch message set
                // next stays visible while the user retypes.
                setNewPwd();
                if (TextUtils.isEmpty(pwd_not_same)) {
                    pwd_not_same = getString(R.string.pxr_sdk_pwd_not_same);
                }
                mTvError.setText(pwd_not_same);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires that the server random was set on mEtPwd3 beforehand, as getSaltTwiceV2Success
     * does. Otherwise getEncryptData cannot produce usable ciphertext.
     */
    private void completeSet() {
        try {
            if (forgetPwdV2) {
                // A V2 flow always submits as a reset, whatever scene the intent asked for.
                mStep = "pwd_scene_reset";
            }
            SipResult sipResult = mEtPwd3.getEncryptData();
            if (StringUtil.strEquals(mStep, "pwd_scene_modify")) {
                // Every scene sends the password as the encrypted input and its random number
                // joined by "^". For an input "X" with random number "Y" the field is "X^Y".
                PwdModifyRequest request = new PwdModifyRequest(sipResult.getEncryptInput() + "^" + sipResult.getEncryptRandomNum(), "", mTicket);
                payPaymentPwdPresent.pwdModify(request);
            } else if (StringUtil.strEquals(mStep, "pwd_scene_set")) {
                PwdSetRequest request = new PwdSetRequest();
                request.password = sipResult.getEncryptInput() + "^" + sipResult.getEncryptRandomNum();
                payPaymentPwdPresent.pwdSet(request);
            } else if (StringUtil.strEquals(mStep, "pwd_scene_reset")) {
                PwdResetRequest request = new PwdResetRequest();
                request.password = sipResult.getEncryptInput() + "^" + sipResult.getEncryptRandomNum();
                // In a reset that is not V2, the ticket is the one passed in the intent.
                request.ticket = mTicket;
                //重置密码2.0
                if (forgetPwdV2) {
                    request.token = initToken;
                    payPaymentPwdPresent.pwdResetV2(request);
                } else {
                    payPaymentPwdPresent.pwdReset(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both new entries and their server random. Any later confirmation therefore needs a
     * fresh salt from confirmPwd before completeSet can run again.
     */
    private void setNewPwd() {
        mEtPwd3.clear();
        mEtPwd2.clear();
        mEtPwd2.setServerRandom(null);
        mEtPwd3.setServerRandom(null);
        // Hides mEtPwd3 and shows mEtPwd2 again, with its keyboard, so entry restarts at the new
        // password.
        showEditText(mEtPwd3, mEtPwd2);
        mEtPwd3.hideSecurityKeyboard();
        mEtPwd2.showSecurityKeyboard();
        // Modify numbers this as step 2 after the old password; set and reset number it as step 1.
        if (StringUtil.strEquals(mStep, "pwd_scene_modify")) {
            if (TextUtils.isEmpty(set_new_payment_password)) {
                set_new_payment_password = getString(R.string.pxr_sdk_set_new_payment_password);
            }
            if (TextUtils.isEmpty(step_2)) {
                step_2 = getString(R.string.pxr_sdk_step_2);
            }
            setInfo(step_2, set_new_payment_password);
        } else if (StringUtil.strEquals(mStep, "pwd_scene_set") || StringUtil.strEquals(mStep, "pwd_scene_reset")) {
            if (TextUtils.isEmpty(set_new_payment_password)) {
                set_new_payment_password = getString(R.string.pxr_sdk_set_new_payment_password);
            }
            if (TextUtils.isEmpty(step_1)) {
                step_1 = getString(R.string.pxr_sdk_step_1);
            }
            setInfo(step_1, set_new_payment_password);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden input frees its layout space and only one input
     * shows at a time.
     */
    public void showEditText(GridSipEditText hide, GridSipEditText show) {
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }

    /**
     * Step label and instruction always change together, so each caller passes both.
     */
    public void setInfo(String step, String info) {
        mTvStep.setText(step);
        mTvInfo.setText(info);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * A null salt shows a network error and restarts new-password entry. setNewPwd leaves mTvError
     * alone, so the message stays visible. Otherwise both new inputs receive the same server
     * random before completeSet reads mEtPwd3.
     */
    @Override
    public void getSaltTwiceV2Success(CGSSalt twice) {
        if (twice == null) {
            mTvError.setText(R.string.pxr_sdk_net_failed);
            setNewPwd();
        } else {
            mEtPwd2.setServerRandom(twice.value);
            mEtPwd3.setServerRandom(twice.value);
            completeSet();
        }
    }

    @Override
    public void pwdVerifySuccess(PwdVerifyBean data, boolean bool) {
        mEtPwd1.clear();
        if (bool) {
            showEditText(mEtPwd1, mEtPwd2);
            // This ticket replaces the intent ticket and is later sent with pwdModify in
            // completeSet.
            mTicket = data.ticket;
            setNewPwd();
        }
    }

    @Override
    public void pwdModifyBackSuccess(PwdModifyBean data) {
        // A null result restarts new-password entry with no message.
        if (data == null) {
            setNewPwd();
        } else {
            mEtPwd3.hideSecurityKeyboard();
            // RESULT_OK is set before the dialog, so the caller sees success even if the activity
            // is closed another way.
            setResult(RESULT_OK);
            if (TextUtils.isEmpty(modified_successfull)) {
                modified_successfull = getString(R.string.pxr_sdk_modified_successfull);
            }
            DialogUtils.showDialog(PayPaymentResetPwdActivity.this, modified_successfull, null, getString(R.string.pxr_sdk_confirm), false, null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The fast-click guard keeps a double tap from calling finish twice.
                            if (CheckClickUtil.isFastClick()) {
                                return;
                            }
                            finish();
                        }
                    });
        }
    }

    @Override
    public void pwdSetSuccess(PwdSetBean data) {
        // Set closes right away with RESULT_OK, with no success dialog. A false result restarts
        // entry.
        if (data == null) {
            setNewPwd();
        } else {
            if (data.result) {
                mEtPwd3.hideSecurityKeyboard();
                setResult(RESULT_OK);
                finish();
            } else {
                setNewPwd();
            }
        }
    }

    @Override
    public void pwdResetV2Success(PwdResetBean data) {
        if (data == null) {
            setNewPwd();
        } else {
            if (data.result) {
                setResult(RESULT_OK);
                if (TextUtils.isEmpty(reset_successfully)) {
                    reset_successfully = getString(R.string.pxr_sdk_reset_successfully);
                }
                DialogUtils.showDialog(PayPaymentResetPwdActivity.this, reset_successfully, null, getString(R.string.pxr_sdk_confirm), false, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (CheckClickUtil.isFastClick()) {
                                    return;
                                }
                                finish();
                            }
                        });
                mEtPwd3.hideSecurityKeyboard();
            } else {
                setNewPwd();
            }
        }
    }

    /**
     * Any returning child activity closes this screen, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Applies one shared setup to each input: numeric keyboard, encryption on, masking with "*",
     * no key sound, no key animation and no disordered keys. The keyboard also stays open when the
     * user taps outside.
     */
    private void initCFCAKeyboard(GridSipEditText sipEditText) {
        sipEditText.setLastCharacterShown(false);                   //输入最后一个字符时不显示
        sipEditText.setKeyAnimation(false);                         //关闭输入时的放大动画
        sipEditText.setEncryptState(true);                          //设置加解密状态 不设置密钥将无法加解密
        sipEditText.setHasButtonClickSound(false);                  //设置按键音

        sipEditText.setOutsideDisappear(false);                     //设置是否允许点击其他地方时隐藏软键盘
        sipEditText.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);    //设置键盘类型
        sipEditText.setOutputValueType(1);                          //设置加密密文输出类型
        sipEditText.setCipherType(1);                               //设置加密密文类型
        sipEditText.setDisorderType(DisorderType.NONE);

        sipEditText.setEncryptShowedCharacter("*");               //设置输入后用什么字符替代显示
        sipEditText.setDisplayMode(0);
        sipEditText.setTextDirection(6);

    }

    //校验密码是否过于简单
    private boolean isPwdAbled(Context mContext, GridSipEditText pwd, boolean clear) {
        // Rejects the entry when element 4 or element 5 of the attribute array equals 1, or
        // element 7 is greater than 4. The input is cleared on rejection either way; the flag only
        // controls the dialog, and every caller here passes false.
        int[] ints = pwd.getCipherAttributes();
        if (ints[4] == 1 || ints[5] == 1 || ints[7] > 4) {
            if (clear) {
                DialogUtils.showDialog(mContext, mContext.getString(R.string.pxr_sdk_pwd_soft));
            }
            pwd.clear();
            return false;
        }
        return true;
    }

}
