/*
 * Shows the outcome of a random-charge verification passed in through start(), and decides what
 * the user can do next. initData reads the IdentifyResult and the trade request number from the
 * intent and wires three buttons. showState then picks the icon or animation, the title and which
 * buttons are visible. Done and a passing result hand the result to
 * HundunSDK.identifyApi.nextIdentify, Retry reopens IdentifyRandomChargeVerifyActivity with the
 * same trade request number, and Rollback returns to IdentifyRandomChargeActivity. Back, from the
 * title arrow or the key, asks for confirmation before cancelling the whole identify flow.
 */
package com.evdatro.android.rskidf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ActivityUtils;

public class IdentifyRandomChargeResultActivity extends BaseActivity {
    private PaybyTitleView mPaybyTitle;
    private PaybyIconfontTextView mStateIcon;
    private TextView mStateTitle;
    private TextView mStateMsg;
    private Button mRetry;
    private Button mDone;
    private Button mRollback;
    private LottieAnimationView mLottieAnimationView;
    /**
     * Read from the intent in initData. Every later method assumes it is non-null, because
     * initData finishes the activity when it is missing.
     */
    IdentifyResult identifyResult;
    /**
     * Created lazily by startWait and cancelled in onDestroy.
     */
    CountDownTimer timer;
    long tradeRequestNo;

    /**
     * Entry point used by the verify screen. The extra keys here must match the ones initData
     * reads back.
     */
    public static void start(Activity activity, IdentifyResult identifyResult, long tradeRequestNo) {
        Intent intent = new Intent(activity, IdentifyRandomChargeResultActivity.class);
        intent.putExtra("identifyResult", identifyResult);
        intent.putExtra("tradeRequestNo", tradeRequestNo);
        activity.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.identify_random_charge_result_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPaybyTitle = findViewById(R.id.paybyTitle);
        mStateIcon = findViewById(R.id.stateIcon);
        mStateTitle = findViewById(R.id.stateTitle);
        mStateMsg = findViewById(R.id.stateMsg);
        mRetry = findViewById(R.id.retry);
        mDone = findViewById(R.id.done);
        mRollback = findViewById(R.id.rollback);
        mLottieAnimationView = findViewById(R.id.lottieAnimationView);
        // The title's back arrow goes through the same confirm dialog as the hardware back key.
        mPaybyTitle.setLeftClickListener(v -> showCancelDialog());
        mPaybyTitle.setText(StringResource.getStringByKey("identify_charge_verification_title", "Charge Verification"));
        StringResource.setText(mRetry, "tip_retry");
        StringResource.setText(mDone, "done");
        StringResource.setText(mRollback,"btn_rollback");
    }

