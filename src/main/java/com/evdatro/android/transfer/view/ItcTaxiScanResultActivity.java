/*
 * Shows the outcome of a taxi scan-to-pay order and keeps it current while it is still pending.
 * initData takes a QR code and an optional prefetched response from the launching intent, then
 * either renders that response or queries the backend on an IO thread through itcTaxiSubmitQuery.
 * updateUI fills the order rows and switches the whole layout on the order status. A pending
 * status starts a one-minute timer whose ticks query again, while success or failure stops it.
 * Success also compacts the layout, offers a split-bill link and may prompt for Face ID or
 * fingerprint setup; CMS-driven strings come through the PageDyn delegate.
 */
package com.evdatro.android.transfer.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fido.FidoManager;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.transfer.ItcTaxiResp;
import com.evdatro.android.hundun.dto.transfer.TaxTripInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.cache.ACache;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own click listener for the back and refresh buttons, and its own PageDyn, so
 * the delegate calls back into pageId and updateUIElements here.
 */
public class ItcTaxiScanResultActivity extends BaseActivity implements View.OnClickListener, PageDyn {
    /**
     * Fixed address of the example picture that initData loads into ivExample.
     */
    protected static final String itcTaxiExamplePicture = "https://static.example/cms/itc_example.png";
    /**
     * Supplies the CMS strings read through getStringByKey for the page named by pageId; it is
     * started in initView.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);
    private View viewLine;
    private TextView tvScanResultTitle, tvScanResult, tvScanResultMessage, itcScanResultBack, itcScanResultRefresh, scanResultCurrency, scanResultAmount, tvPaidTimeKey, tvPaidTimeValue,
            tvTaxiNoKey, tvTaxiNoValue, tvReceiptNoKey, tvReceiptNoValue, tvDriverNoKey, tvDriverNoValue, tvExample, createSplitBillTxt, createSplitBillClick, tvScanResultSuccess;
    private LottieAnimationView ivScanResultStatus;
    private PaybyIconfontTextView ivScanResultStatusFill;
    /**
     * Set once from the intent in initData and sent with every status query, whether from refresh,
     * polling or the initial load.
     */
    private String qrCode;
    private PaybyRecyclerView recycler;
    private RelativeLayout layoutTaxiNo, layoutReceiptNo, layoutDriveNo, layoutPaidTime;
    private LinearLayout layout_bg_order, layout_bg_state, linearGuide;
    private LinearLayout LinearStatus;
    private ImageView ivExample, ivTaxiLogo;
    /**
     * True while a polling window is running; it stops startCountDownTimer from restarting the
     * timer when another pending response arrives mid-window.
     */
    private boolean started = false;
    /**
     * Created lazily by startCountDownTimer and set back to null by stopCountDownTimer, so a null
     * value means no polling is set up.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout createSplitBillRoot;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_itc_taxi_scan_result;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Uses dark status-bar icons in day theme and light ones in night mode.
        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this));
        tvScanResultTitle = findViewById(R.id.tv_scan_result_title);
        ivScanResultStatus = findViewById(R.id.iv_scan_result_status);
        tvScanResult = findViewById(R.id.tv_scan_result);
        tvScanResultMessage = findViewById(R.id.tv_scan_result_message);
        itcScanResultBack = findViewById(R.id.itc_scan_result_back);
        itcScanResultRefresh = findViewById(R.id.itc_scan_result_refresh);
        scanResultAmount = findViewById(R.id.scan_result_amount);
        scanResultCurrency = findViewById(R.id.scan_result_currency);
        layout_bg_state = findViewById(R.id.layout_bg_state);
        layout_bg_order = findViewById(R.id.layout_bg_order);
        itcScanResultBack.setOnClickListener(this);
        itcScanResultRefresh.setOnClickListener(this);
        layoutReceiptNo = findViewById(R.id.layout_receipt_no);
        tvReceiptNoKey = findViewById(R.id.tv_receipt_no_key);
        tvReceiptNoValue = findViewById(R.id.tv_receipt_no_value);
        layoutTaxiNo = findViewById(R.id.layout_taxi_no);
        tvTaxiNoKey = findViewById(R.id.tv_taxi_no_key);
        tvTaxiNoValue = findViewById(R.id.tv_taxi_no_value);
        layoutDriveNo = findViewById(R.id.layout_drive_no);
        tvDriverNoKey = findViewById(R.id.tv_driver_no_key);
        tvDriverNoValue = findViewById(R.id.tv_driver_no_value);
        layoutPaidTime = findViewById(R.id.layout_paid_time);
        tvPaidTimeKey = findViewById(R.id.tv_paid_time_key);
        tvPaidTimeValue = findViewById(R.id.tv_paid_time_value);
        ivExample = findViewById(R.id.iv_example);
        ivTaxiLogo = findViewById(R.id.iv_taxi_logo);
        tvExample = findViewById(R.id.tv_example);
        linearGuide = findViewById(R.id.linear_guide);
        recycler = findViewById(R.id.recycler);

        createSplitBillRoot = findViewById(R.id.create_split_bill_root);
        createSplitBillTxt = findViewById(R.id.create_split_bill_txt);
        createSplitBillClick = findViewById(R.id.create_split_bill_click);

        viewLine = findViewById(R.id.scan_result_view_line);
        LinearStatus = findViewById(R.id.scan_result_linear_status);
        tvScanResultSuccess = findViewById(R.id.tv_scan_result_success);
        ivScanResultStatusFill = findViewById(R.id.iv_scan_result_status_fill);
        // Called only after every view is bound, so any callback into updateUIElements finds its
        // text views set.
        dynDelegate.onCreate();
        tvScanResultTitle.setText(StringResource.getStringByKey("/sdk/cashDesk/result/title", R.string.scan_result));
        tvDriverNoKey.setText(StringResource.getStringByKey("itc_taxi_driver_no", R.string.itc_taxi_driver_no));
        tvReceiptNoKey.setText(StringResource.getStringByKey("itc_taxi_receipt_no", R.string.itc_taxi_receipt_no));
        tvPaidTimeKey.setText(StringResource.getStringByKey("itc_taxi_paid_time", R.string.itc_taxi_paid_time));
        tvTaxiNoKey.setText(StringResource.getStringByKey("itc_taxi_no", R.string.itc_taxi_no));
        tvExample.setText(StringResource.getStringByKey("itc_taxi_example_tips", R.string.taxi_example_tips));
        // Fills the recycler with CMS banner content for the taxi_banner key at protocol 1.0.0;
        // updateUI later decides whether the recycler is visible.
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("taxi_banner"), PageProtocolVersion.with("1.0.0"));
        cmsDyn.install(recycler);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so a double tap on refresh cannot queue two loading dialogs and
        // two queries.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.itc_scan_result_back) {
            finish();
        } else if (viewId == R.id.itc_scan_result_refresh) {
            // The loading dialog shown here is closed in the query's onSuccess, before the result
            // is handled.
            LoadingDialog.showLoading(this, null, false);
            itcTaxiSubmitQuery();
        }
    }

    private void itcTaxiSubmitQuery() {
        // With no QR code there is nothing to query, so the call returns without starting
        // background work.
        if (TextUtils.isEmpty(qrCode)) return;
        // The network call runs in doInBackground on an IO thread; the result then goes to
        // onSuccess, which touches views.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<ItcTaxiResp>>() {
            @Override
            public ApiResult<ItcTaxiResp> doInBackground() throws Throwable {
                return HundunSDK.transferApi.itcTaxiSubmitQuery(qrCode);
            }

            @Override
            public void onSuccess(ApiResult<ItcTaxiResp> itcTaxiRespResult) {
                // Closes the dialog for every outcome, including polling ticks that never opened
                // one.
                LoadingDialog.finishLoading();
                // Only one of these two branches fires: a successful result re-renders the page
                // through updateUI, and an error shows its text as a long toast while the current
                // screen stays as it is.
                itcTaxiRespResult.onSuccess(resp -> updateUI(resp));
                itcTaxiRespResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras use fixed keys that the launching screen must use too; a missing QR code
            // disables every later query.
            qrCode = intent.getStringExtra("intent_itc_taxi_qrcode");
            // A prefetched response lets the page render at once without a network round trip.
            ItcTaxiResp bean = intent.getParcelableExtra("intent_itc_taxi_bean");
            if (!isDestroyed() && !isFinishing()) {
                // scaledHeight is the screen width minus 76 dp; for example, a 1080 px wide screen
                // at a density where 76 dp is 228 px gives 852. It is passed with the fixed ratio
                // to the loader.
                int scaledHeight = MeasureUtil.getScreenWidth(this) - MeasureUtil.dip2px(76);
                float heightRatio = 0.24324325f;
                // Loading is skipped once the activity is finishing or destroyed; otherwise the
                // loaded bitmap goes into ivExample, and a default banner drawable is passed as
                // the placeholder.
                GlideUtils.getInstance().loadScaleBitmap(this, itcTaxiExamplePicture,
                        scaledHeight, heightRatio, R.drawable.default_banner_img, bitmap -> {
                            ivExample.setImageBitmap(bitmap);
                        });
            }
            // Without a prefetched response the page shows a loading dialog and fetches the order
            // by its QR code.
            if (bean == null) {
                LoadingDialog.showLoading(this, null, false);
                itcTaxiSubmitQuery();
            } else {
                updateUI(bean);
            }
        }
    }

    /**
     * Runs on every SUCCESS render, and a cache marker per tenant keeps the prompt from repeating.
     * The prompt shows only when the app config flag pay_result_show_fido is true and no marker
     * for the current tenant exists; it is skipped when Face ID or fingerprint is already on.
     */
    public void showGuideFaceIdDialog() {
        Env.loadAppConfig().rightValue().foreach(appConfig -> {
            // A missing flag counts as false, so the prompt stays off unless the config enables
            // it.
            boolean visible = (boolean) appConfig.value.valueOfKey("pay_result_show_fido").getOrElse(() -> false);
            if (visible) {
                ACache aCache = ACache.get(mContext);
                HundunSDK.sessionApi.sessionCurrentTenantId().onSuccess(currentUserID -> {
                    // The cache key joins the tenant id with a fixed suffix, so each tenant has
                    // its own marker.
                    if (aCache.getAsString(currentUserID + "home_show_fido") == null) {
                        Env.loadAppConfig().flatMap(config -> {
                            // The interval is read as days and parsed through BigDecimal, so an
                            // integer, a decimal or a numeric string all work; intValue truncates,
                            // so 2.5 becomes 2 days.
                            int time = new BigDecimal(config.value.valueOfKey("home_show_fido_refreshInterval_day").getOrElse(() -> 7).toString()).intValue();
                            // The marker lives for the interval converted to seconds: the default
                            // 7 days gives 7 × 86400 = 604800 seconds.
                            aCache.put(currentUserID + "home_show_fido", "home_show_fido", time * 24 * 60 * 60);
                            return Result.lift(Nothing.instance);
                        }).mapLeft(error -> {
                            // If loading the config fails, the marker still gets the 7-day
                            // lifetime.
                            aCache.put(currentUserID + "home_show_fido", "home_show_fido", 7 * 24 * 60 * 60);
                            return Nothing.instance;
                        });
                        // The marker is written before this check, so the prompt is used up for
                        // the interval even when the device turns out to have Face ID or
                        // fingerprint already enabled.
                        FidoManager fidoManager = new FidoManager(this);
                        fidoManager.isOpenFido(result -> {
                            // Either method already on means the user is enrolled, so no dialog is
                            // shown.
                            if (result.isOpen(FidoType.FINGER) || result.isOpen(FidoType.FACE)) {
                                return;
                            }
                            // Face ID takes priority; the fingerprint dialog is shown only when
                            // face is unsupported, and a device with neither gets no dialog.
                            if (result.isSupport(FidoType.FACE)) {
                                DialogUtils.showDialog(this, DialogViewStyle.DEFAULT,
                                        StringResource.getStringByKey("set_up_face_id_for_payment", "Set up Face ID for payment"),
                                        StringResource.getStringByKey("set_up_face_id_dialog_message", "Enable Face ID to make your payment more convenient"),
                                        StringResource.getStringByKey("next_time", "Next Time"),
                                        StringResource.getStringByKey("enable_now", "Enable Now"), true, v -> {
                                        }, v -> {
                                            // The second argument is the map's toString,
                                            // {OPEN_SECURITY_SWITCH=OPEN_FACE_ID}; the "Next Time"
                                            // handler above it does nothing beyond the dialog
                                            // closing.
                                            ApiUtils.getApi(ProfileApi.class).securitySetting(this,
                                                    Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FACE_ID").toString());
                                        });

                            } else if (result.isSupport(FidoType.FINGER)) {
                                // Same dialog as the face branch, but with fingerprint texts and
                                // OPEN_FINGER_ID as the switch value.
                                DialogUtils.showDialog(this, DialogViewStyle.DEFAULT,
                                        StringResource.getStringByKey("set_up_fingerprint_id_for_payment", "Set up Fingerprint ID for payment"),
                                        StringResource.getStringByKey("set_up_fingerprint_id_dialog_message", "Enable fingerprint pay to make your payment more convenient"),
                                        StringResource.getStringByKey("next_time", "Next Time"),
                                        StringResource.getStringByKey("enable_now", "Enable Now"), true, v -> {
                                        }, v -> {
                                            ApiUtils.getApi(ProfileApi.class).securitySetting(this,
                                                    Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FINGER_ID").toString());
                                        });
                            }


                        });
                    }
                });
            }

        });

    }

    private void updateUI(ItcTaxiResp bean) {
        // The order object is read without a null check, so every response passed in must carry
        // one.
        ItcTaxiResp.OrderBean orderBean = bean.order;
        HundunAmount amount = orderBean.amount;
        if (amount != null) {
            // Formats the amount to 2 decimals and upper-cases the currency; when amount is null
            // both views keep their previous text.
            scanResultAmount.setText(NumberUtils.format(amount.amount.doubleValue(), true, 2));
            scanResultCurrency.setText(amount.currency.toUpperCase());
        }
        // Each trip field is set only when non-empty, so a refresh returning blanks leaves the
        // earlier values on screen.
        TaxTripInfo tripInfo = orderBean.tripInfo;
        if (tripInfo != null) {
            String driverId = tripInfo.driverId;
            if (!TextUtils.isEmpty(driverId)) {
                tvDriverNoValue.setText(driverId);
            }
            String taxiNo = tripInfo.taxiNo;
            if (!TextUtils.isEmpty(taxiNo)) {
                tvTaxiNoValue.setText(taxiNo);
            }
            String taxiIconUrl = tripInfo.taxiIconUrl;
            // The logo load is skipped on a finishing or destroyed activity and scales the image
            // to a height of 54 dp.
            if (!TextUtils.isEmpty(taxiIconUrl) && !isFinishing() && !isDestroyed()) {
                final int scaledHeight = MeasureUtil.dip2px(54);
                GlideUtils.getInstance().loadScaleBitmapByHeight(this, taxiIconUrl,
                        scaledHeight, bitmap -> {
                            ivTaxiLogo.setImageBitmap(bitmap);
                        });
            }
        }
        String receiptNo = orderBean.receiptNo;
        if (!TextUtils.isEmpty(receiptNo)) {
            tvReceiptNoValue.setText(receiptNo);
        }
        long paidTime = orderBean.paidTime;
        // A paidTime of 0 means the order has not been paid, so the row is hidden then, as it is
        // when formatting returns the empty default.
        String formatPaidTime = paidTime == 0 ? "" : formatSnapshotTime(paidTime);
        if (!TextUtils.isEmpty(formatPaidTime)) {
            layoutPaidTime.setVisibility(View.VISIBLE);
            tvPaidTimeValue.setText(formatPaidTime);
        } else {
            layoutPaidTime.setVisibility(View.GONE);
        }
        // A null status leaves visibility, texts and the timer exactly as they were.
        if (orderBean.status != null) {
            switch (orderBean.status) {
                // Success hides the animated status icon and shows the filled one, stops polling,
                // may prompt for FIDO setup and sets up the split-bill link.
                case SUCCESS:
                    recycler.setVisibility(View.VISIBLE);
                    // Must run before the message text below, because the later setText replaces
                    // the message that adjustLayoutTight writes.
                    adjustLayoutTight();
                    ivTaxiLogo.setVisibility(View.VISIBLE);
                    linearGuide.setVisibility(View.VISIBLE);
                    ADTracker.onEvent("scan_to_pay_taxi_success", null);
                    ivScanResultStatusFill.setVisibility(View.VISIBLE);
                    ivScanResultStatus.setVisibility(View.GONE);
                    ivScanResultStatus.setImageResource(R.drawable.scan_result_success);
                    tvScanResult.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/status_success", getString(R.string.scan_result_status_success)));
                    tvScanResultMessage.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/success_tips", getString(R.string.scan_result_success_tips)));
                    itcScanResultRefresh.setVisibility(View.GONE);
                    layout_bg_order.setBackgroundResource(R.drawable.widget_state_succeed_bj);
                    layout_bg_state.setBackgroundColor(ThemeUtils.getColor(ItcTaxiScanResultActivity.this, R.attr.pb_primary_default));
                    // Ends polling so a late tick cannot re-render a settled order.
                    stopCountDownTimer();
                    showGuideFaceIdDialog();
                    // The split-bill row becomes visible only for one host app value; its texts
                    // and link are still prepared for the others.
                    if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy) {
                        createSplitBillRoot.setVisibility(View.VISIBLE);
                    }
                    StringResource.setText(createSplitBillTxt, "split_bill_order_result_share_txt");
                    StringResource.setText(createSplitBillClick, "split_bill_title");
                    // The span is built from the text set just above, so the order of these steps
                    // matters; it covers the whole string, making the entire label clickable and
                    // underlined.
                    SpannableString spannableString = new SpannableString(createSplitBillClick.getText());
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Passes the order amount as bill_amount in the route, then closes
                            // this page.
                            RouteEvents events = new RouteEvents("route://native/splitbill/createSplitBill?bill_amount=" + amount.amount);
                            EventDistribution.runEvents(events);
                            finish();
                        }
                    }, 0, createSplitBillClick.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), 0, createSplitBillClick.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    createSplitBillClick.setText(spannableString);
                    // Without LinkMovementMethod the TextView would not deliver taps to the
                    // ClickableSpan.
                    createSplitBillClick.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                // Created and processing are both pending: the Lottie animation loops with
                // RESTART, refresh is offered and polling starts.
                case CREATED:
                case PROCESSING:
                    recycler.setVisibility(View.GONE);
                    ivTaxiLogo.setVisibility(View.GONE);
                    linearGuide.setVisibility(View.GONE);
                    ivScanResultStatus.setAnimation("lottie/scan_result_processing.json");
                    ivScanResultStatus.setRepeatMode(LottieDrawable.RESTART);
                    ivScanResultStatus.playAnimation();
                    layout_bg_order.setBackgroundResource(R.drawable.widget_state_pending_bj);
                    layout_bg_state.setBackgroundColor(ThemeUtils.getColor(ItcTaxiScanResultActivity.this, R.attr.pb_waring_default));
                    tvScanResult.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/status_processing", getString(R.string.scan_result_status_processing)));
                    tvScanResultMessage.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/processing_tips", getString(R.string.scan_result_processing_tips)));
                    itcScanResultRefresh.setVisibility(View.VISIBLE);
                    // Repeated pending results during an active window do not extend it, because
                    // startCountDownTimer checks started.
                    startCountDownTimer();
                    break;
                // Failure shows a static icon and hides refresh, since polling is stopped and the
                // order will not change.
                case FAILURE:
                    recycler.setVisibility(View.VISIBLE);
                    ivTaxiLogo.setVisibility(View.GONE);
                    linearGuide.setVisibility(View.GONE);
                    ivScanResultStatus.setImageResource(R.drawable.scan_result_failed);
                    tvScanResult.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/status_failed", getString(R.string.scan_result_status_failed)));
                    tvScanResultMessage.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/failed_tips", getString(R.string.scan_result_failed_tips)));
                    itcScanResultRefresh.setVisibility(View.GONE);
                    layout_bg_order.setBackgroundResource(R.drawable.widget_state_failed_bj);
                    layout_bg_state.setBackgroundColor(ThemeUtils.getColor(ItcTaxiScanResultActivity.this, R.attr.pb_error_default));
                    stopCountDownTimer();
                    break;
                // Any other status only hides the logo and guide, leaving the remaining views and
                // the timer untouched.
                default:
                    ivTaxiLogo.setVisibility(View.GONE);
                    linearGuide.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Shrinks the status area for the success layout: 24 dp top margin, a 24×24 dp icon, a
     * separate success title, a 12 sp message, a 36 dp logo pulled up by 15 dp, a 24 sp amount, no
     * divider and an 8 dp margin above the example.
     */
    private void adjustLayoutTight() {
        // These casts need the views' parents to be LinearLayouts in the layout file, or a
        // ClassCastException is thrown.
        LinearLayout.LayoutParams linearStatusLayoutParams = (LinearLayout.LayoutParams) LinearStatus.getLayoutParams();
        linearStatusLayoutParams.topMargin = MeasureUtil.dip2px(24);
        LinearStatus.setLayoutParams(linearStatusLayoutParams);

        LinearLayout.LayoutParams ivScanResultStatusLayoutParams = (LinearLayout.LayoutParams) ivScanResultStatus.getLayoutParams();
        ivScanResultStatusLayoutParams.height = MeasureUtil.dip2px(24);
        ivScanResultStatusLayoutParams.width = MeasureUtil.dip2px(24);
        ivScanResultStatus.setLayoutParams(ivScanResultStatusLayoutParams);

        tvScanResult.setVisibility(View.GONE);
        tvScanResultSuccess.setVisibility(View.VISIBLE);
        tvScanResultSuccess.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/status_success", getString(R.string.scan_result_status_success)));

        tvScanResultMessage.setVisibility(View.VISIBLE);
        tvScanResultMessage.setText(StringResource.getStringByKey("/sdk/transfer/taxi/scanResult/success_tips", getString(R.string.itc_scan_result_success_tips)));
        tvScanResultMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

        LinearLayout.LayoutParams ivTaxiLogoLayoutParams = (LinearLayout.LayoutParams) ivTaxiLogo.getLayoutParams();
        ivTaxiLogoLayoutParams.height = MeasureUtil.dip2px(36);
        // The negative margin pulls the logo up into the space above it.
        ivTaxiLogoLayoutParams.topMargin = MeasureUtil.dip2px(-15f);
        ivTaxiLogo.setLayoutParams(ivTaxiLogoLayoutParams);

        scanResultAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);

        viewLine.setVisibility(View.GONE);

        LinearLayout.LayoutParams ivExampleLayoutParams = (LinearLayout.LayoutParams) ivExample.getLayoutParams();
        ivExampleLayoutParams.topMargin = MeasureUtil.dip2px(8);
        ivExample.setLayoutParams(ivExampleLayoutParams);
    }

