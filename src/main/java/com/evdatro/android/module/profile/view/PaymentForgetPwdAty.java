/*
 * Hosts the forgot-payment-password flow in one activity. A phone verification fragment is added
 * first, an EID verification fragment may be stacked on top, and the flow ends by starting
 * ResetPwdActivity and finishing. initView reads the launch extras and builds the phone page.
 * initData then either asks the presenter for the flow level or, when a mobilePhone extra exists,
 * feeds an empty bean to onPwdForgetSuccess. The phone fragment reports its OTP ticket and page
 * changes through a callback, and onKycPageSwap picks the next step from levelTag and a KYC check.
 */
package com.evdatro.android.module.profile.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.callback.PasswordForgetResultCallback;
import com.evdatro.android.module.profile.view.fragment.IdentifyEidFragment;
import com.evdatro.android.module.profile.view.fragment.IdentifyPhoneFragment;
import com.evdatro.android.module.profile.view.password.reset.ResetPwdActivity;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnVerifyCallback;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.kyc.PwdForgetBean;
import com.evdatro.android.profile.presenter.PaymentForgetPwdPresent;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

/**
 * sdk内忘记支付密码页
 */
public class PaymentForgetPwdAty extends BaseActivity implements PaymentForgetPwdPresent.View, PageDyn {
    private static final String TAG = PaymentForgetPwdAty.class.getSimpleName();
    PaymentForgetPwdPresent paymentForgetPwdPresent;
    IdentifyPhoneFragment identifyPhoneFragment;
    IdentifyEidFragment identifyEidFragment;
    private GBaseTitle identityForgetGt;
    /**
     * otp ticket
     */
    private String ticket;
    private String kycLeval;
    public static final String PAGE_TAG_IDENTITY_PHONE = "IdentityPhonePage";
    public static final String PAGE_TAG_IDENTITY_EID = "IdentityEIDPage";
    public static final int TAG_SIMPLE = 101;
    public static final int TAG_COMPLEX = 102;
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Decides in onKycPageSwap whether a KYC check runs; it stays TAG_COMPLEX until initData or
     * onPwdForgetSuccess changes it.
     */
    private int levelTag = TAG_COMPLEX;
    private boolean forgetPwdV2 = false;
    private String initTicket;
    private String initToken;
    private String mobilePhone = null;
    /**
     * Counts failed init requests; onPwdForgetFail shows the closing dialog once this reaches
     * three.
     */
    private int initCount = 0;

    /**
     * Sets neither kycLeval nor intent_forget_pwd_tag, so a page started here has a null kycLeval
     * and starts at TAG_COMPLEX.
     */
    public static void startForgetPwd(Context context, String token, String ticket, String mobilePhone) {
        Intent intent = new Intent(context, PaymentForgetPwdAty.class);
        intent.putExtra("initTicket", ticket);
        intent.putExtra("initToken", token);
        intent.putExtra("mobilePhone", mobilePhone);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_pay_payment_forget_pwd_aty;
    }

