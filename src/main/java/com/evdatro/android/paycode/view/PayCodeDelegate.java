/*
 * Runs the pay-code screen inside a host Activity. onCreate builds the PayCodePresenter with its
 * services and repositories, binds the Activity's views and installs a CMS block, so it must run
 * before onResume. Each onResume runs a KYC check and then calls presenter.initPage. The presenter
 * answers through the render and show callbacks. These refill the shared cardList, which feeds a
 * horizontal RecyclerView with one or two swipeable cards; the pay card and the union card reuse
 * the same two PayCodeViewData objects. Polling outcomes leave the page for a trade result screen,
 * identity verification or the cash desk, and onPause and onDestroy stop polling.
 */
package com.evdatro.android.paycode.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.events.domain.event.capctrl.OpenCollectMoneyEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenForgetPwdEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.MiscApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.paycode.domain.repo.impl.KSPCSKLocalRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCCTLocalRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCMFLocalRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCMFRemoteRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCSOpenStatusLocalRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCSOpenStatusRemoteRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PCSSaltRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PayCodeResultRemoteRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PayMethodRemoteRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PwdCheckLocalRepoImpl;
import com.evdatro.android.paycode.domain.repo.impl.PwdCheckRemoteRepoImpl;
import com.evdatro.android.paycode.domain.service.ApplicationService;
import com.evdatro.android.paycode.domain.service.paycode.PayCodeRenderService;
import com.evdatro.android.paycode.domain.service.paycode.PayCodeService;
import com.evdatro.android.paycode.domain.service.pcmf.ClockServiceManager;
import com.evdatro.android.paycode.domain.service.pcmf.PCMFService;
import com.evdatro.android.paycode.domain.service.pcsk.PCSKService;
import com.evdatro.android.paycode.domain.value.NewPayMethodItem;
import com.evdatro.android.paycode.domain.value.PCSToken;
import com.evdatro.android.paycode.domain.value.PayCode;
import com.evdatro.android.paycode.domain.value.PayCodeState;
import com.evdatro.android.paycode.domain.value.TradeFailInfo;
import com.evdatro.android.paycode.domain.value.TradeSuccessInfo;
import com.evdatro.android.paycode.domain.value.resp.TradeResult;
import com.evdatro.android.paycode.presenter.PayCodePresenter;
import com.evdatro.android.paycode.view.adapter.CustomItemDecoration;
import com.evdatro.android.paycode.view.adapter.PayCodeViewData;
import com.evdatro.android.paycode.view.adapter.PcsStatusViewAdapter;
import com.evdatro.android.paycode.view.countly.PayCodeBuryingPoint;
import com.evdatro.android.paycode.view.util.Util;
import com.evdatro.android.paycode.view.widget.OnDispatchPCSStatusViewListener;
import com.evdatro.android.paycode.view.widget.PCSImageTextView;
import com.evdatro.android.paycode.view.widget.PCSTitleView;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyFinalResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the presenter's view, as the click listener and as the title, card and guide callback
 * target. Every view is looked up with activity.findViewById, so the host Activity must already
 * show the layout returned by getLayoutId before onCreate runs.
 */
public class PayCodeDelegate implements View.OnClickListener, PageDyn, PayCodePresenter.PayCodeView, OnDispatchPCSStatusViewListener, PCSTitleView.OnToggleStateListener, NewGuideCallback {
    public static final String TAG = "LIB_PAYCODE";
    /**
     * Passed to activity.startActivityForResult for TradeResultActivity. onActivityResult compares
     * against the same literal value, 10005, to call listener.onFinish after an OK result.
     */
    public static final int CODE_REQUEST = 10005;
    private final int mCodeType;
    private final int mIndex;
    /**
     * Set to true before leaving the page for the result screen, feedback, payment management or
     * the cash desk. It is set to false while a passed identity check continues to result
     * verification. Inside this class it is read only by the log in onResume.
     */
    public boolean needRefresh;
    private final Activity activity;
    private final OnReturnFormResultListener listener;
    /**
     * Built with this page as its PageDyn. onCreate passes it the Activity after the views exist,
     * and onMoreClick hands it to the menu dialog method.
     */
    private final PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private PCSTitleView gBaseTitle;
    private NestedScrollView layout_bottom;
    private FrameLayout layout_feedback;
    private ImageView iv_feedback;
    private TextView pcs_tv_feedback;
    private LoadingDialog loadingDialog;
    private PaybyRecyclerView recyclerView;

    /**
     * Set by showPsdNotSetNotify. While true, tapping open publishes OpenResetPwdEvent instead of
     * enabling the code. Only an OK result for request 106 in onActivityResult clears it.
     */
    private boolean userNotSetPsd;

    /**
     * Waiting interval in seconds, taken from the app config key payCodeWaitingIntervalSec. If
     * that value does not parse as a long, the default 30 stays in place.
     */
    private long timeout = 30;

    private Gson gson;

    /**
     * Target of the feedback entry, filled from the CMS layout. While it is empty, tapping
     * feedback only sets needRefresh.
     */
    private String urlFeedback = "";

    private final long time = System.currentTimeMillis();

    private CommonDialog dialog;

    private PayCodePresenter pcsPresenter;
    private NewPayMethodItem selectedPayMethod;
    /**
     * Keeps the bar code value from the last renderPayByCodeView call.
     */
    private String pccFinalEncode = null;
    private final String oldPcctFinal = "";
    private String deviceId;
    /**
     * Holds the same list that was handed to PcsStatusViewAdapter. Render methods clear it or add
     * to it and then tell the adapter, so its order is the order of the cards on screen.
     */
    private final List<PayCodeViewData> cardList = new ArrayList<>();
    /**
     * Reused for card 0 across every render. Fields that a render method does not set keep the
     * values from earlier calls.
     */
    private final PayCodeViewData payByViewData = new PayCodeViewData();
    /**
     * Reused for card 1. A method can change it even after adding it to cardList, because the list
     * holds this same object.
     */
    private final PayCodeViewData unionViewData = new PayCodeViewData();
    private PCSImageTextView collectMoney, scan;
    private TextView kycLimitTv;
    private RelativeLayout layout_kyc;
    /**
     * Set to 1 whenever only a single guide card, for enabling or for setting a password, is
     * shown.
     */
    private int needAlphaIndex = -1;
    private RecyclerView lv_pcs_layout;
    private PcsStatusViewAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last state from onScrollStateChanged. onScrolled applies the crossfade only while this is
     * not SCROLL_STATE_IDLE.
     */
    private int scrollState;
    /**
     * This is the accumulated horizontal scroll in px, and its first 600 px drive the card
     * crossfade.
     */
    int startX = 0;
    private final boolean needListener;
    private String mPccFinal;