    /**
     * Formats epoch milliseconds as day-month-year with a 24-hour time, in English and the
     * device's default time zone; if the catch is reached, the empty default is returned and
     * updateUI hides the row.
     */
    private String formatSnapshotTime(long snapshotTime) {
        String result = "";
        // A new formatter is built per call, so nothing is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            result = sdf.format(new Date(snapshotTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Polls the order status every 5 seconds for up to one minute while it is pending.
    private void startCountDownTimer() {
        // Reuses the timer that already exists rather than building a second one.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 5 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick queries without showing a loading dialog, so polling stays silent
                    // unless a query fails and a toast appears.
                    itcTaxiSubmitQuery();
                }

                @Override
                public void onFinish() {
                    // Clearing the flag at the end lets the next pending result open a fresh
                    // one-minute window.
                    started = false;
                }
            };
        }
        // cancel before start resets any leftover countdown, so the window always runs the full
        // minute.
        if (!started) {
            countDownTimer.cancel();
            countDownTimer.start();
            started = true;
        }
    }

    /**
     * Also called from onDestroy, so ticks cannot query or touch views after the activity is gone.
     */
    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling and closes any open loading dialog before the window is torn down.
        stopCountDownTimer();
        LoadingDialog.finishLoading();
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
        // Identifies which CMS page the delegate loads; the keys read in updateUI and
        // updateUIElements share this prefix.
        return PageID.with("/sdk/transfer/taxi/scanResult");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful load re-texts the title, back and refresh buttons, falling back to
        // local string resources for missing keys; an error result leaves the current texts.
        result.rightValue().foreach(staticUIElement -> {
            tvScanResultTitle.setText(dynDelegate.getStringByKey("/sdk/cashDesk/result/title", getString(R.string.scan_result)));
            itcScanResultBack.setText(dynDelegate.getStringByKey("/sdk/cashDesk/result/finish", getString(R.string.scan_result_finish)));
            itcScanResultRefresh.setText(dynDelegate.getStringByKey("/sdk/transfer/taxi/scanResult/btn_refresh", getString(R.string.scan_result_refresh)));
        });
    }
}
