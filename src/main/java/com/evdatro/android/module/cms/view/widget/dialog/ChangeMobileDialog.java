/*
 * Shows a top-anchored dialog for editing a mobile number, split into a dialing-code label and a
 * national-number field, and passes the combined value to a caller-supplied click listener. The
 * constructor normalizes the incoming number with libphonenumber. showDialog builds the view and
 * wires the buttons. onActivityForResult updates the code label after the country picker returns,
 * so the hosting Activity must forward that result. The context must be an Activity, because the
 * picker launch and the keyboard hiding both cast it. When no code can be parsed from the number,
 * the device's network, SIM or locale region supplies one.
 */
package com.evdatro.android.module.cms.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.Locale;

public class ChangeMobileDialog extends BaseDialogImp {


    private PaybyIconfontTextView mIvArrowDown;
    private View mVerticalDivider;
    private PaybyIconfontTextView mIvClear;
    private EditText mEtInput;
    private TextView mEtTips;
    private TextView mTvCancel;
    private TextView mTvOk;
    private TextView mTvTitle;
    private static final String TAG = "transfer";

    /**
     * Holds the live dialog. It is null until showDialog runs and again after dismissDialog, and
     * getDialog returns it as it stands.
     */
    private DialogPlus dialogProcess;
    View.OnClickListener listener;
    String mobile;
    /**
     * Country calling code parsed in the constructor. It stays 0 when parsing throws or the number
     * is not valid, which makes showDialog fall back to the device region.
     */
    private int mobileCountryCode;

