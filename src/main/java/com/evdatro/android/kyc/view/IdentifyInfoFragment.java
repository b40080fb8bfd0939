/*
 * Shows the identity details held in a verification response and a tappable status row that can
 * lead the user to the next step. initData reads a token and a KycInitResp from the fragment
 * arguments, then initKycVerified fills the name, ID, sex, nationality and birth date and picks
 * the status text, colour and clickability from nextStep. A tap on the status row either asks
 * IdentifySupplementPresent to start a supplement flow, whose result comes back through
 * onSupplementInitSuccess or onSupplementInitFail, or directly hands a new OCR step to the host
 * IdentityVerifyActivity. Field labels are filled through PageDynDelegate, with local string
 * resources as fallbacks.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.SubmitResp;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.kyc.domain.value.OcrFlowType;
import com.evdatro.android.kyc.presenter.IdentifySupplementPresent;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.common.util.TimeFormatUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

/**
 * 身份验证完成页
 */
public class IdentifyInfoFragment extends BaseFragment implements View.OnClickListener, IdentifySupplementPresent.View, PageDyn {
    private static final String TAG = "LIB_KYC_IdentifyInfoFragment";

    /**
     * Bound to this fragment as the PageDyn; gives key-based string lookups under pageId() with a
     * fallback, and is started in initView only when a context is attached.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);

    /**
     * Stays null until initData finds arguments; initKycVerified and onClick both return early
     * while it is null.
     */
    private KycInitResp bean;
    /**
     * Read with the bean and only reused as the token of the OCR step built for the EID_EXPIRY
     * case.
     */
    private String token;

    private IdentifySupplementPresent identifySupplementPresent;
    private LoadingDialog loadingDialog;

    TextView fullNameTv;
    TextView emiratesIdTv;
    TextView sexTv;
    TextView nationalityTv;
    TextView birthTv;
    TextView statusTv;
    ImageView rightArrowIv;
    LinearLayout statusLl;
    View statusDot;
    RelativeLayout statusRl;
    View statusLine;
    TextView dynFullName;
    TextView dynIdNumber;
    TextView dynNationality;
    TextView dynSex;
    TextView dynBirth;
    TextView dynEid;

    /**
     * Matched against bean.gender; any other non-empty value leaves sexTv as the layout set it.
     */
    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "0";

