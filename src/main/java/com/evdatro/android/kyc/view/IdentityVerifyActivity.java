/*
 * Runs the whole identity-verification (KYC) flow in one activity by swapping step fragments
 * inside a single container. The static start methods write the Eid-or-passport choice into a
 * shared static config and launch the activity. On first creation, initView asks the presenter to
 * start either the Eid flow or the passport flow. The presenter's callbacks then route on the
 * server's nextStep string, either adding a fragment through addFragment or closing with
 * KycResultActivity. The static host callback and verified flag are shared by all instances.
 * onActivityResult forwards picker and camera results by request code to the step fragment that
 * asked for them.
 */
package com.evdatro.android.kyc.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.LiveDetectConfigResp;
import com.evdatro.android.hundun.dto.kyc.PassportInitResp;
import com.evdatro.android.hundun.dto.kyc.PassportVerifyResp;
import com.evdatro.android.kyc.domain.value.HostPlatform;
import com.evdatro.android.kyc.domain.value.OcrFlowType;
import com.evdatro.android.kyc.presenter.IdentifyVerifyPresent;
import com.evdatro.android.kyc.view.callback.KycCallback;
import com.evdatro.android.kyc.view.callback.KycWebViewCallback;
import com.evdatro.android.kyc.view.common.UrlHelper;
import com.evdatro.android.kyc.view.referrer.ReferrerEmiratesIdVerifyFragment;
import com.evdatro.android.kyc.view.value.PartnerValue;
import com.evdatro.android.kyc.view.value.ProductValue;
import com.evdatro.android.kyc.view.value.RefererCode;
import com.evdatro.android.kyc.view.value.RefererValue;
import com.evdatro.android.kyc.view.value.SystemPlatform;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.core.http.NetException;

import java.util.List;
import java.util.Map;

/**
 * Implements the presenter's View so init results and live-detect config arrive here, and PageDyn
 * so dynDelegate can push remote title texts into updateUIElements.
 */
public class IdentityVerifyActivity extends BaseActivity implements IdentifyVerifyPresent.View, PageDyn {

    private static final String TAG = "LIB_KYC_" + IdentityVerifyActivity.class.getSimpleName();
    /**
     * Passed as the "flag" extra to KycResultActivity so the result screen knows whether the Eid
     * flow or the passport flow ended.
     */
    private static final int FLAG_EID = 1;
    private static final int FLAG_PASSPORT = 2;
    public static KycWebViewCallback kycWebViewCallback;
    /**
     * Notified at most once per flow by onKycInterruptCallback or onKycFinishedCallback, then set
     * to null, so the host must register it again before each new start.
     */
    public static KycCallback kycCallback;
    /**
     * Set only by onKycInitSuccess; it is reported through onKycFinished and embedded in the quota
     * URL, and being static it keeps its value into the next launch until another init result
     * arrives.
     */
    public static boolean verified = false;
    /**
     * Starts non-null, so checkConfig rebuilds it only after setIdentityVerifyConfig has stored
     * null; every setter and start method mutates this one shared instance.
     */
    public static IdentityVerifyConfig config = new IdentityVerifyConfig.Builder()
            .setPartnerValue(PartnerValue.with("payby"))
            .setSystemPlatform(SystemPlatform.with("payby"))
            .build();


    /**
     * These strings are used as both the fragment tag and the back-stack entry name in
     * addFragment; onBackPressed looks up the COMPLETE and VERIFYING tags to decide whether
     * leaving counts as finished.
     */
    public static final String PAGE_TAG_IDENTITY_AGREEMENT = "IdentityAgreementPage";
    public static final String PAGE_TAG_IDENTITY_PHONE = "IdentityPhonePage";
    public static final String PAGE_TAG_IDENTITY_CONFIRM = "IdentityConfirmPage";
    public static final String PAGE_TAG_IDENTITY_FACIAL = "IdentityFacialPage";
    public static final String PAGE_TAG_IDENTITY_VERIFYING = "IdentityVerifyingPage";
    public static final String PAGE_TAG_IDENTITY_INFO = "IdentityInfoPage";
    public static final String PAGE_TAG_IDENTITY_COMPLETE = "IdentityCompletePage";
    public static final String PAGE_TAG_PASSPORT_INFO = "PassportInfoPage";
    public static final String PAGE_TAG_PASSPORT_ADDRESS = "PassportAddress";
    public static final String PAGE_TAG_EMIRATES_ID_VERIFY = "EmiratesIdVerifyPage";
    public static final String PAGE_TAG_KYC_INVITE = "KycInvitePage";
    public static final String PAGE_TAG_PASSPORT_OCR = "PassportOCRPage";

