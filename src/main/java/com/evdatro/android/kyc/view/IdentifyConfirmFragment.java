/*
 * Runs the confirmation screen of an identity-card check. It fills a form from the OCR data
 * carried in the fragment arguments and lets the user correct or supply name, ID number, dates and
 * nationality before submitting. initView binds views and listeners, and initData copies the
 * KycInitResp into a RemoteOcrResp for display and into a SaveEIdReq for upload; initOcrResult
 * then shows either read-only or editable rows. On Next, onClick validates the fields and, unless
 * the card is already saved, uploads the front and back images, saves the card once both file ids
 * exist, and calls identifyConfirm to send the authentication request. Presenter callbacks show
 * server tips as dialogs or hand the next step to IdentityVerifyActivity, and analytics events are
 * reported along the way.
 */
package com.evdatro.android.kyc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.ICAAuthenticateReq;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.NationalityNamesResp;
import com.evdatro.android.hundun.dto.kyc.SaveEIdReq;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.kyc.domain.entity.resp.RemoteOcrResp;
import com.evdatro.android.kyc.domain.entity.resp.TipsCommonData;
import com.evdatro.android.kyc.presenter.IdentifyConfirmPresent;
import com.evdatro.android.widget.view.AutoSeparateTextWatcher;
import com.evdatro.android.kyc.view.common.Utility;
import com.evdatro.android.kyc.view.common.ViewUtils;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.kyc.view.country.Country;
import com.evdatro.android.kyc.view.country.PickActivity;
import com.evdatro.android.kyc.view.widget.RetentionView;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.pickerview.builder.TimePickerBuilder;
import com.evdatro.android.widget.pickerview.listener.OnTimeSelectListener;
import com.evdatro.android.widget.pickerview.view.TimePickerView;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.TextViewDrawable;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.common.util.TimeFormatUtil;
import com.ralrara.android.core.http.NetException;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the presenter's View callbacks and PageDyn, so both network results and dynamic-text
 * loads arrive here. Every view except the retention banner is looked up through mContext rather
 * than through the fragment's own view.
 */
public class IdentifyConfirmFragment extends BaseFragment implements View.OnClickListener, IdentifyConfirmPresent.View, PageDyn {

    private static final String TAG = "LIB_KYC_" + IdentifyConfirmFragment.class.getSimpleName();
    /**
     * Gender codes sent in the request; initOcrResult maps the incoming gender strings "0" and "1"
     * onto these same values.
     */
    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "0";

    /**
     * Supplies server-provided strings by key; every getStringByKey call in this class passes a
     * local resource or a literal as the fallback text.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);

    IdentifyConfirmPresent identifyConfirmPresent;

    private EditText fullNameEt;
    private EditText emiratesIdEt;
    /**
     * Token from the fragment arguments. It goes into the authentication request and into the
     * KycInitResp handed to the activity on success, while saveEIdReq takes its token from
     * kycInitBean instead.
     */
    private String token;
    /**
     * Display copy of kycInitBean built in initData. Its ocrSuccess flag decides which rows are
     * shown and where onClick and identifyConfirm read the name and ID, and its dates seed the
     * picker.
     */
    private RemoteOcrResp remoteOcrBean;
    /**
     * Expiry from OCR or from the picker, held in yyyy-MM-dd form; an empty value blocks
     * submission in onClick.
     */
    private String expiryDate;
    private TextViewDrawable nationalityTv;
    private TextViewDrawable birthTv;
    private TextViewDrawable expiryTv;
    private TextView confirmNextTv;
    private RelativeLayout rlClose;

    private LinearLayout fullNameLl;
    private RelativeLayout fullNameRl;
    private TextView fullNameTv;
    private LinearLayout idNumberLl;
    private RelativeLayout idNumberRl;
    private TextView idNumberTv;
    private LinearLayout expireDateLl;
    private RelativeLayout expireDateRl;
    private TextView expireDateTv;
    private TextView dynCheck;
    private TextView dynFullName;
    private TextView dynIdNumber;
    private TextView dynExpire;
    private TextView dynStatement;
    private TextView dynShowFullName;
    private TextView dynShowIdNumber;
    private TextView dynShowExpireDate;

    private TimePickerView pvTime;
    /**
     * Tells the shared picker which date it edits: onClick sets 1 for birth date and 2 for expiry
     * before showing it, and the select listener treats any value other than 1 as expiry.
     */
    private int mTimeType;
    /**
     * Stored and submitted date format, while tarFormat is the on-screen form; a stored
     * "1990-05-17" is shown as "17-05-1990".
     */
    private String srcFormat = "yyyy-MM-dd";
    private String tarFormat = "dd-MM-yyyy";

    LoadingDialog loadingDialog;