    public ChangeMobileDialog(Context mContext, String mobile) {
        super(mContext);
        this.mobile = mobile;

        // Numbers without a leading + are read in the AE region. Only a valid number is split: for
        // example, "+44 20 7946 0000", if accepted, leaves mobile as "2079460000" and the code as
        // 44. Otherwise mobile keeps the raw input.
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phone = phoneNumberUtil.parse(mobile, "AE");
            boolean validNumber = phoneNumberUtil.isValidNumber(phone);
            if (validNumber) {//是有效的电话号码
                this.mobile = String.valueOf(phone.getNationalNumber());
                this.mobileCountryCode = phone.getCountryCode();
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the call can be chained before showDialog.
     */
    public ChangeMobileDialog setConfirmListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override
    public void showDialog() {
        // A second call while the dialog is showing is ignored, so dialogs are not stacked.
        // Because dismissDialog nulls the field, a later call builds a fresh dialog.
        if (dialogProcess != null && dialogProcess.isShowing()) return;
        //new DialogPlus
        ViewHolder vh = new ViewHolder(R.layout.payby_contacts_update_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setMargin(0, 400, 0, 0)
                .setGravity(Gravity.TOP)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true)
                .create();
        // Clears the backdrop behind the content so only the dialog layout is drawn.
        View view = vh.getBackgroundView();
        view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        //initView
        View inflatedView = vh.getInflatedView();
        initView(inflatedView);

        // The parsed code wins. Otherwise the device region is mapped through libphonenumber,
        // which yields 0 for a region it does not know, and that 0 sends the label to the fixed
        // fallback below.
        int countryCode = mobileCountryCode != 0 ? mobileCountryCode : getCurrentCountryIsoNumber(mContext);

        if (countryCode != 0) {
            mEtTips.setText("+" + countryCode);
        } else {
            mEtTips.setText("+971");
        }
        // Setting the text fires the watcher added in initView, so the clear button starts visible
        // only when there is a number.
        mEtInput.setText(mobile);

        // The picker's answer comes back through the Activity and must be passed to
        // onActivityForResult to reach the label.
        mEtTips.setOnClickListener(v -> ApiUtils.getApi(CmsApi.class).chooseCountryCode((Activity) mContext));

        mTvCancel.setOnClickListener(v -> dismissDialog());
        // Both PhoneUtils checks must pass on the label and the field. If either fails, a toast
        // appears and the dialog stays open. On success, the listener receives the clicked view
        // tagged as label-dash-number, for example "+44-2079460000".
        mTvOk.setOnClickListener(v -> {
            //phone validate
            if (!(PhoneUtils.isValidNumber(mEtTips.getText().toString(), mEtInput.getText().toString())) ||
                    !PhoneUtils.mainIsValidNumber(mEtTips.getText().toString(), mEtInput.getText().toString())) {
                ToastUtils.showLong(StringResource.getStringByKey("contacts_wrong_phone_number_toast", "Wrong phone number, please re-enter."));
                return;
            }
            if (listener != null) {
                v.setTag(mEtTips.getText().toString() + "-" + mEtInput.getText().toString());
                listener.onClick(v);
            }
            // Dismisses on a successful confirm even when no listener was set.
            dismissDialog();
        });
        dialogProcess.show();
    }

    /**
     * Binds every view field. It must run before any other code touches them, which showDialog
     * ensures by calling it right after inflation.
     */
    private void initView(View view) {

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mEtTips = (TextView) view.findViewById(R.id.et_tips);
        mIvArrowDown = (PaybyIconfontTextView) view.findViewById(R.id.iv_arrow_down);
        mVerticalDivider = view.findViewById(R.id.vertical_divider);
        mEtInput = (EditText) view.findViewById(R.id.et_input);
        mIvClear = (PaybyIconfontTextView) view.findViewById(R.id.iv_clear);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);


        StringResource.setText(mTvTitle, "contacts_change_mobile_tips");
        StringResource.setText(mTvOk, "button_confirm");
        StringResource.setHint(mEtInput, "crypto_transfer_mobile_num");

        // Clearing the text empties the field, and the watcher then hides this button. The
        // clipping draws it as an oval.
        mIvClear.setOnClickListener(v -> mEtInput.setText(""));
        mIvClear.setClipToOutline(true);
        mIvClear.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null == s || s.toString().isEmpty()) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void dismissDialog() {
        // Hides the keyboard before the showing check, so this runs even when no dialog is open.
        KeyboardUtils.hideSoftInput((Activity) mContext);
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }


    /**
     * Acts only on CmsModel.COUNTRY_CODE_RESULT. The label takes areaCode exactly as given, and
     * the OK check later reads it from there. It needs the views bound, which happens in
     * showDialog.
     */
    public void onActivityForResult(int resultCode, Intent data) {
        if (resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            mEtTips.setText(countryCodeData.areaCode);
        }
    }

    /**
     * 获取当前国家或地区的电话区号
     */
    public int getCurrentCountryIsoNumber(Context context) {
        // Converts the detected region into a numeric calling code. A region that libphonenumber
        // does not recognize gives 0.
        String currentCountryISO = getCurrentCountryIso((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE));
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        return phoneUtil.getCountryCodeForRegion(currentCountryISO);
    }

    /**
     * Tries its sources in order: the network country (only on GSM phones), then the SIM country,
     * then the default locale's country, then AE. Each later source is used only when the earlier
     * result is empty. The result is upper-cased with Locale.US, so "ae" from a SIM becomes "AE",
     * the form the region lookup expects.
     */
    private String getCurrentCountryIso(TelephonyManager mTelephonyManager) {
        String result = null;
        int phoneType = mTelephonyManager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            result = mTelephonyManager.getNetworkCountryIso();
            Log.d(TAG, " getNetworkBasedCountryIso");
        }
        if (TextUtils.isEmpty(result)) {
            result = mTelephonyManager.getSimCountryIso();
            Log.d(TAG, "getSimBasedCountryIso");
        }
        if (TextUtils.isEmpty(result)) {
            Locale locale = Locale.getDefault();
            if (locale != null)
                result = locale.getCountry();
            Log.d(TAG, "getLocaleBasedCountryIso");
        }
        if (TextUtils.isEmpty(result)) {
            result = "AE";
            Log.d(TAG, "DEFAULT_COUNTRY_ISO");
        }
        Log.d(TAG, " result ==  " + result);
        return result.toUpperCase(Locale.US);
    }


}
