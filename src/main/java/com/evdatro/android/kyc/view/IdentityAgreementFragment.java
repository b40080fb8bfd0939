/*
 * Shows the identity-verification consent screen, reports tracking events, and sends the user's
 * agreement to IdentifyContractPresent, whose callbacks hand the next KYC step back to the hosting
 * IdentityVerifyActivity. Views are bound in initView and arguments are read in initData. A
 * PageDynDelegate created with this fragment as its PageDyn delivers dynamic texts through
 * updateUIElements, where each lookup falls back to a bundled string resource. initTextView builds
 * the two agreement links, either from a resource with fixed offsets in initView or from formatted
 * dynamic text in updateUIElements. Tapping agree picks one of two presenter calls by the
 * isToVerifyEid argument.
 */
package com.evdatro.android.kyc.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.hundun.dto.kyc.SignProtocolResp;
import com.evdatro.android.kyc.presenter.IdentifyContractPresent;
import com.evdatro.android.kyc.view.common.UrlHelper;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.util.Objects;

public class IdentityAgreementFragment extends BaseFragment implements View.OnClickListener, IdentifyContractPresent.View ,PageDyn {

    /**
     * Bound in initView and rewritten by updateUIElements; the two button views also get this
     * fragment as their click listener.
     */
    private TextView dynNotAgree, dynAgree, agreementTv,  dynSection1, dynSection2, dynSection3_1, dynSection3_2;