    /**
     * Created in initView; continueEidKyc checks it and does nothing when it is still null.
     */
    IdentifyVerifyPresent identifyVerifyPresent;
    /**
     * Each field holds the last fragment added for that step; onActivityResult uses these and,
     * when one is null, looks at the container's top fragment instead.
     */
    KycInviteFragment passportInviteFragment;
    IdentityAgreementFragment identityAgreementFragment;
    IdentifyPhoneFragment identifyPhoneFragment;
    EmiratesIdVerifyFragment emiratesIdVerifyFragment;
    IdentifyFacialFragment identifyFacialFragment;
    IdentifyVerifyingFragment identifyVerifyingFragment;
    IdentifyInfoFragment identifyInfoFragment;
    IdentifyConfirmFragment identifyConfirmFragment;
     PassportEditAddressFragment passportEditAddressFragment;
     PassportOCRFragment passportOCRFragment;
     PassportInfoFragment passportInfoFragment;

    /**
     * The title bar's right text opens the quota page, and each step sets whether that text is
     * visible.
     */
    public GBaseTitle identityVerifyGt;

    /**
     * Read from the "source" extra; forwarded to the result page and consulted when deciding
     * whether back shows a retain dialog.
     */
    private String source;
    /**
     * Copied into every KycInitResp in onKycNextStep; when it is non-empty the OCR step uses the
     * referrer variant of the Emirates ID fragment, and it is forwarded to the result page.
     */
    private String referralMid;

    public void setReferralMid(String referralMid) {
        this.referralMid = referralMid;
    }
    /**
     * Read from the "retainFlag" extra with false as the default; only the three-argument
     * startEidKyc sets it, and only onBackPressed reads it.
     */
    private boolean retainFlag; // Show double confirmation popup when closed


    @Deprecated
    public static void setKycWebViewCallback(KycWebViewCallback callback) {
        kycWebViewCallback = callback;
    }

    public static void setKycCallback(KycCallback callback) {
        kycCallback = callback;
    }
    @Deprecated
    public static  void setIdentityVerifyConfig(IdentityVerifyConfig  identityVerifyConfig){
         config = identityVerifyConfig;
    }
    /**
     * Each of these setters first calls checkConfig so a null shared config is rebuilt before it
     * is written to; the value is wrapped in an Option for later getOrElse lookups.
     */
    public static void setProductChannel(ProductValue productValue) {
        checkConfig();
        config.productValue = Option.lift(productValue);
    }
    public static void setRefererValue(RefererValue refererValue) {
        checkConfig();
        config.refererValue = Option.lift(refererValue);
    }
    public static void setRefererCode(RefererCode refererCode) {
        checkConfig();
        config.refererCode = Option.lift(refererCode);
    }
    public static void setIsToVerifyEid(boolean isToVerifyEid) {
        checkConfig();
        config.isToVerifyEid = isToVerifyEid;
    }
    public static void setHostPlatform(HostPlatform hostPlatform) {
        checkConfig();
        config.hostPlatform = Option.lift(hostPlatform);
    }
    /**
     * @deprecated Use {@see {@code startPassportKyc(Context context)}} or {@see {@code startEidKyc(Context context)}} instead.
     */

