/*
 * Shows how far a submitted identity verification has got, as a three-step progress display.
 * initView reads the token and KYC init bean from the arguments and binds the views. initData asks
 * the presenter once for the verification info, and the result arrives through the
 * IdentifyVerifyInfoPresent.View methods implemented here. On success, auditStatus is stored in
 * verifyStatus, which drives the step icons and texts, colorChange, the reported tracking event
 * and the retention view's click description. Visible texts come from PageDynDelegate by key, with
 * string resources as fallbacks.
 */
package com.evdatro.android.kyc.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.QueryVerifyInfoResp;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.kyc.presenter.IdentifyVerifyInfoPresent;
import com.evdatro.android.kyc.view.widget.RetentionView;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.TextViewDrawable;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class IdentifyVerifyingFragment extends BaseFragment implements View.OnClickListener, IdentifyVerifyInfoPresent.View, PageDyn {

    private TextView line1Content;
    private TextView line2Content;
    private TextView line3Content;
    private TextViewDrawable line1Title;
    private TextViewDrawable line2Title;
    private TextViewDrawable line3Title;
    private TextView line2;
    private TextView btnDone;
    private String token;
    private KycInitResp kycInitBean;
    private LoadingDialog processDialog;
    private IdentifyVerifyInfoPresent identifyVerifyInfoPresent;
    private String verifyStatus;
    private RetentionView retentionView;
    /**
     * Built with this fragment as its PageDyn. getStringByKey returns the dynamic text for a key,
     * or the given default.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);
    /**
     * Makes initData send the verification query only once per fragment instance, even if initData
     * is called again.
     */
    private boolean hasSendReq = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identify_verifying_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returns null to the base class and keeps the presenter in its own field, which initData
        // uses to start the query.
        identifyVerifyInfoPresent = new IdentifyVerifyInfoPresent(this);
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Without arguments, token and kycInitBean stay null. Otherwise they are read under the
        // keys "token" and "intent_identify_verify_bean".
        Bundle bundle = getArguments();
        if (null != bundle) {
            token = bundle.getString("token");
            kycInitBean = bundle.getParcelable("intent_identify_verify_bean");
        }
        // These views are looked up through the host activity mContext, while retentionView below
        // is looked up in this fragment's own view.
        line1Content = mContext.findViewById(R.id.kyc_line1_content);
        line2Content = mContext.findViewById(R.id.kyc_line2_content);
        line3Content = mContext.findViewById(R.id.kyc_line3_content);
        line1Title = mContext.findViewById(R.id.kyc_line1_title);
        line2Title = mContext.findViewById(R.id.kyc_line2_title);
        line3Title = mContext.findViewById(R.id.kyc_line3_title);
        line2 = mContext.findViewById(R.id.kyc_line2);
        btnDone = mContext.findViewById(R.id.kyc_identify_verifying_done);
        btnDone.setOnClickListener(this);
        Context context = getContext();
        if (context != null) {
            // The dynamic-text delegate is only set up while the fragment is attached to a
            // context.
            dynDelegate.onCreate(context);
        }
        retentionView = view.findViewById(R.id.retention_view);
        // The source is forwarded to the retention view only when the host is
        // IdentityVerifyActivity.
        if (mContext instanceof IdentityVerifyActivity) {
            retentionView.setFrom(((IdentityVerifyActivity) mContext).getSource());
        }
        // A non-empty referralMid hides the retention view entirely.
        if (!TextUtils.isEmpty(kycInitBean.referralMid)) {
            retentionView.setVisibility(View.GONE);
        }
        retentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.strContain(verifyStatus, "I", "P")) {
                    retentionView.setDescEventEn("click_Processing_your_verification_Complete_Your Profile-Have verification issue-TO ADD");
                } else if (StringUtil.strEquals(verifyStatus, "S")) {
                    retentionView.setDescEventEn("click_Page_Profile_finished_Complete_Your Profile-Have verification issue-TO ADD");
                } else if (StringUtil.strEquals("R", verifyStatus)) {
                    retentionView.setDescEventEn("click_Page_verification_failed__Complete_Your Profile-Have verification issue-TO ADD");
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (!hasSendReq) {
            identifyVerifyInfoPresent.queryVerifyInfo(Token.with(token));
            hasSendReq = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored, so the activity is not finished and the callback is not
        // fired twice.
        if (CheckClickUtil.isFastClick()) return;
        if (v.getId() == R.id.kyc_identify_verifying_done) {
            // Finishes the host activity first, then notifies through the static callback on
            // IdentityVerifyActivity.
            mContext.finish();
            IdentityVerifyActivity.onKycFinishedCallback();
        }
    }

    @Override
    public void showProcessingDialog() {
        // The dialog is created lazily, made non-cancelable and reused on later calls.
        if (null == processDialog) {
            processDialog = new LoadingDialog(mContext);
            processDialog.setCancelable(false);
        }
        processDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Does nothing if the dialog was never shown.
        if (null != processDialog) {
            processDialog.dismissDialog();
        }
    }

    @Override
    public void onQueryIdentifyVerifyInfoSuccess(QueryVerifyInfoResp verifyInfoResp) {
        // A null response leaves the screen and verifyStatus unchanged.
        if (null != verifyInfoResp) {
            verifyStatus = verifyInfoResp.auditStatus;
            if (verifyInfoResp.submitTime != null) {
                // Formats the epoch-millisecond submit time as two-digit day, month, four-digit
                // year and 24-hour time. It uses the English locale and the device's default time
                // zone through Calendar.getInstance.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(verifyInfoResp.submitTime);
                String formatDate = sdf.format(calendar.getTime());
                String format = getString(R.string.kyc_submit_format);
                // The template's placeholder receives the formatted date. The dynamic template
                // overrides kyc_submit_format when present.
                String dateformat = dynDelegate.getStringByKey("/sdk/kyc/verifying/submit_at", format);
                String submitDate = String.format(dateformat, formatDate);
                line1Content.setText(submitDate);
            }
            // An empty or null scope leaves the waiting-time line as laid out.
            if (!TextUtils.isEmpty(verifyInfoResp.scope)) {
                String waitingDefault = getString(R.string.kyc_waiting_time);
                String waitDateformat = dynDelegate.getStringByKey("/sdk/kyc/verifying/waiting_time", waitingDefault);
                String waitingTime = String.format(waitDateformat, verifyInfoResp.scope);
                line2Content.setText(waitingTime);
            }
            if (StringUtil.strContain(verifyStatus, "I", "P")) {
                line2Title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.kyc_processing), null, null, null);
                line2.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_line_default));
                line3Title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.kyc_not_start), null, null, null);
                line3Content.setText("");
                setTrackInfo("id_verification_submit");
                line3Title.setText(dynDelegate.getStringByKey("/sdk/kyc/verifying/step_3_completed", getString(R.string.kyc_verifying_id_verification_completed)));
            } else if (StringUtil.strEquals("S", verifyStatus)) {
                line2Title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.widget_check_mark), null, null, null);
                line2.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_line_default));
                line3Title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.widget_check_mark), null, null, null);
                line3Content.setText("");
                setTrackInfo("id_verification_submit_completed");
                line3Title.setText(dynDelegate.getStringByKey("/sdk/kyc/verifying/step_3_completed", getString(R.string.kyc_verifying_id_verification_completed)));
            } else if (StringUtil.strEquals("R", verifyStatus)) {
                line2Title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.widget_check_mark), null, null, null);
                line2.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_line_default));
                line3Title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.kyc_failed), null, null, null);
                line3Title.setText(dynDelegate.getStringByKey("/sdk/kyc/verifying_failed", getString(R.string.kyc_verification_failed)));
                // The contact-for-help line is filled only when contactInfo is non-empty.
                // Otherwise line3Content keeps its previous text.
                if (!TextUtils.isEmpty(verifyInfoResp.contactInfo)) {
                    String default1 = getString(R.string.kyc_contact_for_help);
                    String dynContact = dynDelegate.getStringByKey("/sdk/kyc/verifying/contact_for_help", default1);
                    String contactForHelpStr = String.format(dynContact, verifyInfoResp.contactInfo);
                    line3Content.setText(contactForHelpStr);
                }
                setTrackInfo("id_verification_submit_failed");
            }
            // Tinting runs after the drawables are set, because the tint applies to the compound
            // drawables currently on each title.
            colorChange();
        }
    }

    private void colorChange() {
        // setCompoundDrawableTintList needs API 23. On older devices the icons keep their own
        // colors.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (StringUtil.strContain(verifyStatus, "I", "P")) {
                // Same branch order as the success callback: step 2 uses the primary color in all
                // three cases, and step 3 is secondary, primary or error for I/P, S and R.
                line2Title.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
                line3Title.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
            } else if (StringUtil.strEquals("S", verifyStatus)) {
                line2Title.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
                line3Title.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
            } else if (StringUtil.strEquals("R", verifyStatus)) {
                line2Title.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
                line3Title.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_error_default)));
            }
        }
    }

    @Override
    public void onQueryIdentifyVerifyInfoFail(HundunError e) {
        // Shows the error's message in a dialog whose click listener does nothing.
        DialogUtils.showDialog(mContext, e.show(), v -> {
        });
    }

    /**
     * Reports a show_content event on page position id_verification_facial, with the given value
     * naming the shown status.
     */
    private void setTrackInfo(String eventValue) {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name("show_content");
        reportModel.setPage_position("id_verification_facial");
        reportModel.setPage_value(eventValue);
        // With no config, no channel or referer fields are set. With a config, the partner channel
        // falls back to "payby" when partnerValue is missing or empty, while product and referer
        // are only set when present.
        if (null != IdentityVerifyActivity.config) {
            if (null != IdentityVerifyActivity.config.partnerValue && IdentityVerifyActivity.config.partnerValue.isSome())
                reportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            else reportModel.setPartner_channel("payby");
            if (null != IdentityVerifyActivity.config.productValue && IdentityVerifyActivity.config.productValue.isSome())
                reportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            if (null != IdentityVerifyActivity.config.refererValue && IdentityVerifyActivity.config.refererValue.isSome())
                reportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
        }
        // Sent through the listener registered on the ReportManager singleton.
        ReportManager.getInstance().getReportListener().report(reportModel);
    }


    /**
     * Loading start and finish need no handling on this page, so both hooks are empty.
     */
    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // The same path prefixes every dynamic-text key used on this screen.
        return PageID.with("/sdk/kyc/verifying");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful (right) result updates the step titles and button text, and a
        // ModelError is ignored. It also skips the update when the fragment is detached, since
        // getString would need a context.
        result.rightValue().foreach(staticUIElement -> {
            if (null == getContext()) return;
            line1Title.setText(dynDelegate.getStringByKey("/sdk/kyc/verifying/step_1", getString(R.string.kyc_documents_submitted_successfully)));
            line2Title.setText(dynDelegate.getStringByKey("/sdk/kyc/verifying/step_2", getString(R.string.kyc_processing_your_verification)));
            btnDone.setText(dynDelegate.getStringByKey("/sdk/kyc/verifying/btn_done", getContext().getString(R.string.kyc_done)));
        });
    }
}