    @Override
    protected void initData() {
        identifyResult = (IdentifyResult) getIntent().getSerializableExtra("identifyResult");
        // Falls back to 1 when the extra is absent.
        tradeRequestNo = getIntent().getLongExtra("tradeRequestNo", 1);
        if (identifyResult == null) {
            // Without a result there is nothing to show. The flow is moved on with a synthesized
            // reject result, and the screen closes before any listener is set.
            HundunSDK.identifyApi.nextIdentify(new IdentifyResult(IdentifyResultType.reject, "", "-100", "1"));
            finish();
            return;
        }
        // Retry carries the same trade request number into the verify screen. Finishing here keeps
        // only one result screen in the stack.
        mRetry.setOnClickListener(v -> {
            Intent intent = new Intent(this, IdentifyRandomChargeVerifyActivity.class);
            intent.putExtra("tradeRequestNo", tradeRequestNo);
            startActivity(intent);
            finish();
        });
        mDone.setOnClickListener(v -> {
            HundunSDK.identifyApi.nextIdentify(identifyResult);
            finish();
        });
        // Rollback starts IdentifyRandomChargeActivity without a trade request number extra.
        mRollback.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, IdentifyRandomChargeActivity.class);
            startActivity(intent);
            finish();
        });
        showState();
    }

    private void showState() {
        // Only reject and pass change the layout; any other result type leaves the views as
        // inflated.
        switch (identifyResult.result) {
            case reject:
                mLottieAnimationView.setVisibility(View.GONE);
                mStateIcon.setVisibility(View.VISIBLE);
                // Codes are matched in order, and retryTimes is consulted only when all three
                // miss. Code 91201 offers only Rollback, while 91202 and 91203 offer only Done,
                // which forwards the reject result.
                if (TextUtils.equals(identifyResult.code, "91201")) {
                    mRollback.setVisibility(View.VISIBLE);
                    mRetry.setVisibility(View.GONE);
                    mDone.setVisibility(View.GONE);
                    mStateTitle.setText(StringResource.getStringByKey("pwd_verification_failed", "Verification failed"));
                } else if (TextUtils.equals(identifyResult.code, "91202")) {
                    mRollback.setVisibility(View.GONE);
                    mRetry.setVisibility(View.GONE);
                    mDone.setVisibility(View.VISIBLE);
                    mStateTitle.setText(StringResource.getStringByKey("identify_verification_max_retry_count", "Maximum retry count exceeded"));
                } else if (TextUtils.equals(identifyResult.code, "91203")) {
                    mRollback.setVisibility(View.GONE);
                    mRetry.setVisibility(View.GONE);
                    mDone.setVisibility(View.VISIBLE);
                    mStateTitle.setText(StringResource.getStringByKey("pwd_verification_failed", "Verification failed"));
                } else if (!TextUtils.isEmpty(identifyResult.retryTimes)) {
                    int intRetryTimes = Integer.parseInt(identifyResult.retryTimes);
                    mStateTitle.setText(StringResource.getStringByKey("pwd_verification_failed", "Verification failed"));
                    if (intRetryTimes > 0) {
                        mRollback.setVisibility(View.VISIBLE);
                        mRetry.setVisibility(View.VISIBLE);
                        mDone.setVisibility(View.GONE);
                    } else {
                        mRollback.setVisibility(View.VISIBLE);
                        mRetry.setVisibility(View.GONE);
                        mDone.setVisibility(View.GONE);
                    }
                } else {
                    mRollback.setVisibility(View.VISIBLE);
                    mRetry.setVisibility(View.GONE);
                    mDone.setVisibility(View.GONE);
                }
                // The result's message is shown under the title in every reject branch.
                mStateMsg.setText(identifyResult.message);
                break;
            case pass:
                mLottieAnimationView.setVisibility(View.VISIBLE);
                mRetry.setVisibility(View.GONE);
                mRollback.setVisibility(View.GONE);
                mStateIcon.setVisibility(View.GONE);
                mDone.setVisibility(View.GONE);
                mStateTitle.setText(StringResource.getStringByKey("identify_verification_successful", "Verification successful!"));
                // A nonzero waitTime keeps the success screen up until the timer ends before
                // moving on. Zero skips the screen and forwards the result at once.
                if (identifyResult.waitTime != 0) {
                    startWait();
                    mStateMsg.setText(StringResource.getStringByKey("identify_verification_successful_msg", "Please wait while your order is being processed..."));
                } else {
                    HundunSDK.identifyApi.nextIdentify(identifyResult);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void startWait() {
        if (timer == null) {
            // The interval equals the total duration, so onTick stays empty and only onFinish
            // matters. With waitTime 3000 the result is forwarded about three seconds after start,
            // since CountDownTimer counts in milliseconds.
            timer = new CountDownTimer(identifyResult.waitTime, identifyResult.waitTime) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    HundunSDK.identifyApi.nextIdentify(identifyResult);
                    finish();
                }
            };
        }
        // Reusing the stored timer means a second call restarts the same countdown instead of
        // creating another one.
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling nextIdentify and finish after the screen is gone,
        // for example after the user confirms cancel.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    void showCancelDialog() {
        DialogUtils.showDialog(this, DialogUtils.getBaseViewBuilder(
                StringResource.getStringByKey("identify_random_charge_cancel_title", "Cancel verification"),
                StringResource.getStringByKey("identify_random_charge_cancel_msg", "If you leave this screen, your verification will be failed. Are you sure you want to cancel verification?"), StringResource.getStringByKey("yes", "Yes"),
                StringResource.getStringByKey("kyc_no", "No"),
                v -> {
                    // Confirming cancels the identify flow and also asks ActivityUtils to close
                    // IdentifyRandomChargeActivity. The No button is given no listener.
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
            // Back is consumed by returning true, so the activity is not closed without the cancel
            // confirmation.
            case KeyEvent.KEYCODE_BACK:
                showCancelDialog();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
