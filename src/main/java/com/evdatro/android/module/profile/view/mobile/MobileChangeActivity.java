/*
 * Lets the user replace their mobile number by proving ownership of the new one with a six-digit
 * SMS code. initData reads a token, a risk ticket and an optional "area-number" string from the
 * launch intent, then either locks the fields to that number or sets up live validation, a
 * country-code picker and a prefill from the SIM. The send button builds phoneNumber, may ask for
 * consent first, and calls mobileSendOtp on an IO thread; success stores otpTicket and starts a
 * 60-second resend countdown. Submit needs that stored ticket and a six-digit code before calling
 * mobileChange, whose result opens a success or error dialog that may publish MobileChangeEvent
 * and close the screen.
 */
package com.evdatro.android.module.profile.view.mobile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.member.MobileChangeToastInfo;
import com.evdatro.android.hundun.dto.member.OtpTicket;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.event.MobileChangeEvent;
import com.evdatro.android.module.profile.view.ui.PayByEditText;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.util.List;

/**
 * use to upgrade mobile number
 */
public class MobileChangeActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private TextView mobileChangeTipsTv;
    private TextView newPhoneNumberTv;
    private TextView mobileChangeBt;
    /**
     * Session token from the intent extra "token", sent with both the send-code and change calls;
     * when it is empty, startSmsSend stops with a system error toast.
     */
    private String token;
    /**
     * Raw "mobile" extra; when it contains "-", initData treats it as a fixed "area-number" pair
     * and locks the input.
     */
    private String mobile;
    private TextView smsSendTv;
    private LinearLayout rootView;
    private GBaseTitle mobileGBaseTitle;
    private TextView textInputError;
    private TextView smsCodeTitleTv;
    /**
     * Ticket from the intent extra "ticket", passed only to mobileSendOtp; like token, it must be
     * non-empty before a code can be sent.
     */
    private String riskTicket;
    private PayByEditText mobileInputEt;
    private ImageView mobileCloseIv;

    private EditText mobileSmsCodeEt;

    private TextView mobileAreaTv;

    /**
     * Resend cooldown of 60 seconds with a tick every second; started by onSendOTPSuccess and
     * cancelled in onDestroy.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on every tick, so the send button stays off for the whole countdown even if
            // the text watcher enables it meanwhile.
            smsSendTv.setEnabled(false);
            // Integer division drops the remainder, e.g. 59999 ms left gives 59, shown through the
            // "%ds resend" pattern as "59s resend".
            long seconds = millisUntilFinished / 1000;
            String format = StringResource.getStringByKey("otp_countDownPattern", "%ds resend");
            String countDownStr = String.format(format, seconds);
            smsSendTv.setText(countDownStr);
        }

        @Override
        public void onFinish() {
            String smsCodeSendStr = StringResource.getStringByKey("otp_sendButtonTitle", "SEND");
            smsSendTv.setText(smsCodeSendStr);
            smsSendTv.setEnabled(true);
        }
    };
    /**
     * Full number in the form "area-digits", built by startSmsSend and read by sendOtp's
     * background task.
     */
    private String phoneNumber;
    private ImageView areaArrowIv;
    private View view_blank;
    private RelativeLayout rlMobileClear;

    @Override
    protected int setResLayoutId() {
        return R.layout.mobile_change_activity;
    }

    /**
     * Binds every view, sets the click targets and fills all visible texts from StringResource
     * keys, falling back to the app's own string resources.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mobileGBaseTitle = (GBaseTitle) findViewById(R.id.mobile_g_base_title);
        mobileChangeTipsTv = (TextView) findViewById(R.id.mobile_change_number_tips_tv);
        newPhoneNumberTv = (TextView) findViewById(R.id.mobile_new_phone_number_tv);
        mobileAreaTv = (TextView) findViewById(R.id.mobile_area);
        areaArrowIv = (ImageView) findViewById(R.id.mobile_igvAreArrow);
        mobileInputEt = (PayByEditText) findViewById(R.id.mobile_input_et);
        mobileCloseIv = (ImageView) findViewById(R.id.mobile_iv_close);
        smsCodeTitleTv = (TextView) findViewById(R.id.et_sms_code_title);
        mobileSmsCodeEt = (EditText) findViewById(R.id.mobile_et_sms_code);
        rlMobileClear = (RelativeLayout) findViewById(R.id.rl_mobile_clear);
        view_blank = findViewById(R.id.view_blank);
        smsSendTv = (TextView) findViewById(R.id.tv_sms_code_send);
        textInputError = (TextView) findViewById(R.id.text_input_error);
        rootView = (LinearLayout) findViewById(R.id.mobile_root_view);
        mobileChangeBt = (TextView) findViewById(R.id.mobile_change_submit_tv);


        mobileChangeBt.setOnClickListener(this);
        smsSendTv.setOnClickListener(this);
        final String title = StringResource.getStringByKey("/sdk/guard/otp/page_change_title", getString(R.string.mobile_change_phone_number_title));
        mobileGBaseTitle.setTitle(title);
        mobileChangeTipsTv.setText(StringResource.getStringByKey("/sdk/guard/otp/new_mobile_num_tips", getString(R.string.enter_new_phone_number_tips)));
        mobileChangeBt.setText(StringResource.getStringByKey("/sdk/guard/otp/btn_submit", getString(R.string.mobile_change_submit)));

        newPhoneNumberTv.setText(StringResource.getStringByKey("/sdk/guard/otp/new_phone_number", getString(R.string.new_phone_number)));
        mobileInputEt.setHint(StringResource.getStringByKey("mobile_number", getString(R.string.mobile_number)));
        smsCodeTitleTv.setText(StringResource.getStringByKey("otp_verificationCodeTitle", getString(R.string.mobile_verification_code)));
        mobileSmsCodeEt.setHint(StringResource.getStringByKey("/sdk/guard/otp/enter_verification_code_hint", getString(R.string.enter_verification_code)));
        smsSendTv.setText(StringResource.getStringByKey("otp_sendButtonTitle", getString(R.string.mobile_send)));


        // This clear control empties only the SMS code field; the phone number field is cleared by
        // mobileCloseIv.
        rlMobileClear.setOnClickListener(v -> {
            mobileSmsCodeEt.setText("");
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after a previous one are dropped, so a double tap cannot start
        // two requests.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        final int vId = v.getId();
        if (vId == R.id.tv_sms_code_send) {
            startSmsSend();
        } else if (vId == R.id.mobile_change_submit_tv) {
            startMobileChange();
        }
    }

    /**
     * Checks, in order, that the number and code are filled, that a code was sent and that it has
     * six characters, then submits the change off the main thread.
     */
    private void startMobileChange() {


        CharSequence mobileInputStr = mobileInputEt.getText();
        if (TextUtils.isEmpty(mobileInputStr)) {
            ToastUtils.showShort(StringResource.getStringByKey("/sdk/guard/otp/mobile_empty_tips", getString(R.string.mobile_empty_tips)));
            return;
        }
        CharSequence smsCodeStr = mobileSmsCodeEt.getText();
        if (TextUtils.isEmpty(smsCodeStr)) {
            ToastUtils.showShort(StringResource.getStringByKey("/sdk/guard/otp/sms_code_empty_tips", getString(R.string.sms_code_empty_tips)));
            return;
        }
        // otpTicket is set only by onSendOTPSuccess, so submitting before a successful send, or
        // with a code of any length other than 6, shows the incorrect-code tip.
        if (otpTicket == null || smsCodeStr.length() != 6) {
            ToastUtils.showShort(StringResource.getStringByKey("/sdk/guard/otp/code_incorrect_tips", getString(R.string.incorrect_code_tips)));
            return;
        }
        // The code is copied to a String here so the background task does not read the EditText.
        String code = smsCodeStr.toString();
        // Hides the keyboard and shows the loading dialog before the network call; onSuccess
        // closes the dialog before handling the result.
        KeyboardUtils.hideSoftInput(this);
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<MobileChangeToastInfo>>() {
            @Override
            public ApiResult<MobileChangeToastInfo> doInBackground() throws Throwable {


                return HundunSDK.memberApi.mobileChange(otpTicket, token, code);
            }

            @Override
            public void onSuccess(ApiResult<MobileChangeToastInfo> result) {
                LoadingDialog.finishLoading();
                // Only one of these callbacks fires for a given result: errors go to the error
                // dialog, and success goes to onMobileChangeSuccess.
                result.onError(e -> {
                    showErrorDialog(e);
                });
                result.onSuccess(response -> {
                    onMobileChangeSuccess(response);
                });
            }
        });
    }

    /**
     * Null until the first code is sent; each later successful send replaces it with the newest
     * ticket.
     */
    OtpTicket otpTicket;

    /**
     * MOBILE SEND
     */

    private void startSmsSend() {
        // An empty area code text stops the send with the same empty-mobile tip used for a missing
        // number.
        if (TextUtils.isEmpty(mobileAreaTv.getText().toString())) {
            ToastUtils.showLong((StringResource.getStringByKey("/sdk/guard/otp/mobile_empty_tips", getString(R.string.mobile_empty_tips))));
            return;
        }
        String phone = null;
        // For the area code matching R.string.area_971, one leading zero is dropped, e.g. "050 123
        // 4567" becomes "501234567"; spaces are removed for every area.
        if (TextUtils.equals(getString(R.string.area_971), (mobileAreaTv.getText().toString()))) {
            if (mobileInputEt.getText().toString().trim().startsWith("0")) {
                phone = mobileInputEt.getText().toString().trim().substring(1).replace(" ", "");
            } else {
                phone = mobileInputEt.getText().toString().trim().replace(" ", "");
            }
        } else {
            phone = mobileInputEt.getText().toString().trim().replace(" ", "");
        }
        // E.g. area "+86" with input "138 0000 0000" gives "+86-13800000000".
        phoneNumber = mobileAreaTv.getText().toString().trim() + "-" + phone;
        // Checked after phoneNumber is built, so the field is updated even when the send is
        // refused.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(riskTicket)) {
            ToastUtils.showShort("System error! please try again later");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // Area: US : show tips dialog and send msg when user clicks the agreement
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.BotIMPay && mobileAreaTv.getText().toString().trim().equals("+1")) {
            // For BotIMPay with area "+1", sendOtp runs only from the dialog's Agree action;
            // closing the dialog any other way sends nothing.
            DialogUtils.showDialog(MobileChangeActivity.this, StringResource.getStringByKey("payby_otp_area_user_tips_to_agree", "By entering your number, you agree to receive mobile messages at the phone number provided."), StringResource.getStringByKey("crypto_deposit_agree", "Agree"), v -> {
                sendOtp();
            });
        } else {
            sendOtp();
        }
    }

    /**
     * Shows the loading dialog and requests a code for phoneNumber on an IO thread; the result
     * goes to onSendOTPFail or onSendOTPSuccess.
     */
    private void sendOtp() {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<OtpTicket>>() {
            @Override
            public ApiResult<OtpTicket> doInBackground() throws Throwable {
                return HundunSDK.memberApi.mobileSendOtp(riskTicket, token, phoneNumber);
            }

            @Override
            public void onSuccess(ApiResult<OtpTicket> result) {
                LoadingDialog.finishLoading();

                result.onError(MobileChangeActivity.this::onSendOTPFail);
                result.onSuccess(MobileChangeActivity.this::onSendOTPSuccess);
            }
        });
    }


    /**
     * Reads the intent extras; with no intent the method returns early, so token stays empty and
     * any send attempt ends in the system error toast.
     */
    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        token = intent.getStringExtra("token");
        riskTicket = intent.getStringExtra("ticket");
        mobile = intent.getStringExtra("mobile");
        // A missing mobile value, or one without "-", means the user types the number: the
        // watcher, clear icon and area picker are wired only in this branch.
        if (TextUtils.isEmpty(mobile) || !mobile.contains("-")) {
            mobileInputEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field hides the clear icon and error text and disables sending; a
                    // non-empty field shows the clear icon.
                    if (s.length() > 0) {
                        mobileCloseIv.setVisibility(View.VISIBLE);
                    } else {
                        smsSendTv.setEnabled(false);
                        textInputError.setVisibility(View.GONE);
                        mobileCloseIv.setVisibility(View.GONE);
                    }
                    // Sending is enabled only when both PhoneUtils checks pass. Otherwise it is
                    // disabled, and only +971 and +86 get a visible format example.
                    if (PhoneUtils.isValidNumber(mobileAreaTv.getText().toString(), s.toString())) {
                        if (PhoneUtils.mainIsValidNumber(mobileAreaTv.getText().toString(), s.toString())) {
                            smsSendTv.setEnabled(true);
                        } else {
                            smsSendTv.setEnabled(false);
                        }
                        textInputError.setVisibility(View.GONE);
                    } else if (TextUtils.equals(mobileAreaTv.getText().toString(), "+971")) {
                        smsSendTv.setEnabled(false);
                        textInputError.setText(getString(R.string.eg_5x_xxx_xxxx));
                        textInputError.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(mobileAreaTv.getText().toString(), "+86")) {
                        smsSendTv.setEnabled(false);
                        textInputError.setText(R.string.eg_chinese_mobile_number);
                        textInputError.setVisibility(View.VISIBLE);
                    } else {
                        smsSendTv.setEnabled(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Clearing the input re-runs onTextChanged with empty text, which disables sending and
            // hides the error.
            mobileCloseIv.setOnClickListener(v -> {
                mobileInputEt.setText("");
                textInputError.setText("");
            });
            areaArrowIv.setOnClickListener(v -> changeArea());
            mobileAreaTv.setOnClickListener(v -> changeArea());

        } else {
            // E.g. "+971-501234567" shows "+971" as the area and "501234567" as the number; the
            // number is read-only, sending is enabled directly, and no area picker is attached.
            String[] split = mobile.split("-");
            mobileAreaTv.setText(split[0]);
            mobileInputEt.setText(split[1]);
            mobileInputEt.setEnabled(false);
            smsSendTv.setEnabled(true);
            areaArrowIv.setVisibility(View.GONE);
            // The early return skips the SIM prefill when the number is fixed.
            return;
        }
        // Runs only for the editable setup, so a number read from the SIM can fill the fields.
        tryToReadMobilePhoneNumber();
    }

    /**
     * Opens the country code picker; its choice comes back through onActivityResult.
     */
    private void changeArea() {
        CmsApi cmsApi = ApiUtils.getApi(CmsApi.class);
        cmsApi.chooseCountryCode(MobileChangeActivity.this);
    }

    /**
     * The permission set depends on the API level: below 26 it is READ_PHONE_STATE with READ_SMS,
     * from 26 READ_PHONE_STATE with READ_PHONE_NUMBERS. If they are held, the number is read at
     * once; otherwise they are requested with request code 1, and the result arrives later in
     * onPermissionsGranted.
     */
    private void tryToReadMobilePhoneNumber() {
        //08 操作系统 检测是否有手机号
        String[] phonePerms = Build.VERSION.SDK_INT < 26
                ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS}
                : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS};
        if (EasyPermissions.hasPermissions(mContext, phonePerms)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Any exception from the telephony read is printed and ignored, leaving the fields
                // for manual entry.
                String number = telephonyManager.getLine1Number();
                updateMobileNumber(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (Build.VERSION.SDK_INT < 26) {
                EasyPermissions.requestPermissions(
                        this,
                        StringResource.getStringByKey("/sdk/guard/otp/read_phone_num_permission", getString(R.string.read_phone_number_text)),
                        1,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_SMS
                );
            } else {
                EasyPermissions.requestPermissions(
                        this,
                        StringResource.getStringByKey("/sdk/guard/otp/read_phone_num_permission", getString(R.string.read_phone_number_text)),
                        1,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_PHONE_NUMBERS
                );
            }
        }
    }

    /**
     * Forwards the platform result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reads the number only when READ_PHONE_STATE was just granted and, from API 26,
        // READ_PHONE_NUMBERS is held.
        if (perms.contains(Manifest.permission.READ_PHONE_STATE) &&
                (Build.VERSION.SDK_INT < 26 || EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_PHONE_NUMBERS))) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String number = telephonyManager.getLine1Number();
                updateMobileNumber(number);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Denial changes nothing; the user enters the number by hand.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Only numbers longer than 4 characters that start with "+86" or "+971" fill the fields; e.g.
     * "+8613800000000" sets area_86 and "13800000000". Any other number is ignored.
     */
    private void updateMobileNumber(String mobileNumber) {
        if (!TextUtils.isEmpty(mobileNumber) && mobileNumber.length() > 4) {
            if (mobileNumber.startsWith("+86")) {
                mobileAreaTv.setText(getString(R.string.area_86));
                // Setting the text fires the input watcher, so the prefilled number is validated
                // just like typed input.
                mobileInputEt.setText(mobileNumber.substring(3));
            } else if (mobileNumber.startsWith("+971")) {
                mobileAreaTv.setText(getString(R.string.area_971));
                mobileInputEt.setText(mobileNumber.substring(4));
            }
        }
    }


    /**
     * Stores the ticket that startMobileChange requires, then starts the countdown that keeps the
     * send button disabled for 60 seconds.
     */
    public void onSendOTPSuccess(OtpTicket ticket) {
        this.otpTicket = ticket;
        ToastUtils.showLong(StringResource.getStringByKey("/sdk/guard/otp/sms_success_toast", getString(R.string.mobile_change_sms_send_succ)));
        smsSendTv.setEnabled(false);
        countDownTimer.start();

    }

    /**
     * Send failures use the same dialog as change failures, including the exit on code 64211.
     */
    public void onSendOTPFail(HundunError error) {
        showErrorDialog(error);
    }

    /**
     * show error message
     */
    private void showErrorDialog(HundunError error) {
        // The dialog text comes from the error itself; the action below runs when the dialog's
        // button is pressed.
        final String show = error.show();
        DialogUtils.showDialog(this, show, v -> {
            // A missing code becomes "", which never matches, so the user stays on the screen.
            final String errorCode = error.code.getOrElse("");
            // Only code 64211 ends the flow: it publishes MobileChangeEvent and closes the
            // activity.
            if ("64211".equals(errorCode)) {
                //exit from mobile change
                EVBus.getInstance().publish(new MobileChangeEvent());
                finish();
            }
        });
    }

    /**
     * Three outcomes. With no toastInfo, a standard success dialog publishes MobileChangeEvent and
     * finishes. With a tip but no redirect, an OK dialog leaves the screen open. With a redirect,
     * the dialog also offers redirect.desc.
     */
    public void onMobileChangeSuccess(MobileChangeToastInfo response) {
        if (response.toastInfo == null) {
            DialogUtils.showDialog(this, StringResource.getStringByKey("/sdk/guard/otp/mobile_change_succ_toast", getString(R.string.mobile_change_successfully)), StringResource.getStringByKey("ok", getString(R.string.widget_ok)), v -> {
                EVBus.getInstance().publish(new MobileChangeEvent());
                finish();
            });
        } else {
            final String tipText = response.toastInfo.tipText;

            if (response.toastInfo.redirect == null) {
                DialogUtils.showDialog(this, tipText, StringResource.getStringByKey("ok", getString(R.string.widget_ok)), v -> {
                    //empty here
                });
            } else {
                final String cancelbutton = response.toastInfo.redirect.desc;
                final String confirmbutton = response.toastInfo.redirect.url;
                // redirect.url is handed to CapCtrl.processDataWithTrust from the second listener;
                // the first listener does nothing, and neither one closes this screen.
                DialogUtils.showDialog(this, tipText, StringResource.getStringByKey("ok", getString(R.string.widget_ok)), cancelbutton, true, v -> {
                    //empty here
                }, v -> CapCtrl.processDataWithTrust(confirmbutton));
            }
        }
    }


    /**
     * Cancelling stops onTick and onFinish from touching smsSendTv after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }


    /**
     * The picker result is recognised by resultCode COUNTRY_CODE_RESULT, not by requestCode; data
     * must then carry the CountryCodeData extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            CountryCodeData countryCodeData = data
                    .getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            mobileAreaTv.setText(countryCodeData.areaCode);
            // Clearing the number makes the watcher disable sending, so a number checked against
            // the old area code cannot be sent under the new one.
            mobileInputEt.setText("");
        }
    }
}
