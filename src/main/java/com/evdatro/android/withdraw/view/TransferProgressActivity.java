/*
 * Shows a three-step progress view for one withdrawal payment order and keeps it current until the
 * transfer reaches a final state. The caller opens it with an order number and a token, which
 * initData reads. Once static UI elements have loaded, onFinishLoadStaticUIElement draws the
 * initial state and asks the cash desk for the real payment status. showTransferProgress repaints
 * the steps for each state. While the order is in APPLY or SUBMIT it arms a ten-second timer whose
 * expiry asks the presenter to query again, and SUCCESS, FAIL or REFUNDED cancel that timer.
 * Server text under the /sdk/withdraw/result keys replaces the bundled strings where present.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.api.CashDeskApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailArgs;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPaymentDetailResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.PaymentOrderNo;
import com.evdatro.android.withdraw.domain.value.Token;
import com.evdatro.android.withdraw.domain.value.TransferProgressData;
import com.evdatro.android.withdraw.domain.value.TransferState;
import com.evdatro.android.withdraw.presenter.TransferProgressPresenter;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class TransferProgressActivity extends TtbBaseActivity implements TransferProgressPresenter.View {

    protected TransferProgressPresenter presenter;
    private PaybyTitleView mTitle;
    private LinearLayout mRootView;
    private PaybyIconfontTextView mTtbLine1TitleIcon;
    private TextView mTtbLine1Title;
    private TextView mTtbLine1;
    private TextView mTtbLine1Content;
    private PaybyIconfontTextView mTtbLine2TitleIcon;
    private TextView mTtbLine2Title;
    private LinearLayout mTtbLine2Content;
    private TextView mTtbLine2;
    private TextView mTtbLine2ContentTv;
    private PaybyIconfontTextView mTtbLine3TitleIcon;
    private TextView mTtbLine3Title;
    private TextView mTtbLine3Content;
    private Button mTtbToHome;
    private TextView mTtbHistory;
    /**
     * The raw intent extras; the background payment query sends these strings as they are.
     */
    private String paymentOrderNo;
    private String token;
    private LinearLayout mTtbHistoryLl;
    /**
     * One reusable countdown that drives polling; it is created on first use and cancelled in
     * onDestroy.
     */
    CountDownTimer countDownTimer;

    /**
     * Stores the extras under the keys initData reads back and starts for a result with request
     * code 1000, so the caller receives the code set in finish.
     */
    public static void startTransferProgress(Activity context, String paymentOrderNo, String token) {
        Intent intent = new Intent(context, TransferProgressActivity.class);
        intent.putExtra("paymentOrderNo", paymentOrderNo);
        intent.putExtra("token", token);
        context.startActivityForResult(intent, 1000);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.ttb_state_activity;
    }

    /**
     * Called first in initView, so presenter exists before the timer's expiry can call
     * presenter.queryProgress.
     */
    protected void initPresenter() {
        ApplicationService applicationService = getApplicationService().build();
        presenter = new TransferProgressPresenter(applicationService, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();
        mTitle = findViewById(R.id.title);
        mRootView = findViewById(R.id.root_view);
        mTtbLine1TitleIcon = findViewById(R.id.ttb_line1_title_icon);
        mTtbLine1Title = findViewById(R.id.ttb_line1_title);
        mTtbLine1 = findViewById(R.id.ttb_line1);
        mTtbLine1Content = findViewById(R.id.ttb_line1_content);
        mTtbLine2TitleIcon = findViewById(R.id.ttb_line2_title_icon);
        mTtbLine2Title = findViewById(R.id.ttb_line2_title);
        mTtbLine2Content = findViewById(R.id.ttb_line2_content);
        mTtbLine2 = findViewById(R.id.ttb_line2);
        mTtbLine2ContentTv = findViewById(R.id.ttb_line2_content_tv);
        mTtbLine3TitleIcon = findViewById(R.id.ttb_line3_title_icon);
        mTtbLine3Title = findViewById(R.id.ttb_line3_title);
        mTtbLine3Content = findViewById(R.id.ttb_line3_content);
        mTtbToHome = findViewById(R.id.ttb_to_home);
        mTtbHistory = findViewById(R.id.ttb_history);
        mTtbHistoryLl = findViewById(R.id.ttb_withdraw_history_ll);
        // Clipping to the outline makes children respect the rounded corners set below; the
        // outline is sized from the view's current width and height each time it is requested.
        mRootView.setClipToOutline(true);
        mRootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 设置矩形圆角
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelSize(R.dimen.dimens_4dp));
            }
        });
        // Done only closes the screen; the overridden finish still sets the result code.
        mTtbToHome.setOnClickListener(v -> finish());
        // The whole history row is clickable, not just its label; it hands this activity to the
        // wallet module to open transaction history.
        mTtbHistoryLl.setOnClickListener(v -> ApiUtils.getApi(WalletApi.class).transactionHistory(this));
    }

    /**
     * Typed token for presenter queries; it stays null when no token extra was passed, and that
     * null goes to queryProgress as is.
     */
    Token token1 = null;

    @Override
    protected void initData() {
        paymentOrderNo = getIntent().getStringExtra("paymentOrderNo");
        token = getIntent().getStringExtra("token");
        // Without an order number nothing can be queried, so the screen closes at once; returning
        // here also skips the delegate registration below.
        if (TextUtils.isEmpty(paymentOrderNo)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            token1 = Token.with(token);
        }
        // Done last, so both extras are already in fields if the delegate triggers the load
        // callbacks, which read paymentOrderNo and token.
        mDelegate.onCreate(this);
    }

    @Override
    public void startQueryTransferProgress() {
    }

    @Override
    public void finishQueryTransferProgress() {
        isFinishing();
    }

    @Override
    public void showTransferProgress(TransferProgressData transferProgressData) {
        // A result can arrive after the user has left; painting a closing activity is skipped.
        if (isFinishing()) {
            return;
        }
        // The secondary fill marks steps not yet reached; the primary color marks steps that are
        // done or current.
        int initColor = ThemeUtils.getColor(this, R.attr.pb_fill_icon_secondary);
        int priColor = ThemeUtils.getColor(this, R.attr.pb_primary_default);
        // There is no default branch: any other state leaves both the views and the timer as they
        // were.
        switch (transferProgressData.value) {
            // Nothing is confirmed yet: all three radios and both connectors use the muted color.
            case INIT:
                mTtbLine1Title.setText(getStringByKey("/sdk/withdraw/result/requestSubmitted", R.string.ttb_transfer_request_submitted));
                mTtbLine1TitleIcon.setText(R.string.payby_iconf_radio_selected);
                mTtbLine1TitleIcon.setTextColor(initColor);
                mTtbLine1.setBackgroundColor(initColor);
                mTtbLine2TitleIcon.setText(R.string.payby_iconf_radio_selected);
                mTtbLine2TitleIcon.setTextColor(initColor);
                mTtbLine2.setBackgroundColor(initColor);
                mTtbLine3TitleIcon.setText(R.string.payby_iconf_radio_selected);
                mTtbLine3TitleIcon.setTextColor(initColor);
                mTtbLine3Title.setText(getStringByKey("/sdk/withdraw/result/transferSucceeded", R.string.ttb_transfer_succeeded));
                mTtbLine3Content.setText(getStringByKey("/sdk/withdraw/result/line3Success",R.string.ttb_line3_success));
                break;
            // The request is accepted and the transfer is under way. Step 1 is checked, step 2
            // shows its radio in primary as the active step, its connector to step 3 stays muted,
            // and polling starts.
            case APPLY:
            case SUBMIT:
                mTtbLine1Title.setText(getStringByKey("/sdk/withdraw/result/requestApproved", R.string.ttb_transfer_request_approved));
                mTtbLine1TitleIcon.setText(R.string.payby_iconf_checkboxk_circle_checked);
                mTtbLine1TitleIcon.setTextColor(priColor);
                mTtbLine1.setBackgroundColor(priColor);
                mTtbLine2TitleIcon.setText(R.string.payby_iconf_radio_selected);
                mTtbLine2TitleIcon.setTextColor(priColor);
                mTtbLine2.setBackgroundColor(initColor);
                mTtbLine3Title.setText(getStringByKey("/sdk/withdraw/result/transferSucceeded", R.string.ttb_transfer_succeeded));
                mTtbLine3TitleIcon.setText(R.string.payby_iconf_radio_selected);
                mTtbLine3TitleIcon.setTextColor(initColor);
                mTtbLine3Content.setText(getStringByKey("/sdk/withdraw/result/line3Success",R.string.ttb_line3_success));
                // Each call restarts the ten-second wait. For example, a SUBMIT shown at 0 s
                // queries again at 10 s, and a further SUBMIT shown at 10 s moves the next query
                // to about 20 s.
                startCountDownTimer();
                break;
            // Final success: every step is checked in primary, and no further query is scheduled.
            case SUCCESS:
                mTtbLine1Title.setText(getStringByKey("/sdk/withdraw/result/requestApproved", R.string.ttb_transfer_request_approved));
                mTtbLine1TitleIcon.setText(R.string.payby_iconf_checkboxk_circle_checked);
                mTtbLine1TitleIcon.setTextColor(priColor);
                mTtbLine1.setBackgroundColor(priColor);
                mTtbLine2TitleIcon.setText(R.string.payby_iconf_checkboxk_circle_checked);
                mTtbLine2TitleIcon.setTextColor(priColor);
                mTtbLine2.setBackgroundColor(priColor);
                mTtbLine3Title.setText(getStringByKey("/sdk/withdraw/result/transferSucceeded", R.string.ttb_transfer_succeeded));
                mTtbLine3TitleIcon.setText(R.string.payby_iconf_checkboxk_circle_checked);
                mTtbLine3TitleIcon.setTextColor(priColor);
                mTtbLine3Content.setText(getStringByKey("/sdk/withdraw/result/line3Success",R.string.ttb_line3_success));
                stopCountDownTimer();
                break;
            // Refund and failure share one view: the first two steps are checked, and step 3 gets
            // the failure title, a delete icon in the error color and the failure text.
            case REFUNDED:
            case FAIL:
                mTtbLine1Title.setText(getStringByKey("/sdk/withdraw/result/requestApproved", R.string.ttb_transfer_request_approved));
                mTtbLine1TitleIcon.setText(R.string.payby_iconf_checkboxk_circle_checked);
                mTtbLine1TitleIcon.setTextColor(priColor);
                mTtbLine1.setBackgroundColor(priColor);
                mTtbLine2TitleIcon.setText(R.string.payby_iconf_checkboxk_circle_checked);
                mTtbLine2TitleIcon.setTextColor(priColor);
                mTtbLine2.setBackgroundColor(priColor);
                mTtbLine3Title.setText(getStringByKey("/sdk/withdraw/result/transferFailed", R.string.ttb_transfer_failed));
                mTtbLine3TitleIcon.setText(R.string.payby_iconf_delete_fill);
                mTtbLine3TitleIcon.setTextColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
                mTtbLine3Content.setText(getStringByKey("/sdk/withdraw/result/failedContent",R.string.ttb_transfer_failed_content));
                stopCountDownTimer();
                break;
        }
    }

    @Override
    public void showModelError(String errorCode, String msg) {
        // Posts the toast to the UI thread, so the presenter may report errors from any thread.
        runOnUiThread(() -> ToastUtils.showLong(msg));
    }

    @Override
    public void finish() {
        // Every close path reports WithdrawApi.OVER to the starter, including the early exit in
        // initData and the Done button.
        setResult(WithdrawApi.OVER);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending poll so onFinish cannot query the presenter after destruction.
        stopCountDownTimer();
        super.onDestroy();
    }

    private void startCountDownTimer() {
        if (countDownTimer == null) {
            // A one-shot ten-second countdown whose ticks are ignored; only its end triggers work.
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Skips the query if the screen is already closing.
                    if (!isFinishing()) {
                        presenter.queryProgress(PaymentOrderNo.with(paymentOrderNo), token1);
                    }
                }
            };
        } else {
            // An existing timer is cancelled and started again instead of being recreated, so at
            // most one countdown is pending.
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    private void stopCountDownTimer() {
        // Does nothing when no timer has been started yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onFinishLoadStaticUIElement() {
        // Overrides the empty base callback and queries the payment result through
        // ThreadUtils.executeByIo. It sends the raw extras, so the token is the string itself,
        // possibly empty, rather than token1.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<CashDeskPaymentDetailResult>>() {

            @Override
            public ApiResult<CashDeskPaymentDetailResult> doInBackground() throws Throwable {
                CashDeskPaymentDetailArgs args = new CashDeskPaymentDetailArgs();
                args.token = token;
                args.paymentOrderNo = paymentOrderNo;
                return CashDeskApi.inst.queryPaymentResult(args);
            }

            @Override
            public void onSuccess(ApiResult<CashDeskPaymentDetailResult> apiResult) {
                apiResult.onSuccess(cashDeskPaymentDetailResult -> {
                    // Maps the server's paymentStatus to a TransferState and repaints; an APPLY or
                    // SUBMIT here arms the polling timer.
                    TransferState transferState = TransferState.get(cashDeskPaymentDetailResult.paymentStatus);
                    showTransferProgress(TransferProgressData.with(transferState));
                });
                // A failed query only shows a toast; no retry is scheduled from this path.
                apiResult.onError(hundunError -> ToastUtils.showLong(hundunError.show()));
            }
        });

        // Runs directly on the calling thread without waiting for the background query, so the
        // muted INIT view shows until a status is painted.
        showTransferProgress(TransferProgressData.with(TransferState.INIT));
    }

    @Override
    public PageID pageId() {
        // Every text key this screen looks up starts with this page ID.
        return PageID.with("/sdk/withdraw/result");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful load is applied: each key found replaces that view's text, and a
        // missing key leaves the text unchanged.
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/withdraw/result/title").foreach(mTitle::setTitle);
            staticUIElement.elementOfKey("/sdk/withdraw/result/done").foreach(mTtbToHome::setText);
            staticUIElement.elementOfKey("/sdk/withdraw/result/yourMoneyOnItsWay").foreach(mTtbLine2Title::setText);
            staticUIElement.elementOfKey("/sdk/withdraw/result/progressLine2").foreach(mTtbLine2ContentTv::setText);
            staticUIElement.elementOfKey("/sdk/withdraw/result/transferFromYourBalance").foreach(mTtbLine1Content::setText);
            staticUIElement.elementOfKey("/sdk/withdraw/result/history").foreach(mTtbHistory::setText);
        });
    }

    private String getStringByKey(String key,int id){
        // Looks the key up through the delegate and passes the localized resource string as the
        // fallback value.
        return mDelegate.getStringByKey(key, getString(id));
    }
}
