/*
 * Shows the referrer's code in the title, lists invitation records, and lets the user filter that
 * list by a customer's mobile number or start onboarding a new customer. KycReferrerCodePresent
 * does the network work and reports back through the View callbacks: queryReferrerCodeSuccess,
 * queryInvitationRecordSuccess, supplyEidInitSuccess, referralRetrySuccess and showHundunError.
 * KycReferrerCodeAdapter reports row taps through onResubmit and onRetry. The country code shown
 * in text_country_code controls both the input length limit and the phone-number validation, so
 * the length filter is reapplied whenever the code changes. Resubmit and retry results are turned
 * into a KycInitResp and handed to ReferrerIdentityVerifyActivity.
 */
package com.evdatro.android.kyc.view.referrer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.KycReferralRetryResp;
import com.evdatro.android.hundun.dto.kyc.SubmitResp;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.kyc.domain.entity.resp.QueryInvitationRecord;
import com.evdatro.android.kyc.domain.entity.resp.TipsCommonData;
import com.evdatro.android.kyc.domain.value.OcrFlowType;
import com.evdatro.android.kyc.presenter.KycReferrerCodePresent;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.kyc.view.adapter.KycReferrerCodeAdapter;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the presenter's view and the adapter's resubmit/retry listener, so every result
 * of a list action comes back to this one class.
 */
public class KycReferrerCodeActivity extends BaseActivity implements KycReferrerCodePresent.View, KycReferrerCodeAdapter.OnResubmitRetryListener {
    private TextView text_no_data;
    private GBaseTitle g_base_title;
    private TextView text_thanks_a_lot;
    private TextView mTextInputError;
    private KycReferrerCodePresent present;
    private TextView text_add_new_customers;
    private TextView historical_task, text_country_code;
    private RecyclerView recycler_view;
    private TextView text_customer_mobile_number;
    private TextView text_search;
    private EditText edit_text_number;
    /**
     * Filled by queryReferrerCodeSuccess and passed to the new-customer screen. It stays null
     * until that response arrives, and it is an empty string when the payload has no referrerCode
     * key.
     */
    private String referrerCode;
    private ImageView mIvClose;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_kyc_referrer_code;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Created first because initData and the click listeners below all call into it.
        present = new KycReferrerCodePresent(this);

