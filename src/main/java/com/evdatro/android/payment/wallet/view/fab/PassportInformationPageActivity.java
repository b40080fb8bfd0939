/*
 * Displays the identity details held in a ProfileCenterResp, either passport fields or eID (KYC)
 * fields, as label and value pairs. initView looks up the views and sets the label texts. initData
 * then reads the SHOW_TYPE extra and the JSON "profileCenterResp" extra, shows one of two layouts
 * and lets updatePassport or updateEid fill the shared value views, so it needs the views from
 * initView to exist first. The presenter callbacks show and hide a reused loading dialog, show
 * error dialogs, and pass a passport init token on to confirmPassportInfo.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportInitResp;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.PassportVerifyResp;
import com.evdatro.android.payment.wallet.domain.repo.impl.dto.ProfileCenterResp;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.presenter.PassportInformationPagePresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PassportInformationPageActivity extends BaseActivity implements PassportInformationPagePresenter.View {

    /**
     * Intent extra key for the int that picks the layout; when the extra is absent initData reads
     * 0, which is TYPE_PASSPORT.
     */
    public static final String SHOW_TYPE = "type";
    public static final int TYPE_PASSPORT = 0;
    /**
     * Any SHOW_TYPE other than TYPE_PASSPORT, not only this value, selects the eID layout in
     * initData.
     */
    public static final int TYPE_EID = 1;

    private TextView mPassportName;
    private TextView mPassportNameTv;
    private TextView mPassportNo;
    private TextView mPassportNoTv;
    private TextView mPassportSex;
    private TextView mPassportSexTv;
    private TextView mPassportNationality;
    private TextView mPassportNationalityTv;
    private TextView mPassportBirth;
    private TextView mPassportBirthTv;
    private TextView mPassportExpiryDate;
    private TextView mPassportExpiryDateTv;
    private TextView mIDtNo, mIDNoTv;
    private ViewGroup layout_passport, layout_id_number;
    private PassportInformationPagePresenter presenter;
    private LoadingDialog loadingDialog;
    private int type;
    /**
     * Decoded from the "profileCenterResp" JSON extra; it stays null when that extra is missing,
     * and both update methods check for that before reading it.
     */
    private ProfileCenterResp profileCenterResp;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_passport_information_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A new ApplicationService is built for this presenter, which reports back through the
        // PassportInformationPagePresenter.View methods below.
        ApplicationService service = ApplicationService.builder().build();
        presenter = new PassportInformationPagePresenter(service, (PassportInformationPagePresenter.View) this);

        mPassportName = findViewById(R.id.passport_name);
        mPassportNameTv = findViewById(R.id.passport_name_tv);
        mPassportNo = findViewById(R.id.passport_no);
        mPassportNoTv = findViewById(R.id.passport_no_tv);
        mIDtNo = findViewById(R.id.id_number);
        mIDNoTv = findViewById(R.id.id_number_tv);
        mPassportSex = findViewById(R.id.passport_sex);
        mPassportSexTv = findViewById(R.id.passport_sex_tv);
        mPassportNationality = findViewById(R.id.passport_nationality);
        mPassportNationalityTv = findViewById(R.id.passport__nationality_tv);
        mPassportBirth = findViewById(R.id.passport_birth);
        mPassportBirthTv = findViewById(R.id.passport_birth_tv);
        mPassportExpiryDate = findViewById(R.id.passport_expiry_date);
        mPassportExpiryDateTv = findViewById(R.id.passport_expiry_date_tv);

        // Only the label views get text here; the value views (the fields ending in Tv) stay empty
        // until updatePassport or updateEid fills them.
        mPassportName.setText(StringResource.getStringByKey("name", "Full Name"));
        mPassportNo.setText(StringResource.getStringByKey("passport_no", "Passport No"));
        mPassportBirth.setText(StringResource.getStringByKey("/sdk/kyc/info/date_of_birth", "Date of Birth"));
        mPassportExpiryDate.setText(StringResource.getStringByKey("/sdk/kyc/ica/expire_date", "Expiry Date"));
        mPassportNationality.setText(StringResource.getStringByKey("/sdk/kyc/info/nationality", "Nationality"));
        mPassportSex.setText(StringResource.getStringByKey("/sdk/kyc/info/sex", "Sex"));
        layout_passport = findViewById(R.id.layout_passport);
        layout_id_number = findViewById(R.id.layout_id_number);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra(SHOW_TYPE, 0);
        if (getIntent() != null && getIntent().getStringExtra("profileCenterResp") != null) {
            // Gson maps the JSON string onto the ProfileCenterResp fields; text that is not valid
            // JSON makes fromJson throw.
            profileCenterResp = new Gson().fromJson(getIntent().getStringExtra("profileCenterResp"), ProfileCenterResp.class);
        }
        // Exactly one layout ends up visible, and both branches write into the same name, sex,
        // nationality, birth and expiry value views.
        if (type == TYPE_PASSPORT) {
            layout_passport.setVisibility(View.VISIBLE);
            layout_id_number.setVisibility(View.GONE);
            updatePassport();
        } else {
            layout_passport.setVisibility(View.GONE);
            layout_id_number.setVisibility(View.VISIBLE);
            updateEid();
        }

    }

    private void updatePassport() {
        // Without passport data the page closes at once, whereas updateEid just returns and leaves
        // the values blank.
        if (profileCenterResp == null || profileCenterResp.passportInfo == null) {
            finish();
            return;
        }
        mPassportNameTv.setText(profileCenterResp.passportInfo.passportName);
        mPassportNoTv.setText(profileCenterResp.passportInfo.passportNo);
        // Only the exact string "1" shows Male; any other value, null included, shows Female.
        if ("1".equals(profileCenterResp.passportInfo.passportGender)) {
            mPassportSexTv.setText("Male");
        } else {
            mPassportSexTv.setText("Female");
        }
        mPassportNationalityTv.setText(profileCenterResp.passportInfo.passportNationality);
        mPassportBirthTv.setText(profileCenterResp.passportInfo.passportBirthDate);
        mPassportExpiryDateTv.setText(profileCenterResp.passportInfo.passportExpiryDate);
    }

    private void updateEid() {
        if (profileCenterResp == null || profileCenterResp.kycInfo == null) return;
        mPassportNameTv.setText(profileCenterResp.kycInfo.name);
        mIDNoTv.setText(profileCenterResp.kycInfo.idNumber);
        if ("1".equals(profileCenterResp.kycInfo.gender)) {
            mPassportSexTv.setText("Male");
        } else {
            mPassportSexTv.setText("Female");
        }
        mPassportNationalityTv.setText(profileCenterResp.kycInfo.nationality);
        mPassportBirthTv.setText(profileCenterResp.kycInfo.birthDate);
        try {
            // The input pattern matches the text java.util.Date.toString() produces, with English
            // day and month names, and the result is written back as eight digits for year, month
            // and day in the device's default time zone.
            Date date = new SimpleDateFormat("E MMM dd HH:mm:ss z yyyy", Locale.US).parse(profileCenterResp.kycInfo.invalidTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            mPassportExpiryDateTv.setText(sdf.format(date));
        } catch (Exception e) {
            // Not in the expected date format: show the raw value instead
            if (profileCenterResp.kycInfo.invalidTime != null) {
                // Reached only for a non-null value; a null invalidTime makes parse throw and the
                // expiry view keeps the text it already had.
                mPassportExpiryDateTv.setText(profileCenterResp.kycInfo.invalidTime);
            }

        }

    }

    @Override
    public void startLoading() {
        // The dialog is created on the first load and reused for later ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this before startLoading,
        // or twice, does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void showBizError(ModelError bizError) {
        // Nothing is shown when the formatted message is empty; getMsgWithTraceCode is called a
        // second time to build the dialog text.
        if (!TextUtils.isEmpty(ErrorUtils.getMsgWithTraceCode(bizError))) {
            DialogUtils.showDialog(mContext, ErrorUtils.getMsgWithTraceCode(bizError));
        }
    }

    @Override
    public void onKycInitFail(ModelError error) {
        // Unlike showBizError there is no empty check, and clicking the dialog closes the
        // activity.
        DialogUtils.showDialog(mContext, error.getMsgWithTraceCode(), v -> {
            finish();
        });
    }

    @Override
    public void onPassportInitSuccess(PassportInitResp resp) {
        // The token from the init step is handed straight to the presenter's confirm call.
        presenter.confirmPassportInfo(resp.token);
    }

    @Override
    public void onPassportInfoConfirmed(PassportVerifyResp resp) {

    }
}
