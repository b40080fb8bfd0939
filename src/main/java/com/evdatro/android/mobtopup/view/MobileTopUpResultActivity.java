/*
 * Shows the progress of a mobile top-up order after payment and polls the order until it reaches a
 * final state. initData reads the order numbers and type from the launching intent, sets a
 * processing hint that depends on the order type, and starts a Timer whose task moves to the UI
 * thread every ten seconds to ask the presenter for the order detail. The presenter answers
 * through queryOrderDetailBack, which lights the step icons by status and stops the timer on a
 * missing order, a success or a failure; onDestroy also stops it. Page text comes from
 * PageDynDelegate, with string resources passed alongside each key, and updateUIElements
 * overwrites labels when dynamic elements arrive. The done button reports a tracking event and
 * finishes with RESULT_OK, while the detail button opens a transaction detail page for the current
 * server environment.
 */
package com.evdatro.android.mobtopup.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderDetailRequest;
import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderResultBean;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.mobtopup.presenter.MobileTopUpResultPresenter;
import com.evdatro.android.mobtopup.view.contants.MobileTopUpContans;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.util.Timer;
import java.util.TimerTask;

public class MobileTopUpResultActivity extends BaseActivity implements View.OnClickListener, MobileTopUpResultPresenter.View, PageDyn {

    TextView mTvStatus, mTvFail;
    ImageView mTvPaid, mTvOperator, mTvReceive;
    /**
     * Filled from intent extras in initData; each poll sends mOrderDetailNo and mOrderType, while
     * clickDetail reads the order number from the intent again rather than from mOrderNo.
     */
    String mOrderNo, mOrderDetailNo, mOrderType;
    TextView mTvLine1, mTvLine2;
    TextView mTvReceiveText;
    private LoadingDialog mProcessDialog;
    /**
     * Created lazily by startCodeTimerTask and set back to null by stopCodeTimerTask, so a null
     * pair means no polling is scheduled.
     */
    private Timer mCodeTimer;
    private TimerTask mCodeTimerTask;
    protected MobileTopUpResultPresenter mobileTopUpResultPresenter;
    /**
     * Built with this page as its PageDyn, but initData must call onCreate before any
     * getStringByKey lookup.
     */
    protected PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Order type "2" selects the top-up wording in initData and updateUIElements; any other value
     * gets the data renewal wording.
     */
    public static final String ORDER_TYPE_2 = "2";
    public static final String ORDER_TYPE_3 = "3";

    /**
     * Packs the three values under the keys that initData reads back; two of the keys are literals
     * both here and there, so they must change together.
     */
    public static void startMobileTopUpResult(Context context, String orderNo, String orderDetailNo, String orderType) {
        Intent intent = new Intent(context, MobileTopUpResultActivity.class);
        intent.putExtra(MobileTopUpContans.IntentParams.INTENT_ORDER_NO, orderNo);
        intent.putExtra("intent_order_detail_no", orderDetailNo);
        intent.putExtra("intent_order_order_type", orderType);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.mobtopup_result_aty;
    }