    @Deprecated
    public static void start(Context context) {
        // Opens KycCenterActivity instead of this activity, and does nothing at all when
        // ActivityUtils reports no top activity.
        checkConfig();
        if(ActivityUtils.getTopActivity()!=null){
            Intent starter = new Intent(context, KycCenterActivity.class);
            context.startActivity(starter);
        }
    }
    public static void startPassportKyc(Context context) {
        checkConfig();
        // Clearing the Eid flag makes initView call passportInit instead of kycInit;
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        setIsToVerifyEid(false);
        Intent starter = new Intent(context, IdentityVerifyActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void startPassportKyc(Context context, String source) {
        checkConfig();
        setIsToVerifyEid(false);
        Intent starter = new Intent(context, IdentityVerifyActivity.class);
        // An empty or null source is left out, so getSource later returns null.
        if (!TextUtils.isEmpty(source)) {
            starter.putExtra("source", source);
        }
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }


    public static void startEidKyc(Context context) {
        checkConfig();
        setIsToVerifyEid(true);
        Intent starter = new Intent(context, IdentityVerifyActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * params is a JSON object of which only the "source" key is used; for example
     * {"source":"HOME"} puts "HOME" as the extra, and a null params string adds no extra.
     */
    public static void startEidKyc(Context context,String params) {
        checkConfig();
        setIsToVerifyEid(true);
        Intent starter = new Intent(context, IdentityVerifyActivity.class);
        if(params != null) {
            Map<String, String> hashMap = new Gson().fromJson(params, Map.class);
            if (hashMap != null && hashMap.containsKey("source"))
                starter.putExtra("source", hashMap.get("source"));
        }
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
    public static void startEidKyc(Context context, String source, boolean retainFlag) {
        checkConfig();
        setIsToVerifyEid(true);
        Intent starter = new Intent(context, IdentityVerifyActivity.class);
        if (!TextUtils.isEmpty(source)) {
            starter.putExtra("source", source);
        }
        // Always written, so a false here overrides nothing and the back dialog stays off.
        starter.putExtra("retainFlag", retainFlag);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }



    /**
     * Switches the shared config to the Eid flow and reruns kycInit inside this running activity,
     * so the new steps stack on the existing fragments.
     */
    public void continueEidKyc() {
        if (identifyVerifyPresent != null) {
            checkConfig();
            config.isToVerifyEid = true;
            kycInit();
        }
    }
    /**
     * Only acts when config is null, building the default from the current host app and falling
     * back to "payby" when none is found.
     */
    public static void checkConfig() {
        if (config != null) return;
        HostApp hostApp = Env.findCurrentHostApp().getOrElse(()->HostApp.with("payby"));
        config = new IdentityVerifyConfig.Builder()
                .setPartnerValue(PartnerValue.with(hostApp.value))
                .setSystemPlatform(SystemPlatform.with(hostApp.value))
                .build();
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.kyc_identity_verify_aty;
    }

    private void initPresenter() {
        identifyVerifyPresent = new IdentifyVerifyPresent(this);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        if (getIntent() != null) {
            source = getIntent().getStringExtra("source");
            retainFlag = getIntent().getBooleanExtra("retainFlag", false);
        }
        initPresenter();
        identityVerifyGt = findViewById(R.id.kyc_identity_verify_title);
        // The flow is only requested on first creation; after recreation the fragment manager
        // restores the step fragments, and a new request would stack a duplicate step on top.
        if (saveInstanceState == null) {
            if (config.isToVerifyEid) {
                kycInit();
            } else {
                identifyVerifyPresent.passportInit();
            }
        }
        identityVerifyGt.setRightTextClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                toKycLimitH5Page();
            }
        });
        initBackPress();
        // Hands this page to the dynamic-text delegate, whose result is applied to the title in
        // updateUIElements.
        dynDelegate.onCreate(this);
    }
    /**
     * Picks the platform for the init request: an explicitly set config.hostPlatform wins,
     * otherwise the host app's value is used, e.g. with none set and host app "botim-pay" the
     * request uses HostPlatform "botim-pay".
     */
    public  void kycInit() {
        trackEvent("kKYCStart");
        HostApp hostApp = Env.findCurrentHostApp().getOrElse(()->HostApp.with("payby"));
        HostPlatform hostPlatform;
        if (config.hostPlatform != null) {
            hostPlatform = config.hostPlatform.getOrElse(() -> HostPlatform.with(hostApp.value));
        } else {
            hostPlatform = HostPlatform.with(hostApp.value);
        }
        identifyVerifyPresent.kycInit(hostPlatform);
    }
    /**
     * Sends each event name at most once per installation: the name doubles as the SPUtils key,
     * which is set to true after sending, so later calls skip the request even across launches.
     */
    private void trackEvent(String s) {
        if(!SPUtils.getInstance().getBoolean(s)){
            ApiUtils.getApi(SDKApi.class).trackEvent(s,null);
            SPUtils.getInstance().put(s,true);
        }
    }

    /**
     * Builds the quota URL by formatting the host name and the static verified flag into
     * UrlHelper's template, then passes it to CapCtrl; nothing happens when no host app is found.
     * "botim-pay" is shortened to "botim", one other host is matched against a Base64-decoded
     * literal and replaced by another decoded name, and every other host is used as is, e.g.
     * "payby" with verified true gives format(template, "payby", true).
     */
    private void toKycLimitH5Page() {
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
                    String url = "";
                    if ("payby".equals(hostApp.value)) {
                        url = String.format(UrlHelper.getQuotaUlr(), hostApp.value, verified);
                    } else if ("botim-pay".equals(hostApp.value)) {
                        url = String.format(UrlHelper.getQuotaUlr(), "botim", verified);
                    } else if (new String(Base64.decode("dG90b2stcGF5", Base64.DEFAULT)).equals(hostApp.value)) {
                        url = String.format(UrlHelper.getQuotaUlr(), new String(Base64.decode("dG90b2s=", Base64.DEFAULT)), verified);
                    } else {
                        url = String.format(UrlHelper.getQuotaUlr(), hostApp.value, verified);
                    }
                    CapCtrl.processData(url);
                }
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("saveInstance", true);
        super.onSaveInstanceState(outState);
    }

    private void initBackPress() {
        identityVerifyGt.setLeftClickListener(view -> {
            // Rapid repeated taps on the back arrow are dropped before they reach onBackPressed.
            if (CheckClickUtil.isFastClick()) return;
            onBackPressed();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pushes a step fragment onto the container's back stack so that back goes to the previous
     * step. The slide animations are set only when some fragment already exists, so the first step
     * appears without one. A fragment already holding the same tag is removed first, so repeating
     * a step replaces it instead of leaving two copies. commitAllowingStateLoss lets presenter
     * callbacks that arrive after the state is saved still commit without throwing.
     */
    private void addFragment(Fragment f, String tag) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        List<Fragment> fs = mFragmentManager.getFragments();
        boolean enterAnimation = fs.size() != 0;
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        if (enterAnimation) {
            mTransaction.setCustomAnimations(R.anim.widget_act_right_enter,
                    R.anim.widget_act_left_leave,
                    R.anim.widget_act_left_enter,
                    R.anim.widget_act_right_leave);
        }
        Fragment oldFragment = mFragmentManager.findFragmentByTag(tag);
        if (oldFragment != null) {
            mTransaction.remove(oldFragment);
        }
        mTransaction.add(R.id.pxr_sdk_kyc_frame_container, f, tag);
        mTransaction.addToBackStack(tag);
        mTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        // The first SvaResultEvent closes the activity and reports completion; the subscription id
        // is kept so onDestroy can stop it.
        svaWatcher = EVBus.getInstance()
                .watchOnce(SvaResultEvent.class)
                .trigger(svaResultEvent -> {
                    finish();
                    onKycFinishedCallback();
                });

    }

    @Override
    public void onKycInitSuccess(KycInitResp kycInitResp) {
        String kycStatus = kycInitResp.kycStatus;
        // Only the exact status "KYC_FINISH" counts as verified, and any other status resets the
        // flag to false.
        if (StringUtil.strEquals("KYC_FINISH", kycStatus)) {//kyc finished
            verified = true;
        } else {
            verified = false;
        }
        onKycNextStep(kycInitResp);
    }

    @Override
    public void onPassportInitSuccess(PassportInitResp passportInitResp) {
        // The init response carries no passport data, so a CONFIRM_PASSPORT step reached from here
        // receives null for "passportInfo".
        onPassportNextStep(passportInitResp.token, passportInitResp.nextStep, null);
    }

    @Override
    public void onKycInitFail(HundunError e) {
        // The dialog's confirm action closes the flow and reports an interruption, not a
        // completion.
        DialogUtils.showDialog(mContext, e.show(), v -> {
            finish();
            onKycInterruptCallback();
        });
    }

    @Override
    public void onKycInitFail(NetException e) {
        DialogUtils.showDialog(mContext, e.getMsgWithTraceCode(), v -> {
            finish();
            onKycInterruptCallback();
        });
    }

    @Override
    public void liveDetectConfigSuccess(LiveDetectConfigResp resp, KycInitResp kycInitResp) {
        //jump to facial
        Bundle bundle = new Bundle();
        // The live-detect config travels in the bundle alongside the init response and its token,
        // for the facial fragment to use.
        identifyFacialFragment = new IdentifyFacialFragment();
        bundle.putString("token", kycInitResp.token);
        bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
        bundle.putSerializable("intent_identify_verify_live_bean", resp);
        identifyFacialFragment.setArguments(bundle);
        addFragment(identifyFacialFragment, PAGE_TAG_IDENTITY_FACIAL);
    }

    @Override
    public void liveDetectConfigFailed(HundunError error, KycInitResp kycInitResp) {
        Bundle bundle = new Bundle();
        identifyFacialFragment = new IdentifyFacialFragment();
        // without its config the face check still runs, and sends the verification's token
        bundle.putString("token", kycInitResp.token);
        bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
        identifyFacialFragment.setArguments(bundle);
        addFragment(identifyFacialFragment, PAGE_TAG_IDENTITY_FACIAL);
    }

    /**
     * Notifies and clears the host callback, so a later finish call cannot report a second outcome
     * for the same flow.
     */
    public static void onKycInterruptCallback() {
        if (kycCallback != null) {
            kycCallback.onKycInterrupt();
        }
        kycCallback = null;
    }

    public static void onKycFinishedCallback() {
        if (kycCallback != null) {
            kycCallback.onKycFinished(verified);
        }
        kycCallback = null;
    }

    /**
     * Routes the passport flow on stepRouter, compared without regard to case, and stepRouter must
     * be non-null because equalsIgnoreCase is called on it. Only the invite step shows the quota
     * text. Any step name not listed here, including the server's final one, opens the result page
     * with FLAG_PASSPORT, reports completion and closes.
     */
    public void onPassportNextStep(String token, String stepRouter, PassportVerifyResp passportVerifyResp) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        if (stepRouter.equalsIgnoreCase("INVITE_CODE")) {
            identityVerifyGt.setRightTextVisibility(View.VISIBLE);
            passportInviteFragment = new KycInviteFragment();
            passportInviteFragment.setArguments(bundle);
            addFragment(passportInviteFragment, PAGE_TAG_KYC_INVITE);
        } else if (stepRouter.equalsIgnoreCase("PASSPORT_OCR")) {
            identityVerifyGt.setRightTextVisibility(View.GONE);
            passportOCRFragment = new PassportOCRFragment();
            passportOCRFragment.setArguments(bundle);
            addFragment(passportOCRFragment, PAGE_TAG_PASSPORT_OCR);
        } else if (stepRouter.equalsIgnoreCase("CONFIRM_PASSPORT")) {
            identityVerifyGt.setRightTextVisibility(View.GONE);
            passportInfoFragment = new PassportInfoFragment();
            bundle.putSerializable("passportInfo", passportVerifyResp);
            passportInfoFragment.setArguments(bundle);
            addFragment(passportInfoFragment, PAGE_TAG_PASSPORT_INFO);
        } else if (stepRouter.equalsIgnoreCase("PASSPORT_ADDRESS")) {
            identityVerifyGt.setRightTextVisibility(View.GONE);
            passportEditAddressFragment = new PassportEditAddressFragment();
            bundle.putString("token", token);
            passportEditAddressFragment.setArguments(bundle);
            addFragment(passportEditAddressFragment, PAGE_TAG_PASSPORT_ADDRESS);
        } else {
            // The result activity is started before this one finishes, so the user lands on it
            // directly instead of returning to the host screen.
            toResultPage(FLAG_PASSPORT,null);
            onKycFinishedCallback();
            finish();
        }
    }

    /**
     * The referralMid argument is used instead of the field, so the passport path, which passes
     * null, never forwards a referral id.
     */
    private void toResultPage(int flag,String referralMid) {
        Intent starter = new Intent(this, KycResultActivity.class);
        starter.putExtra("flag",flag);
        if(!TextUtils.isEmpty(source)){
            starter.putExtra("source",source);
        }
        if(!TextUtils.isEmpty(referralMid)){
            starter.putExtra("referralMid",referralMid);
        }
        startActivity(starter);
    }

    /**
     * Routes the Eid flow on kycInitResp.nextStep. The first check uses equalsIgnoreCase, so a
     * null nextStep throws, while the rest are exact matches through StringUtil. A step name that
     * matches no branch changes nothing on screen. The activity's referralMid overwrites the
     * response's value so every step fragment receives it.
     */
    public void onKycNextStep(KycInitResp kycInitResp) {
        kycInitResp.referralMid = referralMid;
        String stepRouter = kycInitResp.nextStep;
        Bundle bundle = new Bundle();
        bundle.putString("token", kycInitResp.token);
        //AUDIT - IN VERIFYING,DOWN - FAIL,EID_EXPIRY - EID Expired
        if (stepRouter.equalsIgnoreCase("INVITE_CODE")) {
            identityVerifyGt.setRightTextVisibility(View.VISIBLE);
            passportInviteFragment = new KycInviteFragment();
            passportInviteFragment.setArguments(bundle);
            addFragment(passportInviteFragment, PAGE_TAG_KYC_INVITE);
        } else if (StringUtil.strEquals("SIGN", stepRouter)) {//agreement
            identityVerifyGt.setRightTextVisibility(View.VISIBLE);
            identityAgreementFragment = new IdentityAgreementFragment();
            // The agreement page is told which flow is running because the same SIGN step appears
            // in both.
            bundle.putBoolean("isToVerifyEid", config.isToVerifyEid);
            identityAgreementFragment.setArguments(bundle);
            addFragment(identityAgreementFragment, PAGE_TAG_IDENTITY_AGREEMENT);
        } else if (StringUtil.strEquals("OTP", stepRouter)) {//phone
            identityVerifyGt.setRightTextVisibility(View.GONE);
            identifyPhoneFragment = new IdentifyPhoneFragment();
            identifyPhoneFragment.setArguments(bundle);
            addFragment(identifyPhoneFragment, PAGE_TAG_IDENTITY_PHONE);
        } else if (StringUtil.strEquals("OCR", stepRouter)) {//eid camera
            // The referrer subclass is chosen whenever a referral id is present; it is stored in
            // the same field so onActivityResult forwards to it as well.
            if (!TextUtils.isEmpty(kycInitResp.referralMid)) {
                emiratesIdVerifyFragment = new ReferrerEmiratesIdVerifyFragment();
            } else {
                emiratesIdVerifyFragment = new EmiratesIdVerifyFragment();
            }
            identityVerifyGt.setRightTextVisibility(View.GONE);
            bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
            emiratesIdVerifyFragment.setArguments(bundle);
            addFragment(emiratesIdVerifyFragment, PAGE_TAG_EMIRATES_ID_VERIFY);
        } else if (StringUtil.strEquals("ICA", stepRouter)) {//eid info confirm fragment
            identityVerifyGt.setRightTextVisibility(View.GONE);
            identifyConfirmFragment = new IdentifyConfirmFragment();
            bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
            identifyConfirmFragment.setArguments(bundle);
            addFragment(identifyConfirmFragment, PAGE_TAG_IDENTITY_CONFIRM);
        } else if (StringUtil.strEquals("LIVEPIC", stepRouter)) {//facial
            identityVerifyGt.setRightTextVisibility(View.GONE);
            // No fragment is added yet; the presenter fetches the live-detect config and replies
            // through liveDetectConfigSuccess or liveDetectConfigFailed, both of which open the
            // facial page.
            identifyVerifyPresent.liveDetectConfig(kycInitResp);
        } else if (StringUtil.strEquals("AUDIT", stepRouter)) {
            // Only the "cashnow" and "we-credit" hosts keep the user here on the verifying page,
            // from which back then counts as completion; every other host goes straight to the
            // result page with FLAG_EID.
            HostApp hostApp = Env.findCurrentHostApp().getOrElse(()->HostApp.with("payby"));
            if(hostApp.value.equals("cashnow") || hostApp.value.equals("we-credit") ){
                identityVerifyGt.setRightTextVisibility(View.GONE);
                identifyVerifyingFragment = new IdentifyVerifyingFragment();
                bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
                identifyVerifyingFragment.setArguments(bundle);
                addFragment(identifyVerifyingFragment, PAGE_TAG_IDENTITY_VERIFYING);
            }else{
                toResultPage(FLAG_EID,kycInitResp.referralMid);
                onKycFinishedCallback();
                finish();
            }

        } else if (StringUtil.strEquals("DOWN", stepRouter)) {
            // Same host split as AUDIT, except that those two hosts get the info page with the
            // quota text shown.
            HostApp hostApp = Env.findCurrentHostApp().getOrElse(()->HostApp.with("payby"));
            if(hostApp.value.equals("cashnow") || hostApp.value.equals("we-credit") ){
                identityVerifyGt.setRightTextVisibility(View.VISIBLE);
                identifyInfoFragment = new IdentifyInfoFragment();
                bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
                identifyInfoFragment.setArguments(bundle);
                addFragment(identifyInfoFragment, PAGE_TAG_IDENTITY_INFO);
            }else{
                toResultPage(FLAG_EID,kycInitResp.referralMid);
                onKycFinishedCallback();
                finish();
            }

        } else if (StringUtil.strEquals(stepRouter,"UPDATE")) {
            identityVerifyGt.setRightTextVisibility(View.VISIBLE);
            identifyInfoFragment = new IdentifyInfoFragment();
            bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
            identifyInfoFragment.setArguments(bundle);
            addFragment(identifyInfoFragment, PAGE_TAG_IDENTITY_INFO);
        } else if (StringUtil.strEquals("EID_EXPIRY", stepRouter)) {
            HostApp hostApp = Env.findCurrentHostApp().getOrElse(()->HostApp.with("payby"));
            if(hostApp.value.equals("cashnow") || hostApp.value.equals("we-credit") ){
                identityVerifyGt.setRightTextVisibility(View.GONE);
                emiratesIdVerifyFragment = new EmiratesIdVerifyFragment();
                kycInitResp.ocrFlowTag = OcrFlowType.TAG_KYC_REFRESH.getType();
                bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
                emiratesIdVerifyFragment.setArguments(bundle);
                addFragment(emiratesIdVerifyFragment, PAGE_TAG_EMIRATES_ID_VERIFY);
            }else{
                identityVerifyGt.setRightTextVisibility(View.VISIBLE);
                identifyInfoFragment = new IdentifyInfoFragment();
                bundle.putParcelable("intent_identify_verify_bean", kycInitResp);
                identifyInfoFragment.setArguments(bundle);
                addFragment(identifyInfoFragment, PAGE_TAG_IDENTITY_INFO);
            }

        }
    }

    /**
     * Lets step fragments trigger the same back handling as the title bar's arrow.
     */
    public void onPageBack() {
        onBackPressed();
    }

    // jump the eid verification finish the kyc
    public void onPushToFinishPage(String token) {
        String brand;
        Option<HostApp> hostApp = Env.findCurrentHostApp().rightValue();
        brand = hostApp.getOrElse(()->HostApp.with("payby")).value;
        String referrerValue = "";
        // refererValue is an Option field that may never have been set, so it is checked for null
        // before getOrElse falls back to an empty value.
        if (config != null && config.refererValue != null) {
            referrerValue =  config.refererValue.getOrElse(()->RefererValue.with("")).value;
        }
        if ("cashnow".equals(brand)|| brand.equals("we-credit") || referrerValue.contains("cashnow")|| referrerValue.contains("we-credit")) {
            onKycFinishedCallback();
            finish();
        } else {
            toResultPage(FLAG_EID,referralMid);
            onKycFinishedCallback();
            finish();
        }
    }

    /**
     * Calls the superclass back handling directly, skipping this class's finish and dialog rules,
     * so one step is popped; the status is then pushed to the info fragment only if that fragment
     * is now on top.
     */
    public void onSubmitEidBack(boolean isSubmitted) {
        super.onBackPressed();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment topFragment = supportFragmentManager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
        if(topFragment instanceof IdentifyInfoFragment){
            IdentifyInfoFragment verificationFragment = (IdentifyInfoFragment) topFragment;
            if (isSubmitted) {
                verificationFragment.setVerifyStatusSubmitted();
            } else {
                verificationFragment.setVerifyStatusVerifying();
            }
        }

    }

    public void removeFragment(String fragmentName) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fm.findFragmentByTag(fragmentName));
        fm.popBackStack();
        transaction.commit();
    }

