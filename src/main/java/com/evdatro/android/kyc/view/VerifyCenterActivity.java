/*
 * Runs the identity-verification center screen. initView binds the views, localizes labels through
 * StringResource with built-in fallbacks, and wires taps to the EID and passport flows, data
 * sharing, environment-specific quota and delete pages, and a CMS banner. initData creates the
 * presenter, asks it for the notice, reads the intent extras and watches for one SvaResultEvent.
 * onResume asks the presenter for verification info every time the screen returns, and the
 * presenter answers through onNoticePulled and onVerifyInfoQueried, which choose which profile
 * sections are visible. Static skip and callback state is shared with IdentityVerifyActivity;
 * exit() must run before each finish so the caller gets RESULT_OK and any pending callback is
 * interrupted.
 */
package com.evdatro.android.kyc.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.events.domain.event.SvaResultEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.hundun.dto.kyc.QueryMessageListResp;
import com.evdatro.android.kyc.presenter.KycCenterPresent;
import com.evdatro.android.kyc.view.callback.KycCallback;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ApiUtils;

/**
 * Implements KycCenterPresent.View, so the presenter drives the loading dialog, error toasts and
 * query results through the overrides below.
 */
public class VerifyCenterActivity extends BaseActivity implements KycCenterPresent.View {

    private GBaseTitle titleBar;
    private RelativeLayout rlNotice;
    /**
     * Set in initData from the "skipCenter" extra and read in onVerifyInfoQueried. Because it is
     * static, all instances share one value, which is why exit and onDestroy both reset it to
     * false.
     */
    protected static boolean showSkip;
    private PaybyIconfontTextView ivNotice;
    private TextView tvNoticeTip;
    private RelativeLayout rlEid;
    private TextView tvEid;
    private TextView tvEidStatus;
    private PaybyIconfontTextView ivRightArrow;
    private LinearLayout llEid;
    private TextView tvEidNameHint;
    private TextView tvEidName;
    private TextView tvEidIdHint;
    private TextView tvEidId;
    private LinearLayout llPassport;
    private TextView tvPassportNameHint;
    private TextView tvPassportName;
    private TextView tvPassportNoHint;
    private TextView tvPassportNo;
    private LinearLayout llProtectTips;
    private TextView tvProtectTips;
    private LinearLayout llProfileEmpty;
    private TextView tvProfileToFinish;
    private TextView tvUnlockServices;
    private RelativeLayout rlProfileEmptyToEid;
    private TextView tvToVerifyEid;
    private TextView tvProfileEmptyToPassport;
    private LinearLayout llProfileEidEmpty;
    private TextView tvProfileEidToFinish;
    private TextView tvProfileUnlockHint;
    private RelativeLayout rlProfileEidEmptyToEid;
    private TextView tvToEidEmptyVerifyEid;
    private PaybyRecyclerView adBanner;
    private ImageView ivEidStatusDot;
    private TextView tvDeleteProfileRl;
    private TextView tvDeleteProfileLl;
    private TextView kycUaepass;
    private TextView kycEmptyUaepass;
    private TextView kycSkip;

    private ProfileCenterResp profileCenterResp;
    private String memberId;

    /**
     * Created in initData; onResume dereferences it, so initData must run before the first
     * onResume.
     */
    KycCenterPresent profileCenterPresenter;
    /**
     * Static, so a callback set before launch reaches the next instance; onDestroy of any instance
     * clears it.
     */
    private static KycCallback kycCenterCallback;
    /**
     * Handle returned by watchOnce in initData; onDestroy passes it to stopWatch so the trigger
     * cannot finish an already destroyed screen.
     */
    SubscriptionID svaWatcher;

    /**
     * Stores into the static field, so the callback outlives this call and is only cleared when an
     * instance is destroyed.
     */
    public static void setKycCenterCallback(KycCallback centerCallback) {
        kycCenterCallback = centerCallback;
    }