    /**
     * Only stores references and defaults. View lookup, presenter creation and config reads all
     * wait for onCreate.
     */
    public PayCodeDelegate(Activity activity, OnReturnFormResultListener listener) {
        needListener = true;
        gson = new Gson();
        needRefresh = true;
        userNotSetPsd = false;
        urlFeedback = "";
        mIndex = 0;
        this.activity = activity;
        this.listener = listener;
        mCodeType = 0;
    }

    /**
     * Presenter creation must come before initView, because the adapter is built with
     * pcsPresenter. pageDynDelegate.onCreate comes after initView, so the views written by
     * updateUIElements already exist.
     */
    public void onCreate() {
        Log.e(TAG, "payCode delegate onCreate");
        Objects.requireNonNull(activity, "activity should not be null");
        if (activity != null) {
            // FLAG_SECURE keeps the window content out of screenshots and out of non-secure
            // displays, which hides the shown payment codes.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        initPresenter();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        // deviceId is set only when Env returns a right value. Otherwise it stays null.
        Env.findDeviceID().rightValue().foreach(deviceID -> deviceId = deviceID.value);
        Log.d(TAG, "payCode delegate initView");
        initView();
        pageDynDelegate.onCreate(activity);

        Log.d(TAG, "payCode delegate onCreate done");

        Env.loadAppConfig().rightValue().foreach(appConfig -> {
            // If the key is absent, the default supplier gives "30". A value such as "abc" makes
            // parseLong throw, and the catch leaves timeout unchanged.
            String stringByKey = appConfig.getString("payCodeWaitingIntervalSec", () -> "30");
            try {
                timeout = Long.parseLong(stringByKey);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public int getLayoutId() {
        return R.layout.v2_layout_pay_code;
    }

    private void initPresenter() {
        // Local repositories take the Activity as their Context. Remote repositories and services
        // take no arguments. The finished ApplicationService is the presenter's only access to
        // them.
        ApplicationService applicationService = ApplicationService.builder().payCodeService(new PayCodeService()).pcskService(new PCSKService()).pcmfService(new PCMFService()).payCodeRenderService(new PayCodeRenderService()).pcsOpenStatusLocalRepoImpl(new PCSOpenStatusLocalRepoImpl(activity)).pcsOpenStatusRemoteRepoImpl(new PCSOpenStatusRemoteRepoImpl()).pcmfRemoteRepoImpl(new PCMFRemoteRepoImpl()).payMethodRemoteRepoImpl(new PayMethodRemoteRepoImpl()).pwdCheckRemoteRepoImpl(new PwdCheckRemoteRepoImpl()).pwdCheckLocalRepoImpl(new PwdCheckLocalRepoImpl(activity)).kspcskLocalRepoImpl(new KSPCSKLocalRepoImpl(activity)).pcctLocalRepoImpl(new PCCTLocalRepoImpl(activity)).payCodeResultRemoteRepoImpl(new PayCodeResultRemoteRepoImpl()).pcsSaltRepoImpl(new PCSSaltRepoImpl()).pcmfLocalRepoImpl(new PCMFLocalRepoImpl(activity)).context(activity).build();
        // Passing this as the PayCodeView routes every render and show callback below back into
        // this object.
        pcsPresenter = new PayCodePresenter(applicationService, this);
    }

    private void initView() {
        kycLimitTv = activity.findViewById(R.id.pcs_kyc_limit_tv);
        layout_kyc = activity.findViewById(R.id.layout_kyc);
        kycLimitTv.setOnClickListener(this);

        lv_pcs_layout = activity.findViewById(R.id.lv_pcs_layout);
        // Horizontal layout with a LinearSnapHelper. After a fling, the list snaps so one card
        // settles in place, and this is what the crossfade and the fully-visible checks rely on.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        lv_pcs_layout.setLayoutManager(linearLayoutManager);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(lv_pcs_layout);

        // Starts with two slots that hold the same ShowInitView object. Both cards show the init
        // view until the presenter's first render replaces the list.
        cardList.clear();
        PayCodeViewData payCodeViewData = new PayCodeViewData();
        payCodeViewData.state = PayCodeState.ShowInitView;
        payCodeViewData.isWeakNet = false;
        cardList.add(0, payCodeViewData);
        cardList.add(1, payCodeViewData);
        adapter = new PcsStatusViewAdapter(activity, pcsPresenter, cardList, PayCodeDelegate.this);
        lv_pcs_layout.setAdapter(adapter);

        gBaseTitle = activity.findViewById(R.id.pcs_title_top);
        layout_bottom = activity.findViewById(R.id.layout_bottom);

        layout_feedback = activity.findViewById(R.id.layout_feedback);
        pcs_tv_feedback = activity.findViewById(R.id.pcs_tv_feedback);
        iv_feedback = activity.findViewById(R.id.iv_feedback);
        TextView service_provided = activity.findViewById(R.id.service_provided);

        pcs_tv_feedback.setText(StringResource.getStringByKey("pcs_enter_feedback", R.string.pcs_enter_feedback));
        layout_feedback.setOnClickListener(this);
        StringResource.setText(service_provided, "this_service_is_provided_by");
        NewGuideManager.getInstance().setCallback(this);
        String language = Env.findCurrentLang().rightValue().unsafeGet().value;
        // isAr flips the sign of the scroll accumulation and is passed to CustomItemDecoration.
        // The language is compared to "ar" without regard to case.
        final boolean isAr = "ar".equalsIgnoreCase(language);
        Util.getInstance().showARView(iv_feedback);

        gBaseTitle.setListener(this);
        lv_pcs_layout.addItemDecoration(new CustomItemDecoration(isAr));
        lv_pcs_layout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In Arabic the scroll dx has the opposite sign. Subtracting it keeps startX
                // growing as the user moves toward the second card.
                if (isAr) {
                    startX = startX - dx;
                } else {
                    startX = startX + dx;
                }

                // The crossfade uses at most 600 px of travel, which maps to a full crossfade. For
                // example, at startX 300 both cards sit at alpha 0.5. At 540 the first card would
                // be 0.1 and is held at 0.2, while the second is 0.9.
                int fadeX = startX;
                // fadeX is capped only from above. A negative startX gives card 0 an alpha above 1
                // and holds card 1 at 0.2.
                if (fadeX >= 600) {
                    fadeX = 600;
                }
                View childAt0 = linearLayoutManager.getChildAt(0);
                View childAt1 = linearLayoutManager.getChildAt(1);

                // The crossfade runs only while dragging or settling. At idle the alphas stay as
                // set, apart from the reset below when card 0 is fully visible.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (childAt0 != null) {
                        final float alpha = 1.0f - (fadeX / 600f);
                        childAt0.setAlpha(alpha <= 0.2 ? 0.2f : alpha);
                    }

                    if (childAt1 != null) {
                        final float alpha = fadeX / 600f;
                        childAt1.setAlpha(alpha <= 0.2 ? 0.2f : alpha);
                    }
                }

                // onScrolled fires many times during one swipe. While a card stays fully visible,
                // its analytics event is sent on each of those calls.
                int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (findFirstCompletelyVisibleItemPosition == 0) { //当第一个 item 完全展示的时候，设置第 2 个 item 的透明度为 0.2  "payby"
                    if (childAt1 != null) {
                        childAt1.setAlpha(0.2f);
                    }
                    if (childAt0 != null) {
                        childAt0.setAlpha(1f);
                    }
                    // Besides the alpha reset noted above, this reports the switch to the first
                    // card to analytics.
                    PayCodeBuryingPoint.switchQrCode("payby");
                } else if (findFirstCompletelyVisibleItemPosition == 1) {
                    PayCodeBuryingPoint.switchQrCode("UPI");
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "onScrollStateChanged: state: " + newState);
                // Stored so the next onScrolled call can skip the crossfade once the list is idle.
                scrollState = newState;
            }
        });

        collectMoney = activity.findViewById(R.id.pcs_collect_money);
        scan = activity.findViewById(R.id.pcs_scan);
        collectMoney.setIcon(R.drawable.pcs_icon_collect_money);
        scan.setIcon(R.drawable.pcs_icon_scan);
        collectMoney.setOnClickListener(this);
        scan.setOnClickListener(this);

        recyclerView = activity.findViewById(R.id.recycler);
        // Loads the CMS page v_home_pay_code into the bottom RecyclerView. The finish callback and
        // the failure callback both read the feedback entry, so the entry follows whatever layout
        // cmsDyn holds, even after a failed update.
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("v_home_pay_code"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {

            }

            @Override
            public void onFinishLoadCms() {
                updateFeedbackEnterance(cmsDyn);
            }

            @Override
            public void unUpdate(ModelError error) {
                updateFeedbackEnterance(cmsDyn);
            }
        });
        cmsDyn.install(recyclerView);
    }

    /**
     * Parses the id_enterance_feedback layout as JSON into a map that should hold a boolean
     * showEnterance and a string targetUrl. For example, {"showEnterance":false,"targetUrl":""}
     * hides the entry and empties urlFeedback. If showEnterance is missing, the unboxing throws,
     * and the catch leaves the visibility and the URL unchanged. An empty layout returns at once.
     */
    private void updateFeedbackEnterance(CmsDyn cmsDyn){
        String id_enterance_feedback = cmsDyn.getLayout("id_enterance_feedback");
        if (TextUtils.isEmpty(id_enterance_feedback)){
            return;
        }
        try {
            HashMap<String,Object> map = new Gson().fromJson(id_enterance_feedback, HashMap.class);
            boolean showEnterance = (boolean) map.get("showEnterance");
            String targetUrl = (String) map.get("targetUrl");
            Log.e(TAG,"showEnterance: "+showEnterance+", targetUrl: "+targetUrl);
            this.urlFeedback = targetUrl;
            layout_feedback.setVisibility(showEnterance? View.VISIBLE : View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Runs only when connected, and shows a loading indicator until the KYC result arrives. PASS
     * hides the banner. TIPS saves the routing for toKyc and shows its tips. REJECT shows a dialog
     * with the tips. Any other status leaves the banner as it was.
     */
    private void initKycLimitNotify() {
        if (Util.getInstance().isConnected(activity)) {
            LoadingDialog.showLoading(activity, null, true);
            ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.QUICK_PAY, new OnCheck() {
                @Override
                public void onCheckResult(CheckResult checkResult) {
                    LoadingDialog.finishLoading();
                    if (checkResult.checkStatus == CheckStatus.PASS) {
                        layout_kyc.setVisibility(View.GONE);
                    } else if (checkResult.checkStatus == CheckStatus.TIPS) {
                        checkRouting = checkResult.checkRouting;
                        kycLimitTv.setText(checkResult.checkRouting.tips);
                        layout_kyc.setVisibility(View.VISIBLE);
                    } else if (checkResult.checkStatus == CheckStatus.REJECT) {
                        DialogUtils.showDialog(activity, checkResult.checkRouting.tips);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Drops the tap when CheckClickUtil reports it as too fast, so quick double taps do not
        // publish events twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        // This id and pcs_collect_money both publish OpenCollectMoneyEvent and send the same
        // analytics pair.
        if (id == R.id.pcs_receive_money) {
            OpenCollectMoneyEvent event = new OpenCollectMoneyEvent();
            EVBus.getInstance().publish(event);
            PayCodeBuryingPoint.commonClickEvent("scan_and_pay", "collect_money");
        } else if (v.getId() == R.id.pcs_cash_top_up) {
            toCashInH5Page();
        } else if (v.getId() == R.id.pcs_transfer) {
        } else if (id == R.id.pcs_kyc_limit_tv) {
            toKyc();
        } else if (id == R.id.pcs_iv_qr_code) {
        } else if (id == R.id.pcs_collect_money) {
            OpenCollectMoneyEvent event = new OpenCollectMoneyEvent();
            EVBus.getInstance().publish(event);
            PayCodeBuryingPoint.commonClickEvent("scan_and_pay", "collect_money");
        } else if (id == R.id.pcs_scan) {
            PayCodeBuryingPoint.commonClickEvent("scan_and_pay", "scan_to_pay");
            // The scanner opens through CapCtrl with a native URI, and the Activity is passed
            // wrapped in an Option.
            CapCtrl.processDataWithTrust("native://payby/payby/scan", Option.lift(new WeakReference<>(activity).get()));
        } else if (id == R.id.layout_feedback) {
            goToFeedbackPage();
        }
    }

    /**
     * needRefresh is set even when no feedback URL is known.
     */
    private void goToFeedbackPage() {
        needRefresh = true;
        if (!TextUtils.isEmpty(urlFeedback)){
            CapCtrl.processDataWithTrust(urlFeedback);
        }
    }

    /**
     * Stays null until a TIPS result arrives. Until then, tapping the KYC banner does nothing.
     */
    CheckRouting checkRouting;

    /**
     * Routes to the KYC flow named by the stored routing key. A successful callback hides the
     * banner; a failed one shows it.
     */
    private void toKyc() {
        if (checkRouting != null) {
            RouteEvents token = new RouteEvents(checkRouting.routingKey);
            token.setCallback((s, obj) -> {
                layout_kyc.setVisibility(s ? View.GONE : View.VISIBLE);
            });
            EventDistribution.runEvents(token);
        }
    }

    public void showMoneyCodeMenuDialog(Activity activity, PageDynDelegate pageDynDelegate) {


    }

    /**
     * The confirm button calls presenter.disablePCS with this view. The cancel listener runs no
     * code of its own.
     */
    public void showDisableCodeDialog() {

        if (activity != null) {
            DialogUtils.showDialog(activity, null, StringResource.getStringByKey("/sdk/home/pay/disableQuickPay", activity.getString(R.string.pcs_disable_quick_pay)), StringResource.getStringByKey("/sdk/home/pay/disable", activity.getString(R.string.pcs_disable)), StringResource.getStringByKey("/sdk/home/pay/cancel", activity.getString(R.string.pcs_country_code_dialog_cancel)), true,
                    (v) -> pcsPresenter.disablePCS(PayCodeDelegate.this), new CheckFastClickListener() {
                        @Override
                        public void onCheckClick(View v) {

                        }
                    });
        }
    }

    /**
     * Forwarded from the card adapter through onRequestPayCodeRefresh.
     */
    private void requestPayCodeRefresh() {
        pcsPresenter.refreshPayCodeImmediately();
    }

    /**
     * Offline, it shows a no-network dialog and stops. Without a payment password, it publishes
     * the reset-password event. Otherwise it starts enabling the code.
     */
    private void openPayCode() {
        if (!Util.getInstance().isConnected(activity)) {
            String msg = StringResource.getStringByKey("pcs_no_network_notify", R.string.pcs_no_network_notify);
            DialogUtils.showDialog(activity, msg);
            return;
        }
        if (userNotSetPsd) {
            OpenResetPwdEvent event = new OpenResetPwdEvent();
            EVBus.getInstance().publish(event);
        } else {
            openPCS();
        }
    }

    /**
     * The first request passes a null ticket. If risk control is needed,
     * notifyLaunchRiskForEnablePCS calls this request again with the ticket from the passed
     * verification.
     */
    private void openPCS() {
        if (activity != null) {
            pcsPresenter.getEnableIdentifyHint(null);
        }
    }


    private void showPwdVerify() {

    }

    /**
     * PRODUCT picks the release base and every other environment picks the debug base. Both end in
     * "?", so appending "pbw_title=Cash In" forms the query string.
     */
    private void toCashInH5Page() {
        Env.findCurrentServerEnv().rightValue().foreach(envConfig -> {
                    String pre;
                    if (envConfig == ServerEnv.PRODUCT) {
                        pre = CASH_IN_RELEASE;
                    } else {
                        pre = CASH_IN_DEBUG;
                    }
                    pre += "pbw_title=Cash In";
                    CapCtrl.processData(pre);
                }
        );
    }

    private void showPaymentMethodDialog(int resId) {
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * Identifies this page for the CMS string lookups, which use keys under /sdk/home/pay.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/home/pay");
    }

    /**
     * Request 106 with OK clears the password flag and reloads the page. CODE_REQUEST with OK and
     * a listener finishes through the listener. Every other case, including a cancelled trade
     * result, only logs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {// 支付密码重新设置了 需要手动调起支付码界面
            Log.e(TAG, "set pwd success");
            userNotSetPsd = false;
            checkPasswordSet();
        } else {
            if (listener != null && resultCode == Activity.RESULT_OK && requestCode == 10005) {
                listener.onFinish();
                needRefresh = true;
            } else {
                Log.e(TAG, "set pwd cancel");
            }
        }
    }

    /**
     * Reads labels from the CMS element keys. If a key is missing, it falls back to the string
     * resource, or to the literal "Scan to pay" for the scan label. A failed result leaves the
     * labels unchanged.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(staticUIElement -> {
            collectMoney.setDescription(staticUIElement.elementOfKey("/sdk/home/pay/collectMoney").getOrElse(() -> activity.getString(R.string.pcs_collect_money)));
            scan.setDescription(staticUIElement.elementOfKey("/sdk/home/pay/scan").getOrElse(() -> "Scan to pay"));
            gBaseTitle.setTitle(staticUIElement.elementOfKey("/sdk/home/pay/pay").getOrElse(() -> activity.getString(R.string.pcs_str_money)));
        });

    }

    /**
     * Calls presenter.initPage. The presenter then answers through the render and show callbacks.
     * It is called from onResume and after the password is set.
     */
    public void checkPasswordSet() {
        pcsPresenter.initPage(this);
    }

    /**
     * Shows a single card. Element _1 of the tuple is the bar code and _2 is the EMVCo QR code.
     */
    @Override
    public void renderPayByCodeView(Tuple2<PayCode.BarCode, PayCode.EMVCoQRCode> codes) {
        pccFinalEncode = codes._1.value;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.pbBarCode = codes._1.value;
        payByViewData.pbQrCode = codes._2.value;
        payByViewData.isWeakNet = false;
        cardList.clear();
        adapter.clearCard();
        cardList.add(payByViewData);
        adapter.updateCardsCount(cardList);
        Log.e(TAG, "renderCodeView");
    }

    private void showRetryDialog(ModelError e) {
        PayCodeManager.getInstance().clearLocalPayCodeData(activity);

        if (StringUtil.strContain(e.code, "60015", "60104")) {
            DialogUtils.showDialog(activity, e.message);
        } else {
            DialogUtils.showDialog(activity, e.message, pageDynDelegate.getStringByKey("/sdk/home/pay/forgetPwd", activity.getString(R.string.pcs_forget_password)), pageDynDelegate.getStringByKey("/sdk/home/pay/retry", activity.getString(R.string.pcs_retry)), true, (v) -> {
                if (CheckClickUtil.isFastClick()) {
                    return;
                }
                OpenForgetPwdEvent event = new OpenForgetPwdEvent();
                EVBus.getInstance().publish(event);
            }, (v) -> {
                if (CheckClickUtil.isFastClick()) {
                    return;
                }
                onOpenPCSFail(e);
            });
        }
    }

    private void onOpenPCSFail(ModelError e) {
        showPwdVerify();
    }

    @Override
    public void showInitLoading() {
        showProgressLoading();
    }

    @Override
    public void dismissInitLoading() {
        dismissProgressLoading();
    }

    /**
     * Skips the dialog once the Activity is finishing, since showing a dialog in a window that is
     * going away fails on Android.
     */
    private void showProgressLoading() {
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.showDialog();
        }
    }

    private void dismissProgressLoading() {
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * A success carries the order and success pay info; a failure carries the last error and the
     * order. The result returns to onActivityResult under CODE_REQUEST.
     */
    private void startActivityForResult(boolean paySuccess, TradeResult tradeResult) {
        Objects.requireNonNull(activity, "activity should not be null");
        Intent intent = new Intent(activity, TradeResultActivity.class);
        intent.putExtra("isSuccess", paySuccess);
        if (paySuccess) {
            TradeSuccessInfo successInfo = new TradeSuccessInfo(tradeResult.tradeOrderInfo, tradeResult.succPayInfo);
            intent.putExtra("successInfo", successInfo);
        } else {
            TradeFailInfo failInfo = new TradeFailInfo(tradeResult.lastErrorInfo, tradeResult.tradeOrderInfo);
            intent.putExtra("failInfo", failInfo);
        }
        activity.startActivityForResult(intent, CODE_REQUEST);
    }

    /**
     * The trade result's hint goes to JSON and back into the risk module's IdentifyHint type, so
     * the two classes only need matching JSON fields. PASS verifies the payment with the trade
     * token. REJECT or CANCEL refreshes the code silently, passing the current connection state.
     * Any other result does nothing.
     */
    private void openIdentifyHint(TradeResult identifyHints) {
        com.evdatro.android.rskidf.common.domain.value.IdentifyHint identifyHint = gson.fromJson(gson.toJson(identifyHints.idenitfyHint), com.evdatro.android.rskidf.common.domain.value.IdentifyHint.class);

        IdentifyLauncher.launch(activity, EventType.PAYMENT, identifyHint, new IdentifyFinalResult() {
            @Override
            public void onIdentifyFinalResult(Verification verification) {
                if (verification.result() == VerifyResult.PASS) {
                    needRefresh = false;
                    pcsPresenter.verifyPaymentResult(PCSToken.with(identifyHints.token));
                } else if (verification.result() == VerifyResult.REJECT || verification.result() == VerifyResult.CANCEL) {
                    needRefresh = true;
                    pcsPresenter.updatePayCodeSilently(Util.getInstance().isConnected(activity));
                }
            }
        });
    }

    @Override
    public void onNotifyPortraitScreen() {
    }

    /**
     * Shows the error's display text as a short toast. Unlike onRefreshPayCodeError, there is no
     * try around the toast.
     */
    @Override
    public void enablePayCodeError(HundunError error) {
        Toast.makeText(activity, error.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPayByCodeLogoView() {

    }


    @Override
    public void showMixCodeLogoView() {
    }

    @Override
    public void showChinaCodeLogoView() {
    }

    /**
     * Error text goes through showErrorToast, which catches any failure while showing the toast.
     */
    @Override
    public void onRefreshPayCodeError(HundunError error) {
        showErrorToast(error);
    }


    /**
     * Replaces the cards with one NeedEnableCpc card and marks index 1 for the adapter. Nothing
     * happens if the adapter is not built yet.
     */
    @Override
    public void showPayByCodeEnableGuidePage() {
        if (adapter != null) {
            cardList.clear();
            PayCodeViewData payCodeViewData = new PayCodeViewData();
            payCodeViewData.state = PayCodeState.NeedEnableCpc;
            payCodeViewData.isWeakNet = false;
            cardList.add(0, payCodeViewData);
            needAlphaIndex = 1;
            adapter.updateNeedIndex(1);
            adapter.updateCardsCount(cardList);
        }
    }

    private void alphaLightView0() {
        if (linearLayoutManager != null && linearLayoutManager.getChildAt(0) != null) {
            linearLayoutManager.getChildAt(0).setAlpha(1);
        }
    }

    private void alphaDarkView1() {
        if (linearLayoutManager != null) {
            linearLayoutManager.getChildAt(1).setAlpha(0.2f);
        }
    }


    /**
     * The JSON result is parsed into PcsIdentifyHint, and verification starts under the OPEN_QR
     * event type. Only PASS continues, by asking for the enable hint again with the hint's
     * identifyTicket; any other result ends the flow.
     */
    @Override
    public void notifyLaunchRiskForEnablePCS(String result) {
        PcsIdentifyHint pcsIdentifyHint = new Gson().fromJson(result, PcsIdentifyHint.class);

        IdentifyLauncher.launch(activity, EventType.with("OPEN_QR"), pcsIdentifyHint.identifyHint, verification -> {
            if (verification.result() == VerifyResult.PASS) {
                pcsPresenter.getEnableIdentifyHint(pcsIdentifyHint.identifyHint.identifyTicket);
            }
        });
    }

    /**
     * Marks card 0 as weak-network. Unlike the normal-network variant, it inserts at position 0
     * without clearing the list, and redraws only item 0.
     */
    @Override
    public void renderWeakNetPayByCodeViewWithoutUnionCard(String pbBarCode, String pbQrCode) {
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.isWeakNet = true;
        payByViewData.method = Option.lift(selectedPayMethod);
        adapter.clearCard();
        cardList.add(0, payByViewData);
        adapter.notifyItemChanged(0);

    }

    /**
     * Replaces the list with a single pay card. The selected pay method is lifted into an Option,
     * so a null selection becomes empty.
     */
    @Override
    public void renderNormalNetPayByCodeViewWithoutUnionCard(String pbBarCode, String pbQrCode) {
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.method = Option.lift(selectedPayMethod);
        payByViewData.isWeakNet = false;
        cardList.clear();
        adapter.clearCard();
        cardList.add(0, payByViewData);
        adapter.updateCardsCount(cardList);
    }

    /**
     * Two cards, and the union card gets a bar code as well as a QR code. Both cards share the
     * same selected method.
     */
    @Override
    public void renderPayByCodeViewAndRenderUnionCodeViewWithBarCode(String pbBarCode, String pbQrCode, String upiBarCode, String upiQrCode) {
        Log.e("@@@", "renderPayByCodeViewAndRenderUnionCodeViewWithBarCode: " );
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.method = Option.lift(selectedPayMethod);
        payByViewData.isWeakNet = false;

        unionViewData.upiBarCode = Option.lift(upiBarCode);
        unionViewData.upiQrCode = upiQrCode;
        unionViewData.state = PayCodeState.ReadyToShow;
        unionViewData.isWeakNet = false;
        unionViewData.method = Option.lift(selectedPayMethod);

        cardList.clear();
        adapter.clearCard();
        cardList.add(payByViewData);
        cardList.add(unionViewData);
        adapter.updateCardsCount(cardList);
    }

    /**
     * Same as the variant with a bar code, except that upiBarCode is set to empty, so the union
     * card shows only its QR code.
     */
    @Override
    public void renderPayByCodeViewAndRenderUnionCodeViewWithoutBarCode(String pbBarCode, String pbQrCode, String upiQrCode) {
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.isWeakNet = false;
        payByViewData.method = Option.lift(selectedPayMethod);

        unionViewData.upiBarCode = Option.none();
        unionViewData.upiQrCode = upiQrCode;
        unionViewData.state = PayCodeState.ReadyToShow;
        unionViewData.isWeakNet = false;
        unionViewData.method = Option.lift(selectedPayMethod);

        cardList.clear();
        adapter.clearCard();
        cardList.add(payByViewData);
        cardList.add(unionViewData);
        adapter.updateCardsCount(cardList);

    }

    /**
     * The union card shows the enable state. Its method is cleared after being added to the list;
     * because the list holds the same object, the adapter still sees the empty method when
     * updateCardsCount runs.
     */
    @Override
    public void renderPayByCodeViewAndShowActiveUnionCodeView(String pbBarCode, String pbQrCode) {
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.isWeakNet = false;
        payByViewData.method = Option.lift(selectedPayMethod);
        unionViewData.state = PayCodeState.NeedEnableCpc;
        unionViewData.isWeakNet = false;
        unionViewData.method = Option.lift(selectedPayMethod);

        cardList.clear();
        adapter.clearCard();
        cardList.add(payByViewData);
        cardList.add(unionViewData);
        unionViewData.method = Option.none();
        adapter.updateCardsCount(cardList);
    }

    /**
     * The union card shows a loading state while the pay card already shows its codes. The union
     * method is cleared, as in the enable variant.
     */
    @Override
    public void renderPBCodeViewAndShowUpiInitView(String pbBarCode, String pbQrCode) {
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.isWeakNet = false;
        unionViewData.state = PayCodeState.ShowUPILoadingView;
        unionViewData.isWeakNet = false;
        cardList.clear();
        adapter.clearCard();
        cardList.add(payByViewData);
        cardList.add(unionViewData);
        unionViewData.method = Option.none();
        adapter.updateCardsCount(cardList);
    }

    /**
     * Without a connection, the time check is skipped and no dialog appears.
     */
    @Override
    public void showSyncNTPDialog() {
        if (Util.getInstance().isConnected(activity)) {
            syncSysTime();
        }
    }

    /**
     * The pay card is marked weak-network and the union card shows UPINONetwork. Both are inserted
     * at positions 0 and 1 without clearing the list first.
     */
    @Override
    public void rendderPbAndUPIWeekNetWorkView(String code, String qr) {
        payByViewData.pbBarCode = code;
        payByViewData.pbQrCode = qr;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.isWeakNet = true;
        payByViewData.method = Option.lift(selectedPayMethod);
        adapter.clearCard();
        unionViewData.state = PayCodeState.UPINONetwork;
        unionViewData.isWeakNet = false;
        cardList.add(0, payByViewData);
        cardList.add(1, unionViewData);
        adapter.updateCardsCount(cardList);
    }

    /**
     * Same as the normal two-card render with a union bar code, except that both cards are marked
     * weak-network.
     */
    @Override
    public void renderWeakNetPayByCodeAndUnionMainLandCodeView(String pbBarCode, String pbQrCode, String upiBarCode, String upiQrCode) {
        Log.e("@@@", "renderWeakNetPayByCodeAndUnionMainLandCodeView: " );
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.isWeakNet = true;
        payByViewData.method = Option.lift(selectedPayMethod);

        unionViewData.upiBarCode = Option.lift(upiBarCode);
        unionViewData.upiQrCode = upiQrCode;
        unionViewData.state = PayCodeState.ReadyToShow;
        unionViewData.isWeakNet = true;
        unionViewData.method = Option.lift(selectedPayMethod);

        cardList.clear();
        adapter.clearCard();
        cardList.add(payByViewData);
        cardList.add(unionViewData);
        adapter.updateCardsCount(cardList);

    }

    /**
     * Weak-network twin of the render without a union bar code. upiBarCode is set to empty.
     */
    @Override
    public void renderWeakNetPayByCodeAndUnionGlobolCodeView(String pbBarCode, String pbQrCode, String upiQrCode) {
        payByViewData.pbBarCode = pbBarCode;
        payByViewData.pbQrCode = pbQrCode;
        payByViewData.state = PayCodeState.ReadyToShow;
        payByViewData.isWeakNet = true;
        payByViewData.method = Option.lift(selectedPayMethod);

        unionViewData.upiBarCode = Option.none();
        unionViewData.upiQrCode = upiQrCode;
        unionViewData.state = PayCodeState.ReadyToShow;
        unionViewData.isWeakNet = true;
        unionViewData.method = Option.lift(selectedPayMethod);
        cardList.clear();
        adapter.clearCard();
        cardList.add(payByViewData);
        cardList.add(unionViewData);
        adapter.updateCardsCount(cardList);
    }

    /**
     * One CommonDialog is created lazily and reused, with its texts reset on each call. The
     * isShowing check keeps repeated time checks from reopening a dialog that is already up. The
     * right button opens the system date settings.
     */
    private void showSyncTimeDialog() {

        if (dialog == null) {
            dialog = new CommonDialog(activity);
        }
        dialog.setCustomTitle(StringResource.getStringByKey("pcs_title_sync_time", R.string.pcs_title_sync_time));
        dialog.setCustomMessage(StringResource.getStringByKey("pcs_tip_sync_time", R.string.pcs_tip_sync_time));
        dialog.setLeft(StringResource.getStringByKey("pcs_no_sync_time", R.string.pcs_no_sync_time));
        dialog.setRight(StringResource.getStringByKey("pcs_set_sync_time", R.string.pcs_set_sync_time));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Util.getInstance().start2DateSetPage(activity);
            }
        });
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * needRefresh is set before leaving, and the listener is told to finish right after the result
     * screen starts.
     */
    @Override
    public void stopPolling2ResultPage(boolean isSuccess, TradeResult tradeResult) {
        needRefresh = true;
        startActivityForResult(isSuccess, tradeResult);
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Clears needRefresh before verification. openIdentifyHint sets it again according to the
     * result.
     */
    @Override
    public void stopPolling2IdentifyHint(TradeResult tradeResult) {
        needRefresh = false;
        Log.e(TAG, "stopPolling2IdentifyHint");
        openIdentifyHint(tradeResult);
    }

    /**
     * Hands the trade token to the cash desk, where a cancel triggers a silent refresh.
     */
    @Override
    public void stopPolling2CashDesk(TradeResult tradeResult) {
        needRefresh = true;
        showCashDeskConfirmView(tradeResult);
    }

    /**
     * Any exception from building or showing the toast is caught and printed, so an error message
     * cannot crash the page.
     */
    private void showErrorToast(HundunError error) {
        try {
            Toast.makeText(activity, error.show(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOpenCodeView() {

    }

    /**
     * Called from onPause, onDestroy and showOpenCodeTipView.
     */
    private void stopPolling() {
        pcsPresenter.stopPolling();
        Log.d(TAG, "stopPolling");
    }

    private static final String CASH_IN_DEBUG = "https://m.staging.example/cashIn/qrcode?";
    private static final String CASH_IN_RELEASE = "https://m.cashin.example/cashIn/qrcode?";
    private static final String EDIT_SIM = "https://sim-m.staging.example/payment-authorization/payment-priority";
    private static final String EDIT_UAT = "https://uat-m.staging.example/payment-authorization/payment-priority";
    private static final String EDIT_PRO = "https://m.wallet.example/payment-authorization/payment-priority";

    private void stopTimeOutTask() {

    }

    /**
     * Starts the cash desk with the trade token. onCancel refreshes the code silently. The payment
     * result callback runs no code of its own.
     */
    private void showCashDeskConfirmView(TradeResult tradeResult) {
        String token = tradeResult.token;
        CashDeskBootConfig config = new CashDeskBootConfig.Builder().setToke(token).build();
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(activity, config, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {

            }

            @Override
            public void onCancel() {
                pcsPresenter.updatePayCodeSilently(Util.getInstance().isConnected(activity));
            }
        }, null);
    }


    /**
     * Keeps the selection, so that later render calls lift it into each card. With two cards, the
     * list is rebuilt and fully redrawn. With one card or none, only the objects change and the
     * adapter is not notified.
     */
    private void showPayMethodBottomView(NewPayMethodItem paymentMethodItem) {
        selectedPayMethod = paymentMethodItem;
        payByViewData.method = Option.lift(paymentMethodItem);
        unionViewData.method = Option.lift(paymentMethodItem);
        if (cardList.size() > 1) {
            cardList.clear();
            cardList.add(0, payByViewData);
            cardList.add(1, unionViewData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showOpenCodeTipView() {
        stopPolling();
    }

    @Override
    public void onLoadMethodFail(HundunError error) {
        showErrorToast(error);
    }

    @Override
    public void onShowCurrentPayMethodView(NewPayMethodItem resp) {
        showPayMethodBottomView(resp);
    }

    /**
     * The card is shown before the flag is set. The next tap on open then goes to the
     * reset-password route.
     */
    @Override
    public void showPsdNotSetNotify() {
        showPayCodeSetPasswordView();
        userNotSetPsd = true;
    }

    /**
     * Replaces the cards with one NeedSetPaymentPassword card and marks index 1. Nothing happens
     * if the adapter is not built yet.
     */
    private void showPayCodeSetPasswordView() {
        if (adapter != null) {
            cardList.clear();
            PayCodeViewData payCodeViewData = new PayCodeViewData();
            payCodeViewData.state = PayCodeState.NeedSetPaymentPassword;
            payCodeViewData.isWeakNet = false;
            cardList.add(0, payCodeViewData);
            needAlphaIndex = 1;
            adapter.updateNeedIndex(1);
            adapter.updateCardsCount(cardList);
        }
    }


    private void showPayMethodEditView() {

    }

    /**
     * Polling stops whenever the page loses focus. onResume starts it again through initPage.
     */
    public void onPause() {
        stopPolling();
    }

    /**
     * Each resume runs the KYC check and reloads the page through the presenter. needRefresh is
     * only logged here.
     */
    public void onResume() {
        initKycLimitNotify();
        Log.e(TAG, "needRefresh: " + needRefresh);
        checkPasswordSet();
    }

    /**
     * The logged offset is in seconds. For example, an ntpTime 5000 ms ahead of the local clock
     * logs 5. The server check runs on BackendExecutor, and a true answer shows the dialog through
     * UIExecutor, because views may only be touched on the main thread.
     */
    private void syncSysTime() {
        Long ntpMaxTimeOffset = ClockServiceManager.ntpMaxTimeOffset;
        Long ntpTimeOffset = (ClockServiceManager.ntpTime - System.currentTimeMillis()) / 1000;
        Log.e(TAG, "delegate====  ntpMaxTimeOffset: " + ntpMaxTimeOffset + ", ntpTimeOffset: " + ntpTimeOffset);
        BackendExecutor.submit(() -> {
            ApiResult<Boolean> booleanResult = MiscApi.inst.checkNTPOffset();
            booleanResult.rightValue().foreach(show -> {
                if (show) {
                    UIExecutor.submit(() -> showSyncTimeDialog());
                }
            });
        });
    }

    public void onDestroy() {
        stopPolling();
    }

    /**
     * Does nothing before initView has bound the title.
     */
    public void showBackView(int visible) {
        if (gBaseTitle != null) {
            gBaseTitle.showBack(visible);
        }
    }

    public void onBackPress() {

    }

    /**
     * Forwards to showMoneyCodeMenuDialog with this Activity and pageDynDelegate.
     */
    @Override
    public void onMoreClick() {
        showMoneyCodeMenuDialog(activity, pageDynDelegate);
    }

    @Override
    public void onShowPayMethodDialog() {

    }

    @Override
    public void onBarPreViewClick() {
    }

    @Override
    public void onCodePreViewClick() {
    }


    @Override
    public void onOpenCodeClick() {
        openPayCode();
    }

    @Override
    public void onRequestPayCodeRefresh() {
        requestPayCodeRefresh();
    }

    @Override
    public void onShowDisableCodeDialog() {
        showDisableCodeDialog();
    }

    /**
     * Marks the page for refresh before opening the payment management screen.
     */
    @Override
    public void onOpenPaymentManagePage() {
        needRefresh = true;
        if (activity != null) {
            activity.startActivity(new Intent(activity, PayCodeManagerActivity.class));
        }
    }

    @Override
    public void onSelectDefaultMethod(NewPayMethodItem methodItem) {

    }

    /**
     * Reloads the page when a card asks to check its status again. Nothing happens if the
     * presenter is not yet built.
     */
    @Override
    public void onTryCheckStatus() {
        if (pcsPresenter != null) {
            pcsPresenter.initPage(this);
        }
    }

    /**
     * Scrolls the bottom area back to the top before the guide reads step 1's Y from the adapter.
     * It then saves the guide flag.
     */
    @Override
    public void onToggleState(boolean show) {
        layout_bottom.scrollTo(0, 0);
        NewGuideManager.getInstance().showGuideView(activity, 1, adapter.getStep1StartY());
        PayCodeManager.getInstance().saveNewGuideFlag(activity);// 更新蒙层缓存
    }

    @Override
    public void onBackClick() {
        if (activity != null) {
            activity.finish();
        }
    }

    public PCSTitleView getTitle() {
        return gBaseTitle;
    }


    /**
     * Steps 2 and 3 use their own Y offsets from the adapter, and step 4 reuses step 3's. The flag
     * is saved for every type, including types with no matching case.
     */
    @Override
    public void onNextClick(int type) {
        Log.e(TAG, "onNewGuideClick index: " + type);
        switch (type) {
            case 2:
                NewGuideManager.getInstance().updateDialogContent(2, adapter.getStart2Y());
                break;
            case 3:
                NewGuideManager.getInstance().updateDialogContent(3, adapter.getStart3Y());
                break;
            case 4:
                NewGuideManager.getInstance().updateDialogContent(4, adapter.getStart3Y());
                break;
        }
        PayCodeManager.getInstance().saveNewGuideFlag(activity);
    }

    @Override
    public void onCloseClick() {
        PayCodeManager.getInstance().saveNewGuideFlag(activity);// 更新蒙层缓存
    }
}