        g_base_title = findViewById(R.id.g_base_title);
        text_thanks_a_lot = findViewById(R.id.text_thanks_a_lot);
        text_add_new_customers = findViewById(R.id.text_add_new_customers);
        historical_task = findViewById(R.id.historical_task);
        text_customer_mobile_number = findViewById(R.id.text_customer_mobile_number);
        text_search = findViewById(R.id.text_search);
        text_country_code = findViewById(R.id.text_country_code);
        edit_text_number = findViewById(R.id.edit_text_number);
        mIvClose = findViewById(R.id.iv_close);
        mTextInputError = findViewById(R.id.text_input_error);
        text_no_data = findViewById(R.id.text_no_data);
        // The screen starts in the empty state; queryInvitationRecordSuccess switches to the list
        // only when records come back.
        text_no_data.setVisibility(View.VISIBLE);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // The chooser is opened through a CapCtrl route. Within this class, text_country_code only
        // changes in onActivityResult.
        text_country_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CapCtrl.processData("route://native/cms/chooseCountryCode");
            }
        });
        edit_text_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input disables search, hides the error and the clear button, then returns
                // early, so the validators below never see an empty number.
                if (s.length() > 0) {
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    text_search.setEnabled(false);
                    mTextInputError.setVisibility(View.INVISIBLE);
                    mIvClose.setVisibility(View.GONE);
                    return;
                }
                // Spaces are removed before validation, so "50 123 4567" is checked as "501234567"
                // against the dial code currently shown.
                if (PhoneUtils.isValidNumber(text_country_code.getText().toString(), s.toString().replace(" ", ""))) {

                    // Search is enabled only when both checks pass. A number that passes the first
                    // check but fails the second stays unsearchable, and no error is shown.
                    if (PhoneUtils.mainIsValidNumber(text_country_code.getText().toString(), s.toString().replace(" ", ""))) {
                        text_search.setEnabled(true);
                    } else {
                        text_search.setEnabled(false);
                    }
                    mTextInputError.setVisibility(View.INVISIBLE);
                } else if (TextUtils.equals(text_country_code.getText().toString(), "+971")) {
                    text_search.setEnabled(false);
                    edit_text_number.setMaxLines(9);
                    mTextInputError.setText(StringResource.getStringByKey("uae_num_error_hint", "eg. +971 5X XXX XXXX"));
                    mTextInputError.setVisibility(View.VISIBLE);
                }else if (TextUtils.equals(text_country_code.getText().toString(), "+86")) {
                    text_search.setEnabled(false);
                    edit_text_number.setMaxLines(11);
                    mTextInputError.setText(StringResource.getStringByKey("china_num_error_hint", "Please enter the mobile phone number for the transfer"));
                    mTextInputError.setVisibility(View.VISIBLE);
                } else {
                    edit_text_number.setMaxLines(20);
                    text_search.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which disables
                // search and hides the error and this button.
                KeyboardUtils.showSoftInput(edit_text_number);
                edit_text_number.setText("");
            }
        });
        text_add_new_customers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, KycMobileNumberVerificationActivity.class);
                // This is null if the referrer code query has not completed yet.
                intent.putExtra("referrerCode", referrerCode);
                startActivity(intent);
            }
        });
        text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(KycReferrerCodeActivity.this);
                // The query key joins the code and the raw input with a hyphen: "+971" and
                // "501234567" become "+971-501234567". The first two arguments match those used in
                // onResume.
                present.queryInvitationRecord(5, 1, text_country_code.getText().toString() + "-" + edit_text_number.getText().toString());
            }
        });
        // Every visible label comes from a StringResource key, with the bundled string resource as
        // the fallback.
        text_thanks_a_lot.setText(StringResource.getStringByKey("kyc_thanks_a_lot", R.string.kyc_thanks_a_lot));
        text_add_new_customers.setText(StringResource.getStringByKey("kyc_add_new_customers", R.string.kyc_add_new_customers));
        historical_task.setText(StringResource.getStringByKey("kyc_historical_task", R.string.kyc_historical_task));

        text_customer_mobile_number.setText(StringResource.getStringByKey("kyc_customer_mobile_number", R.string.kyc_customer_mobile_number));
        edit_text_number.setHint(StringResource.getStringByKey("enter_customer_s_mobile_number", R.string.enter_customer_s_mobile_number));

        text_search.setText(StringResource.getStringByKey("kyc_search", R.string.kyc_search));
    }

    @Override
    protected void initData() {
        // Applied before any input, so the limit matches the initial country code.
        resetEditTextLength();

        present.queryReferrerCode();
    }

    /**
     * Limits the typed length by country code: 9 characters for +971, 11 for +86 and 20 for
     * anything else. These match the setMaxLines values used in the text watcher.
     */
    private void resetEditTextLength() {
        if ("+971".equals(text_country_code.getText().toString())) {
            edit_text_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        } else if ("+86".equals(text_country_code.getText().toString())) {
            edit_text_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        } else {
            edit_text_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. The list is reloaded with no number filter,
        // replacing any earlier search result.
        present.queryInvitationRecord(5, 1, null);
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void queryReferrerCodeSuccess(KycCommonResult kycCommonResult) {
        // The title changes only for a moveForward command with a non-empty payload. Any other
        // command, or a JSON parse failure, leaves the title as it was.
        if ("moveForward".equals(kycCommonResult.commandType)) {
            if (!TextUtils.isEmpty(kycCommonResult.commandData)) {
                try {
                    JSONObject jsonObject = new JSONObject(kycCommonResult.commandData);
                    // optString returns an empty string for a missing key. The check below then
                    // shows the plain label instead of "label:ABC123".
                    referrerCode = jsonObject.optString("referrerCode");
                    if (!TextUtils.isEmpty(referrerCode)) {
                        g_base_title.setTitle(StringResource.getStringByKey("kyc_referrer_code", R.string.kyc_referrer_code) + ":" + referrerCode);
                    } else {
                        g_base_title.setTitle(StringResource.getStringByKey("kyc_referrer_code", R.string.kyc_referrer_code));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void queryInvitationRecordSuccess(KycCommonResult kycCommonResult) {
        if ("moveForward".equals(kycCommonResult.commandType)) {
            if (!TextUtils.isEmpty(kycCommonResult.commandData)) {

                try {
                    // A malformed payload throws JSONException here and is caught below, before
                    // Gson is called.
                    JSONObject jsonObject = new JSONObject(kycCommonResult.commandData);
                    QueryInvitationRecord queryInvitationRecord = GsonUtils.fromJson(jsonObject.toString(), QueryInvitationRecord.class);
                    // A null result, a null list and an empty list all show the no-data label.
                    // Each non-empty response gets a new adapter, so the list reflects only the
                    // latest query.
                    if (queryInvitationRecord != null && queryInvitationRecord.records != null && !queryInvitationRecord.records.isEmpty()) {
                        KycReferrerCodeAdapter adapter = new KycReferrerCodeAdapter(mContext, queryInvitationRecord.records);
                        adapter.setOnResubmitRetryListener(this);
                        recycler_view.setAdapter(adapter);
                        text_no_data.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.VISIBLE);
                    } else {
                        text_no_data.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void showHundunError(HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    @Override
    public void onResubmit(String referralMid) {
        // Resubmit and retry use different presenter calls. Their results come back through
        // supplyEidInitSuccess and referralRetrySuccess respectively.
        present.supplyEidInit(referralMid);
    }

    @Override
    public void onRetry(String referralMid) {
        present.referralRetry(referralMid);
    }

    @Override
    public void supplyEidInitSuccess(String referralMid, SubmitResp resp) {
        // Builds the init data for the identity-verification screen from the response's token and
        // step plus the tapped row's referralMid.
        KycInitResp kycInitResp = new KycInitResp();
        kycInitResp.referralMid = referralMid;
        kycInitResp.token = resp.token;
        kycInitResp.nextStep = resp.nextStep;
        // FILL_UP_EID is rewritten to the OCR step and tagged as a submit flow. A step matched by
        // StringUtil.strContain against UPDATE and EID_EXPIRY is tagged as a refresh flow. Every
        // other step keeps its value and gets the main tag.
        if (StringUtil.strEquals("FILL_UP_EID", kycInitResp.nextStep)) {
            kycInitResp.nextStep = "OCR";
            kycInitResp.ocrFlowTag = OcrFlowType.TAG_KYC_SUBMIT.getType();
        } else if (StringUtil.strContain(resp.nextStep, "UPDATE", "EID_EXPIRY")) {
            kycInitResp.ocrFlowTag = OcrFlowType.TAG_KYC_REFRESH.getType();
        } else {
            kycInitResp.ocrFlowTag = OcrFlowType.TAG_KYC_MAIN.getType();
        }
        ReferrerIdentityVerifyActivity.startReferrerEid(mContext, kycInitResp);
    }

    @Override
    public void referralRetrySuccess(String referralMid, KycCommonResult resp) {
        // Command types here are compared ignoring case, unlike the other handlers in this class.
        if ("moveForward".equalsIgnoreCase(resp.commandType)) {
            KycReferralRetryResp kycReferralRetryResp = GsonUtils.fromJson(resp.commandData, KycReferralRetryResp.class);
            KycInitResp kycInitResp = new KycInitResp();
            kycInitResp.referralMid = referralMid;
            kycInitResp.token = kycReferralRetryResp.token;
            kycInitResp.nextStep = kycReferralRetryResp.nextStep;
            // A retry always uses the main OCR flow tag, whatever nextStep holds.
            kycInitResp.ocrFlowTag = OcrFlowType.TAG_KYC_MAIN.getType();


            ReferrerIdentityVerifyActivity.startReferrerEid(mContext, kycInitResp);
        } else if ("tips".equalsIgnoreCase(resp.commandType)) {
            if (TextUtils.isEmpty(resp.commandData)) {
                return;
            }
            TipsCommonData tipsCommonData = GsonUtils.fromJson(resp.commandData, TipsCommonData.class);
            if (tipsCommonData != null) {
                // A Dialog tip needs at least one redirect entry to be shown. Any other type with
                // non-empty text appears as a short toast.
                if ("Dialog".equalsIgnoreCase(tipsCommonData.type)) {
                    if (tipsCommonData.redirectView == null || tipsCommonData.redirectView.isEmpty()) {
                        return;
                    }
                    TipsCommonData.TipsRedirectView leftTipsRedirectView = null;
                    TipsCommonData.TipsRedirectView rightTipsRedirectView = null;
                    int size = tipsCommonData.redirectView.size();
                    // One entry becomes the right button alone, and two entries fill left then
                    // right. Any other count leaves the right button null, so no dialog is shown.
                    if (size == 1) {
                        rightTipsRedirectView = tipsCommonData.redirectView.get(0);
                    } else if (size == 2) {
                        leftTipsRedirectView = tipsCommonData.redirectView.get(0);
                        rightTipsRedirectView = tipsCommonData.redirectView.get(1);
                    }

                    if (rightTipsRedirectView == null) {
                        return;
                    }
                    // Copied into an effectively final local so the lambda below can capture it.
                    TipsCommonData.TipsRedirectView finalRightTipsRedirectView = rightTipsRedirectView;
                    // The left button appears only when a left entry exists, and its click handler
                    // does nothing. The right button opens its viewUrl through CapCtrl when that
                    // URL is non-empty.
                    DialogUtils.showDialog(mContext, StringUtil.getNonNullString(tipsCommonData.tipText), leftTipsRedirectView == null ? null : leftTipsRedirectView.viewName, rightTipsRedirectView.viewName, leftTipsRedirectView != null, v -> {
                    }, v -> {
                        if (!TextUtils.isEmpty(finalRightTipsRedirectView.viewUrl)) {
                            CapCtrl.processData(finalRightTipsRedirectView.viewUrl);
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(tipsCommonData.tipText)) {
                        ToastUtils.showShort(tipsCommonData.tipText);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a country-code result with request code 100 is handled; any other result goes no
        // further than the base class.
        if (requestCode == 100 && resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            if (data != null) {
                CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
                // The number's text watcher is not re-run here, so the search button and error
                // hint keep their state for the current text until it is edited.
                text_country_code.setText(countryCodeData.areaCode);
                resetEditTextLength();
            }

        }
    }
}