    /**
     * The polling task calls mobileTopUpResultPresenter directly, so this must have run before the
     * first tick, 300 ms after startCodeTimerTask.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        this.mobileTopUpResultPresenter = new MobileTopUpResultPresenter(applicationService, this);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        initPresenter();
        mTvPaid = findViewById(R.id.pxr_sdk_mobile_top_up_paid);
        mTvOperator = findViewById(R.id.pxr_sdk_mobile_top_up_operator);
        mTvReceive = findViewById(R.id.pxr_sdk_mobile_top_up_receive);
        mTvStatus = findViewById(R.id.pxr_sdk_mobile_top_up_status);
        mTvFail = findViewById(R.id.pxr_sdk_mobile_top_up_fail_info);
        mTvReceiveText = findViewById(R.id.pxr_sdk_mobile_top_up_receive_text);
        mTvLine1 = findViewById(R.id.pxr_sdk_mobile_top_up_line1);
        mTvLine2 = findViewById(R.id.pxr_sdk_mobile_top_up_line2);
        // Both buttons route through onClick, which tells them apart by view id.
        findViewById(R.id.pxr_sdk_mobile_top_up_to_home).setOnClickListener(this);
        findViewById(R.id.pxr_sdk_mobile_top_up_detail).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registers the page with the delegate before the status text below is looked up by key.
        pageDynDelegate.onCreate(this);
        mOrderNo = getIntent().getStringExtra(MobileTopUpContans.IntentParams.INTENT_ORDER_NO);
        mOrderDetailNo = getIntent().getStringExtra("intent_order_detail_no");
        mOrderType = getIntent().getStringExtra("intent_order_order_type");
        // The first order query fires about 300 ms from here, after the status hint below is
        // already set.
        startCodeTimerTask();
        if (StringUtil.strEquals(mOrderType, ORDER_TYPE_2)) {
            mTvStatus.setText(pageDynDelegate.getStringByKey("/sdk/mobileTopUp/result/receiveTopUp", getString(R.string.pxr_sdk_processing_hint_recharge)));
        } else {
            mTvStatus.setText(pageDynDelegate.getStringByKey("/sdk/mobileTopUp/result/renewData", getString(R.string.pxr_sdk_processing_hint_bundle)));
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so finishing or opening the detail page does not happen twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.pxr_sdk_mobile_top_up_to_home) {
            clickDone();
        } else if (v.getId() == R.id.pxr_sdk_mobile_top_up_detail) {
            clickDetail();
        }
    }

    /**
     * Reuses an existing timer and task when present, then schedules with a 300 ms delay and a
     * 10000 ms period, so queries run at about 0.3 s, 10.3 s, 20.3 s and so on. Scheduling a task
     * that is still scheduled makes Timer.schedule throw IllegalStateException, so a second start
     * needs stopCodeTimerTask first.
     */
    private void startCodeTimerTask() {
        if (mCodeTimer == null) {
            mCodeTimer = new Timer();
        }
        if (mCodeTimerTask == null) {
            mCodeTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own background thread; posting to the UI
                    // thread keeps the presenter call and the view updates it triggers on the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh request per tick picks up the current field values.
                            MobileTopUpOrderDetailRequest request = new MobileTopUpOrderDetailRequest();
                            request.orderNo = mOrderDetailNo;
                            request.orderType = mOrderType;
                            mobileTopUpResultPresenter.queryOrderDetail(request);
                        }
                    });
                }
            };
        }
        //start run
        mCodeTimer.schedule(mCodeTimerTask, 300, 10000);
    }

    /**
     * Cancels the task, then the timer, and nulls both so a later start builds new ones; repeated
     * calls do nothing once both are null. A query already posted to the UI thread can still run
     * afterwards.
     */
    private void stopCodeTimerTask() {
        if (mCodeTimerTask != null) {
            mCodeTimerTask.cancel();
            mCodeTimerTask = null;
        }
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
            mCodeTimer = null;
        }
    }

    /**
     * Reports the tap before finishing so the event is sent while the activity is still alive.
     */
    private void clickDone() {
        setTrackInfo("select_content", "top_up_payment_result", "click", null, "done");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Does nothing, not even tracking, when the launching intent carried no order number.
     */
    private void clickDetail() {
        String orderNo = getIntent().getStringExtra(MobileTopUpContans.IntentParams.INTENT_ORDER_NO);
        if (orderNo != null) {
            String mPageRoot;
            // Any server environment other than SIM or UAT falls through to the last page root.
            if (Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.SIM) {
                mPageRoot = "https://sim-wallet-pages.example";
            } else if (Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.UAT) {
                mPageRoot = "https://uat-wallet-pages.example";
            } else {
                mPageRoot = "https://wallet-pages.example";
            }
            // For order number A1 the address becomes the chosen root followed by
            // /transaction/detail?orderNo=A1&role=payer.
            String url = mPageRoot + "/transaction/detail?orderNo=" + orderNo + "&role=" + MobileTopUpContans.BillRole.ROLE_PAYER;
            CapCtrl.processDataWithTrust(url);
            //埋点
            setTrackInfo("select_content", "top_up_payment_result", "click", null, "transaction details");
        }
    }

    /**
     * Both callers pass null for pageValue; the partner channel is always the current host app,
     * and the model goes to the listener held by the ReportManager singleton.
     */
    private void setTrackInfo(String eventType, String pagePosition, String action, String pageValue, String iconPosition) {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name(eventType);
        reportModel.setPage_position(pagePosition);
        reportModel.setEventAction(action);
        reportModel.setPage_value(pageValue);
        reportModel.setIcon_position(iconPosition);
        reportModel.setPartner_channel(Env.findCurrentHostApp().toString());
        ReportManager.getInstance().getReportListener().report(reportModel);
    }

    @Override
    public void queryOrderDetailBack(MobileTopUpOrderResultBean bean) {
        if (bean == null || bean.orderInfo == null) {
            stopCodeTimerTask();
        } else {
            if (StringUtil.strContain(bean.orderInfo.orderStatus, MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_DEPOSIT_ING)) {
                mTvOperator.setImageResource(R.drawable.icon_has_begin);

            } else if (StringUtil.strContain(bean.orderInfo.orderStatus, MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_DEPOSIT_SUCCESS,
                MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_SETTLED_ING, MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_TRADE_FINISH)) {
                mTvOperator.setImageResource(R.drawable.icon_has_begin);
                mTvLine2.setBackgroundResource(R.color.widget_common_theme_color);
                mTvReceive.setImageResource(R.drawable.icon_has_begin);
                //订单完成
                stopCodeTimerTask();
            } else if (StringUtil.strContain(bean.orderInfo.orderStatus, MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_DEPOSIT_FAIL,
                MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_CANCEL_ING, MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_CANCEL_SUCCESS,
                MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_CANCEL_FAIL, MobileTopUpContans.MobileTopUpOrderStatus.ORDER_STATUS_TRADE_FAILED)) {
                mTvOperator.setImageResource(R.drawable.icon_has_begin);
                mTvLine2.setBackgroundResource(R.color.widget_common_theme_color);
                mTvReceive.setImageResource(R.drawable.mobile_top_up_failed);
                mTvReceiveText.setText(pageDynDelegate.getStringByKey("/sdk/mobileTopUp/result/failed", getString(R.string.mobtopup_top_up_failed)));
                mTvFail.setText(pageDynDelegate.getStringByKey("/sdk/mobileTopUp/result/refunded", getString(R.string.mobtopup_the_amount_will_be_refunded)));
                //订单失败
                stopCodeTimerTask();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so its thread stops posting queries to a destroyed
        // activity.
        stopCodeTimerTask();
        super.onDestroy();
    }

    @Override
    public void startLoading() {
        // One dialog is created and reused across calls, and it cannot be dismissed by the user
        // while a query runs.
        if (mProcessDialog == null) {
            mProcessDialog = new LoadingDialog(this);
        }
        mProcessDialog.setCancelable(false);
        mProcessDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Does nothing if startLoading never created the dialog.
        if (mProcessDialog != null) {
            mProcessDialog.dismissDialog();
        }
    }

    @Override
    public void showBizError(String bizErrorCode, String finalErrorTips) {

    }


    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // All element keys used in updateUIElements and initData share this page key as their
        // prefix.
        return PageID.with("/sdk/mobileTopUp/result");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/mobileTopUp/result/result").foreach(((GBaseTitle) findViewById(R.id.pxr_sdk_title))::setTitle);
            els.elementOfKey("/sdk/mobileTopUp/result/successfully").foreach(((TextView) findViewById(R.id.pxr_sdk_paid_successfully))::setText);
            els.elementOfKey("/sdk/mobileTopUp/result/processing").foreach(((TextView) findViewById(R.id.pxr_sdk_the_operator_is_processing))::setText);
            if (StringUtil.strEquals(mOrderType, ORDER_TYPE_2)) {
                els.elementOfKey("/sdk/mobileTopUp/result/topUpReceived").foreach(((TextView) findViewById(R.id.pxr_sdk_mobile_top_up_receive_text))::setText);
            } else {
                els.elementOfKey("/sdk/mobileTopUp/result/dataRenewed").foreach(((TextView) findViewById(R.id.pxr_sdk_mobile_top_up_receive_text))::setText);
            }
            els.elementOfKey("/sdk/mobileTopUp/result/toHomepage").foreach(((TextView) findViewById(R.id.pxr_sdk_mobile_top_up_to_home))::setText);
            els.elementOfKey("/sdk/mobileTopUp/result/detailsTitle").foreach(((TextView) findViewById(R.id.pxr_sdk_mobile_top_up_detail))::setText);

        });
    }
}
