/*
 * Shows a top-anchored dialog where the user edits a mobile number, split into a country-code
 * label and a national-number field, and hands the confirmed value to a caller-supplied click
 * listener. The constructor reduces the incoming number to its national part. showDialog builds
 * the DialogPlus, fills the prefix from the device's network, SIM or locale country, and wires the
 * buttons. Tapping the prefix opens the CMS country-code picker, and the host activity must
 * forward that result to onActivityForResult. dismissDialog hides the keyboard and drops the
 * dialog, so the next showDialog builds it again.
 */
package com.evdatro.android.contact.view.dialog;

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
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.transfer.view.R;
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
    private static final String TAG = "transfer";
    /**
     * Null until showDialog runs and again after dismissDialog; the guard in showDialog checks it
     * together with isShowing.
     */
    private DialogPlus dialogProcess;
    private TextView mTvTitle;
    private TextView mEtTips;
    private PaybyIconfontTextView mIvArrowDown;
    private View mVerticalDivider;
    private EditText mEtInput;
    private PaybyIconfontTextView mIvClear;
    private TextView mTvCancel;
    private TextView mTvOk;
    /**
     * Called only when the number passes both validations; the clicked view's tag then holds the
     * result.
     */
    View.OnClickListener listener;
    /**
     * Holds the caller's text, or only its national digits when that text parses as a valid
     * number.
     */
    String mobile;

    public ChangeMobileDialog(Context context, String mobile) {
        super(context);
        this.mobile = mobile;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // Numbers without a leading + are read as belonging to region "AE".
            Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse(mobile, "AE");
            boolean isValid = phoneUtil.isValidNumber(swissNumberProto);
            // When the number is valid, a full "+<code><digits>" form is cut to <digits>, so the
            // field does not repeat the prefix shown beside it; otherwise the original text is
            // kept.
            if (isValid) this.mobile = String.valueOf(swissNumberProto.getNationalNumber());
        } catch (NumberParseException e) {
            // A parse failure is only printed, and the raw number stays in the field.
            e.printStackTrace();
        }
    }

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
        // Returning early stops a second call from building another dialog over the one already
        // visible. If the dialog closed without dismissDialog, isShowing is false and it is
        // rebuilt.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }
        ViewHolder holderProcess = new ViewHolder(R.layout.payby_contacts_update_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(holderProcess)
                .setShowTitle(false)
                .setMargin(0, 400, 0, 0)
                .setGravity(Gravity.TOP)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(true).create();
        View bgView = holderProcess.getBackgroundView();
        // Makes the holder's backdrop transparent, so only the inflated content is painted.
        bgView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        View contentView = holderProcess.getInflatedView();
        initView(contentView);

        // libphonenumber returns 0 for a region it has no calling code for, and then the fixed
        // "+971" prefix is shown instead.
        int sim_country_code = getCurrentCountryIsoNumber(mContext);
        if (sim_country_code != 0) {
            mEtTips.setText("+" + getCurrentCountryIsoNumber(mContext));
        } else {
            mEtTips.setText("+971");
        }
        // Prefilled with the number as reduced in the constructor.
        mEtInput.setText(mobile);
        mEtTips.setOnClickListener(v -> {
            // Needs mContext to be an Activity; the chosen code comes back through
            // onActivityForResult.
            ApiUtils.getApi(CmsApi.class).chooseCountryCode((Activity) mContext);
        });
        mTvCancel.setOnClickListener(
                (v) -> {
                    dismissDialog();
                }
        );
        mTvOk.setOnClickListener(
                (v) -> {
                    // Both PhoneUtils checks must pass, and each receives the prefix text and the
                    // typed number as separate arguments.
                    if ((PhoneUtils.isValidNumber(mEtTips.getText().toString(), mEtInput.getText().toString()))
                            && (PhoneUtils.mainIsValidNumber(mEtTips.getText().toString(), mEtInput.getText().toString()))) {
                        if (listener != null) {
                            // The tag is prefix, hyphen and number, so "+971" and "501234567"
                            // become "+971-501234567"; the listener has to read the value from the
                            // view's tag.
                            v.setTag(mEtTips.getText().toString() + "-" + mEtInput.getText().toString());
                            listener.onClick(v);
                        }
                        // The dialog closes even when no listener is set.
                        dismissDialog();
                    } else {
                        // Bad input leaves the dialog open so the user can correct it.
                        ToastUtils.showLong(StringResource.getStringByKey("contacts_wrong_phone_number_toast", "Wrong phone number, please re-enter.", new Object[0]));
                    }
                }
        );
        dialogProcess.show();
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mEtTips = view.findViewById(R.id.et_tips);
        mIvArrowDown = view.findViewById(R.id.iv_arrow_down);
        mVerticalDivider = view.findViewById(R.id.vertical_divider);
        mEtInput = view.findViewById(R.id.et_input);
        mIvClear = view.findViewById(R.id.iv_clear);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvOk = view.findViewById(R.id.tv_ok);
        // Texts come from StringResource keys, with a hint instead of text for the input field.
        StringResource.setText(mTvTitle, "contacts_change_mobile_tips");
        StringResource.setText(mTvOk, "button_confirm");
        StringResource.setHint(mEtInput, "crypto_transfer_mobile_num");
        mIvClear.setOnClickListener(v -> mEtInput.setText(""));
        // Clips the clear button to an oval outline.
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
                // The clear icon shows only while the field has text; GONE also removes its space
                // from the layout.
                if (s != null && !s.toString().isEmpty()) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void dismissDialog() {
        // The keyboard is hidden first, even when the dialog is already gone.
        KeyboardUtils.hideSoftInput((Activity) mContext);
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
            // Clearing the reference makes the next showDialog inflate and wire a new view.
            dialogProcess = null;
        }
    }

    public void onActivityForResult(int resultCode, Intent data) {
        // Other result codes are ignored. The picked areaCode replaces the prefix text exactly as
        // given, so its format is what the validators and the listener's tag receive.
        if (resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            mEtTips.setText(countryCodeData.areaCode);
        }
    }

    public int getCurrentCountryIsoNumber(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // A resolved region such as "AE" maps to its calling code; an unknown region maps to 0.
        return phoneNumberUtil.getCountryCodeForRegion(getCurrentCountryIso(manager));
    }

    /**
     * Tries four sources in order: the network country (GSM phones only), then the SIM country,
     * then the default locale's country, then "AE". Each empty result falls through to the next
     * source.
     */
    private String getCurrentCountryIso(TelephonyManager mTelephonyManager) {
        String result = null;
        if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            result = mTelephonyManager.getNetworkCountryIso();
            Log.d(TAG, " getNetworkBasedCountryIso");
        }
        if (TextUtils.isEmpty(result)) {
            result = mTelephonyManager.getSimCountryIso();
            Log.d(TAG, "getSimBasedCountryIso");
        }

        if (TextUtils.isEmpty(result)) {
            Locale locale = Locale.getDefault();
            if (locale != null) {
                result = locale.getCountry();
            }
            Log.d(TAG, "getLocaleBasedCountryIso");
        }
        if (TextUtils.isEmpty(result)) {
            result = "AE";
            Log.d(TAG, "DEFAULT_COUNTRY_ISO");
        }
        Log.d(TAG, " result ==  " + result);
        // Telephony returns lower-case codes, and libphonenumber's region codes are upper case, so
        // the result is upper-cased here; Locale.US keeps the case mapping independent of the
        // device language.
        return result.toUpperCase(Locale.US);
    }
}
