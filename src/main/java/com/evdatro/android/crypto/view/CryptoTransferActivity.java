/*
 * Lets the user pick a payee's phone number for a crypto transfer and asks the presenter to
 * prepare that transfer. A number can come from typed input with a chosen country code, the
 * contact picker, a phone-like clipboard value offered on resume, or a tap on a recent-contacts
 * row. Each path fills the country-code label and input field, or sets textMobile directly. The
 * presenter then answers through onPrepareSuccess or onPrepareFail, and success opens the mobile
 * transfer screen carrying textMobile and the coin code. A KYC check on every resume decides
 * whether a verification notice is shown.
 */
package com.evdatro.android.crypto.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.crypto.domain.value.transfer.CryptoTransferRecentItem;
import com.evdatro.android.crypto.domain.value.transfer.RecentContacts;
import com.evdatro.android.crypto.presenter.TransferPresenter;
import com.evdatro.android.crypto.view.adapter.CryptoTransferRecentAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.CryptoCopyUtils;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferPrepareResult;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.decoration.LinearSpacesItemDecoration;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CryptoTransferActivity extends BaseActivity implements View.OnClickListener, TransferPresenter.CryptoTransferView {
    private GBaseTitle titleBack;
    private TextView tvAccount;
    private LinearLayout llCountryCode;
    protected TextView tvCountryCode;
    private PaybyIconfontTextView ivArrowDown;
    private View verticalDivider;
    protected EditText etInput;
    private PaybyIconfontTextView ivToContact;
    private View inputDivider;
    private TextView tvPhoneNumError;
    private TextView tvClipedHint;
    private LinearLayout llCliped;
    private TextView tvClipPaste;
    private TextView tvNext;
    private TextView tvRecent;
    private RecyclerView rvRecent;
    private CryptoTransferRecentAdapter recyclerAdapter;
    private ImageView ivNoRecent;
    private TextView tvNoRecent;
    private TextView textAll;
    /**
     * Set only when the KYC check returns TIPS; toKyc does nothing while this is null.
     */
    CheckRouting checkRouting;
    private TextView kycLimitTv;
    private RelativeLayout layout_kyc;
    /**
     * Request code under which startTransferActivity opens this screen for a result.
     */
    public static final int REQUEST_CODE = 50001;
    private final boolean isKyc = false;
    private boolean fromCrypto;
    private TransferPresenter transferPresenter;

    /**
     * Passes the coin code as the "code" extra, which initData reads into coinCode.
     */
    public static void startTransferActivity(Activity context, String code){
        Intent intent = new Intent(context, CryptoTransferActivity.class);
        intent.putExtra("code", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View view) {
        // Drops taps that come too soon after the previous one, so repeated taps cannot open two
        // pickers or send two prepare requests.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
       if (view.getId() == R.id.ll_country_code) {
            showCountryCode();
        }  else if (view.getId() == R.id.iv_to_contact) {
           CryptoBuryingPoint.commonClickEvent("Crypto_Transfer_Confirm_Payee","contacts");
            // The contact list returns the picked contact as JSON; a parse or number error is
            // caught and logged, leaving both fields unchanged.
            ApiUtils.getApi(ContactApi.class).startContactList(this, new EventDistribution.Callback() {
                @Override
                public void onResult(boolean b, String s) {
                   try {
                       ContactsItem item = new Gson().fromJson(s,ContactsItem.class);
                       PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                       // Region "AE" is used only for numbers without a leading '+', so a local
                       // "0501234567" is read as country code 971 and national number 501234567.
                       Phonenumber.PhoneNumber phoneNumber =  phoneUtil.parse(item.mobile, "AE");
                       tvCountryCode.setText("+"+phoneNumber.getCountryCode());
                       etInput.setText(""+phoneNumber.getNationalNumber());

                   }catch (Exception e) {
                       e.printStackTrace();
                   }
                }
            });
        } else if (view.getId() == R.id.tv_next){
            // Builds the request mobile as label plus '-' plus input without spaces, e.g. "+971"
            // and "50 123 4567" give "+971-501234567". It is kept in textMobile because
            // onPrepareSuccess copies it into the result.
            textMobile = tvCountryCode.getText()+"-"+ etInput.getText().toString().replaceAll(" ","");
                transferPresenter.prepareTransfer(textMobile,this);

       }else if (view.getId() == R.id.tv_clip_paste) {
            // Keeps only the digits of the clipboard text to detect its country prefix; "86" is
            // tested before "971", and any other prefix leaves the current country code as it is.
            String formatClipStr = formatClippedNum(clipStr);
            if (formatClipStr.startsWith("86")) {
                tvCountryCode.setText("+86");
            }else if (formatClipStr.startsWith("971")) {
                tvCountryCode.setText("+971");
            }
            // Sets the digits with any leading 86 or 971 removed, which fires the text watcher and
            // revalidates the number.
            String phone = formatPhoneNum(clipStr);
            etInput.setText(phone);
            etInput.postDelayed(()->{
                String str = etInput.getText().toString();
                etInput.setSelection(Math.min(11,str.length())); //在EditText指定位置进行光标位置移动
            },10);
        }else if (view.getId() == R.id.pcs_kyc_limit_tv) {
           CryptoBuryingPoint.commonClickEvent("Crypto_Transfer_Confirm_Payee","verification");
           toKyc();
       }
    }

    @Override protected int setResLayoutId() {
        return R.layout.layout_act_crypto_transfer;
    }
    /**
     * Both checks rerun on every resume, so the paste row follows the current clipboard and the
     * KYC notice follows the latest verification state.
     */
    @Override protected void onResume() {
        super.onResume();
        CryptoCopyUtils.getClipData(getApplicationContext(), clipData -> {
            // Only text made of digits, '+', '-' and ',' is offered; any other text hides the
            // paste row and hint.
            if (isPhoneNum(clipData)) {
                // Saved so the paste button uses the clipboard value shown in the hint rather than
                // reading the clipboard again.
                clipStr = clipData;
                llCliped.setVisibility(View.VISIBLE);
                tvClipedHint.setVisibility(View.VISIBLE);
                tvClipedHint.setText(String.format(StringResource.getStringByKey("crypto_transfer_clip_copied", getString(R.string.crypto_transfer_clip_copied)), clipData));
            } else {
                llCliped.setVisibility(View.GONE);
                tvClipedHint.setVisibility(View.GONE);
            }
        });
        initKycLimitNotify();

    }
    private void initKycLimitNotify() {
        // The loading dialog stays up until the check answers, because every branch of
        // onCheckResult finishes it first.
        LoadingDialog.showLoading(this, null, true);
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.with("C_TRANSFER"), new OnCheck() {
                @Override
                public void onCheckResult(CheckResult checkResult) {
                    LoadingDialog.finishLoading();
                    // PASS hides the notice and TIPS shows its tip text with a verification link.
                    // REJECT only shows a dialog, and any other status changes nothing.
                    if(checkResult.checkStatus == CheckStatus.PASS) {
                        layout_kyc.setVisibility(View.GONE);
                    }else if(checkResult.checkStatus == CheckStatus.TIPS) {
                        CryptoTransferActivity.this.checkRouting = checkResult.checkRouting;
                        kycLimitTv.setText(checkResult.checkRouting.tips);
                        layout_kyc.setVisibility(View.VISIBLE);
                    }else if(checkResult.checkStatus == CheckStatus.REJECT) {
                        DialogUtils.showDialog(CryptoTransferActivity.this, checkResult.checkRouting.tips);

                    }
                }
        });
    }

    /**
     * Runs the route stored from the TIPS result. The callback flag decides the notice, so a
     * failed or cancelled verification keeps it visible.
     */
    private void toKyc() {
        if(checkRouting  != null) {
            RouteEvents evt = new RouteEvents(checkRouting.routingKey);
            //hide the KYC notice once verification has succeeded
            evt.setCallback((b, s) -> {
                layout_kyc.setVisibility(b?View.GONE:View.VISIBLE);
            });
            EventDistribution.runEvents(evt);
        }
    }
    /**
     * Null, empty and whitespace-only strings return false before the regex runs, so an empty
     * clipboard never shows the paste row.
     */
    private boolean isPhoneNum(String uriStr) {
        if(uriStr == null || "".equals(uriStr.trim())) {
            return false;
        }
        return uriStr.matches("^[0-9,+,-]*$");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void initView(Bundle savedInstanceState) {
        titleBack = findViewById(R.id.title_back);
        tvAccount = findViewById(R.id.tv_account);
        llCountryCode = findViewById(R.id.ll_country_code);
        tvCountryCode = findViewById(R.id.tv_country_code);
        ivArrowDown = findViewById(R.id.iv_arrow_down);
        verticalDivider = findViewById(R.id.vertical_divider);
        etInput = findViewById(R.id.et_input);
        ivToContact = findViewById(R.id.iv_to_contact);
        inputDivider = findViewById(R.id.input_divider);
        tvPhoneNumError = findViewById(R.id.tv_phone_num_error);
        tvClipedHint = findViewById(R.id.tv_cliped_hint);
        llCliped = findViewById(R.id.ll_cliped);
        tvClipPaste = findViewById(R.id.tv_clip_paste);
        tvNext = findViewById(R.id.tv_next);
        tvRecent = findViewById(R.id.tv_recent);
        rvRecent = findViewById(R.id.rv_recent);
        ivNoRecent = findViewById(R.id.iv_no_recent);
        tvNoRecent = findViewById(R.id.tv_no_recent);
        kycLimitTv = (TextView) findViewById(R.id.pcs_kyc_limit_tv);
        layout_kyc = (RelativeLayout) findViewById(R.id.layout_kyc);
        textAll = (TextView) findViewById(R.id.tv_withdraw_amount_all);
        kycLimitTv.setOnClickListener(this);
        // Next starts disabled and is enabled only by the text watcher once the number passes both
        // PhoneUtils checks.
        tvNext.setEnabled(false);
        llCountryCode.setOnClickListener(this);
        ivToContact.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvClipPaste.setOnClickListener(this);
        // Each label is looked up by key, with the bundled string resource as fallback; the
        // StringResource.setText calls below then set several of the same views again by other
        // keys.
        titleBack.setTitle(StringResource.getStringByKey("crypto_transfer_transfer", R.string.crypto_transfer_transfer));
        tvAccount.setText(StringResource.getStringByKey("crypto_transfer_account", R.string.crypto_transfer_account));
        tvNext.setText(StringResource.getStringByKey("crypto_transfer_next", R.string.crypto_transfer_next));
        tvRecent.setText(StringResource.getStringByKey("crypto_transfer_recent", R.string.crypto_transfer_recent));
        tvClipPaste.setText(StringResource.getStringByKey("crypto_transfer_paste_clip", R.string.crypto_transfer_paste_clip));
        tvNoRecent.setText(StringResource.getStringByKey("crypto_deposit_no_record", R.string.crypto_deposit_no_record));
        StringResource.setHint(etInput,"input_hint");
        StringResource.setText(tvNext,"transfer_next");
        StringResource.setText(tvRecent,"recent_contacts");
        StringResource.setText(tvClipPaste,"phone_paste");
        StringResource.setText(tvNoRecent,"phone_input_no_recent");
        // initData relies on this presenter, so it has to exist before recent contacts are
        // requested.
        transferPresenter = new TransferPresenter();
        // UAE is the default country code, which matches the "AE" region used when parsing contact
        // numbers.
        tvCountryCode.setText("+971");
        // Tints the underline with the primary theme color while the field has focus and the line
        // color otherwise.
        etInput.setOnFocusChangeListener((view, b) -> {
            if (b) {
                inputDivider.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
            } else {
                inputDivider.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence editable, int i, int i1, int i2) {
                // Empty input disables Next and hides the error. No validation runs on the empty
                // text.
                if(editable.length() <= 0){
                   tvNext.setEnabled(false);
                  tvPhoneNumError.setVisibility(View.GONE);
                  return;
                }
                // A number valid for the current country code hides the error, but Next is enabled
                // only if mainIsValidNumber also accepts it. An invalid number always disables
                // Next, and an example hint is shown only for +971 and +86.
                if(PhoneUtils.isValidNumber(tvCountryCode.getText().toString(),editable.toString())){
                    tvNext.setEnabled(PhoneUtils.mainIsValidNumber(tvCountryCode.getText().toString(),editable.toString()));
                    tvPhoneNumError.setVisibility(View.GONE);
                  }else{
                    if(TextUtils.equals(tvCountryCode.getText().toString(),"+971")){
                        tvNext.setEnabled(false);
                        tvPhoneNumError.setVisibility(View.VISIBLE);
                        tvPhoneNumError.setText(StringResource.getStringByKey("uae_num_error_hint", "E.g. +971 5X XXX XXXX"));
                    }else if(TextUtils.equals(tvCountryCode.getText().toString(),"+86")){
                        tvNext.setEnabled(false);
                        tvPhoneNumError.setVisibility(View.VISIBLE);
                        tvPhoneNumError.setText(StringResource.getStringByKey("crypto_transfer_hint_wrong_china_phone", "E.g. +86 1XX XXXX XXXX"));
                    }else {
                        tvNext.setEnabled(false);
                      }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on resultCode alone, whatever the request code. Clearing the input fires the
        // watcher with empty text, so Next is disabled until a number is entered for the new
        // country code.
        if (resultCode == CmsModel.COUNTRY_CODE_RESULT){
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            tvCountryCode.setText(countryCodeData.areaCode);
            etInput.setText("");
        }
        // Contact results set only the national number and leave the country-code label unchanged.
        // A number that does not parse returns early and leaves the input as it was.
        if (requestCode == ContactApi.REQUEST_CONTACT) {
            if (resultCode == Activity.RESULT_OK) {
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    phone = PhoneUtils.formatPhone(phone);
                    if (phone != null) {
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        Phonenumber.PhoneNumber phoneNumber = null;
                        try {
                            phoneNumber = phoneUtil.parse(phone, "AE");
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                        if (phoneNumber == null) {
                            return;
                        }
                      etInput.setText(String.valueOf(phoneNumber.getNationalNumber()));
                    }
                }
            }
        }
    }

    /**
     * Each find() with "\d*" returns a run of digits or an empty match, and empty matches are
     * skipped, so "+971-50 123" yields "97150123".
     */
    private String formatClippedNum(String numStr) {
        String regex = "\\d*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(numStr);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            if (!"".equals(m.group())) {
                sb.append(m.group());
            }
        }
        return sb.toString();
    }

    /**
     * Gathers digits the same way as formatClippedNum, then drops one leading country prefix:
     * "+971 50 1234567" becomes "971501234567" and then "501234567". A "86" prefix is tested
     * first, so "8650…" loses only "86".
     */
    private String formatPhoneNum(String numStr) {
        numStr.replace(" ", "");
        String regex = "\\d*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(numStr);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            if (!"".equals(m.group())) {
                sb.append(m.group());
            }
        }
        String afterFormat = sb.toString();
        if (afterFormat.startsWith("86")) {
            afterFormat = afterFormat.substring(2);
        }else if (afterFormat.startsWith("971")) {
            afterFormat = afterFormat.substring(3);
        }
        return afterFormat;
    }
    /**
     * Fills the input with the formatted number, moves the cursor after posting, and posts a focus
     * request so it runs after the text and layout update.
     */
    private void setContactPhone(String phone) {
        String str = formatPhoneNum(phone);
        etInput.setText(str);
        etInput.postDelayed(()->{
            String content = etInput.getText().toString();
            etInput.setSelection(Math.min(11,content.length())); //在EditText指定位置进行光标位置移动
        },10);
        etInput.post(()->{
            etInput.requestFocus();
        });
    }

    /**
     * Coin code passed in by the caller and forwarded to the next screen only when it is
     * non-empty.
     */
    private String coinCode;
    @Override protected void initData() {
      coinCode = getIntent().getStringExtra("code");
        transferPresenter.getRecentContacts(this);
    }

    /**
     * Both loading callbacks share the LoadingDialog that the KYC check also uses.
     */
    @Override public void showLoading() {
        LoadingDialog.showLoading(this, null, true);
    }

    @Override public void dismissLoading() {
        LoadingDialog.finishLoading();
    }


    private void hideSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
 
    /**
     * The keyboard is hidden before the country picker opens; the chosen code comes back through
     * onActivityResult.
     */
    private void showCountryCode() {

        hideSoftkeyboard();
        ApiUtils.getApi(CmsApi.class).chooseCountryCode(this);
    }
 
    private String clipStr;
    /**
     * Starts empty and is set right before each prepareTransfer call, either from the typed input
     * or from a recent item.
     */
    private String textMobile = "";
 
    /**
     * Overwrites the payee mobile with the number the user chose, then passes the whole result and
     * the payee KYC flag to the mobile transfer screen.
     */
    @Override public void onPrepareSuccess(TransferPrepareResult transferPrepareResult) {
        transferPrepareResult.payeeMobileNo = textMobile;
         Intent intent = new Intent(this,CryptoTransferMobileActivity.class);
         intent.putExtra("info",transferPrepareResult);
        if (!TextUtils.isEmpty(coinCode)) {
            intent.putExtra("code",coinCode);
        }
         intent.putExtra("isKyc",transferPrepareResult.payeeKycFlag);
         startActivity(intent);
    }
 
    @Override public void onPrepareFail(HundunError modelError) {
        showToast(modelError);
    }

    /**
     * Shows a toast only when the error carries a message, so errors without one stay silent.
     */
    public void showToast(HundunError modelError) {
        if (modelError.message.isSome()) {
            Toast.makeText(this.mContext, modelError.show(), Toast.LENGTH_SHORT).show();
        }
    }
 
    @Override public void onGetRecentListSuccess(RecentContacts recentContacts) {
        Log.e(TAG, "onGetRecentListSuccess: "+new Gson().toJson(recentContacts));


        // A null or empty list shows the empty-state image and text in place of the recycler.
        if( recentContacts.recentSendList != null && recentContacts.recentSendList.size() > 0 ){
            Log.e(TAG, "onGetRecentListSuccess: "+recentContacts.recentSendList.get(0).mobile);
            recyclerAdapter = new CryptoTransferRecentAdapter(this, recentContacts.recentSendList);
            recyclerAdapter.setOnItemClickListner((view, position) -> {
                CryptoBuryingPoint.commonClickEvent("Crypto_Transfer_Confirm_Payee","recents");
                try {
                    // Each recent item holds a routing key in URI form, and its "mobile" query
                    // parameter is used directly as the payee number. Any failure is caught, so no
                    // request is sent.
                    String mainFlag = ((CryptoTransferRecentItem) recyclerAdapter.getDataArray().get(position)).routingKey;
                    textMobile =  Uri.parse(mainFlag) .getQueryParameter("mobile");
                    transferPresenter.prepareTransfer(textMobile,this);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            });

            rvRecent.addItemDecoration(new LinearSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_8dp)));
            rvRecent.setLayoutManager(new LinearLayoutManager(this));
            rvRecent.setAdapter(recyclerAdapter);
        } else {
            rvRecent.setVisibility(View.GONE);
            ivNoRecent.setVisibility(View.VISIBLE);
            tvNoRecent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike showToast, this toasts whether or not the error has a message.
     */
    @Override public void onGetRecentListFail(HundunError modelError) {
        Toast.makeText(this.mContext, modelError.show(), Toast.LENGTH_SHORT).show();
    }
}
