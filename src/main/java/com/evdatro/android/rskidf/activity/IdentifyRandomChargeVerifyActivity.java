/*
 * Collects the two digits of a small random charge and sends them, with the trade request number,
 * to HundunSDK.identifyApi.randomChargeVerify. The confirm button is enabled only once the code
 * view reports a complete entry, and a click is acted on only when exactly two digits are present.
 * The verify call runs as an IO task. A returned result, or either of two error codes, moves the
 * user to IdentifyRandomChargeResultActivity and closes this screen and
 * IdentifyRandomChargeActivity; other errors only show a toast.
 */
package com.evdatro.android.rskidf.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.widget.view.VerificationCodeView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.math.BigDecimal;

public class IdentifyRandomChargeVerifyActivity extends BaseActivity {
    private PaybyTitleView mPaybyTitle;
    private TextView mTitle1;
    private TextView mMsg1;
    private TextView mMsg2;
    private VerificationCodeView mRandomChargeAmount;
    private TextView mMsg3;
    private TextView mMsg4;
    private Button mBtnConfirm;
    /**
     * Read in initData with a default of 1, then passed unchanged to the verify call and the
     * result screen.
     */
    long tradeRequestNo;

    @Override
    protected int setResLayoutId() {
        return R.layout.identify_random_charge_check_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPaybyTitle = (PaybyTitleView) findViewById(R.id.paybyTitle);
        mTitle1 = (TextView) findViewById(R.id.title1);
        mMsg1 = (TextView) findViewById(R.id.msg1);
        mMsg2 = (TextView) findViewById(R.id.msg2);
        mRandomChargeAmount = (VerificationCodeView) findViewById(R.id.random_charge_amount);
        mMsg3 = (TextView) findViewById(R.id.msg3);
        mMsg4 = (TextView) findViewById(R.id.msg4);
        mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
        mPaybyTitle.setLeftClickListener(v -> showCancelDialog());
        mPaybyTitle.setText(StringResource.getStringByKey("identify_charge_verification_title", "Charge Verification"));
        StringResource.setText(mTitle1, "identify_dear_customer");
        StringResource.setText(mMsg1, "identify_charge_verify_msg1");
        StringResource.setText(mMsg2, "identify_charge_verify_msg2");
        StringResource.setText(mMsg3, "identify_charge_verify_msg3");
        StringResource.setText(mMsg4, "identify_charge_verify_msg4");
        StringResource.setText(mBtnConfirm, "button_confirm");
        // Any edit disables Confirm and completing the code re-enables it, so a partial entry
        // cannot be submitted.
        mRandomChargeAmount.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
                mBtnConfirm.setEnabled(false);
            }

            @Override
            public void onComplete(View view, String content) {
                mBtnConfirm.setEnabled(true);
            }
        });

    }

    @Override
    protected void initData() {
        tradeRequestNo = getIntent().getLongExtra("tradeRequestNo", 1);
        mBtnConfirm.setOnClickListener(v -> {
            // A second guard on length, so the amount string built below always has two digits
            // after the point.
            if(mRandomChargeAmount.getResult().length() == 2){
                randomChargeVerify();
            }
        });

    }

    private void randomChargeVerify() {
        // Shown before the task starts and dismissed at the start of onSuccess.
        LoadingDialog.showLoading(this);
        ThreadUtils.SimpleTask<ApiResult<IdentifyResult>> task = new ThreadUtils.SimpleTask<ApiResult<IdentifyResult>>() {
            @Override
            public ApiResult<IdentifyResult> doInBackground() throws Throwable {
                // The digits become the fractional part of the amount: an entry of "37" is sent as
                // BigDecimal 0.37. Building it from a string avoids binary rounding.
                return HundunSDK.identifyApi.randomChargeVerify(new BigDecimal("0." + mRandomChargeAmount.getResult()), tradeRequestNo);
            }

            @Override
            public void onSuccess(ApiResult<IdentifyResult> result) {
                LoadingDialog.finishLoading();
                result.onError(e -> {
                    String code = e.getCode();
                    // For these two codes the error is turned into a reject result for the result
                    // screen, whose showState offers only Done for them. The retryTimes of "0"
                    // passed here is never reached, because those code branches are checked first.
                    if (TextUtils.equals(code, "91203") || TextUtils.equals(code, "91202")) {
                        IdentifyResult identifyResult = new IdentifyResult(IdentifyResultType.reject, e.getMessage(), e.getCode(), "0");
                        IdentifyRandomChargeResultActivity.start(IdentifyRandomChargeVerifyActivity.this, identifyResult, 1L);
                        ActivityUtils.finishActivity(IdentifyRandomChargeActivity.class);
                        finish();
                    } else {
                        // Any other error keeps the user here with a toast, so they can edit the
                        // digits and confirm again.
                        ToastUtils.showLong(e.show());
                    }
                });
                result.onSuccess(identifyResult -> {
                    // The returned result and the same trade request number go to the result
                    // screen, which may offer Retry back to this activity.
                    IdentifyRandomChargeResultActivity.start(IdentifyRandomChargeVerifyActivity.this, identifyResult, tradeRequestNo);
                    ActivityUtils.finishActivity(IdentifyRandomChargeActivity.class);
                    finish();
                });
            }
        };
        ThreadUtils.executeByIo(task);
    }

    void showCancelDialog() {
        DialogUtils.showDialog(this, DialogUtils.getBaseViewBuilder(
                StringResource.getStringByKey("identify_random_charge_cancel_title", "Cancel verification"),
                StringResource.getStringByKey("identify_random_charge_cancel_msg", "If you leave this screen, your verification will be failed. Are you sure you want to cancel verification?"), StringResource.getStringByKey("yes", "Yes"),
                StringResource.getStringByKey("kyc_no", "No"),
                v -> {
                    // Confirming cancels the identify flow and closes the charge screen below as
                    // well as this one.
                    HundunSDK.identifyApi.cancel();
                    ActivityUtils.finishActivity(IdentifyRandomChargeActivity.class);
                    finish();
                },
                null
        ).build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so leaving always goes through the cancel confirmation.
            case KeyEvent.KEYCODE_BACK:
                showCancelDialog();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
