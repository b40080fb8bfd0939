/*
 * Shows the waiting screen of a cash-in flow after a code has been scanned: a scan state line, a
 * three-step guide and a cancel button. Texts start from string resources, and PageDynDelegate can
 * later override them through updateUIElements under the page id "/sdk/cashIn/scaned". The
 * fragment does not own the cash-in order. The cancel button and the four-minute timeout are
 * handed to the hosting CashInActivity. The title's back action instead asks for confirmation and
 * cancels through EatmApi itself. Every getActivity() cast assumes the host is a CashInActivity.
 */
package com.evdatro.android.eatm.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.api.EatmApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

/**
 * Acts as its own click listener and as the PageDyn that its pageDynDelegate serves.
 */
public class CashInScannedFragment extends BaseFragment implements View.OnClickListener, PageDyn {

    private static final String TAG = CashInScannedFragment.class.getSimpleName();
    private GBaseTitle pendingTitle;
    private TextView tvScanState;
    private TextView tvLeaveHint;
    private TextView tvStepTotal;
    private RelativeLayout rlStep1;
    private View stepRing1;
    private TextView tvStep1;
    private TextView tvDesStep1;
    private View line1;
    private RelativeLayout rlStep2;
    private View stepRing2;
    private TextView tvStep2;
    private TextView tvDesStep2;
    private View line2;
    private RelativeLayout rlStep3;
    private View stepRing3;
    private TextView tvStep3;
    private TextView tvDesStep3;
    private TextView cashInScannedCancel;
    /**
     * Created lazily in onResume and reused across resumes; onDestroy cancels it and sets it back
     * to null.
     */
    private CountDownTimer countDownTimer;


    /**
     * Built with this fragment as its PageDyn, so pageId and updateUIElements below are what the
     * delegate works with.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cashin_scanned;
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        pendingTitle = parent.findViewById(R.id.eatm_cash_in_pending_title);
        tvScanState = parent.findViewById(R.id.tv_scan_state);
        tvLeaveHint = parent.findViewById(R.id.tv_leave_hint);
        tvStepTotal = parent.findViewById(R.id.tv_step_total);
        rlStep1 = parent.findViewById(R.id.rl_step1);
        stepRing1 = parent.findViewById(R.id.step_ring_1);
        tvStep1 = parent.findViewById(R.id.tv_step1);
        tvDesStep1 = parent.findViewById(R.id.tv_des_step_1);
        line1 = parent.findViewById(R.id.line1);
        rlStep2 = parent.findViewById(R.id.rl_step2);
        stepRing2 = parent.findViewById(R.id.step_ring_2);
        tvStep2 = parent.findViewById(R.id.tv_step2);
        tvDesStep2 = parent.findViewById(R.id.tv_des_step_2);
        line2 = parent.findViewById(R.id.line2);
        rlStep3 = parent.findViewById(R.id.rl_step3);
        stepRing3 = parent.findViewById(R.id.step_ring_3);
        tvStep3 = parent.findViewById(R.id.tv_step3);
        tvDesStep3 = parent.findViewById(R.id.tv_des_step_3);
        cashInScannedCancel = parent.findViewById(R.id.cash_in_scanned_cancel);

        cashInScannedCancel.setOnClickListener(this);
        // The title's left action goes through a confirmation dialog, while the cancel button in
        // onClick calls the activity directly with no dialog.
        pendingTitle.setLeftClickListener(v -> showCancelDialog());
        // getStringByKey takes a key and a fallback; the fallback here comes from the app's own
        // resources.
        pendingTitle.setTitle(StringResource.getStringByKey("eatm_cashin_qrcode_page_title", getString(R.string.e_atm_cash_in_title)));
    }

    private void showCancelDialog() {
        // Only the second click handler acts; the first is empty, so that choice just closes the
        // dialog and the order stays open.
        DialogUtils.showDialog(mContext,
                StringResource.getStringByKey("eatm_cashin_cancel_alert_title", getString(R.string.e_atm_cash_in_cancel_notify)),
                StringResource.getStringByKey("/sdk/transfer/receive/btnNo", mContext.getString(R.string.e_atm_btn_no)),
                StringResource.getStringByKey("/sdk/transfer/receive/btnYes", mContext.getString(R.string.e_atm_btn_yes)),
                true,
                v2 -> {

                },
                v2 -> {
                    cancelCashIn();
                }
        );
    }

    private void cancelCashIn() {
        // The loading dialog covers the screen until onSuccess below calls finishLoading.
        LoadingDialog.showLoading(mContext, null, false);
        // doInBackground makes the cancel call through ThreadUtils.executeByIo, and onSuccess
        // receives the ApiResult it returns.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                return EatmApi.inst.cancelShowCashIn();
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> result) {
                LoadingDialog.finishLoading();
                // A failed cancel only shows a toast; the next line still closes the activity
                // either way.
                result.onError(e -> {
                   ToastUtils.showLong(e.show());
                });
                mContext.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The delegate receives the fragment's context here; the layout's default texts stay in
        // place until updateUIElements applies any overrides.
        pageDynDelegate.onCreate(getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // The timer is created only once, so resuming again reuses the same instance.
        if (countDownTimer == null) {
            // 4 * 60 * 1000 = 240000 ms, that is four minutes with a 1000 ms tick; onTick does
            // nothing, so only onFinish matters.
            countDownTimer = new CountDownTimer(4 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    ((CashInActivity) getActivity()).onCashInOrderTimeOut();
                }
            };
        }
        // Cancelling before starting restarts the full four minutes on every resume, so the
        // countdown does not continue from the time left before the fragment left the foreground.
        countDownTimer.cancel();
        countDownTimer.start();
        Log.d(TAG, "countDownTimer start");
    }

    @Override
    public void onClick(View view) {
        // Repeated taps in quick succession are dropped, so onCashInOrderCancel is not called
        // twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.cash_in_scanned_cancel) {
            ((CashInActivity) getActivity()).onCashInOrderCancel();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Stopping the timer here keeps onFinish from calling into the activity after the fragment
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/cashIn/scaned");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> element) {
        // Only the right value of the Result is used; on an error the texts set from the layout
        // and resources stay as they are.
        element.rightValue().foreach(staticUIElement -> {
            // Each key is applied only if present, so a missing key leaves that view's current
            // text unchanged.
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/cash_in_scan_successfully")
                    .foreach(s -> tvScanState.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_scaned_hint")
                    .foreach(s -> tvLeaveHint.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_3_steps_only")
                    .foreach(s -> tvStepTotal.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_scaned_step_1")
                    .foreach(s -> tvStep1.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_step_1_hint")
                    .foreach(s -> tvDesStep1.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_step_2")
                    .foreach(s -> tvStep2.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_step_2_hint")
                    .foreach(s -> tvDesStep2.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_step_3")
                    .foreach(s -> tvStep3.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_step_3_hint")
                    .foreach(s -> tvDesStep3.setText(s));
            staticUIElement.elementOfKey("/sdk/cashIn/scaned/pxr_sdk_cash_in_scanned_cancel")
                    .foreach(s -> cashInScannedCancel.setText(s));
        });
    }

}
