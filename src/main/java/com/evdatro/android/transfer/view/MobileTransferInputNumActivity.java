/*
 * Runs the "transfer to mobile number" screen, where the user picks a dialing code, types or
 * pastes a number, or picks a contact. Each edit re-runs `formatPhone`, which checks the number
 * against the shown code and is the only place that turns Next on. Next sends code-plus-number to
 * `mobileInit` on an IO task and opens the submit screen with the result. A clipboard check on
 * each resume fills `clipStr`, which the paste action uses. Country-code, contact and submit
 * results come back through `onActivityResult`, and `initData` loads the recent-payee list once.
 */
package com.evdatro.android.transfer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.transfer.TransferPayeeMobileInfo;
import com.evdatro.android.hundun.dto.transfer.TransferRecentSendInfos;
import com.evdatro.android.hundun.dto.transfer.TransferScenesArgs;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.transfer.view.utils.ClipUtils;
import com.evdatro.android.transfer.view.viewholder.TransferRecentAdapter;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.decoration.LinearSpacesItemDecoration;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileTransferInputNumActivity extends BaseActivity implements View.OnClickListener {

    private GBaseTitle titleBack;
    private TextView tvAccount;
    private LinearLayout llCountryCode;
    /**
     * Holds the dialing code with its leading "+", e.g. "+971". It is read for validation and for
     * building the "code-number" string sent to the server, so it must not hold a bare number.
     */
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
    private ImageView ivNoRecent;
    private TextView tvNoRecent;
    private TransferRecentAdapter recyclerAdapter;
    /**
     * Last clipboard text that passed `isPhoneNum` in `onResume`. The paste action reads it, and
     * it is only set while the paste banner is visible.
     */
    private String clipStr;

    @Override
    public void onClick(View v) {
        // One shared fast-click guard covers all four clickable views. Next also has its own
        // `AntiShake` key, so a repeated tap cannot start a second `mobileInit` call.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_country_code) {
            showCountryCode();
        } else if (v.getId() == R.id.iv_to_contact) {
            // The picked contact arrives as JSON and is re-sent as JSON with "mobile" and, only
            // when partner info exists, "partnerId". `transferToMobile` then handles it without
            // this screen's validation.
            ApiUtils.getApi(ContactApi.class).startContactList(this, (success, json) -> {
                ContactsItem contactsItem = GsonUtils.fromJson(json, ContactsItem.class);
                Map<String, String> map = new HashMap<>();
                map.put("mobile", contactsItem.mobile);
                if(contactsItem.partnerInfo != null){
                    map.put("partnerId", contactsItem.partnerInfo.partnerId);
                }
                new TransferApiImpl().transferToMobile(MobileTransferInputNumActivity.this,GsonUtils.toJson(map));
            });
        } else if (v.getId() == R.id.tv_next) {
            if (AntiShake.check("tv_next")) {
                return;
            }
            LoadingDialog.showLoading(MobileTransferInputNumActivity.this, null, false);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferPayeeMobileInfo>>() {
                @Override
                public ApiResult<TransferPayeeMobileInfo> doInBackground() throws Throwable {
                    // Spaces are removed from the input and the code is joined with "-". For
                    // example, "+971" and "50 123 4567" give "+971-501234567".
                    String mobile = tvCountryCode.getText() + "-" + etInput.getText().toString().replaceAll(" ", "");
                    return HundunSDK.transferApi.mobileInit(mobile, null);
                }

                @Override
                public void onSuccess(ApiResult<TransferPayeeMobileInfo> o) {
                    // The loading dialog is closed before either branch, so it goes away on
                    // success and on error alike.
                    LoadingDialog.finishLoading();
                    o.onSuccess(payeeInfo -> {
                        // The mobile string is built again from the current views rather than
                        // reused from the background step, so it reflects the fields at the time
                        // the response arrives.
                        String mobile = tvCountryCode.getText() + "-" + etInput.getText().toString().replaceAll(" ", "");
                        MobileTransferSubmitActivity.startSumbit(MobileTransferInputNumActivity.this, payeeInfo, 1, mobile, null, null, null);
                    });
                    o.onError((HundunError error) -> ToastUtils.showLong(error.show()));
                }
            });
        } else if (v.getId() == R.id.tv_clip_paste) {
            // Only digits are kept, to detect a country prefix. For example, "+86 138-0000-0000"
            // gives "8613800000000", which switches the code to "+86". Any other prefix leaves the
            // current code unchanged.
            String formatClipStr = formatClipedNum(clipStr);
            if (formatClipStr.startsWith("86")) {
                tvCountryCode.setText("+86");
            } else if (formatClipStr.startsWith("971")) {
                tvCountryCode.setText("+971");

            }
            String phone = formatPhoneNum(clipStr);
            etInput.setText(phone);
            // The caret placement is posted with a 10 ms delay so that it runs after `setText` has
            // finished. It goes to the end of the text, but no further than index 11.
            etInput.postDelayed(() -> {
                String str = etInput.getText().toString();
                etInput.setSelection(Math.min(11, str.length()));
            }, 10);
        }
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_input_select_number;
    }

    protected void onResume() {
        super.onResume();
        // The clipboard is read again on every resume, so text copied while the app was in the
        // background shows the paste banner on return.
        ClipUtils.getClipData(getApplicationContext(), text -> {
            if (isPhoneNum(text)) {
                clipStr = text;
                llCliped.setVisibility(View.VISIBLE);
                tvClipedHint.setVisibility(View.VISIBLE);
                // The banner text is a format string with the copied text filled in. The server
                // key falls back to the bundled string resource.
                tvClipedHint.setText(String.format(StringResource.getStringByKey("phone_copied", getString(R.string.transfer_clip_copied)), text));
            } else {
                llCliped.setVisibility(View.GONE);
                tvClipedHint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns false for null, empty or blank text. Otherwise it accepts only text made up entirely
     * of digits, '+', '-' and ','. A space anywhere, e.g. "+971 50", makes it false.
     */
    private boolean isPhoneNum(String text){
        if(text == null || "".equals(text.trim())){
            return false;
        }
        return text.matches("^[0-9,+,-]*$");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBack = (GBaseTitle) findViewById(R.id.title_back);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        llCountryCode = (LinearLayout) findViewById(R.id.ll_country_code);
        tvCountryCode = (TextView) findViewById(R.id.tv_country_code);
        ivArrowDown = (PaybyIconfontTextView) findViewById(R.id.iv_arrow_down);
        verticalDivider = findViewById(R.id.vertical_divider);
        etInput = (EditText) findViewById(R.id.et_input);
        ivToContact = (PaybyIconfontTextView) findViewById(R.id.iv_to_contact);
        inputDivider = findViewById(R.id.input_divider);
        tvPhoneNumError = (TextView) findViewById(R.id.tv_phone_num_error);
        tvClipedHint = (TextView) findViewById(R.id.tv_cliped_hint);
        llCliped = (LinearLayout) findViewById(R.id.ll_cliped);
        tvClipPaste = (TextView) findViewById(R.id.tv_clip_paste);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvRecent = (TextView) findViewById(R.id.tv_recent);
        rvRecent = (RecyclerView) findViewById(R.id.rv_recent);
        ivNoRecent = (ImageView) findViewById(R.id.iv_no_recent);
        tvNoRecent = (TextView) findViewById(R.id.tv_no_recent);

        // Next starts disabled and only `formatPhone` can enable it, after a validation passes.
        tvNext.setEnabled(false);
        llCountryCode.setOnClickListener(this);
        ivToContact.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvClipPaste.setOnClickListener(this);
        // Each label is looked up by a server-driven key through `StringResource`, falling back to
        // the local resource where one is given.
        titleBack.setTitle(StringResource.getStringByKey("phone_input_title", R.string.transfer_to_mobile_num));
        StringResource.setText(tvAccount, "phone_account");
        StringResource.setHint(etInput, "input_hint");
        StringResource.setText(tvNext, "transfer_next");
        StringResource.setText(tvRecent, "recent_contacts");
        StringResource.setText(tvClipPaste, "phone_paste");
        StringResource.setText(tvNoRecent, "phone_input_no_recent");
        // UAE is the default dialing code until the user picks another or pastes or selects a
        // "+86" number.
        tvCountryCode.setText("+971");
        // The underline under the input takes the theme color while the field has focus and a
        // neutral gray otherwise.
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputDivider.setBackgroundResource(R.color.widget_common_theme_color);
                } else {
                    inputDivider.setBackgroundResource(R.color.color_ECECEC);
                }
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs on every change, including changes made by `setText` from paste
                // or contact results, so Next always matches the current text.
                formatPhone(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Empty input disables Next and clears the error. When `isValidNumber` passes, Next is enabled
     * only if `mainIsValidNumber` also passes, and no error is shown either way. When it fails, an
     * example-format hint appears only for "+971" and "+86"; any other code just disables Next.
     */
    private void formatPhone(CharSequence s) {
        if (s.length() <= 0) {
            tvNext.setEnabled(false);
            tvPhoneNumError.setVisibility(View.GONE);
            return;
        }
        if (PhoneUtils.isValidNumber(tvCountryCode.getText().toString(), s.toString())) {
            if (!PhoneUtils.mainIsValidNumber(tvCountryCode.getText().toString(), s.toString())) {
                tvNext.setEnabled(false);
            } else {
                tvNext.setEnabled(true);
            }
            tvPhoneNumError.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(tvCountryCode.getText().toString(), "+971")) {
                tvNext.setEnabled(false);
                tvPhoneNumError.setVisibility(View.VISIBLE);
                tvPhoneNumError.setText(StringResource.getStringByKey("uae_num_error_hint", "E.g. +971 5X XXX XXXX"));
            } else if (TextUtils.equals(tvCountryCode.getText().toString(), "+86")) {
                tvNext.setEnabled(false);
                tvPhoneNumError.setVisibility(View.VISIBLE);
                tvPhoneNumError.setText(StringResource.getStringByKey("china_num_error_hint", "E.g. +86 1XX XXXX XXXX"));
            } else {
                tvNext.setEnabled(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The submit screen reporting success means the transfer is done, so this input screen
        // closes as well.
        if (requestCode == MobileTransferSubmitActivity.REQ_SUBMIT_TRANSFER && resultCode == RESULT_OK) {
            finish();
        }
        // This branch is matched on the result code alone, whatever the request code, and it reads
        // the extra without a null check on `data`. The current input is re-validated because
        // validity depends on the code.
        if (resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            tvCountryCode.setText(countryCodeData.areaCode);
            formatPhone(etInput.getText().toString());
        }
        // contact picker result
        if (requestCode == ContactApi.REQUEST_CONTACT && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                // After normalizing, the number is parsed with libphonenumber using "AE" as the
                // default region. A number without an international prefix is therefore read as a
                // UAE number. Only the national part goes into the field, and the dialing code
                // view is not changed. A parse failure leaves the input untouched.
                phone = PhoneUtils.formatPhone(phone);
                if (phone != null) {
                    final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                    final String regionCode = "AE";
                    Phonenumber.PhoneNumber phoneNumber = null;
                    try {
                        phoneNumber = phoneNumberUtil.parse(phone, regionCode);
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

    /**
     * Concatenates every run of digits and drops everything else. `\d*` also matches the empty
     * string between non-digits, and those empty matches are skipped. For example, "+971-50" gives
     * "97150".
     */
    private String formatClipedNum(String clipStr) {
        String regEx = "\\d*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(clipStr);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            if ("".equals(m.group())) {
                continue;
            }
            sb.append(m.group());
        }
        return sb.toString();
    }

    /**
     * Same digit extraction as `formatClipedNum`, followed by removing a leading "86" or "971".
     * For example, "+971 50 123 4567" gives "501234567". Digits that do not start with either
     * prefix are returned whole.
     */
    private String formatPhoneNum(String clipStr) {
        clipStr = clipStr.replace(" ", "");
        String regEx = "\\d*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(clipStr);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            if ("".equals(m.group())) {
                continue;
            }
            sb.append(m.group());
        }
        clipStr = sb.toString();
        if (clipStr.startsWith("86")) {
            clipStr = clipStr.substring(2);
        } else if (clipStr.startsWith("971")) {
            clipStr = clipStr.substring(3);
        }
        return clipStr;
    }

    private void setContactPhone(String phone) {
        etInput.setText(formatPhoneNum(phone));
        etInput.postDelayed(() -> {
            String str = etInput.getText().toString();
            etInput.setSelection(Math.min(11, str.length()));
        }, 10);
        // Focus is requested on a later pass of the message queue, after the text and caret
        // updates have been queued.
        etInput.post(() -> {
            etInput.requestFocus();
        });
    }

    @Override
    protected void initData() {
        // Fetches recent payees for the mobile-transfer scene on an IO task, with the loading
        // dialog shown until the response is handled.
        LoadingDialog.showLoading(MobileTransferInputNumActivity.this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferRecentSendInfos>>() {
            @Override
            public ApiResult<TransferRecentSendInfos> doInBackground() {
                return HundunSDK.transferApi.commonTransferRecent(TransferScenesArgs.F_TRANSFER_MOBILE);
            }

            @Override
            public void onSuccess(ApiResult<TransferRecentSendInfos> o) {
                LoadingDialog.finishLoading();
                o.onSuccess(recentContacts -> {
                    // A null or empty list shows the empty-state image and text instead of the
                    // list.
                    if(recentContacts.recentSendList != null && recentContacts.recentSendList.size() > 0){
                        recyclerAdapter = new TransferRecentAdapter(MobileTransferInputNumActivity.this, recentContacts.recentSendList);
                        // Tapping a recent payee routes by that item's `routingKey` through the
                        // event dispatcher, not by filling the input.
                        recyclerAdapter.setOnItemClickListner((view, i) -> EventDistribution.runEvents(new RouteEvents(recyclerAdapter.getDataArray().get(i).routingKey)));
                        rvRecent.addItemDecoration(new LinearSpacesItemDecoration(
                                getResources().getDimensionPixelSize(R.dimen.dimens_8dp)));
                        rvRecent.setLayoutManager(new LinearLayoutManager(MobileTransferInputNumActivity.this));
                        rvRecent.setAdapter(recyclerAdapter);
                    } else {
                        rvRecent.setVisibility(View.GONE);
                        ivNoRecent.setVisibility(View.VISIBLE);
                        tvNoRecent.setVisibility(View.VISIBLE);
                    }
                });
                o.onError((HundunError error) -> ToastUtils.showLong(error.show()));
            }
        });
    }

    private void hideSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide keyboard
        if (imm != null) {
            // The decor view's window token is used, so the keyboard is hidden whichever view
            // currently has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showCountryCode() {
        hideSoftkeyboard();
        // The chosen code comes back through `onActivityResult` with
        // `CmsModel.COUNTRY_CODE_RESULT`.
        ApiUtils.getApi(CmsApi.class).chooseCountryCode(this);
    }

}