    /**
     * With these patterns a birth date stored as 19900125 is shown as 25/01/1990.
     */
    private String srcFormat = "yyyyMMdd";
    private String tarFormat = "dd/MM/yyyy";

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identify_info_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter lives in its own field and null goes to the base class, so this fragment
        // releases it itself in onDestroy.
        identifySupplementPresent = new IdentifySupplementPresent(this);
        return null;
    }

    @Override
    protected void initView(View mContextView, Bundle savedInstanceState) {
        // Lookups go through mContext rather than the inflated mContextView, so each id must be
        // found there.
        fullNameTv = mContext.findViewById(R.id.kyc_identify_full_name_tv);
        emiratesIdTv = mContext.findViewById(R.id.kyc_identify_emirates_id_tv);
        sexTv = mContext.findViewById(R.id.kyc_identify_info_sex_tv);
        nationalityTv = mContext.findViewById(R.id.kyc_info_nationality_tv);
        birthTv = mContext.findViewById(R.id.kyc_info_birth_tv);
        statusTv = mContext.findViewById(R.id.kyc_identify_status_tv);
        statusDot = mContext.findViewById(R.id.kyc_status_dot);
        rightArrowIv = mContext.findViewById(R.id.kyc_right_arrow_iv);
        statusLl = mContext.findViewById(R.id.kyc_status_ll);
        statusRl = mContext.findViewById(R.id.kyc_status_rl);
        statusLine = mContext.findViewById(R.id.kyc_status_line);
        dynFullName = mContext.findViewById(R.id.kyc_dyn_full_name);
        dynIdNumber = mContext.findViewById(R.id.kyc_dyn_id_number);
        dynNationality = mContext.findViewById(R.id.kyc_dyn_nationality);
        dynSex = mContext.findViewById(R.id.kyc_dyn_sex);
        dynBirth = mContext.findViewById(R.id.kyc_dyn_birth);
        dynEid = mContext.findViewById(R.id.kyc_dyn_eid);

        // Only the status row gets a listener, and onClick acts only on its id.
        statusLl.setOnClickListener(this);
        if (getContext() != null) {
            dynDelegate.onCreate(getContext());
        }
        setTrackInfo();
    }

    /**
     * Sends one show_content event per initView, using the static IdentityVerifyActivity.config
     * when it is set. A missing partner value falls back to a fixed default channel, while a
     * missing product or referer value leaves that field unset; with no config at all none of the
     * three is set.
     */
    private void setTrackInfo(){
        ReportModel model=new ReportModel();
        model.setEvent_name("show_content");
        model.setPage_position("id_verification_done");
        model.setPage_value("id_verification_done_info");
        if (IdentityVerifyActivity.config != null) {
            if (IdentityVerifyActivity.config.partnerValue != null
                && IdentityVerifyActivity.config.partnerValue.isSome()){
                model.setPartner_channel((IdentityVerifyActivity.config.partnerValue.unsafeGet().value));
            }else {
                model.setPartner_channel(("payby"));
            }
            if (IdentityVerifyActivity.config.productValue != null
                    && IdentityVerifyActivity.config.productValue.isSome()){
                model.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if (IdentityVerifyActivity.config.refererValue != null
                    && IdentityVerifyActivity.config.refererValue.isSome()){
                model.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }
        }
        ReportManager.getInstance().getReportListener().report(model);
    }

    @Override
    protected void initData() {
        // Without arguments the token and bean stay null and no data is shown.
        Bundle arguments = getArguments();
        if (arguments != null) {
            token = arguments.getString("token");
            bean = arguments.getParcelable("intent_identify_verify_bean");
            initKycVerified(bean);
        }
    }

    /**
     * 根据接口数据展示页面信息
     */
    private void initKycVerified(KycInitResp bean) {
        if (bean == null) return;
        // A memberLevel of "V" hides the status row and its divider; any other value, null
        // included, shows them.
        if(StringUtil.strEquals("V",bean.memberLevel)){
            statusRl.setVisibility(View.GONE);
            statusLine.setVisibility(View.GONE);
        }else{
            statusRl.setVisibility(View.VISIBLE);
            statusLine.setVisibility(View.VISIBLE);
        }
        // Null or empty fields are shown as blank text.
        fullNameTv.setText(TextUtils.isEmpty(bean.nameEnglish) ? "" : (bean.nameEnglish));
        emiratesIdTv.setText(TextUtils.isEmpty(bean.idNumber) ? "" : bean.idNumber);
        if (!TextUtils.isEmpty(bean.gender)) {
            if (StringUtil.strEquals(SEX_FEMALE, bean.gender)) {
                sexTv.setText(getString(R.string.kyc_female));
            } else if (StringUtil.strEquals(SEX_MALE, bean.gender)) {
                sexTv.setText(getString(R.string.kyc_male));
            }
        }
        nationalityTv.setText(TextUtils.isEmpty(bean.nationality) ? "" : bean.nationality);
        // The raw birthDate is converted from srcFormat to tarFormat; see the pattern fields for
        // an example.
        birthTv.setText(TimeFormatUtil.dateFormatChange(bean.birthDate, srcFormat, tarFormat));
            // UPDATE and EID_EXPIRY show red text, the dot and the arrow and enable the row; AUDIT
            // shows the verifying text; any other value, null included, shows the submitted text
            // with the row disabled. The EID_EXPIRY text comes from StringResource under its own
            // key instead of the page delegate.
            if(StringUtil.strEquals(bean.nextStep,"UPDATE")){
            statusTv.setText(dynDelegate.getStringByKey("/sdk/kyc/info/status_submit", getString(R.string.kyc_submit_small)));
            statusTv.setTextColor(mContext.getResources().getColor(R.color.kyc_color_red_ff3b30));
            statusDot.setVisibility(View.VISIBLE);
            rightArrowIv.setVisibility(View.VISIBLE);
            statusLl.setClickable(true);
            statusLl.setEnabled(true);
        }else if (StringUtil.strEquals(bean.nextStep, "EID_EXPIRY")) {
            statusTv.setText(StringResource.getStringByKey("kyc_center_eid_status", getString(R.string.kyc_center_to_renew)));
            statusTv.setTextColor(mContext.getResources().getColor(R.color.kyc_color_red_ff3b30));
            statusDot.setVisibility(View.VISIBLE);
            rightArrowIv.setVisibility(View.VISIBLE);
            statusLl.setClickable(true);
            statusLl.setEnabled(true);
        } else if (StringUtil.strEquals("AUDIT", bean.nextStep)) {
            statusTv.setText(dynDelegate.getStringByKey("/sdk/kyc/info/status_verifying", getString(R.string.kyc_verifying)));
            statusTv.setTextColor(mContext.getResources().getColor(R.color.kyc_black_d9));
            statusDot.setVisibility(View.GONE);
            rightArrowIv.setVisibility(View.GONE);
            statusLl.setClickable(false);
            statusLl.setEnabled(false);
        } else {
            statusTv.setText(dynDelegate.getStringByKey("/sdk/kyc/info/status_submitted", getString(R.string.kyc_status_submitted)));
            statusTv.setTextColor(mContext.getResources().getColor(R.color.kyc_black_d9));
            statusDot.setVisibility(View.GONE);
            rightArrowIv.setVisibility(View.GONE);
            statusLl.setClickable(false);
            statusLl.setEnabled(false);
        }
    }

    /**
     * Matches the AUDIT branch of initKycVerified but leaves bean.nextStep as it was; disabling
     * the row keeps onClick from acting on that old value.
     */
    public void setVerifyStatusVerifying() {
        statusTv.setText(dynDelegate.getStringByKey("/sdk/kyc/info/status_verifying", getString(R.string.kyc_verifying)));
        statusTv.setTextColor(mContext.getResources().getColor(R.color.kyc_black_d9));
        statusDot.setVisibility(View.GONE);
        rightArrowIv.setVisibility(View.GONE);
        statusLl.setClickable(false);
        statusLl.setEnabled(false);
    }

    /**
     * Matches the default branch of initKycVerified and, like setVerifyStatusVerifying, does not
     * touch the bean.
     */
    public void setVerifyStatusSubmitted() {
        statusTv.setText(dynDelegate.getStringByKey("/sdk/kyc/info/status_submitted", getString(R.string.kyc_status_submitted)));
        statusTv.setTextColor(mContext.getResources().getColor(R.color.kyc_black_d9));
        statusDot.setVisibility(View.GONE);
        rightArrowIv.setVisibility(View.GONE);
        statusLl.setClickable(false);
        statusLl.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped, so a single tap cannot start
        // two requests.
        if (CheckClickUtil.isFastClick()) return;
        if (v.getId() == R.id.kyc_status_ll) {
            if (bean == null) return;
            // With a referralMid the supplement init runs for that id, otherwise the fill-up init
            // runs; either result comes back through onSupplementInitSuccess or
            // onSupplementInitFail.
            if (StringUtil.strEquals(bean.nextStep, "UPDATE")) {
                if(!TextUtils.isEmpty(bean.referralMid)){
                    identifySupplementPresent.supplyEidInit(bean.referralMid);
                }else{
                    identifySupplementPresent.fillUpInit();
                }
            } else if (StringUtil.strEquals(bean.nextStep, "EID_EXPIRY")) {
                // No request is made here: a fresh bean carries the saved token into the OCR step
                // tagged as a refresh. The cast below requires the host activity to be an
                // IdentityVerifyActivity.
                KycInitResp initBean = new KycInitResp();
                initBean.token = token;
                initBean.nextStep = "OCR";
                initBean.ocrFlowTag = OcrFlowType.TAG_KYC_REFRESH.getType();
                ((IdentityVerifyActivity) getActivity()).onKycNextStep(initBean);
            }
        }
    }

    @Override
    public void showProcessingDialog() {
        // Created once, made non-cancelable, and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Skips the call when the dialog was never created or has no underlying dialog.
        if(loadingDialog != null && loadingDialog.getDialog() != null){
            loadingDialog.dismissDialog();
        }
    }

    /**
     * 补充信息初始化成功，进入下一步
     */
    @Override
    public void onSupplementInitSuccess(SubmitResp submitResp) {
        // A null response is ignored. FILL_UP_EID becomes an OCR step tagged as a submit, and any
        // other nextStep is passed on as it is, together with the response token.
        if (submitResp != null) {
            KycInitResp initBean = new KycInitResp();
            initBean.token = submitResp.token;
            if(StringUtil.strEquals("FILL_UP_EID",submitResp.nextStep)){
                initBean.nextStep = "OCR";
                initBean.ocrFlowTag = OcrFlowType.TAG_KYC_SUBMIT.getType();
            }else{
                initBean.nextStep = submitResp.nextStep;
            }
            ((IdentityVerifyActivity) getActivity()).onKycNextStep(initBean);
        }
    }

    @Override
    public void onSupplementInitFail(HundunError e) {
        // Shows the error text with one OK button whose handler does nothing.
        DialogUtils.showDialog(mContext, e.show(), dynDelegate.getStringByKey("/sdk/kyc/info/btn_ok", getString(R.string.kyc_ok)),
                v -> {
                });
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears the fragment down.
        if (identifySupplementPresent != null) identifySupplementPresent.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBeginLoadStaticUIElement() {
        // nothing to do
    }

    @Override
    public void onFinishLoadStaticUIElement() {
        // nothing to do
    }

    @Override
    public PageID pageId() {
        // Every dynamic string key read in this fragment starts with this path.
        return PageID.with("/sdk/kyc/info");
    }

    @Override
    public void updateUIElements(final Result<ModelError, StaticUIElement> info) {

        // Labels change only when the result holds a right value; a ModelError leaves the layout
        // text. The context check stops getString from being called on a detached fragment.
        info.rightValue().foreach(staticUIElement -> {
            if (getContext() == null) return;

            dynFullName.setText(dynDelegate.getStringByKey("/sdk/kyc/info/full_name", getString(R.string.kyc_full_name)));
            dynIdNumber.setText(dynDelegate.getStringByKey("/sdk/kyc/info/id_number", getString(R.string.kyc_id_number)));
            dynSex.setText(dynDelegate.getStringByKey("/sdk/kyc/info/sex", getString(R.string.kyc_sex)));
            dynNationality.setText(dynDelegate.getStringByKey("/sdk/kyc/info/nationality", getString(R.string.kyc_nationality)));
            dynEid.setText(dynDelegate.getStringByKey("/sdk/kyc/info/emirates_id", getString(R.string.kyc_emirates_id)));
            dynBirth.setText(dynDelegate.getStringByKey("/sdk/kyc/info/date_of_birth", getString(R.string.kyc_date_of_birth)));
        });
    }
}