    /**
     * Set from the "token" argument in initData; passed to both presenter calls and copied into
     * the KycInitResp built on contract success.
     */
    private String token;
    private IdentifyContractPresent identifyContractPresent;
    /**
     * Chooses the agree path in onClick; stays false when the fragment has no arguments at all,
     * because the default of true only applies to a Bundle that lacks the key.
     */
    private boolean isEidVerify;
    private LoadingDialog processDialog;
    /**
     * Built with this fragment as its PageDyn, so it can use pageId and updateUIElements; it is
     * started from initView only once a Context is available.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);
    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identity_agreement_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is kept in a field and null is returned to the base class; onDestroy below
        // releases the presenter explicitly.
        identifyContractPresent = new IdentifyContractPresent(this);
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views are looked up through mContext rather than through the inflated view argument.
        dynNotAgree = (TextView) mContext.findViewById(R.id.pxr_sdk_identify_agreement_not_agree);
        dynNotAgree.setOnClickListener(this);
        dynAgree = (TextView) mContext.findViewById(R.id.pxr_sdk_identity_agreement_agree);
        dynAgree.setOnClickListener(this);
        agreementTv = (TextView) mContext.findViewById(R.id.pxr_sdk_identify_agreement_text);
        dynSection1 = (TextView) mContext.findViewById(R.id.kyc_dyn_section_1);
        dynSection2 = (TextView) mContext.findViewById(R.id.kyc_dyn_section_2);
        dynSection3_1 = (TextView) mContext.findViewById(R.id.kyc_dyn_section_3_1);
        dynSection3_2 = (TextView) mContext.findViewById(R.id.kyc_dyn_section_3_2);
        // Runs only when a host app is found: hosts other than "payby" get the link text from a
        // resource, with fixed character offsets bounding the two clickable spans, while the
        // "payby" host hides it here and has it filled later in updateUIElements.
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (!"payby".equals(hostApp.value)) {
                agreementTv.setVisibility(View.VISIBLE);
                //for partner
                String content = getString(R.string.kyc_identity_agreement_2);
                initTextView(content, 20, 38, 43, 63);
            } else {
                agreementTv.setVisibility(View.GONE);
            }
        });
        Context context = getContext();
        if (context != null) {
            // Skipped while detached, so the delegate is never started without a Context.
            dynDelegate.onCreate(context);
        }
        // Records the page impression; the "show_content" event routes the position into
        // page_value.
        setTrackInfo("show_content", "id_verification_start");
    }

    /**
     * id验证页面打点
     */
    private void setTrackInfo(String event_name, String position) {
        // page_position is always the page name; for "show_content" the position goes into
        // page_value, for any other event into icon_position, so onClick's ("select_content",
        // "agree") yields icon_position "agree".
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name(event_name);
        reportModel.setPage_position("id_verification_start");
        if(StringUtil.strEquals("show_content", event_name)){
            reportModel.setPage_value(position);
        }else{
            reportModel.setIcon_position(position);
        }
        // Channel data comes from the activity's static config; with no config only event and
        // position fields are sent. The partner falls back to a fixed "payby" string when none is
        // set, while product and referer are simply left unset.
        if (IdentityVerifyActivity.config != null) {
            //渠道
            if(IdentityVerifyActivity.config.partnerValue !=null && IdentityVerifyActivity.config.partnerValue.isSome()){
                reportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            }else {
                reportModel.setPartner_channel("payby");
            }
            if(IdentityVerifyActivity.config.productValue !=null && IdentityVerifyActivity.config.productValue.isSome()){
                reportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if(IdentityVerifyActivity.config.refererValue !=null && IdentityVerifyActivity.config.refererValue.isSome()){
                reportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }
        }
        // Requires a report listener to be registered with ReportManager before this page is
        // shown.
        ReportManager.getInstance().getReportListener().report(reportModel);
    }

    /**
     * Spans [startIndex1, endIndex1) open the user agreement URL and [startIndex2, endIndex2) the
     * privacy URL, both drawn without underline in the theme's primary color; bounds beyond the
     * content length make setSpan throw.
     */
    private void initTextView(String content, int startIndex1, int endIndex1, int startIndex2, int endIndex2) {
        SpannableStringBuilder contractStringSP = new SpannableStringBuilder();
        contractStringSP.append(content);
        contractStringSP.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toAgreementH5Page(UrlHelper.getUserAgreementUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去除underline
                // The color is resolved from the fragment's context on each redraw.
                int color = ThemeUtils.getColor(IdentityAgreementFragment.this.getContext(), R.attr.pb_primary_default);
                ds.setColor(color);
            }
        }, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contractStringSP.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toAgreementH5Page(UrlHelper.getPrivacyAgreementUrl());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去除underline
                int color = ThemeUtils.getColor(IdentityAgreementFragment.this.getContext(), R.attr.pb_primary_default);
                ds.setColor(color);
            }
        }, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setText(contractStringSP);
    }

    private void toAgreementH5Page(String url) {
        CapCtrl.processData(url);
    }

    @Override
    protected void initData() {
        // Runs apart from initView; token and isEidVerify must be set before the agree button is
        // tapped.
        Bundle arguments = getArguments();
        if (arguments != null) {
            token = arguments.getString("token");
            isEidVerify = arguments.getBoolean("isToVerifyEid",true);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that CheckClickUtil reports as fast repeats, so a double tap cannot send two
        // presenter requests.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pxr_sdk_identify_agreement_not_agree) {
            setTrackInfo("select_content", "cancel");
            // Declining finishes the activity first and then fires the interrupt callback.
            mContext.finish();
            IdentityVerifyActivity.onKycInterruptCallback();
        } else if (id == R.id.pxr_sdk_identity_agreement_agree) {
            setTrackInfo("select_content", "agree");
            // true sends the identity contract request; false signs the protocol with the flag
            // "Y".
            if (isEidVerify) {
                identifyContractPresent.identityContract(token);
            } else {
                identifyContractPresent.siginProtocol(token, "Y");
            }
        }
    }

    @Override
    public void showProcessingDialog() {
        // Created once, made non-cancelable so it cannot be dismissed mid-request, and reused on
        // later calls.
        if (processDialog == null) {
            processDialog = new LoadingDialog(getContext());
            processDialog.setCancelable(false);
        }
        processDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Does nothing if showProcessingDialog never ran.
        if (processDialog != null) {
            processDialog.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Null only if initPresenter has not run.
        if (identifyContractPresent != null) {
            identifyContractPresent.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * After the activity drops this page by its "IdentityAgreementPage" tag, this fragment's own
     * token is paired with the server's next step and handed on as a KycInitResp; the host must be
     * an attached IdentityVerifyActivity, or requireNonNull or the cast throws.
     */
    @Override
    public void onIdentityContractSuccess(NextStepResp nextStepResp) {
        ((IdentityVerifyActivity) Objects.requireNonNull(getActivity())).removeFragment("IdentityAgreementPage");
        KycInitResp kycInitBean = new KycInitResp();
        kycInitBean.token = this.token;
        kycInitBean.nextStep = nextStepResp.nextStep;
        ((IdentityVerifyActivity) Objects.requireNonNull(getActivity())).onKycNextStep(kycInitBean);
    }

    /**
     * Unlike the contract path, the token passed on comes from the sign response, not from the
     * fragment's arguments.
     */
    @Override
    public void onPassportSign(SignProtocolResp bean) {
        ((IdentityVerifyActivity) Objects.requireNonNull(getActivity())).removeFragment("IdentityAgreementPage");
        ((IdentityVerifyActivity) Objects.requireNonNull(getActivity())).onPassportNextStep(bean.token, bean.nextStep, null);
    }

    @Override
    public void onIdentityContractFail(HundunError e) {
        // Shows the HundunError text with an empty click handler, so the user stays on this page.
        DialogUtils.showDialog(mContext, e.show(), v -> {
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Identifies this page to the delegate; every key read in updateUIElements starts with
        // this path.
        return PageID.with("/sdk/kyc/agreement");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result updates views, so an error keeps the texts already shown; a
        // detached fragment returns early because getString needs a Context.
        result.rightValue().foreach(uiElements ->{
            //UI element -- Section 1
            if (getContext() == null) return;
            dynSection1.setText(dynDelegate.getStringByKey("/sdk/kyc/agreement/section_1", getString(R.string.kyc_agreement_1_new)));

            //UI element -- Section_2_1 + Section_2_2
            Result.trying(() -> {
                String section_2_1 = dynDelegate.getStringByKey("/sdk/kyc/agreement/section_2_1_new", getString(R.string.section_2_1_default));
                String section_2_2 = dynDelegate.getStringByKey("/sdk/kyc/agreement/section_2_2", getString(R.string.kyc_agree));
                // Fills the placeholder in section_2_1 with section_2_2 and bolds the inserted
                // part: with "Tap %s to go" and "Agree", bStart is 4 and bEnd is 9, covering
                // "Agree"; this needs the first "%" in the template to be the placeholder.
                String section2 = String.format(section_2_1, section_2_2);
                SpannableString spannableString2 = new SpannableString(section2);
                int bStart = section_2_1.indexOf("%");
                int bEnd = section_2_2.length() + bStart;
                spannableString2.setSpan(new StyleSpan(Typeface.BOLD), bStart, bEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dynSection2.setText(spannableString2);
                return Nothing.instance;
            }).mapLeft(error -> {
                String section_2_1 = getString(R.string.section_2_1_default);
                String section_2_2 = getString(R.string.kyc_agree);
                String section2 = String.format(section_2_1, section_2_2);
                SpannableString spannableString2 = new SpannableString(section2);
                int bStart = section_2_1.indexOf("%");
                int bEnd = section_2_2.length() + bStart;
                spannableString2.setSpan(new StyleSpan(Typeface.BOLD), bStart, bEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                dynSection2.setText(spannableString2);
                return Nothing.instance;
            });

            //UI element -- Section_3_1
            dynSection3_1.setText(dynDelegate.getStringByKey("/sdk/kyc/agreement/section_3_1", getString(R.string.kyc_agreement_3_1)));

            //UI element -- Section_3_2_1 + Section_3_2_2
            String section_3_2_1_and_2_and_3 = dynDelegate.getStringByKey("/sdk/kyc/agreement/section_3_2_1", getString(R.string.kyc_section_3_2_1_default))
                    + dynDelegate.getStringByKey("/sdk/kyc/agreement/section_3_2_2", getString(R.string.kyc_section_3_2_2_default));
            // The two 3_2 pieces are joined with no separator between them.
            dynSection3_2.setText(section_3_2_1_and_2_and_3);
            //UI element -- Link 1 Link 2
            Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
                // Every host shows the links; only the "payby" host shows the dynamic link text,
                // others keep the text set in initView.
                agreementTv.setVisibility(View.VISIBLE);
                if ("payby".equals(hostApp.value)) {
                    Result.trying(() -> {
                        String section_agreement = dynDelegate.getStringByKey("/sdk/kyc/agreement/section_agreement", getString(R.string.kyc_section_agreement_default));
                        String agreement_1 = dynDelegate.getStringByKey("/sdk/kyc/agreement/agreement_1", getString(R.string.kyc_agreement_1_default));
                        String agreement_2 = dynDelegate.getStringByKey("/sdk/kyc/agreement/agreement_2", getString(R.string.kyc_agreement_2_default));
                        String formatText = String.format(section_agreement, agreement_1, agreement_2);
                        int index1 = section_agreement.indexOf("%");
                        int index2 = section_agreement.lastIndexOf("%");
                        // The second link starts where the second placeholder lands after the
                        // first, two characters long, is replaced: for "See %s and %s." with
                        // "Terms", index2 is 11 and startIndex2 is 11 + 5 - 2 = 14, the start of
                        // the second inserted text; this holds only for two-character placeholders
                        // like %s.
                        int startIndex2 = index2 + agreement_1.length()-2;
                        initTextView(formatText, index1, index1 + agreement_1.length(), startIndex2, startIndex2 + agreement_2.length());
                        return Nothing.instance;
                    }).mapLeft(error -> {
                        String section_agreement = getString(R.string.kyc_section_agreement_default);
                        String agreement_1 = getString(R.string.kyc_agreement_1_default);
                        String agreement_2 = getString(R.string.kyc_agreement_2_default);
                        String formatText = String.format(section_agreement, agreement_1, agreement_2);
                        int index1 = section_agreement.indexOf("%");
                        int index2 = section_agreement.lastIndexOf("%");
                        int startIndex2 = index2 + agreement_1.length()-2;
                        initTextView(formatText, index1, index1 + agreement_1.length(), startIndex2, startIndex2 + agreement_2.length());
                        return Nothing.instance;
                    });
                }
            });
            //UI element -- Dont Agree
            dynNotAgree.setText(dynDelegate.getStringByKey("/sdk/kyc/agreement/btn_dont", getString(R.string.kyc_don_t_agree)));

            //UI element -- Agree
            dynAgree.setText(dynDelegate.getStringByKey("/sdk/kyc/agreement/btn_agree",getString(R.string.kyc_agree)));
        });
    }
}