    /**
     * Nationality sent in the request; set from OCR data and replaced by onCountrySelected.
     */
    private String country;
    private String birthDate;
    //默认和上次点击的选项
    private String sex = SEX_MALE;
    private KycInitResp kycInitBean;

    /**
     * Local image paths of the card's front and back. They are uploaded when saveEIdReq lacks file
     * ids, and deleted in onDestroyView.
     */
    private String frontPath;
    private String backPath;
    /**
     * Save request prepared from kycInitBean. Its front and back fields receive the upload file
     * ids, and saveEid is sent only when both are non-empty.
     */
    private SaveEIdReq saveEIdReq;
    /**
     * When true the card counts as already saved, so Next skips upload and save and goes straight
     * to identifyConfirm.
     */
    private boolean isSaveEid = false;

    /**
     * Kept as a field so addEIDFilter can detach and reuse the same watcher instead of stacking
     * new ones.
     */
    private AutoSeparateTextWatcher eidTextWatcher;
    private RetentionView retentionView;

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identify_confirm_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is held in identifyConfirmPresent and called directly; null is what the
        // base class receives.
        identifyConfirmPresent = new IdentifyConfirmPresent(this);
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The arguments carry the session token and the KycInitResp under the two keys read below;
        // without arguments both stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            token = arguments.getString("token");
            kycInitBean = arguments.getParcelable("intent_identify_verify_bean");
        }

        confirmNextTv = mContext.findViewById(R.id.kyc_identify_ica_next);
        confirmNextTv.setOnClickListener(this);

        fullNameEt = mContext.findViewById(R.id.pxr_sdk_identify_full_name_et);
        emiratesIdEt = mContext.findViewById(R.id.pxr_sdk_identify_emirates_id_et);
        rlClose = mContext.findViewById(R.id.kyc_rl_close);
        rlClose.setOnClickListener(this);

        nationalityTv = mContext.findViewById(R.id.kyc_identify_nationality_tv);
        birthTv = mContext.findViewById(R.id.kyc_identify_birth_tv);
        expiryTv = mContext.findViewById(R.id.pxr_sdk_identify_expiry_tv);

        fullNameLl = mContext.findViewById(R.id.kyc_ll_full_name);
        idNumberLl = mContext.findViewById(R.id.kyc_ll_id_number);
        expireDateLl = mContext.findViewById(R.id.kyc_ll_expire_date);

        fullNameRl = mContext.findViewById(R.id.kyc_rl_full_name);
        idNumberRl = mContext.findViewById(R.id.kyc_rl_id_number);
        expireDateRl = mContext.findViewById(R.id.kyc_rl_expire_date);

        fullNameTv = mContext.findViewById(R.id.kyc_full_name_tv);
        idNumberTv = mContext.findViewById(R.id.kyc_id_number_tv);
        expireDateTv = mContext.findViewById(R.id.kyc_expire_date_tv);

        dynCheck = mContext.findViewById(R.id.kyc_dyn_check_hint);
        dynFullName = mContext.findViewById(R.id.kyc_dyn_ica_full_name);
        dynIdNumber = mContext.findViewById(R.id.kyc_dyn_ica_id_number);
        dynExpire = mContext.findViewById(R.id.kyc_dyn_expire);
        dynStatement = mContext.findViewById(R.id.kyc_dyn_ica_statement);
        dynShowFullName = mContext.findViewById(R.id.kyc_dyn_ica_show_full_name);
        dynShowIdNumber = mContext.findViewById(R.id.kyc_dyn_ica_show_id_number);
        dynShowExpireDate = mContext.findViewById(R.id.kyc_dyn_ica_show_expire_date);

        // Both focus listeners only report an analytics event when their field gains focus; they
        // do not change the input.
        emiratesIdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    KycBuryingPoint.commonClickEvent("scan_eid", "edit_IDN");
                }
            }
        });
        fullNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    KycBuryingPoint.commonClickEvent("scan_eid", "edit_name");
                }
            }
        });

        nationalityTv.setOnClickListener(this);
        birthTv.setOnClickListener(this);
        expiryTv.setOnClickListener(this);

        // The picker is built once here and reused for both dates; mTimeType selects the target
        // each time it is shown.
        initTimePicker();

        ViewUtils.MonitorSpace(fullNameEt);

        setTrackInfo("show_content", "eid_confirmd");

        // Must run after emiratesIdEt and rlClose are bound, because the watcher's listener
        // toggles rlClose.
        addEIDFilter();
        Context context = getContext();
        // Dynamic text loading starts only when a context is attached; its result arrives later in
        // updateUIElements.
        if (context != null) dynDelegate.onCreate(context);

        retentionView = view.findViewById(R.id.retention_view);
        // The banner receives the activity's source only when the host is an
        // IdentityVerifyActivity.
        if (mContext instanceof IdentityVerifyActivity) {
            retentionView.setFrom(((IdentityVerifyActivity) mContext).getSource());
        }
        // A non-empty referralMid hides the retention banner; this line reads kycInitBean without
        // a null check, so it expects the bean to be present in the arguments.
        if (!TextUtils.isEmpty(kycInitBean.referralMid)) {
            retentionView.setVisibility(View.GONE);
        }
        retentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only sets the banner's event description string.
                retentionView.setDescEventEn("click_Page_Manually_Submit_information_Complete Your Profile-Have verification issue-TO ADD");
            }
        });

    }

    private void addEIDFilter() {
        // The four group sizes add up to 15 characters; with three '-' separators that makes 18,
        // the same cap as the length filter set below.
        int[] DEFAULT_RULES = {3, 4, 7, 1};
        // Detaching first keeps at most one copy of the watcher attached across repeated calls. On
        // a repeat call the field is cleared while the watcher is detached.
        emiratesIdEt.removeTextChangedListener(eidTextWatcher);
        if (eidTextWatcher != null) emiratesIdEt.setText("");
        if (eidTextWatcher == null) {
            eidTextWatcher = new AutoSeparateTextWatcher(emiratesIdEt);
            eidTextWatcher.setTextChangeListener(new AutoSeparateTextWatcher.TextChangeListener() {
                @Override
                public void afterTextChange(Editable s) {
                    // The clear button is visible only while the ID field has text.
                    if (s != null && s.length() > 0) {
                        rlClose.setVisibility(View.VISIBLE);
                    } else {
                        rlClose.setVisibility(View.GONE);
                    }
                }
            });
            eidTextWatcher.setRULES(DEFAULT_RULES);
            eidTextWatcher.setSeparator('-');
        }
        emiratesIdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        emiratesIdEt.addTextChangedListener(eidTextWatcher);
    }

    /**
     * Builds one analytics record for this page. "show_content" events put the value in
     * page_value, and every other event puts it in icon_position.
     */
    private void setTrackInfo(String event, String value) {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name(event);
        reportModel.setPage_position("id_verification_eid");
        if (StringUtil.strEquals("show_content", event)) {
            reportModel.setPage_value(value);
        } else {
            reportModel.setIcon_position(value);
        }
        // Channel fields come from the activity's static config. Without a config none are set;
        // with a config but no partner value, a fixed default partner channel is used.
        if (IdentityVerifyActivity.config != null) {
            if (IdentityVerifyActivity.config.partnerValue != null && IdentityVerifyActivity.config.partnerValue.isSome()) {
                reportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            } else {
                reportModel.setPartner_channel("payby");
            }
            if (IdentityVerifyActivity.config.productValue != null && IdentityVerifyActivity.config.productValue.isSome()) {
                reportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if (IdentityVerifyActivity.config.refererValue != null && IdentityVerifyActivity.config.refererValue.isSome()) {
                reportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }
        }
        ReportManager.getInstance().getReportListener().report(reportModel);
    }

    @Override
    protected void initData() {
        // Without kycInitBean nothing is filled and remoteOcrBean stays null, which makes
        // showTimePicker and identifyConfirm return early.
        if (kycInitBean != null) {
            frontPath = kycInitBean.frontPath;
            backPath = kycInitBean.backPath;
            isSaveEid = kycInitBean.isSaveEid;
            // remoteOcrBean must exist before initOcrResult runs. The paths and isSaveEid are
            // copied first so onClick can later choose the submit route.
            remoteOcrBean = dataAdapterTransfer(kycInitBean);
            adapterSaveEIdReqFromKycInitResp(kycInitBean);
            initOcrResult(remoteOcrBean);
        }
    }

    /**
     * Field-by-field copy in which invalidTime becomes expiryDate, idNumber becomes idn and
     * nameEnglish becomes name; a null input yields an empty object with default values.
     */
    private RemoteOcrResp dataAdapterTransfer(KycInitResp kycInitBean) {
        RemoteOcrResp remoteOcrResp = new RemoteOcrResp();
        if (kycInitBean != null) {
            remoteOcrResp.nextStep = kycInitBean.nextStep;
            remoteOcrResp.expiryDate = kycInitBean.invalidTime;
            remoteOcrResp.idn = kycInitBean.idNumber;
            remoteOcrResp.gender = kycInitBean.gender;
            remoteOcrResp.nationality = kycInitBean.nationality;
            remoteOcrResp.name = kycInitBean.nameEnglish;
            remoteOcrResp.birthDate = kycInitBean.birthDate;
            remoteOcrResp.canManual = kycInitBean.canManual;
            remoteOcrResp.ocrSuccess = kycInitBean.ocrSuccess;
        }
        return remoteOcrResp;
    }

    /**
     * Seeds the save request from the same init data, with a fixed OCR provider string; front and
     * back stay empty until uploads fill them.
     */
    private void adapterSaveEIdReqFromKycInitResp(KycInitResp kycInitResp) {
        saveEIdReq = new SaveEIdReq();
        saveEIdReq.token = kycInitResp.token;
        saveEIdReq.name = kycInitResp.nameEnglish;
        saveEIdReq.idn = kycInitResp.idNumber;
        saveEIdReq.nationality = kycInitResp.nationality;
        saveEIdReq.birthday = kycInitResp.birthDate;
        saveEIdReq.gender = kycInitResp.gender;
        saveEIdReq.expiryDate = kycInitResp.invalidTime;
        saveEIdReq.certNo = kycInitResp.certNo;
        saveEIdReq.ocrServiceProvider = "microblink";
        saveEIdReq.mrzText = kycInitResp.mrzText;
    }

    /**
     * On OCR success the Rl rows with plain labels are shown and the Ll rows with inputs are
     * hidden. On failure it is the reverse: the inputs are prefilled with whatever OCR returned,
     * and the expiry row becomes clickable with an arrow. Birth date, gender and nationality are
     * handled the same way in both cases.
     */
    private void initOcrResult(RemoteOcrResp bean) {
        if (bean == null) return;
        if (bean.ocrSuccess) {
            fullNameLl.setVisibility(View.GONE);
            fullNameRl.setVisibility(View.VISIBLE);
            fullNameTv.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);

            boolean isEidValid = !TextUtils.isEmpty(bean.idn);
            idNumberLl.setVisibility(View.GONE);
            idNumberRl.setVisibility(View.VISIBLE);
            idNumberTv.setText(isEidValid ? bean.idn : "");
            // In this branch the expiry is only displayed, because the editable expiry row is
            // hidden.
            expiryDate = bean.expiryDate;

            expireDateLl.setVisibility(View.GONE);
            expireDateRl.setVisibility(View.VISIBLE);
            expireDateTv.setText(TimeFormatUtil.dateFormatChange(bean.expiryDate, srcFormat, tarFormat));

            ViewUtils.hideSoftkeyboard(mContext);
        } else {
            fullNameRl.setVisibility(View.GONE);
            fullNameLl.setVisibility(View.VISIBLE);
            fullNameEt.setTextColor(ThemeUtils.getColor(mContext, R.attr.pb_text_main));
            fullNameEt.setHintTextColor(ThemeUtils.getColor(mContext,R.attr.pb_text_placeholder));
            fullNameEt.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);

            idNumberRl.setVisibility(View.GONE);
            idNumberLl.setVisibility(View.VISIBLE);
            emiratesIdEt.setText(!TextUtils.isEmpty(bean.idn) ? bean.idn : "");

            expireDateRl.setVisibility(View.GONE);
            expireDateLl.setVisibility(View.VISIBLE);
            expiryDate = bean.expiryDate;
            // An empty expiry shows a placeholder in the hint colour; otherwise the date is shown
            // in display format in the main colour.
            if (TextUtils.isEmpty(expiryDate)) {
                expiryTv.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/tv_expire_hint", getString(R.string.kyc_select_expire_date)));
                expiryTv.setTextColor(ThemeUtils.getColor(mContext,R.attr.pb_text_placeholder));
            } else {
                expiryTv.setText(TimeFormatUtil.dateFormatChange(expiryDate, srcFormat, tarFormat));
                expiryTv.setTextColor(ThemeUtils.getColor(mContext,R.attr.pb_text_main));
            }
            Drawable drawable = mContext.getDrawable(R.drawable.widget_arrow);
            expiryTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            expiryTv.setClickable(true);
            expiryTv.setEnabled(true);
        }
        // birthDate is set here only when present, but the last lines of the method assign it from
        // the bean again regardless.
        if (!TextUtils.isEmpty(bean.birthDate)) {
            birthDate = bean.birthDate;
            birthTv.setText(TimeFormatUtil.dateFormatChange(birthDate, srcFormat, tarFormat));
            birthTv.setTextColor(ThemeUtils.getColor(mContext,R.attr.pb_text_main));
        } else {
            birthTv.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/date_of_birth_hint", "Please select your Day of Birth"));
            birthTv.setTextColor(ThemeUtils.getColor(mContext,R.attr.pb_text_placeholder));
        }
        rlClose.setVisibility(View.GONE);
        // Only "0" and "1" change sex; an empty or any other gender value keeps the current value,
        // which is male by default.
        if (!TextUtils.isEmpty(bean.gender)) {
            if (StringUtil.strEquals("0", bean.gender)) {
                sex = SEX_FEMALE;
            } else if (StringUtil.strEquals("1", bean.gender)) {
                sex = SEX_MALE;
            }
        }
        country = bean.nationality;
        birthDate = bean.birthDate;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any handling.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.kyc_identify_ica_next) {
            KycBuryingPoint.commonClickEvent("scan_eid", "next_second_step");
            ViewUtils.hideSoftkeyboard(mContext);
            // Values are validated from whichever rows initOcrResult made visible: read-only
            // labels after OCR success, inputs otherwise. Both dates come from the fields.
            boolean ocrShown = remoteOcrBean != null && remoteOcrBean.ocrSuccess;
            CharSequence fullName = ocrShown ? fullNameTv.getText() : fullNameEt.getText();
            CharSequence idnTxt = ocrShown ? idNumberTv.getText() : emiratesIdEt.getText();
            // Checks run in the order name, ID, expiry, birth date; the first empty one shows its
            // toast and stops the submit.
            if (TextUtils.isEmpty(fullName)) {

                Utility.showToast(mContext, dynDelegate.getStringByKey("/sdk/kyc/ica/name_empty_hint", getString(R.string.kyc_full_name_not_blank)));
                return;
            }
            if (TextUtils.isEmpty(idnTxt)) {
                Utility.showToast(mContext, dynDelegate.getStringByKey("/sdk/kyc/ica/id_empty_hint", getString(R.string.kyc_eid_not_blank)));
                return;
            }

            if (TextUtils.isEmpty(expiryDate)) {
                Utility.showToast(mContext, dynDelegate.getStringByKey("/sdk/kyc/ica/expire_empty_hint", getString(R.string.kyc_select_expiry_hint)));
                return;
            }

            if (TextUtils.isEmpty(birthDate)) {
                Utility.showToast(mContext, dynDelegate.getStringByKey("/sdk/kyc/ica/date_of_birth_hint", getString(R.string.kyc_select_date_of_birth_hint)));
                return;
            }

            // Three routes. An already saved card authenticates directly, and saved file ids
            // trigger saveEid. Otherwise both local images are uploaded, and onUploadFileSuccess
            // sends saveEid once the second id arrives. If there are neither ids nor both paths,
            // nothing is sent.
            if (isSaveEid) {
                identifyConfirm();
            } else
                if (!TextUtils.isEmpty(saveEIdReq.front) && !TextUtils.isEmpty(saveEIdReq.back)) {
                identifyConfirmPresent.saveEid(saveEIdReq);

            } else if (!TextUtils.isEmpty(frontPath) && !TextUtils.isEmpty(backPath)) {
                // Both uploads start together and may finish in either order, which is why
                // onUploadFileSuccess checks both ids before saving.
                identifyConfirmPresent.uploadFile(frontPath, true);
                identifyConfirmPresent.uploadFile(backPath, false);
            }
        } else if (id == R.id.kyc_identify_nationality_tv) {
            // The name list is loaded first; the picker opens from the success or the failure
            // callback.
            identifyConfirmPresent.getNationalityNameList();
        } else if (id == R.id.kyc_identify_birth_tv) {
            KycBuryingPoint.commonClickEvent("scan_eid", "birth_date");
            // mTimeType is set before showing so both the initial date and the select listener
            // target the birth date.
            mTimeType = 1;
            showTimePicker();
        } else if (id == R.id.pxr_sdk_identify_expiry_tv) {
            KycBuryingPoint.commonClickEvent("scan_eid", "expire_date");
            mTimeType = 2;
            showTimePicker();
        } else if (id == R.id.kyc_rl_close) {
            emiratesIdEt.setText("");
        }
    }

    /**
     * Builds and sends the authentication request, returning without sending when remoteOcrBean is
     * null. After OCR success the name and ID come from remoteOcrBean rather than the label text;
     * otherwise the inputs are re-validated and used as typed.
     */
    private void identifyConfirm() {
        if (remoteOcrBean == null) return;
        ICAAuthenticateReq req = new ICAAuthenticateReq();
        req.expiryDate = expiryDate;
        req.token = token;
        req.nationality = country;
        req.sex = sex;
        if (!TextUtils.isEmpty(birthDate))
            req.birthday = birthDate;
        if (remoteOcrBean.ocrSuccess) {
            req.eid = remoteOcrBean.idn;
            req.fullName = remoteOcrBean.name;
            req.sex = sex;
        } else {
            Editable fullName = fullNameEt.getText();
            Editable idnTxt = emiratesIdEt.getText();

            if (TextUtils.isEmpty(fullName)) {
                Utility.showToast(mContext, dynDelegate.getStringByKey("/sdk/kyc/ica/name_empty_hint", getString(R.string.kyc_full_name_not_blank)));
                return;
            }
            if (TextUtils.isEmpty(idnTxt)) {
                Utility.showToast(mContext, dynDelegate.getStringByKey("/sdk/kyc/ica/id_empty_hint", getString(R.string.kyc_eid_not_blank)));
                return;
            }

            if (TextUtils.isEmpty(expiryDate)) {
                Utility.showToast(mContext, dynDelegate.getStringByKey("/sdk/kyc/ica/expire_empty_hint", getString(R.string.kyc_select_expiry_hint)));
                return;
            }
            req.fullName = fullNameEt.getText().toString();
            req.eid = emiratesIdEt.getText().toString();
        }
        // The request is sent only when the current server environment resolves to a value; the
        // tracking below runs either way.
        Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> identifyConfirmPresent.icaAuthenticate(req));
        // Each field that differs from its OCR value is reported as edited, then a submit event
        // always follows; a corrected name alone gives "full_name" and then "eid_submit".
        if (!StringUtil.strEquals(req.fullName, remoteOcrBean.name)) {
            setTrackInfo("select_content", "full_name");
        }
        if (!StringUtil.strEquals(req.eid, remoteOcrBean.idn)) {
            setTrackInfo("select_content", "id_number");
        }
        if (!StringUtil.strEquals(req.expiryDate, remoteOcrBean.expiryDate)) {
            setTrackInfo("select_content", "expire_date");
        }
        setTrackInfo("select_content", "eid_submit");
    }

    /**
     * Opens the country picker for a result with request code 1008, passing the name list when one
     * was loaded.
     */
    private void toSelectCountryPage(NationalityNamesResp bean) {
        Intent intent = new Intent(mContext, PickActivity.class);
        if (bean != null) {
            intent.putExtra("intent_kyc_nationality", bean);
        }
        mContext.startActivityForResult(intent, 1008);
    }


    @Override
    public void onVerifyEidSuccess(NextStepResp resp) {
        // Hands only the next step and the token to the host activity; the cast expects
        // IdentityVerifyActivity to be the host.
        KycInitResp kycInitResp = new KycInitResp();
        kycInitResp.nextStep = resp.nextStep;
        kycInitResp.token = token;
        ((IdentityVerifyActivity) getActivity()).onKycNextStep(kycInitResp);
    }

    @Override
    public void onVerifyEidFail(NetException e) {
        // The error code is compared as text. Code 64806 reports an event and goes back a page
        // after OK, 64821 finishes the host and fires the interrupt callback, and any other code
        // only shows the message.
        if (StringUtil.strEquals("64806", String.valueOf(e.getCode()))) {
            setTrackInfo("show_content", "eid_used");
            DialogUtils.showDialog(mContext, e.getMsgWithTraceCode(),
                    dynDelegate.getStringByKey("/sdk/kyc/ica/dialog_btn_ok", getString(R.string.kyc_ok)), view -> {
                        ((IdentityVerifyActivity) getActivity()).onPageBack();
                    });
        } else if (StringUtil.strEquals("64821", String.valueOf(e.getCode()))) {
            DialogUtils.showDialog(mContext, e.getMsgWithTraceCode(),
                    dynDelegate.getStringByKey("/sdk/kyc/ica/dialog_btn_ok", getString(R.string.kyc_ok)), view -> {
                        mContext.finish();
                        IdentityVerifyActivity.onKycInterruptCallback();
                    });
        } else {
            DialogUtils.showDialog(mContext, e.getMsgWithTraceCode(),
                    dynDelegate.getStringByKey("/sdk/kyc/ica/dialog_btn_ok", getString(R.string.kyc_ok)), view -> {
                    });
        }

    }

    @Override
    public void onGetNationalityListSuccess(NationalityNamesResp bean) {
        toSelectCountryPage(bean);
    }

    @Override
    public void onGetNationalityListFail(HundunError e) {
        // A failed list load still opens the picker, just without a preloaded list.
        toSelectCountryPage(null);
    }

    @Override
    public void onUploadFileSuccess(FileUploadResp bean, boolean isFront) {
        // Stores the returned file id on the matching side. saveEid goes out only when both sides
        // have ids, so the later of the two uploads triggers it.
        String fileId = bean.fileId;
        if (saveEIdReq != null) {
            if (isFront) {
                saveEIdReq.front = fileId;
            } else {
                saveEIdReq.back = fileId;
            }
            if (!TextUtils.isEmpty(saveEIdReq.front) && !TextUtils.isEmpty(saveEIdReq.back))
                identifyConfirmPresent.saveEid(saveEIdReq);
        }

    }

    @Override
    public void onUploadFileFailure(HundunError e) {
        // Only shows the error; while either file id is still missing, a later Next tap repeats
        // both uploads.
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    @Override
    public void onSaveEIdSuccess(KycCommonResult resp) {
        // Empty commandData or a null parse result ends handling here, even for "moveForward".
        // "tips" shows a dialog, and an exact "moveForward" continues with identifyConfirm.
        if (TextUtils.isEmpty(resp.commandData)) return;
        TipsCommonData tipsCommonData = GsonUtils.fromJson(resp.commandData, TipsCommonData.class);
        if (tipsCommonData == null) return;
        if ("tips".equals(resp.commandType)) {
            if (mContext != null) {
                String content = "";
                if (!TextUtils.isEmpty(tipsCommonData.tipText)) {
                    content = tipsCommonData.tipText;
                }
                String videoHintBtn = StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok));

                // The first redirect entry supplies both the button label and the route. Without
                // entries the button uses the default OK text, and its click does nothing further.
                if (tipsCommonData.redirectView != null && !tipsCommonData.redirectView.isEmpty()) {
                    videoHintBtn = tipsCommonData.redirectView.get(0).viewName;
                }
                DialogUtils.showDialog(mContext, content, videoHintBtn, view -> {
                    if (tipsCommonData.redirectView == null || tipsCommonData.redirectView.isEmpty()) return;
                    String route = tipsCommonData.redirectView.get(0).viewUrl;
                    if (!TextUtils.isEmpty(route)) {
                        // The close-self route finishes the host; any other non-empty route is
                        // passed to CapCtrl.
                        if ("route://native/close-self".equals(route)) {
                            mContext.finish();
                        } else {
                            CapCtrl.processData(route);
                        }
                    }
                });
            }
        } else if ("moveForward".equals(resp.commandType)) {
            identifyConfirm();
        }
    }

    @Override
    public void onSaveEIdFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    @Override
    public void onICAAuthenticateSuccess(KycCommonResult resp) {

        // Same tips handling as onSaveEIdSuccess, but "moveForward" is matched ignoring case and
        // forwards the parsed nextStep and the token to the activity when still attached.
        if (TextUtils.isEmpty(resp.commandData)) return;
        TipsCommonData tipsCommonData = GsonUtils.fromJson(resp.commandData, TipsCommonData.class);
        if (tipsCommonData == null) return;

        if ("tips".equals(resp.commandType)) {
            if (mContext != null) {
                String content = "";
                if (!TextUtils.isEmpty(tipsCommonData.tipText)) {
                    content = tipsCommonData.tipText;
                }
                String videoHintBtn = StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok));

                if (tipsCommonData.redirectView != null && !tipsCommonData.redirectView.isEmpty()){
                    videoHintBtn = tipsCommonData.redirectView.get(0).viewName;
                }
                DialogUtils.showDialog(mContext, content, videoHintBtn, view -> {
                    if (tipsCommonData.redirectView == null || tipsCommonData.redirectView.isEmpty()) return;
                    String route = tipsCommonData.redirectView.get(0).viewUrl;
                    if (!TextUtils.isEmpty(route)) {
                        if ("route://native/close-self".equals(route)) {
                            mContext.finish();
                        } else {
                            CapCtrl.processData(route);
                        }
                    }
                });
            }
        } else if ("moveForward".equalsIgnoreCase(resp.commandType)) {
            KycInitResp kycInitResp = new KycInitResp();
            kycInitResp.nextStep = tipsCommonData.nextStep;
            kycInitResp.token = token;
            if (getActivity() != null)
                ((IdentityVerifyActivity) getActivity()).onKycNextStep(kycInitResp);
        }
    }

    @Override
    public void onICAAuthenticateFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    /**
     * The long goes straight into Date, so it is read as milliseconds since the epoch; output uses
     * the English locale.
     */
    public String unixTimestamp2Time(long unixTimestamp, String format) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return timeFormat.format(new Date(unixTimestamp));
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        // The range runs from 1 January of the year 100 years back to 1 January 50 years ahead;
        // Calendar months are zero-based, so 0 is January.
        int minYear = startDate.get(Calendar.YEAR) - 100;
        startDate.set(minYear, 0, 1);
        Calendar endDate = Calendar.getInstance();
        int maxYear = endDate.get(Calendar.YEAR) + 50;
        endDate.set(maxYear, 0, 1);

        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                long value = date.getTime();
                // Each pick is stored in yyyy-MM-dd and shown in dd-MM-yyyy; picking 17 May 1990
                // as birth date stores "1990-05-17" and shows "17-05-1990".
                SimpleDateFormat sdf = new SimpleDateFormat(srcFormat, Locale.ENGLISH);
                if (mTimeType == 1) {
                    birthDate = sdf.format(date);
                    birthTv.setText(unixTimestamp2Time(value, tarFormat));
                    birthTv.setTextColor(ThemeUtils.getColor(mContext,R.attr.pb_text_main));
                } else {
                    expiryDate = sdf.format(date);
                    expiryTv.setTextColor(ThemeUtils.getColor(mContext,R.attr.pb_text_main));
                    expiryTv.setText(unixTimestamp2Time(value, tarFormat));
                }
            }
        };
        // The type array enables only the year, month and day columns, and the picker runs as a
        // dialog whose OK and title text come from dynamic strings.
        pvTime = new TimePickerBuilder(mContext, listener).setRangDate(startDate, endDate).setCancelColor(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)).setSubmitText(dynDelegate.getStringByKey("/sdk/kyc/ica/menu_btn_ok", getString(R.string.kyc_ok))).setSubmitColor(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)).setTitleText(dynDelegate.getStringByKey("/sdk/kyc/ica/menu_title", getString(R.string.kyc_select_date))).setType(new boolean[]{true, true, true, false, false, false}).isDialog(true).setItemVisibleCount(2).setLineSpacingMultiplier(3f).isAlphaGradient(true).build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // The container spans the full width at the bottom, with a slide animation and a 0.3
            // background dim.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.widget_picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    private void showTimePicker() {
        // The initial position comes from the OCR date, not from the user's last pick; missing or
        // unparsable dates fall back to today.
        if (null == remoteOcrBean) return;
        Calendar cal = Calendar.getInstance();
        if (mTimeType == 1) {
            if (remoteOcrBean.birthDate != null) {
                Date date = TimeFormatUtil.stringDate2Long(remoteOcrBean.birthDate, srcFormat);
                if (date != null) {
                    cal.setTime(date);
                } else {
                    cal.setTime(new Date());
                }
            } else {
                cal.setTime(new Date());
            }
        } else if (mTimeType == 2) {
            if (remoteOcrBean.expiryDate != null) {
                Date date = TimeFormatUtil.stringDate2Long(remoteOcrBean.expiryDate, srcFormat);
                if (date != null) {
                    cal.setTime(date);
                } else {
                    cal.setTime(new Date());
                }
            } else {
                cal.setTime(new Date());
            }
        }
        // The date is set before showing so the picker opens on it.
        pvTime.setDate(cal);
        pvTime.show();
    }

    //国籍选择结果
    public void onCountrySelected(String data) {
        // Receives the picked country as JSON. Empty input or a null parse leaves the nationality
        // unchanged; otherwise nationalityName becomes both the stored value and the label.
        if (TextUtils.isEmpty(data)) return;
        Country country = Country.fromJson(data);
        if (country != null) {
            this.country = country.nationalityName;
            nationalityTv.setText(this.country);
        }
    }

    @Override
    public void showProcessingDialog() {
        // Created once as a non-cancelable dialog and reused for every request.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Dismisses only when the dialog has already been created.
        if (null != loadingDialog && null != loadingDialog.getDialog()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {
        //do nothing
    }

    @Override
    public void onFinishLoadStaticUIElement() {
        //do nothing
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/kyc/ICA");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Applies only a successful result and skips the work when detached. Each label takes the
        // server string for its key or the local fallback, and the full name, ID and expiry keys
        // fill both the input and the read-only row headings.
        result.rightValue().foreach(staticUIElement -> {
            if (getContext() == null) return;
            dynCheck.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/check_hint", getString(R.string.kyc_identify_confirm_notify_str)));
            dynFullName.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/full_name", getString(R.string.kyc_full_name)));
            dynIdNumber.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/id_number", getString(R.string.kyc_id_number)));
            dynExpire.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/expire_date", getString(R.string.kyc_expiry_date)));
            dynShowFullName.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/full_name", getString(R.string.kyc_full_name)));
            dynShowIdNumber.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/id_number", getString(R.string.kyc_id_number)));
            dynShowExpireDate.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/expire_date", getString(R.string.kyc_expiry_date)));
            dynStatement.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/statement_hint", getString(R.string.kyc_security_hint)));
            fullNameEt.setHint(dynDelegate.getStringByKey("/sdk/kyc/ica/et_name_hint", getString(R.string.kyc_enter_full_name_hint)));
            emiratesIdEt.setHint(dynDelegate.getStringByKey("/sdk/kyc/ica/et_id_hint", getString(R.string.kyc_enter_id_number_hint)));
            confirmNextTv.setText(dynDelegate.getStringByKey("/sdk/kyc/ica/btn_next", getString(R.string.kyc_next)));
        });
    }

    private void deleteFile(String path) {
        // Empty paths and missing files are ignored; the result of delete is not checked.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) file.delete();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the captured card images once the view is gone, so uploads from these paths must
        // happen while the view exists.
        super.onDestroyView();
        deleteFile(frontPath);
        deleteFile(backPath);
    }
}