    protected void initPresenter() {
        paymentForgetPwdPresent = new PaymentForgetPwdPresent(new ApplicationService(), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();
        identityForgetGt = findViewById(R.id.pxr_sdk_identity_forget_title);
        // Start with the phone verification page
        identifyPhoneFragment = new IdentifyPhoneFragment();
        Bundle bundle = new Bundle();
        // The phone fragment always gets TAG_COMPLEX here, whatever levelTag is.
        bundle.putInt("intent_phone_otp_tag", TAG_COMPLEX);
        mobilePhone = getIntent().getStringExtra("mobilePhone");
        initTicket = getIntent().getStringExtra("initTicket");
        initToken = getIntent().getStringExtra("initToken");
        kycLeval = getIntent().getStringExtra("kycLeval");
        // Empty or null extras are left out of the bundle, so the fragment sees no key rather than
        // an empty value.
        if (!TextUtils.isEmpty(mobilePhone)) {
            bundle.putString("mobilePhone", mobilePhone);
        }
        if (!TextUtils.isEmpty(initTicket)) {
            bundle.putString("initTicket", initTicket);
        }
        if (!TextUtils.isEmpty(initToken)) {
            bundle.putString("initToken", initToken);
        }
        // Page changes are forwarded to onKycPageSwap, and the OTP ticket is kept for the EID page
        // and for ResetPwdActivity.
        identifyPhoneFragment.setCallback(new PasswordForgetResultCallback() {
            @Override
            public void onKycPageSwap(String pageTag, boolean flag) {
                PaymentForgetPwdAty.this.onKycPageSwap(pageTag, flag);
            }

            @Override
            public void onGetOTPTicket(String optTicket) {
                ticket = optTicket;
            }
        });
        identifyPhoneFragment.setArguments(bundle);
        // The phone page becomes the first back-stack entry and is added without animation;
        // onBackPressed relies on it staying at the bottom.
        addFragment(identifyPhoneFragment, PAGE_TAG_IDENTITY_PHONE, false);
        initBackPress();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        pageDynDelegate.onCreate(this);
        if (intent != null) {
            levelTag = intent.getIntExtra("intent_forget_pwd_tag", TAG_COMPLEX);
        }
        // mobilePhone is set in initView, so initView has to run before this. Only null selects
        // the presenter path; an empty string still takes the second branch.
        if (mobilePhone == null) {
            forgetPwdV2 = false;
            paymentForgetPwdPresent.pwdForgetInit();
        } else { // emulate callback
            forgetPwdV2 = true;
            // levelTag then comes from the new bean's flow: any value other than SIMPLE gives
            // TAG_COMPLEX.
            onPwdForgetSuccess(new PwdForgetBean());
        }
    }

    private void initBackPress() {
        identityForgetGt.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CheckClickUtil reports as too fast are ignored, so rapid taps do not
                // run onBackPressed twice.
                if (CheckClickUtil.isFastClick()){
                    return;
                }
                PaymentForgetPwdAty.this.onBackPressed();
            }
        });
    }

    private void addFragment(Fragment fragment, String tag) {
        addFragment(fragment, tag, true);
    }


    /**
     * Pages are added, not replaced, so earlier pages stay underneath, and each one goes on the
     * back stack under its tag. The four animations are the enter, exit, pop-enter and pop-exit
     * transitions.
     */
    private void addFragment(Fragment fragment, String tag, boolean anim) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (anim) {
            fragmentTransaction.setCustomAnimations(R.anim.widget_act_right_enter, R.anim.widget_act_left_leave, R.anim.widget_act_left_enter, R.anim.widget_act_right_leave);
        }
        fragmentTransaction.add(R.id.pxr_sdk_kyc_frame_container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // With two or more entries this pops back to the previous page. With only the phone page
        // left, the whole activity finishes instead of leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Moves on to the EID page or the reset password page,
     * depending on the flow level and the KYC status
     **/
    public void onKycPageSwap(final String pageTag, final boolean flag) {
        // Any tag other than PAGE_TAG_IDENTITY_EID is ignored.
        if (PAGE_TAG_IDENTITY_EID.equals(pageTag)) {
            // Any level other than TAG_COMPLEX skips the KYC check and goes straight to the reset
            // page.
            if (levelTag == TAG_COMPLEX) {
                ApiUtils.getApi(KycApi.class).checkKycVerify(false, new OnVerifyCallback() {
                    @Override
                    public void onCheckRequestError(String s) {
                        // On a request error the user stays on the current page and sees a toast.
                        ToastUtils.showLong(s);
                    }

                    @Override
                    public void onKycStatusNotVerify(String s) {
                        toPwdSetPage();
                        finish();
                    }

                    @Override
                    public void onVerifyAllFinished() {
                        if (flag) { // EID has to be verified before resetting
                            addVerifyEidPage(pageTag);
                        } else {
                            toPwdSetPage();
                            finish();
                        }
                    }

                    @Override
                    public void onPswNotSet() {
                    }
                });
            } else {
                toPwdSetPage();
                finish();
            }
        }
    }


    /**
     * The ticket is whatever onGetOTPTicket last delivered, or null if it was never called. The
     * page is pushed with animation, so back returns to the phone page.
     */
    private void addVerifyEidPage(String pageTag) { //The card number page is set for verification
        identifyEidFragment = new IdentifyEidFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_phone_otp_ticket", ticket);
        bundle.putString("initToken", initToken);
        bundle.putString("kycLeval", kycLeval);
        bundle.putBoolean("intent_show_hint", true);
        identifyEidFragment.setArguments(bundle);
        addFragment(identifyEidFragment, pageTag);
    }

    /**
     * ResetPwdActivity receives the OTP ticket plus the launch phone and token, each null when
     * never set. Finishing keeps back navigation from the reset page from returning here.
     */
    private void toPwdSetPage() {
        Intent intent = new Intent(mContext, ResetPwdActivity.class);
        intent.putExtra("TICKET", ticket);
        // v2 args
        intent.putExtra("PHONE", mobilePhone);
        intent.putExtra("TOKEN", initToken);
        startActivity(intent);
        finish();
    }

    // PaymentForgetPwdPresent.View callbacks

    @Override
    public void onPwdForgetSuccess(PwdForgetBean bean) {
        // A null bean leaves levelTag unchanged.
        if (bean == null) {
            return;
        }
        // The match is exact and case-sensitive: SIMPLE gives TAG_SIMPLE, while simple, null or
        // any other value gives TAG_COMPLEX.
        if ("SIMPLE".equals(bean.flow)) {
            levelTag = TAG_SIMPLE;
        } else {
            levelTag = TAG_COMPLEX;
        }
    }

    @Override
    public void onPwdForgetFail(ModelError modelError) {
        // Because of the pre-increment, the first and second failures show nothing and the third
        // and later ones show the dialog. For message Busy and trace code T1 the text reads
        // Busy[T1], and dismissing the dialog finishes the activity.
        if (++initCount >= 3) {
            DialogUtils.showDialog(this, modelError.message + "[" + modelError.traceCode + "]", view -> finish());
        }
    }

    // PageDyn callbacks

    @Override
    public PageID pageId() {
        // PageDynDelegate uses this id to load the page's static UI elements.
        return PageID.with("/sdk/me/security");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful load updates the title, looked up by key with the bundled string as
        // the fallback argument; a failure keeps the current title.
        result.rightValue().foreach(uiElement -> {
            identityForgetGt.setTitle(pageDynDelegate.getStringByKey("/sdk/me/security/forget_payment_pwd", getString(R.string.pxr_sdk_forget_payment_pwd)));
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}
