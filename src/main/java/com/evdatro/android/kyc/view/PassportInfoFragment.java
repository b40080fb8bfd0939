/*
 * Shows the passport details from an earlier verification step and lets the user confirm them.
 * initView looks up the label and value views through the host activity, sets their texts from
 * StringResource and sets up the retention view. initData needs the arguments, reads a
 * PassportVerifyResp under "passportInfo", fills the values and wires Next to
 * PassportInfoPresenter.confirmPassportInfo with the response token. The presenter drives the
 * loading indicator and shows errors as toasts. On confirmation it passes the new token and next
 * step to IdentityVerifyActivity.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.PassportVerifyResp;
import com.evdatro.android.kyc.presenter.PassportInfoPresenter;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.kyc.view.widget.RetentionView;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.Objects;

public class PassportInfoFragment extends BaseFragment implements PassportInfoPresenter.View {

    private View mKycStatusLine;
    private TextView mTvPassportNext;
    private TextView mPassportNationality;
    private TextView mPassportNationalityTv;
    private TextView mPassportExpiryDate;
    private TextView mPassportExpiryDateTv;
    private TextView mPassportBirth;
    private TextView mPassportBirthTv;
    private TextView mPassportNo;
    private TextView mPassportSex;
    private TextView mPassportName;
    private TextView mPassportInfoTip;
    private TextView mPassportNoTv;
    private TextView mPassportSexTv;
    private TextView mPassportNameTv;
    private PassportInfoPresenter passportInfoPresenter;
    /**
     * Package-private. It is assigned in initData from the "passportInfo" argument and read by the
     * Next click handler.
     */
    PassportVerifyResp passportVerifyResp;

    private String srcFormat = "yyyyMMdd";
    private String tarFormat = "dd/MM/yyyy";
    private RetentionView retentionView;

    @Override
    protected int getLayoutResId() {
        return R.layout.passport_info_fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // These lookups search the activity's view hierarchy through mContext instead of rootView,
        // so they depend on this layout being reachable from the activity when initView runs.
        mPassportInfoTip = mContext.findViewById(R.id.passport_info_tip);
        mPassportName = mContext.findViewById(R.id.passport_name);
        mPassportNameTv = mContext.findViewById(R.id.passport_name_tv);
        mPassportSex = mContext.findViewById(R.id.passport_sex);
        mPassportSexTv = mContext.findViewById(R.id.passport_sex_tv);
        mPassportNo = mContext.findViewById(R.id.passport_no);
        mPassportNoTv = mContext.findViewById(R.id.passport_no_tv);
        mPassportBirth = mContext.findViewById(R.id.passport_birth);
        mPassportBirthTv = mContext.findViewById(R.id.passport_birth_tv);
        mPassportExpiryDate = mContext.findViewById(R.id.passport_expiry_date);
        mPassportExpiryDateTv = mContext.findViewById(R.id.passport_expiry_date_tv);
        mPassportNationality = mContext.findViewById(R.id.passport_nationality);
        mPassportNationalityTv = mContext.findViewById(R.id.passport__nationality_tv);
        mKycStatusLine = mContext.findViewById(R.id.kyc_status_line);
        mTvPassportNext = mContext.findViewById(R.id.tv_passport_confirm_next);

        mPassportInfoTip.setText(StringResource.getStringByKey("/sdk/kyc/ica/check_hint", R.string.please_check_that_the_submitted_information_is_correct));
        // Unlike the other labels, the fallback here is the literal "Name" and not a string
        // resource.
        mPassportName.setText(StringResource.getStringByKey("kyc_center_name_hint", "Name"));
        mPassportNo.setText(StringResource.getStringByKey("kyc_center_passport_no_hint", R.string.passport_no));
        mPassportBirth.setText(StringResource.getStringByKey("/sdk/kyc/info/date_of_birth", R.string.kyc_date_of_birth));
        mPassportExpiryDate.setText(StringResource.getStringByKey("/sdk/kyc/ica/expire_date", R.string.kyc_expiry_date));
        mPassportNationality.setText(StringResource.getStringByKey("/sdk/kyc/info/nationality", R.string.kyc_nationality));
        mTvPassportNext.setText(StringResource.getStringByKey("/sdk/kyc/ocr/btn_next", R.string.kyc_next));
        mPassportSex.setText(StringResource.getStringByKey("/sdk/kyc/info/sex", R.string.kyc_sex));
        retentionView = rootView.findViewById(R.id.retention_view);
        // The source is set only when the host is IdentityVerifyActivity; otherwise the retention
        // view keeps its default.
        if (mContext instanceof IdentityVerifyActivity) {
            retentionView.setFrom(((IdentityVerifyActivity) mContext).getSource());
        }
        retentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click here only records this event description on the view.
                retentionView.setDescEventEn("click_Page_Passport_Information_Confirmation_Complete Your Profile-Have verification issue-TO ADD");
            }
        });
    }

    @Override
    protected void initData() {
        passportInfoPresenter=new PassportInfoPresenter(this);
        // Arguments are required; without them an AssertionError ends the screen before any view
        // is filled.
        if (getArguments()==null){
            throw new AssertionError();
        }
        passportVerifyResp = (PassportVerifyResp) getArguments().getSerializable("passportInfo");
        // The listener is installed even when the response is null. A tap then logs the analytics
        // event but sends no confirm request.
        mTvPassportNext.setOnClickListener(tv -> {
            KycBuryingPoint.commonClickEvent("upload_passport", "next");
            if (passportVerifyResp != null) {
                passportInfoPresenter.confirmPassportInfo(passportVerifyResp.token);
            }
        });
        if (passportVerifyResp != null&&passportVerifyResp.passportInfo!=null) {
            mPassportNameTv.setText(passportVerifyResp.passportInfo.passportName);// 护照名称
           String passportSex = "";
            // "0" maps to FEMALE and "1" to MALE; any other value, including null, leaves the sex
            // field empty.
            if ("0".equals(passportVerifyResp.passportInfo.passportGender)) {
                // 0 女
                passportSex="FEMALE";
            } else if ("1".equals(passportVerifyResp.passportInfo.passportGender)) {
               //  男
                passportSex="MALE";
            }
            mPassportSexTv.setText(passportSex);// 护照性别
            mPassportNoTv.setText(passportVerifyResp.passportInfo.passportNo);// 护照号码

            // Birth and expiry dates are shown exactly as received, with no reformatting done
            // here.
            mPassportBirthTv.setText(passportVerifyResp.passportInfo.passportBirthDate);// 护照生日

            mPassportExpiryDateTv.setText(passportVerifyResp.passportInfo.passportExpiryDate);// 护照到期日期

            mPassportNationalityTv.setText(passportVerifyResp.passportInfo.passportNationality);// 护照国籍

        }

    }


    @Override
    public void startLoading() {
        // A shared loading dialog is shown on the activity with an empty message; finishLoading
        // closes it through the same static helper.
        LoadingDialog.showLoading(getActivity(),"",false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void showBizError(HundunError error) {
        // Business errors show error.show() as a short toast and leave the screen in place, so the
        // user can tap Next again.
        ToastUtils.showShort(error.show());
    }

    @Override
    public void onPassportInfoConfirmed(PassportVerifyResp passportVerifyResp) {
        // A null result is ignored. Otherwise control passes to the host exactly as in the address
        // step, using the returned token and nextStep.
        if (null != passportVerifyResp) {
            FragmentActivity activity = getActivity();
            ((IdentityVerifyActivity) Objects.requireNonNull(activity)).onPassportNextStep(passportVerifyResp.token,passportVerifyResp.nextStep,passportVerifyResp);
        }

    }
}