    /**
     * Starts for result with request code 105.
     **/
    public static void start(Activity context) {
        // A fresh intent carries no extras, so initData sees no "skipCenter" or "category" and the
        // screen opens with skip hidden and the passport link shown.
        Intent intent = new Intent(context, VerifyCenterActivity.class);
        context.startActivityForResult(intent, KycApi.VERIFY_CENTER_REQUEST_CODE);
    }

    /**
     * Reuses the caller's intent so extras such as "skipCenter" and "category" reach initData;
     * setClass replaces whatever component the intent had.
     */
    public static void start(Activity context, Intent intent) {
        intent.setClass(context, VerifyCenterActivity.class);
        context.startActivityForResult(intent, KycApi.VERIFY_CENTER_REQUEST_CODE);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.profile_layout;
    }

    @Override
    protected void initView(Bundle bundle) {
        titleBar = (GBaseTitle) findViewById(R.id.title_bar);
        rlNotice = (RelativeLayout) findViewById(R.id.rl_notice);
        ivNotice = (PaybyIconfontTextView) findViewById(R.id.iv_notice);
        tvNoticeTip = (TextView) findViewById(R.id.tv_notice_tip);
        rlEid = (RelativeLayout) findViewById(R.id.rl_eid);
        tvEid = (TextView) findViewById(R.id.tv_eid);
        tvEidStatus = (TextView) findViewById(R.id.tv_eid_status);
        ivEidStatusDot = (ImageView) findViewById(R.id.iv_eid_status_dot);
        ivRightArrow = (PaybyIconfontTextView) findViewById(R.id.iv_right_arrow);
        llEid = (LinearLayout) findViewById(R.id.ll_eid);
        tvEidNameHint = (TextView) findViewById(R.id.tv_eid_name_hint);
        tvEidName = (TextView) findViewById(R.id.tv_eid_name);
        tvEidIdHint = (TextView) findViewById(R.id.tv_eid_id_hint);
        tvEidId = (TextView) findViewById(R.id.tv_eid_id);
        llPassport = (LinearLayout) findViewById(R.id.ll_passport);
        tvPassportNameHint = (TextView) findViewById(R.id.tv_passport_name_hint);
        tvPassportName = (TextView) findViewById(R.id.tv_passport_name);
        tvPassportNoHint = (TextView) findViewById(R.id.tv_passport_no_hint);
        tvPassportNo = (TextView) findViewById(R.id.tv_passport_no);
        llProtectTips = (LinearLayout) findViewById(R.id.ll_protect_tips);
        tvProtectTips = (TextView) findViewById(R.id.tv_protect_tips);
        llProfileEmpty = (LinearLayout) findViewById(R.id.ll_profile_empty);
        tvProfileToFinish = (TextView) findViewById(R.id.tv_profile_to_finish);
        tvUnlockServices = (TextView) findViewById(R.id.tv_unlock_serveices);
        rlProfileEmptyToEid = (RelativeLayout) findViewById(R.id.rl_profile_empty_to_eid);
        tvToVerifyEid = (TextView) findViewById(R.id.tv_to_verify_eid);
        tvProfileEmptyToPassport = (TextView) findViewById(R.id.tv_profile_empty_to_passport);
        llProfileEidEmpty = (LinearLayout) findViewById(R.id.ll_profile_eid_empty);
        tvProfileEidToFinish = (TextView) findViewById(R.id.tv_profile_eid_to_finish);
        tvProfileUnlockHint = (TextView) findViewById(R.id.tv_profile_unlock_hint);
        rlProfileEidEmptyToEid = (RelativeLayout) findViewById(R.id.rl_profile_eid_empty_to_eid);
        tvToEidEmptyVerifyEid = (TextView) findViewById(R.id.tv_to_eid_empty_verify_eid);
        adBanner = (PaybyRecyclerView) findViewById(R.id.ad_banner);
        tvDeleteProfileRl = (TextView) findViewById(R.id.tv_delete_profile_in_rl);
        tvDeleteProfileLl = (TextView) findViewById(R.id.tv_delete_profile_in_ll);
        kycUaepass = (TextView) findViewById(R.id.kyc_uaepass);
        kycEmptyUaepass = (TextView) findViewById(R.id.kyc_empty_uaepass);
        // The two data-sharing buttons are made visible only when the environment lookup succeeds
        // and is not PRODUCT; if the lookup fails, foreach runs nothing and the layout's own
        // visibility stays.
        Env.findCurrentServerEnv().rightValue().foreach(__ -> {
            if (__ != ServerEnv.PRODUCT) {
                kycUaepass.setVisibility(View.VISIBLE);
                kycEmptyUaepass.setVisibility(View.VISIBLE);
            }
        });
        kycSkip = (TextView) findViewById(R.id.kyc_skip);
        // The back arrow and the skip button both go through exit() first, so the caller receives
        // RESULT_OK and a pending kycCallback is interrupted before the screen closes.
        titleBar.setLeftClickListener(v -> {
            exit();
            finish();
        });
        kycSkip.setOnClickListener(v -> {
            exit();
            finish();
        });

        // Each label is fetched by key with a resource or literal fallback; the same keys are
        // reused where two sections show the same text, such as the name hint, the "to finish"
        // line and the unlock hint.
        titleBar.setTitle(StringResource.getStringByKey("kyc_center_title", R.string.kyc_center_title));
        titleBar.setRightText(StringResource.getStringByKey("quota", "Quota"));
        tvEid.setText(StringResource.getStringByKey("/sdk/kyc/info/emirates_id", R.string.kyc_emirates_id));
        tvEidStatus.setText(StringResource.getStringByKey("kyc_center_eid_status", R.string.kyc_center_to_renew));
        tvEidNameHint.setText(StringResource.getStringByKey("kyc_center_name_hint", R.string.kyc_center_name_hint));
        tvEidIdHint.setText(StringResource.getStringByKey("/sdk/kyc/ica/id_number", R.string.kyc_id_number));
        tvPassportNameHint.setText(StringResource.getStringByKey("kyc_center_name_hint", R.string.kyc_center_name_hint));
        tvPassportNoHint.setText(StringResource.getStringByKey("kyc_center_passport_no_hint", R.string.kyc_center_passport_no_hint));
        tvProtectTips.setText(StringResource.getStringByKey("kyc_center_info_tips", R.string.kyc_center_info_hint));
        tvProfileToFinish.setText(StringResource.getStringByKey("kyc_center_to_finish", R.string.kyc_center_to_complete));
        tvUnlockServices.setText(StringResource.getStringByKey("kyc_center_unlock_services", R.string.kyc_center_unlock_services));
        tvToVerifyEid.setText(StringResource.getStringByKey("kyc_center_eid_available", R.string.kyc_center_eid_available));
        tvProfileEidToFinish.setText(StringResource.getStringByKey("kyc_center_to_finish", R.string.kyc_center_to_complete));
        tvProfileUnlockHint.setText(StringResource.getStringByKey("kyc_center_unlock_services", R.string.kyc_center_unlock_services));
        tvToEidEmptyVerifyEid.setText(StringResource.getStringByKey("kyc_center_eid_available", R.string.kyc_center_eid_available));

        // Both data-sharing buttons use one key, so their text always matches.
        setText(kycUaepass, "uaepass_kyc_btn", "I'm a user of UAE PASS");
        setText(kycEmptyUaepass, "uaepass_kyc_btn", "I'm a user of UAE PASS");

        setText(kycSkip, "skip_first_upper", "Skip");

        // Maps the current environment to a quota page handed to CapCtrl.processData; an
        // environment other than SIM, UAT or PRODUCT, or a failed lookup, makes the tap do
        // nothing.
        titleBar.setRightTextClickListener(v -> {
            Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
                if (serverEnv == ServerEnv.SIM) {
                    CapCtrl.processData("https://sim-m.wallet-test.example/kyc/quota");
                } else if (serverEnv == ServerEnv.UAT) {
                    CapCtrl.processData("https://uat-m.wallet-test.example/kyc/quota");
                } else if (serverEnv == ServerEnv.PRODUCT) {
                    CapCtrl.processData("https://m.wallet.example/kyc/quota");
                }
            });
        });

        // One listener serves both delete labels with the same environment mapping as the quota
        // link; onVerifyInfoQueried hides both labels in every branch it handles.
        View.OnClickListener onClickListener = v -> Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
            if (serverEnv == ServerEnv.SIM) {
                CapCtrl.processData("https://sim-m.wallet-test.example/kyc/delete/confirm");
            } else if (serverEnv == ServerEnv.UAT) {
                CapCtrl.processData("https://uat-m.wallet-test.example/kyc/delete/confirm");
            } else if (serverEnv == ServerEnv.PRODUCT) {
                CapCtrl.processData("https://m.wallet.example/kyc/delete/confirm");
            }
        });
        tvDeleteProfileRl.setOnClickListener(onClickListener);
        tvDeleteProfileLl.setOnClickListener(onClickListener);

        // Three rows start EID verification: the empty-profile row, the EID-empty row and the
        // status row on a filled profile.
        rlProfileEmptyToEid.setOnClickListener(v -> IdentityVerifyActivity.startEidKyc(VerifyCenterActivity.this));
        kycUaepass.setOnClickListener(v -> ApiUtils.getApi(OauthApi.class).uaepassDataSharing(VerifyCenterActivity.this));
        kycEmptyUaepass.setOnClickListener(v -> ApiUtils.getApi(OauthApi.class).uaepassDataSharing(VerifyCenterActivity.this));
        rlProfileEidEmptyToEid.setOnClickListener(v -> IdentityVerifyActivity.startEidKyc(VerifyCenterActivity.this));
        rlEid.setOnClickListener(v -> IdentityVerifyActivity.startEidKyc(VerifyCenterActivity.this));

        // Make the "try passport" part of the hint a clickable link
        String tyPassport = StringResource.getStringByKey("kyc_center_try_passport", R.string.kyc_center_try_passport);
        // The passport link is found by locating the "try passport" phrase inside the full hint.
        String passportHint = StringResource.getStringByKey("kyc_center_eid_unavailable", R.string.kyc_center_edi_not_available);
        // The spans run from this index to the end of the hint, not just the phrase length. For
        // example, with hint "EID not available? Try passport" and phrase "Try passport", start is
        // 19 and the link covers 19 to 31. If the phrase is absent from the hint, start is -1 and
        // the view keeps its layout text without a link.
        int start = passportHint.indexOf(tyPassport);
        Log.e("lib_kyc", "tyPassport=" + tyPassport + " passportHint=" + passportHint + " " + start);
        if (start >= 0) {
            SpannableString spannableString = new SpannableString(passportHint);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IdentityVerifyActivity.startPassportKyc(VerifyCenterActivity.this);
                }
            };

            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the span;
            // clickable, underline and colour spans all share the same range.
            spannableString.setSpan(clickableSpan, start, passportHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), start, passportHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.kyc_black_d9)), start, passportHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProfileEmptyToPassport.setText(spannableString);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            tvProfileEmptyToPassport.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The banner content is CMS-driven, keyed by page key and protocol version, and rendered
        // into the recycler view.
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("kyc_center_banner"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.install(adBanner);
    }


    @Override
    protected void initData() {
        // The notice is queried once per creation, while verification info is queried on every
        // resume.
        profileCenterPresenter = new KycCenterPresent(this);
        profileCenterPresenter.queryNotice();
        // True only when the extra equals "true" exactly; a missing extra or any other value
        // leaves skip off.
        showSkip = TextUtils.equals(getIntent().getStringExtra("skipCenter"), "true");

        // Callers passing category "EID" hide the passport alternative link.
        if (TextUtils.equals(getIntent().getStringExtra("category"), "EID")) {
            tvProfileEmptyToPassport.setVisibility(View.GONE);
        }

        // The first SvaResultEvent closes the center with RESULT_OK; if it never fires, onDestroy
        // stops the watch.
        svaWatcher = EVBus.getInstance().watchOnce(SvaResultEvent.class)
                .trigger(svaResultEvent -> {
                    exit();
                    finish();
                });
    }

    @Override
    public void startLoading() {
        // Shown with an empty message through LoadingDialog; finishLoading closes it through the
        // same static helper.
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void showBizError(ModelError modelError) {
        // Appends the trace code in brackets; without one the brackets stay empty, e.g. "Request
        // failed[]".
        Toast.makeText(this, modelError.message + "[" + modelError.traceCode.getOrElse(() -> "") + "]", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBizError(HundunError modelError) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-querying on every resume refreshes the sections after returning from
        // IdentityVerifyActivity or another flow started here.
        profileCenterPresenter.queryVerifyInfo();
    }

    @Override
    public void onNoticePulled(QueryMessageListResp kycNoticeResponse) {
        // Only the first message is shown. A tap sends that message's first action field value to
        // CapCtrl, and a message without action fields makes the tap do nothing. An empty or null
        // list leaves the notice row at its layout visibility.
        if (kycNoticeResponse != null) {
            if (kycNoticeResponse.messages != null && kycNoticeResponse.messages.size() > 0) {
                rlNotice.setVisibility(View.VISIBLE);
                tvNoticeTip.setText(kycNoticeResponse.messages.get(0).noticeMsg.text);
                rlNotice.setOnClickListener(v -> {
                    if (kycNoticeResponse.messages.get(0).noticeMsg.actionFields != null &&
                            kycNoticeResponse.messages.get(0).noticeMsg.actionFields.size() > 0) {
                        CapCtrl.processData((String) kycNoticeResponse.messages.get(0).noticeMsg.actionFields.get(0).value);
                    }
                });
            }
        }
    }


    /**
     * Picks the layout from kycStatus and passportStatus, compared without case: both finished
     * shows EID and passport cards; passport only shows the passport card; EID only shows the EID
     * card; any other pair shows the empty-profile prompt. In the three verified branches a true
     * showSkip exits at once, since verification already exists.
     */
    @Override
    public void onVerifyInfoQueried(ProfileCenterResp profileCenterResp) {
        if (profileCenterResp != null) {
            this.profileCenterResp = profileCenterResp;
            this.memberId = profileCenterResp.memberId;
            if ("KYC_FINISH".equalsIgnoreCase(profileCenterResp.kycInfo.kycStatus)
                    && "FINISH".equalsIgnoreCase(profileCenterResp.passportInfo.passportStatus)) {
                if (showSkip) {
                    exit();
                    finish();
                    return;
                }
                llEid.setVisibility(View.VISIBLE);
                llPassport.setVisibility(View.VISIBLE);
                llProtectTips.setVisibility(View.VISIBLE);

                llProfileEmpty.setVisibility(View.GONE);
                llProfileEidEmpty.setVisibility(View.GONE);
                tvDeleteProfileRl.setVisibility(View.GONE);
                tvDeleteProfileLl.setVisibility(View.GONE);

                tvEidName.setText(profileCenterResp.kycInfo.name);
                tvEidId.setText(profileCenterResp.kycInfo.idNumber);
                tvPassportName.setText(profileCenterResp.passportInfo.passportName);
                tvPassportNo.setText(profileCenterResp.passportInfo.passportNo);

                // With EID_EXPIRY the status row shows the "to renew" text set in initView; AUDIT
                // shows it with verifying text and no dot; any other step hides the row.
                if (profileCenterResp.kycInfo.nextStep.equalsIgnoreCase("EID_EXPIRY")) {
                    rlEid.setVisibility(View.VISIBLE);
                } else if (profileCenterResp.kycInfo.nextStep.equalsIgnoreCase("AUDIT")) {
                    rlEid.setVisibility(View.VISIBLE);
                    ivEidStatusDot.setVisibility(View.GONE);
                    tvEidStatus.setText(StringResource.getStringByKey("/sdk/kyc/info/status_verifying", R.string.kyc_verifying));
                } else {
                    rlEid.setVisibility(View.GONE);
                }

            } else if ("NON_KYC".equalsIgnoreCase(profileCenterResp.kycInfo.kycStatus)
                    && "FINISH".equalsIgnoreCase(profileCenterResp.passportInfo.passportStatus)) {
                if (showSkip) {
                    exit();
                    finish();
                    return;
                }
                llEid.setVisibility(View.GONE);
                llPassport.setVisibility(View.VISIBLE);
                llProtectTips.setVisibility(View.VISIBLE);

                llProfileEmpty.setVisibility(View.GONE);
                llProfileEidEmpty.setVisibility(View.GONE);
                tvDeleteProfileLl.setVisibility(View.GONE);
                tvDeleteProfileRl.setVisibility(View.GONE);

                tvPassportName.setText(profileCenterResp.passportInfo.passportName);
                tvPassportNo.setText(profileCenterResp.passportInfo.passportNo);

            } else if ("KYC_FINISH".equalsIgnoreCase(profileCenterResp.kycInfo.kycStatus)
                    && "NON".equalsIgnoreCase(profileCenterResp.passportInfo.passportStatus)) {
                if (showSkip) {
                    exit();
                    finish();
                    return;
                }
                llEid.setVisibility(View.VISIBLE);
                llPassport.setVisibility(View.GONE);
                llProtectTips.setVisibility(View.VISIBLE);

                llProfileEmpty.setVisibility(View.GONE);
                llProfileEidEmpty.setVisibility(View.GONE);
                tvDeleteProfileRl.setVisibility(View.GONE);
                tvDeleteProfileLl.setVisibility(View.GONE);

                tvEidName.setText(profileCenterResp.kycInfo.name);
                tvEidId.setText(profileCenterResp.kycInfo.idNumber);
                if (profileCenterResp.kycInfo.nextStep.equalsIgnoreCase("EID_EXPIRY")) {
                    rlEid.setVisibility(View.VISIBLE);
                } else if (profileCenterResp.kycInfo.nextStep.equalsIgnoreCase("AUDIT")) {
                    rlEid.setVisibility(View.VISIBLE);
                    ivEidStatusDot.setVisibility(View.GONE);
                    tvEidStatus.setText(StringResource.getStringByKey("/sdk/kyc/info/status_verifying", R.string.kyc_verifying));
                } else {
                    rlEid.setVisibility(View.GONE);
                }

            } else {
                llEid.setVisibility(View.GONE);
                llPassport.setVisibility(View.GONE);
                llProtectTips.setVisibility(View.GONE);

                llProfileEmpty.setVisibility(View.VISIBLE);
                llProfileEidEmpty.setVisibility(View.GONE);
                tvDeleteProfileRl.setVisibility(View.GONE);
                tvDeleteProfileLl.setVisibility(View.GONE);

            }
        }

        // Runs even for a null response. The verified branches return first when showSkip is true,
        // so the skip button only appears with the empty prompt or a null response.
        kycSkip.setVisibility(showSkip ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // exit() runs before super so the result is already set when the activity finishes.
        exit();
        super.onBackPressed();
    }


    /**
     * Notifies the pending callback once and nulls it so later exits cannot repeat the call. It
     * then clears the static skip flag and sets RESULT_OK for every path that closes through here.
     */
    private void exit() {
        if (IdentityVerifyActivity.kycCallback != null) {
            IdentityVerifyActivity.kycCallback.onKycInterrupt();
            IdentityVerifyActivity.kycCallback = null;
        }
        showSkip = false;
        setResult(Activity.RESULT_OK);
    }


    @Override
    protected void onDestroy() {
        // Stops the event watch and clears all static state so nothing from this instance reaches
        // a later one.
        EVBus.getInstance().stopWatch(svaWatcher);
        showSkip = false;
        kycCenterCallback = null;
        IdentityVerifyActivity.kycCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the data-sharing flow closes the center without calling exit(),
        // so the result is whatever was set before, which is RESULT_CANCELED if exit() has not
        // run.
        if (OauthApi.OAUTH_UAEPASS == requestCode && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

}