    /**
     * Leaving while the complete or verifying page exists anywhere in the fragment manager is
     * treated as a finished flow. Otherwise the quota text is shown only when the phone page is
     * the current top fragment. The Emirates ID page may consume the press itself. A stack of more
     * than one step pops a step, and the last remaining step closes the activity with an
     * interruption.
     */
    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.findFragmentByTag(PAGE_TAG_IDENTITY_COMPLETE) != null ||
                supportFragmentManager.findFragmentByTag(PAGE_TAG_IDENTITY_VERIFYING) != null) {
            finish();
            onKycFinishedCallback();
        } else {
            Fragment topFragment = supportFragmentManager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
            if (topFragment instanceof IdentifyPhoneFragment) {
                identityVerifyGt.setRightTextVisibility(View.VISIBLE);
            } else {
                identityVerifyGt.setRightTextVisibility(View.GONE);
            }
            if (topFragment instanceof EmiratesIdVerifyFragment) {
                EmiratesIdVerifyFragment emiratesIdVerifyFragment = (EmiratesIdVerifyFragment) topFragment;
                // A true result means the fragment handled back itself, for instance by returning
                // to its camera, so nothing else may run.
                if (emiratesIdVerifyFragment.goBackCamera()) return;

                // 如果source包含动态路由(/)或者来自login页面(LOGIN);retainFlag为false不弹出窗口;满足这三点不弹出窗口
                if (!TextUtils.isEmpty(source) && !source.contains("/") && !TextUtils.equals(source, "LOGIN") && retainFlag) {
                    emiratesIdVerifyFragment.goBackCameraOrShowDialog(source);
                    return;
                }
            }
            // Each step adds one back-stack entry, so a count of one means the first step is
            // showing.
            if (supportFragmentManager.getBackStackEntryCount() > 1) {
                super.onBackPressed();
            } else {
                finish();
                onKycInterruptCallback();
            }
        }
    }

    /**
     * Results started from step fragments arrive here and are sent on by request code to the
     * fragment that owns that screen. A null fragment field is replaced by the container's top
     * fragment if it has the matching type, and when neither is available the result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005) {
            Uri imageUri = null;
            // Both the cancelled and the failed case are forwarded as a null Uri, whatever the
            // resultCode, so the fragment must handle null.
            if (data != null) {
                imageUri = data.getData();
            }
            if (emiratesIdVerifyFragment == null) {
                // fall back to the fragment currently shown in the container
                FragmentManager manager = getSupportFragmentManager();
                Fragment topFragment = manager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
                if (topFragment instanceof EmiratesIdVerifyFragment) {
                    emiratesIdVerifyFragment = (EmiratesIdVerifyFragment) topFragment;
                }
            }

            if (emiratesIdVerifyFragment != null) {
                emiratesIdVerifyFragment.onGalleryImageSelected(imageUri);
            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                if (emiratesIdVerifyFragment == null) {
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment topFragment = manager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
                    if (topFragment instanceof EmiratesIdVerifyFragment) {
                        emiratesIdVerifyFragment = (EmiratesIdVerifyFragment) topFragment;
                    }
                }
                if (emiratesIdVerifyFragment != null) {
                    emiratesIdVerifyFragment.onTakePictureCompleted(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 1008) {
            if (data != null) {
                String country = data.getStringExtra("intent_country_select");
                if (identifyConfirmFragment == null) {
                    // fall back to the fragment currently shown in the container
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment topFragment = manager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
                    if (topFragment instanceof IdentifyConfirmFragment) {
                        identifyConfirmFragment = (IdentifyConfirmFragment) topFragment;
                    }
                }
                if (identifyConfirmFragment != null) {
                    identifyConfirmFragment.onCountrySelected(country);
                }
            }
        } else if (requestCode == 1009) {
            if (resultCode == RESULT_OK) {
                // Passes the success on to whoever started this activity, then closes without
                // calling the host KYC callback.
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == 1011) {
            if (resultCode == RESULT_OK && data != null) {
                KycInitResp initResp = data.getParcelableExtra("initBean");
                int flag = data.getIntExtra("flag", 0);
                // Flag 103 resumes step routing with the returned init response, and 104 runs the
                // finish logic; any other flag is ignored.
                if (flag == 103) {
                    if (initResp != null)
                        onKycNextStep(initResp);
                } else if (flag == 104) {
                    String token = data.getStringExtra("token");
                    onPushToFinishPage(token);
                }
            }
        } else if (requestCode == 1014) {
            Uri imageUri = null;
            if (data != null) {
                imageUri = data.getData();
            }
            if (passportOCRFragment == null) {
                // fall back to the fragment currently shown in the container
                FragmentManager manager = getSupportFragmentManager();
                Fragment topFragment = manager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
                if (topFragment instanceof PassportOCRFragment) {
                    passportOCRFragment = (PassportOCRFragment) topFragment;
                }
            }

            if (passportOCRFragment != null) {
                passportOCRFragment.onGalleryImageSelected(imageUri);
            }
        } else if (requestCode == 1015) {
            if (resultCode == RESULT_OK) {
                if (passportOCRFragment == null) {
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment topFragment = manager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
                    if (topFragment instanceof PassportOCRFragment) {
                        passportOCRFragment = (PassportOCRFragment) topFragment;
                    }
                }
                if (passportOCRFragment != null) {
                    passportOCRFragment.onTakePictureCompleted(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 1016) {
            if (resultCode == RESULT_OK && data != null) {
                String street = data.getStringExtra("street");
                if (passportEditAddressFragment == null) {
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment topFragment = manager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
                    if (topFragment instanceof PassportEditAddressFragment) {
                        passportEditAddressFragment = (PassportEditAddressFragment) topFragment;
                    }
                }
                if (passportEditAddressFragment != null) {
                    passportEditAddressFragment.setStreetOnMap(street);
                }
            }
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK && data != null) {
                String city_name = data.getStringExtra("city_name");
                String area_name = data.getStringExtra("area_name");
                if (passportEditAddressFragment == null) {
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment topFragment = manager.findFragmentById(R.id.pxr_sdk_kyc_frame_container);
                    if (topFragment instanceof PassportEditAddressFragment) {
                        passportEditAddressFragment = (PassportEditAddressFragment) topFragment;
                    }
                }
                if (passportEditAddressFragment != null) {
                    passportEditAddressFragment.setCityArea(city_name, area_name);
                }
            }
        }
    }

    public String getSource() {
        return source;
    }

    /**
     * Created lazily and reused, and it cannot be cancelled, so the user cannot dismiss it while a
     * request is running.
     */
    LoadingDialog loadingDialog;

    @Override
    public void showProcessingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Dismiss is skipped when the dialog was never shown, so the presenter may call this
        // without first checking.
        if (loadingDialog != null && loadingDialog.getDialog() != null) {
            loadingDialog.dismissDialog();
        }
    }

    private SubscriptionID svaWatcher;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the watch keeps a later SvaResultEvent from finishing this destroyed activity
        // or reporting completion again.
        if (svaWatcher != null) {
            EVBus.getInstance().stopWatch(svaWatcher);
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/kyc");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Applied only when the page elements load successfully; each text falls back to the
        // bundled string resource when the key has no remote value.
        result.rightValue().foreach(element -> {
            identityVerifyGt.setTitle(dynDelegate.getStringByKey("/sdk/kyc/page_title",getString(R.string.kyc_id_verification)));
            TextView textRight = (TextView) identityVerifyGt.getTextRight();
            textRight.setText(dynDelegate.getStringByKey("/sdk/kyc/page_title_right",getString(R.string.kyc_quota)));
        });
    }

    /**
     * A field initializer, so it already exists when initView calls dynDelegate.onCreate during
     * creation.
     */
    protected final PageDynDelegate dynDelegate = new PageDynDelegate(this);
}
