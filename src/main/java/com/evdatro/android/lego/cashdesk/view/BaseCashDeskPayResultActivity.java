/*
 * Shows the outcome screen for a cash-desk order (payment, deposit, withdrawal or green-point) and
 * keeps it up to date. It is started with a PayResultWrap extra, which initView reads to bind
 * views, log a pageview and wire the finish, back, refresh, share and report actions. Once the
 * PageDyn static labels have loaded, the presenter is created, marketing red packets are queried
 * and the payment status is polled. Results come back through the PaymentResultPresenter.View
 * callbacks: showPollingPayResult renders with setPaymentResult, and errors fall back to
 * setFailResult. payResultWrap is shared, mutable state; the callbacks write its failReason and
 * failReasonCode before the render methods read them.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.cashdesk.domain.value.payment.BizType;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentStatusResult;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacket;
import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacketEvent;
import com.evdatro.android.cashdesk.domain.value.result.OrderType;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.cashdesk.presenter.PaymentResultPresenter;
import com.evdatro.android.env.Env;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fido.FidoManager;
import com.evdatro.android.fido.domain.value.FidoType;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.lego.cashdesk.view.countly.CashdeskBuryingPoint;
import com.evdatro.android.lego.cashdesk.view.util.PayStatusHelper;
import com.evdatro.android.lego.cashdesk.view.util.StringUtil;
import com.evdatro.android.payment.wallet.view.CenterAlignImageSpan;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.UnionDiscount;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.cache.ACache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the presenter's view, receiving polling, red-packet, error and loading callbacks, and
 * as a PageDyn page whose labels come from the "/sdk/cashDesk/result" page id.
 */
public class BaseCashDeskPayResultActivity extends BaseActivity implements PaymentResultPresenter.View, PageDyn {


    /**
     * 广告 Banner
     */
    private BGABanner bgaBanner;

    /**
     * Made visible only by showMarketingRedPacket, and only when at least one red-packet event is
     * returned.
     */
    private ConstraintLayout bannerConstraintLayout;

    /**
     * Visible only for the pending statuses of setPaymentResult; the success and fail renders hide
     * it and show iv_payresult_status instead.
     */
    private LottieAnimationView lottieAnimationView;

    private ImageView iv_pay_method, iv_gp;
    /**
     * An iconfont view, so the status glyph is chosen by setting a string resource as its text
     * rather than an image.
     */
    private PaybyIconfontTextView iv_payresult_status;
    private TextView tv_pay_method_desc, tv_pay_amount,tv_amount_approx, tv_order_amount, tv_payresult, tv_fail_resaon, tv_amount,
            tv_payment_info, tv_finish, tv_refresh, tv_fail_back, tv_discount_amount_merchant, tv_discount_desc_merchant, tv_order_amount_desc, tv_discount_desc, tv_discount_amount, tv_gp_desc, tv_gp_count, tv_gp_amount;

    /**
     * Protected so subclasses can reach it; it is shown only on a success result whose
     * showTransferBtn is "Y".
     */
    protected TextView  tv_share;
    private TextView tv_result_title;
    private View divider_view;
    private LinearLayout layout_order_bg;
    private LinearLayout layout_state_bg;
    protected LinearLayout create_split_bill_root; //分账功能
    private RelativeLayout rl_gp;
    private RelativeLayout rl_discount;
    private RelativeLayout rl_discount_merchant;

    /**
     * 商户国别
     */
    private RelativeLayout layout_merchant_country;
    private TextView tv_merchant_country_key;
    private TextView tv_merchant_country_value;

    /**
     * 商户号
     */
    private RelativeLayout layout_merchant_id;
    private TextView tv_merchant_id_key;
    private TextView tv_merchant_id_value;

    /**
     * 分账
     */
    private TextView create_split_bill_txt,create_split_bill_click;
    /**
     * 售后
     */
    private TextView tvReport;
    private LinearLayout layout_report;


    /**
     * Null until the first polling result reaches setPaymentResult; the finish button reads it to
     * decide whether to report a cancel.
     */
    private PaymentStatusResult mPaymentStatus;
    /**
     * Assigned only in initPresneter, which runs from onFinishLoadStaticUIElement, so code that
     * polls through it depends on that having run first.
     */
    protected PaymentResultPresenter mPresenter;
    /**
     * Read from the "payResult" intent extra in initView; it is the data source for setFailResult
     * and is updated in place by showBizError and showPollingPayResult.
     */
    protected PayResultWrap payResultWrap;

    /**
     * Launches CashDeskPayResultActivity with the wrap under the "payResult" key. A non-Activity
     * context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK and no result can
     * come back. An Activity caller instead uses request code 1001 and later receives RESULT_OK
     * from the finish button or RESULT_CANCELED from the back button.
     */
    public static void startCashDeskPayResult(Context context, PayResultWrap payResultWrap) {
        Intent intent = new Intent(context, CashDeskPayResultActivity.class);
        intent.putExtra("payResult", payResultWrap);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 1001);
        }
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Passes true to setAndroidNativeLightStatusBar when the theme is not in night mode, and
        // false otherwise.
        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this));
        tv_result_title = findViewById(R.id.tv_result_title);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        divider_view = findViewById(R.id.divider_view);
        iv_payresult_status = findViewById(R.id.iv_payresult_status);

        tv_payresult = findViewById(R.id.tv_payresult);
        tv_fail_resaon = findViewById(R.id.tv_fail_resaon);

        iv_gp = findViewById(R.id.iv_gp);
        tv_order_amount_desc = findViewById(R.id.tv_order_amount_desc);
        tv_amount = findViewById(R.id.tv_amount);
        iv_pay_method = findViewById(R.id.iv_pay_method);
        tv_payment_info = findViewById(R.id.tv_payment_info);
        tv_finish = findViewById(R.id.tv_finish);
        tv_fail_back = findViewById(R.id.tv_fail_back);
        tv_refresh = findViewById(R.id.tv_refresh);
        rl_discount_merchant = findViewById(R.id.rl_discount_merchant);
        tv_discount_desc_merchant = findViewById(R.id.tv_discount_desc_merchant);
        tv_discount_amount_merchant = findViewById(R.id.tv_discount_amount_merchant);
        tv_share = findViewById(R.id.tv_share);

        tv_pay_method_desc = findViewById(R.id.tv_pay_method_desc);
        tv_pay_amount = findViewById(R.id.tv_pay_amount);
        tv_amount_approx = findViewById(R.id.tv_amount_approx);
        // StringResource.getStringByKey takes a dynamic string key with a bundled resource as
        // fallback; the same pattern sets every keyed label below.
        tv_amount_approx.setText(StringResource.getStringByKey("cashdesk_text_amount_approx", R.string.cashdesk_text_amount_approx));
        tv_order_amount = findViewById(R.id.tv_order_amount);
        rl_gp = findViewById(R.id.rl_gp);
        tv_gp_desc = findViewById(R.id.tv_gp_desc);
        tv_gp_count = findViewById(R.id.tv_gp_count);
        tv_gp_amount = findViewById(R.id.tv_gp_amount);
        rl_discount = findViewById(R.id.rl_discount);
        tv_discount_desc = findViewById(R.id.tv_discount_desc);
        tv_discount_amount = findViewById(R.id.tv_discount_amount);
        bannerConstraintLayout = findViewById(R.id.banner_constraint_layout);
        bgaBanner = findViewById(R.id.red_packet_banner);
        tvReport = findViewById(R.id.tv_report);
        layout_report = findViewById(R.id.layout_report);

        layout_order_bg = findViewById(R.id.layout_bg_order);
        layout_state_bg = findViewById(R.id.layout_bg_state);
        create_split_bill_root = findViewById(R.id.create_split_bill_root);
        create_split_bill_txt = findViewById(R.id.create_split_bill_txt);
        create_split_bill_click = findViewById(R.id.create_split_bill_click);
        layout_merchant_country = findViewById(R.id.layout_merchant_country);
        layout_merchant_id = findViewById(R.id.layout_merchant_id);

        tv_merchant_country_key = findViewById(R.id.tv_merchant_country_key);
        tv_merchant_country_value = findViewById(R.id.tv_merchant_country_value);

        tv_merchant_id_key = findViewById(R.id.tv_merchant_id_key);
        tv_merchant_id_value = findViewById(R.id.tv_merchant_id_value);

        tv_merchant_id_key.setText(StringResource.getStringByKey("pcs_text_union_merchant_id", R.string.cashdesk_text_union_merchant_id));
        tv_merchant_country_key.setText(StringResource.getStringByKey("pcs_text_union_merchant_country", R.string.cashdesk_text_union_merchant_country));
        tvReport.setText(StringResource.getStringByKey("text_report_issue", R.string.text_report_issue));

        tv_discount_desc_merchant.setText(StringResource.getStringByKey("cashdesk_discount_merchant", R.string.cashdesk_discount_merchant));
        tv_share.setText(StringResource.getStringByKey("crypto_transfer_share", R.string.crypto_transfer_share));
        tv_share.setOnClickListener(v -> {
            startSharePage();
        });

        // May be null if the extra is missing, in which case the feedback, pageview and redirect
        // logic below is skipped.
        payResultWrap = (PayResultWrap) getIntent().getSerializableExtra("payResult");

        if (payResultWrap != null) {
            // Order matters here: visibleNewYorkCardVerifyAgain runs second, so for its fail code
            // it overrides the visibility, text and click listener that visibleFeedback just set
            // on the report row.
            visibleFeedback(payResultWrap.showFeedback);
            visibleNewYorkCardVerifyAgain(payResultWrap);
            // pageStatus stays null when the wrap has no paymentStatus, and then no pageview event
            // is sent.
            PaymentStatusResult pageStatus = payResultWrap.paymentStatus == null ? null : PaymentStatusResult.with(OrderType.with(payResultWrap.paymentStatus.orderType), payResultWrap.paymentStatus.statusCode);
            if (pageStatus != null) {
                // Pageview labels: the four SUCCESS kinds give "successfully", the four Pending
                // kinds give "processing", and every other status, including the FAIL kinds and
                // any unmatched value, gives "failed".
                if (pageStatus == PaymentStatusResult.PaySUCCESS || pageStatus == PaymentStatusResult.WithdrawSUCCESS
                        || pageStatus == PaymentStatusResult.DepositSUCCESS || pageStatus == PaymentStatusResult.GPSUCCESS) {
                    CashdeskBuryingPoint.commonDisplay("app_cashier_result", "pageview_biz", payResultWrap.orderNo, "successfully");
                } else if (pageStatus == PaymentStatusResult.PayPending || pageStatus == PaymentStatusResult.WithdrawPending
                        || pageStatus == PaymentStatusResult.DepositPending || pageStatus == PaymentStatusResult.GPPending) {
                    CashdeskBuryingPoint.commonDisplay("app_cashier_result", "pageview_biz", payResultWrap.orderNo, "processing");
                } else {
                    CashdeskBuryingPoint.commonDisplay("app_cashier_result", "pageview_biz", payResultWrap.orderNo, "failed");
                }
            }

        }
        tv_finish.setOnClickListener(v -> {
            if (payResultWrap != null) {
                CashdeskBuryingPoint.commonClickEvent("app_cashier_result", tv_finish.getText().toString(), payResultWrap.orderNo);
            }
            // Only the Pay, Deposit and Withdraw pending states notify the shared
            // paymentResultCallback with onCancel; GPPending does not.
            if (mPaymentStatus != null && (mPaymentStatus == PaymentStatusResult.PayPending || mPaymentStatus == PaymentStatusResult.DepositPending || mPaymentStatus == PaymentStatusResult.WithdrawPending)) {
                if (BaseCashDeskActivity.paymentResultCallback != null)
                    BaseCashDeskActivity.paymentResultCallback.onCancel();
            }
            if (payResultWrap != null) {
                try {
                    // returnUrl takes precedence. redirectUrl is opened only when returnUrl is
                    // empty, allowRedirect equals "Y" (case-insensitive) and redirectUrl is
                    // non-empty.
                    if (!TextUtils.isEmpty(payResultWrap.returnUrl)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(payResultWrap.returnUrl);
                        intent.setData(contentUrl);
                        startActivity(intent);
                    } else {
                        if ("Y".equalsIgnoreCase(payResultWrap.allowRedirect) && !TextUtils.isEmpty(payResultWrap.redirectUrl)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri contentUrl = Uri.parse(payResultWrap.redirectUrl);
                            intent.setData(contentUrl);
                            startActivity(intent);
                        }
                    }
                }catch (Exception e){
                    // Any exception from parsing or launching the VIEW intent, such as no app
                    // handling the URL, is only logged, and the page still finishes with RESULT_OK
                    // below.
                    e.printStackTrace();
                    Log.e(TAG, " cashDesk return Url : "+payResultWrap.returnUrl);
                }
            }
            // Reached on every finish click, whatever the status or redirect outcome.
            setResult(RESULT_OK);
            finish();
        });
        // The fail-back button always reports RESULT_CANCELED to an Activity caller.
        tv_fail_back.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashdeskBuryingPoint.commonClickEvent("app_cashier_result", "refresh", payResultWrap.orderNo);
                // A manual refresh polls with true as the first argument, while the automatic poll
                // in onFinishLoadStaticUIElement passes false. The order token is sent only when
                // non-empty and bizType only when non-null.
                if (payResultWrap != null && !TextUtils.isEmpty(payResultWrap.paymentOrderNo)) {
                    mPresenter.pollingPaymentResult(true, !TextUtils.isEmpty(payResultWrap.orderToken) ? Option.lift(UniOrderToken.with(payResultWrap.orderToken)) : Option.none(), payResultWrap.bizType == null ? Option.none() : Option.lift(BizType.with(payResultWrap.bizType)), payResultWrap.paymentOrderNo);
                }
            }
        });
        // Starts the PageDyn flow for this page; its label results arrive in updateUIElements, and
        // onFinishLoadStaticUIElement begins the data loading.
        pageDynDelegate.onCreate(this);
        StringResource.setText(create_split_bill_txt, "split_bill_order_result_share_txt");
        StringResource.setText(create_split_bill_click, "split_bill_title");
    }

    /**
     * Hides the merchant-discount row for a null discount. Otherwise it shows "-", the currency, a
     * space and the formatted amount, read from payResultWrap.unionDiscount, which is also the
     * value passed at its one call site.
     */
    private void visibleUnionDiscount(UnionDiscount unionDiscount) {
        if (unionDiscount == null) {
            rl_discount_merchant.setVisibility(View.GONE);
        } else {
            rl_discount_merchant.setVisibility(View.VISIBLE);
            tv_discount_amount_merchant.setText(
                    new StringBuilder()
                            .append(
                                    "-"
                            )
                            .append(
                                    payResultWrap.unionDiscount.currency
                            )
                            .append(
                                    " "
                            )
                            .append(
                                    StringUtil.keepTwoDecimals(
                                            payResultWrap.unionDiscount.amount, true
                                    )
                            )
            );
        }
    }

    /**
     * Shows the report row only when showFeedback is true; a click hands riskReportUrl to
     * CapCtrl.processData.
     */
    private void visibleFeedback(boolean showFeedback) {
        layout_report.setVisibility(showFeedback ? View.VISIBLE : View.GONE);
        if (showFeedback) {
            layout_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick: reportUrl: " + payResultWrap.riskReportUrl);
                    CapCtrl.processData(payResultWrap.riskReportUrl);
                }
            });
        }
    }

    /**
     * Applies only when failReasonCode is exactly "NYU_TOKEN_INVALID". The report row is then
     * relabelled "Verify again", and its click starts the OAuth update through OauthApi.
     */
    private void visibleNewYorkCardVerifyAgain(PayResultWrap payResultWrap) {
        if (TextUtils.equals(payResultWrap.failReasonCode, "NYU_TOKEN_INVALID")) {
            layout_report.setVisibility(View.VISIBLE);
            tvReport.setText(StringResource.getStringByKey("common_verify_again", "Verify again"));
            layout_report.setOnClickListener(v -> {
                // The completion callback ignores both of its arguments and always finishes with
                // RESULT_OK.
                ApiUtils.getApi(OauthApi.class).nyuUpdateOauth(this, (b, s) -> {
                    setResult(RESULT_OK);
                    finish();
                });
            });
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {
        // nothing to display
    }

    /**
     * Creates the presenter and then starts data loading. Without a paymentOrderNo there is
     * nothing to poll, so the screen is rendered at once as failed from the wrap.
     */
    @Override
    public void onFinishLoadStaticUIElement() {
        Log.e(TAG, "ALEX onFinishLoadStaticUIElement: "+payResultWrap );
        initPresneter();
        if (!TextUtils.isEmpty(payResultWrap.paymentOrderNo)) {
            // Assumes payResultWrap and its paymentStatus are non-null whenever paymentOrderNo is
            // non-empty.
            PaymentStatusResult paymentStatus = PaymentStatusResult.with(OrderType.with(payResultWrap.paymentStatus.orderType), payResultWrap.paymentStatus.statusCode);

            //支付失败不需要查询活动
            if (paymentStatus != PaymentStatusResult.PayFAIL
                    && paymentStatus != PaymentStatusResult.WithdrawFAIL
                    && paymentStatus != PaymentStatusResult.GPFAIL
                    && paymentStatus != PaymentStatusResult.DepositFAIL) {
                // Pending, success and any other non-FAIL statuses all query red packets by
                // orderNo.
                mPresenter.queryMarketingRedPacket(payResultWrap.orderNo);
            }
            if (null != payResultWrap && !TextUtils.isEmpty(payResultWrap.paymentOrderNo)) {
                // The first, automatic poll; its result arrives through showPollingPayResult or
                // showBizError.
                mPresenter.pollingPaymentResult(false, !TextUtils.isEmpty(payResultWrap.orderToken) ? Option.lift(UniOrderToken.with(payResultWrap.orderToken)) : Option.none(), payResultWrap.bizType == null ? Option.none() : Option.lift(BizType.with(payResultWrap.bizType)), payResultWrap.paymentOrderNo);
            }

        } else {
            setFailResult();
        }
    }

    @Override
    public PageID pageId() {
        // The page id under which PageDyn loads this screen's labels; the element keys in
        // updateUIElements share its prefix.
        return PageID.with("/sdk/cashDesk/result");
    }

    /**
     * Each label is replaced only when its key is present in a successful result; a left (error)
     * result changes nothing, so the layout's own text stays.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/cashDesk/result/orderAmount").foreach(s -> {
                tv_order_amount_desc.setText(s);
            });
            staticUIElement.elementOfKey("/sdk/cashDesk/result/discount").foreach(s -> {
                tv_discount_desc.setText(s);
            });
            staticUIElement.elementOfKey("/sdk/cashDesk/result/gp").foreach(s -> {
                tv_gp_desc.setText(s);
            });
            staticUIElement.elementOfKey("/sdk/cashDesk/result/title").foreach(s -> {
                tv_result_title.setText(s);
            });
            staticUIElement.elementOfKey("/sdk/cashDesk/result/payMethod").foreach(s -> {
                tv_pay_method_desc.setText(s);
            });
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a fresh ApplicationService and presenter on every call, and sets mPresenter for the
     * refresh listener and the polling calls.
     */
    protected void initPresneter() {
        ApplicationService applicationService = new ApplicationService();
        mPresenter = new PaymentResultPresenter(applicationService, this);
    }

    /**
     * Created with the activity at construction, so it already exists when initView calls onCreate
     * on it and the render methods read keyed strings from it.
     */
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    /**
     * Renders the failed state entirely from payResultWrap fields. It is used when no order number
     * exists and after a business error, and no polled PaymentResultDetail is available in either
     * case.
     */
    protected void setFailResult() {
        // For in-app purchases the wrap's status code is sent back through PayStatusHelper along
        // with the from and pkg values.
        if (payResultWrap.isIAP) {
            PayStatusHelper.sendPayStaus(this, payResultWrap.paymentStatus.code, payResultWrap.from, payResultWrap.pkg);
        }
        iv_payresult_status.setText(R.string.payby_iconf_state_failed);
        tv_payresult.setText(pageDynDelegate.getStringByKey("/sdk/cashDesk/result/failed", getString(R.string.cashdesk_pay_result_fail)));
        // failReason is styled by getFailReason, so a short bracketed code such as "[500]" is
        // drawn in white without underline.
        tv_fail_resaon.setText(getFailReason(payResultWrap.failReason));
        tv_fail_resaon.setVisibility(View.VISIBLE);
        tv_finish.setText(pageDynDelegate.getStringByKey("PXRP_Cashier_Result_TRY_AGAIN", getString(R.string.cashdesk_btn_try_again)));
        tv_share.setVisibility(View.GONE);
        iv_pay_method.setImageResource(payResultWrap.orgDrawable);
        tv_payment_info.setText(payResultWrap.payMethodText);
        tv_pay_amount.setVisibility(View.VISIBLE);
        layout_order_bg.setBackgroundResource(R.drawable.widget_state_failed_bj);
        layout_state_bg.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
        lottieAnimationView.setVisibility(View.GONE);
        iv_payresult_status.setVisibility(View.VISIBLE);
        // A green-point payment shows a point count with the icon instead of a currency amount. In
        // "  " + count the image span covers index 0 to 1, replacing the first of the two leading
        // spaces.
        if (payResultWrap.isGPPay) {
            iv_gp.setVisibility(View.VISIBLE);
            tv_pay_amount.setText(StringUtil.numGroup(payResultWrap.gpCount, true));
            tv_amount.setText(getDrawableString(getDrawable(R.drawable.green_point_icon), "  " + StringUtil.numGroup(payResultWrap.gpCount, true), 0, 1));
        } else {
            String text = String.format("%s %s", payResultWrap.payAmountCurrencyCode, StringUtil.keepTwoDecimals(payResultWrap.payAmount, true));
            SpannableStringBuilder sp = new SpannableStringBuilder(text);
            // The 0.35 size span covers only the currency-code prefix; for "AED 12.50" it shrinks
            // the first three characters.
            sp.setSpan(new RelativeSizeSpan(0.35f), 0, payResultWrap.payAmountCurrencyCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(payResultWrap.estimatedDesc)) {
                tv_amount_approx.setVisibility(View.VISIBLE);
                tv_amount_approx.setText(payResultWrap.estimatedDesc);
            } else {
                tv_amount_approx.setVisibility(View.GONE);
            }
            tv_pay_amount.setText(sp);
            tv_amount.setText(String.format("%s %s", payResultWrap.currency, StringUtil.keepTwoDecimals(payResultWrap.orderAmount, true)));
            // The struck-through gray amount appears only when its currency code is non-empty and
            // the amount is not exactly 0.0. This method never hides it, so it keeps whatever
            // visibility it had before.
            if (!TextUtils.isEmpty(payResultWrap.grayCurrencyCode) && payResultWrap.grayAmount != 0.0) {
                tv_order_amount.setVisibility(View.VISIBLE);
                String textOrder = String.format("%s %s", payResultWrap.grayCurrencyCode, StringUtil.keepTwoDecimals(payResultWrap.grayAmount, true));
                tv_order_amount.setText(textOrder);
                tv_order_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            visibleUnionDiscount(payResultWrap.unionDiscount);
            // Coupon and green-point deduction rows are shown only for amounts above zero. Each
            // reads "-", its own currency, a space and the amount.
            if (payResultWrap.couponDeductAmount > 0) {
                rl_discount.setVisibility(View.VISIBLE);
                tv_discount_amount.setText(
                        new StringBuilder()
                                .append(
                                        "-"
                                )
                                .append(
                                        payResultWrap.couponDeductCurrency
                                )
                                .append(
                                        " "
                                )
                                .append(
                                        StringUtil.keepTwoDecimals(
                                                payResultWrap.couponDeductAmount, true
                                        )
                                )
                );
            }

            if (payResultWrap.gpCount > 0) {
                rl_gp.setVisibility(View.VISIBLE);
                // In "(  " + count + ")" the image span covers index 1 to 2, so the icon replaces
                // the first space after the opening parenthesis, giving "(" then icon, space and
                // count.
                tv_gp_count.setText(getDrawableString(getDrawable(R.drawable.green_point_icon), "(  " + StringUtil.numGroup(payResultWrap.gpCount, true) + ")", 1, 2));
                tv_gp_amount.setText(
                        new StringBuilder()
                                .append(
                                        "-"
                                )
                                .append(
                                        payResultWrap.gpDeductCurrency
                                )
                                .append(
                                        " "
                                )
                                .append(
                                        StringUtil.keepTwoDecimals(
                                                payResultWrap.gpDeductAmount, true
                                        )
                                )
                );
            }
        }
        // Merchant country and merchant id rows are each shown only when their text is non-empty,
        // and hidden otherwise.
        if (!TextUtils.isEmpty(payResultWrap.merchantCountry)) {
            tv_merchant_country_value.setText(payResultWrap.merchantCountry);
            layout_merchant_country.setVisibility(View.VISIBLE);
        } else {
            layout_merchant_country.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(payResultWrap.merchantId)) {
            tv_merchant_id_value.setText(payResultWrap.merchantId);
            layout_merchant_id.setVisibility(View.VISIBLE);
        } else {
            layout_merchant_id.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a polled result. It first stores its status in mPaymentStatus, then picks the status
     * header by state group, then fills the amount, discount and merchant rows from the detail,
     * and finally sends tracking events for some product codes. Every later step assumes
     * payResultWrap is non-null and that the detail's payAmount, payAmountCurrencyCode and
     * orderAmount are present.
     */
    protected void setPaymentResult(PaymentResultDetail paymentResultDetail) {
        mPaymentStatus = paymentResultDetail.paymentResult;
        // As in setFailResult, in-app purchases get the status code relayed, here the polled one.
        if (payResultWrap.isIAP) {
            PayStatusHelper.sendPayStaus(this, mPaymentStatus.code, payResultWrap.from, payResultWrap.pkg);
        }
        // Pending keeps the refresh button available so the user can poll again, and hides share.
        if (mPaymentStatus == PaymentStatusResult.PayPending || mPaymentStatus == PaymentStatusResult.WithdrawPending
                || mPaymentStatus == PaymentStatusResult.DepositPending || mPaymentStatus == PaymentStatusResult.GPPending) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            // The glyph text is still set to the waiting icon although the view is hidden while
            // the animation shows.
            iv_payresult_status.setVisibility(View.GONE);
            iv_payresult_status.setText(R.string.payby_iconf_state_waiting);
            tv_payresult.setText(pageDynDelegate.getStringByKey("/sdk/cashDesk/result/processing", getString(R.string.cashdesk_pay_result_paying)));
            tv_refresh.setVisibility(View.VISIBLE);
            tv_refresh.setText(pageDynDelegate.getStringByKey("PXRP_Cashier_REFRESH", getString(R.string.cashdesk_btn_refresh)));
            tv_finish.setText(pageDynDelegate.getStringByKey("PXRP_Cashier_FINISH", getString(R.string.cashdesk_btn_finish)));
            tv_share.setVisibility(View.GONE);
            tv_refresh.setClickable(true);
            layout_state_bg.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_waring_default));
            layout_order_bg.setBackgroundResource(R.drawable.widget_state_pending_bj);
        } else if (mPaymentStatus == PaymentStatusResult.PaySUCCESS || mPaymentStatus == PaymentStatusResult.WithdrawSUCCESS
                || mPaymentStatus == PaymentStatusResult.DepositSUCCESS || mPaymentStatus == PaymentStatusResult.GPSUCCESS) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_payresult_status.setVisibility(View.VISIBLE);
            iv_payresult_status.setText(R.string.payby_iconf_state_success);
            tv_payresult.setText(pageDynDelegate.getStringByKey("/sdk/cashDesk/result/paidSuccess", getString(R.string.cashdesk_pay_result_success)));
            tv_finish.setText(pageDynDelegate.getStringByKey("/sdk/cashDesk/result/finish", getString(R.string.cashdesk_btn_finish)));
            tv_refresh.setVisibility(View.GONE);
            tv_refresh.setClickable(false);
            if ("Y".equalsIgnoreCase(paymentResultDetail.showTransferBtn)) {
                tv_share.setVisibility(View.VISIBLE);
            } else {
                tv_share.setVisibility(View.GONE);
            }
            layout_state_bg.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
            layout_order_bg.setBackgroundResource(R.drawable.widget_state_succeed_bj);
            if (TextUtils.equals("Y", paymentResultDetail.showSpiltBill)) {
                create_split_bill_root.setVisibility(View.VISIBLE);
                // The whole link text becomes one clickable, underlined span. LinkMovementMethod
                // is required, or the ClickableSpan would not receive taps.
                SpannableString spannableString = new SpannableString(create_split_bill_click.getText());
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Routes to split-bill creation with the polled payAmount as bill_amount,
                        // then finishes this page without setting a result.
                        RouteEvents routeEvents = new RouteEvents("route://native/splitbill/createSplitBill?bill_amount=" + String.valueOf(paymentResultDetail.payAmount.value));
                        EventDistribution.runEvents(routeEvents);
                        finish();
                    }
                }, 0, create_split_bill_click.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 富文本
                spannableString.setSpan(new UnderlineSpan(), 0, create_split_bill_click.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 下划线
                create_split_bill_click.setText(spannableString);
                create_split_bill_click.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Called on every success render, but it shows a dialog at most once per cache
            // interval for each user.
            showGuideFaceIdDialog();
        } else if (mPaymentStatus == PaymentStatusResult.PayFAIL || mPaymentStatus == PaymentStatusResult.WithdrawFAIL
                || mPaymentStatus == PaymentStatusResult.DepositFAIL || mPaymentStatus == PaymentStatusResult.GPFAIL) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_payresult_status.setVisibility(View.VISIBLE);
            iv_payresult_status.setText(R.string.payby_iconf_state_failed);
            tv_payresult.setText(pageDynDelegate.getStringByKey("/sdk/cashDesk/result/failed", getString(R.string.cashdesk_pay_result_fail)));
            tv_fail_resaon.setText(getFailReason(payResultWrap.failReason));
            tv_fail_resaon.setVisibility(View.VISIBLE);
            tv_finish.setText(pageDynDelegate.getStringByKey("PXRP_Cashier_Result_TRY_AGAIN", getString(R.string.cashdesk_btn_try_again)));
            layout_order_bg.setBackgroundResource(R.drawable.widget_state_failed_bj);
            layout_state_bg.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));

            // The fail branch re-runs the verify-again check, because showPollingPayResult has
            // just copied the polled failReasonCode into the wrap.
            PaymentStatusResult tempState = PaymentStatusResult.PayFAIL;
            tv_refresh.setVisibility(View.GONE);
            tv_refresh.setClickable(false);
            tv_share.setVisibility(View.GONE);
            visibleNewYorkCardVerifyAgain(payResultWrap);
        }

        // Runs after any status branch, including a status that matches none of the three groups,
        // in which case only the rows below change.
        iv_pay_method.setImageResource(payResultWrap.orgDrawable);
        tv_payment_info.setText(payResultWrap.payMethodText);

        tv_pay_amount.setVisibility(View.VISIBLE);
        // Falls back to the R.string.aed text when the detail has no currency code.
        String currency = paymentResultDetail.currencyCode.map(x -> x.value).getOrElse(() -> getString(R.string.aed));
        // GREENPOINT orders show the point count in place of a money amount; a missing count is
        // shown as 0.0.
        if (mPaymentStatus.orderType.equals(OrderType.GREENPOINT)) {
            iv_gp.setVisibility(View.VISIBLE);
            tv_pay_amount.setText(StringUtil.numGroup(paymentResultDetail.gPointCount.map(x -> x.value).getOrElse(() -> 0.0), true));
            tv_amount.setText(getDrawableString(getDrawable(R.drawable.green_point_icon), "  " + StringUtil.numGroup(paymentResultDetail.gPointCount.map(x -> x.value).getOrElse(() -> 0.0), true), 0, 1));
        } else {
            // The paid amount uses payAmountCurrencyCode, but the order amount and the gray amount
            // use the currency chosen above; the two can differ.
            String text = String.format("%s %s", paymentResultDetail.payAmountCurrencyCode.value, StringUtil.keepTwoDecimals(paymentResultDetail.payAmount.value, true));
            SpannableStringBuilder sp = new SpannableStringBuilder(text);
            // The shrunk range is the payAmountCurrencyCode prefix of text. For "AED 12.50", that
            // is exactly "AED".
            sp.setSpan(new RelativeSizeSpan(0.35f), 0, String.valueOf(paymentResultDetail.payAmountCurrencyCode.value).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_pay_amount.setText(sp);
            tv_amount.setText(String.format("%s %s", currency, StringUtil.keepTwoDecimals(paymentResultDetail.orderAmount.value, true)));
            if (paymentResultDetail.estimatedDesc.isSome() && !TextUtils.isEmpty(paymentResultDetail.estimatedDesc.unsafeGet().value)) {
                tv_amount_approx.setVisibility(View.VISIBLE);
                tv_amount_approx.setText(paymentResultDetail.estimatedDesc.unsafeGet().value);
            } else {
                tv_amount_approx.setVisibility(View.GONE);
            }

            // Unlike setFailResult, this hides the gray amount when it is absent or exactly zero,
            // so an earlier render cannot leave it showing.
            if (paymentResultDetail.grayAmount.isSome() && 0 != paymentResultDetail.grayAmount.unsafeGet().value.doubleValue()) {
                tv_order_amount.setVisibility(View.VISIBLE);
                String textOrder = String.format("%s %s", currency, StringUtil.keepTwoDecimals(paymentResultDetail.grayAmount.unsafeGet().value.doubleValue(), true));
                tv_order_amount.setText(textOrder);
                tv_order_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                tv_order_amount.setVisibility(View.GONE);
            }
            // The discount and green-point rows become visible only for positive values and are
            // not hidden on later renders. Their amounts are prefixed with payAmountCurrencyCode.
            if (paymentResultDetail.discoutAmount.isSome() && paymentResultDetail.discoutAmount.map(discount -> discount.value).getOrElse(() -> 0.0) > 0) {
                rl_discount.setVisibility(View.VISIBLE);
                tv_discount_amount.setText("-" + paymentResultDetail.payAmountCurrencyCode.value + " " + StringUtil.keepTwoDecimals(paymentResultDetail.discoutAmount.map(x -> x.value).getOrElse(() -> 0.0), true));
            }

            if (paymentResultDetail.gPointCount.isSome() && paymentResultDetail.gPointCount.map(x -> x.value).getOrElse(() -> 0.0) > 0) {
                rl_gp.setVisibility(View.VISIBLE);
                tv_gp_count.setText(getDrawableString(getDrawable(R.drawable.green_point_icon), "(  " + StringUtil.numGroup(paymentResultDetail.gPointCount.map(x -> x.value).getOrElse(() -> 0.0), true) + ")", 1, 2));
                tv_gp_amount.setText("-" + paymentResultDetail.payAmountCurrencyCode.value + " " + StringUtil.keepTwoDecimals(paymentResultDetail.gPointAmount.map(x -> x.value).getOrElse(() -> 0.0), true));
            }
        }

        if (paymentResultDetail.merchantCountry.isSome()) {
            tv_merchant_country_value.setText(paymentResultDetail.merchantCountry.unsafeGet().value);
            layout_merchant_country.setVisibility(View.VISIBLE);
        } else {
            layout_merchant_country.setVisibility(View.GONE);
        }
        if (paymentResultDetail.merchantId.isSome()) {
            tv_merchant_id_value.setText(paymentResultDetail.merchantId.unsafeGet().value);
            layout_merchant_id.setVisibility(View.VISIBLE);
        } else {
            layout_merchant_id.setVisibility(View.GONE);
        }

        // The merchant (outer) discount row is visible exactly when the detail carries an
        // outerDiscount, and its text is built like visibleUnionDiscount's.
        if (paymentResultDetail.outerDiscount.isNone()) {
            rl_discount_merchant.setVisibility(View.GONE);
        } else {
            tv_discount_amount_merchant.setText(
                    new StringBuilder()
                            .append(
                                    "-"
                            )
                            .append(
                                    paymentResultDetail.outerDiscount.unsafeGet().currency
                            )
                            .append(
                                    " "
                            )
                            .append(
                                    StringUtil.keepTwoDecimals(
                                            paymentResultDetail.outerDiscount.unsafeGet().amount, true
                                    )
                            )
            );
            rl_discount_merchant.setVisibility(View.VISIBLE);
        }

        // Tracking runs only when a bizProductCode is present and the status code is not "F"
        // (case-insensitive). Any exception while building the map or sending it is printed and
        // swallowed, so tracking cannot stop the render.
        if (paymentResultDetail.bizProductCode.isSome() && !("F".equalsIgnoreCase(paymentResultDetail.paymentResult.code))) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("orderID", paymentResultDetail.paymentOrderNo.unsafeGet().value);
                map.put("amount", paymentResultDetail.orderAmount.value.toString());
                if (paymentResultDetail.payChannel.isSome()) {
                    map.put("payOption", paymentResultDetail.payChannel.unsafeGet().value);
                }
                map.put("payStatus", transformPaymentStatus(paymentResultDetail.paymentResult.code));
                // Only the listed product codes send an event, with a different event name for the
                // single code and the two-code group. Any other code builds the map and sends
                // nothing.
                String bizProductCode = paymentResultDetail.bizProductCode.unsafeGet().value;
                //上报埋点
                if ("230101".equals(bizProductCode)) {
                    //Kwallet 充值
                    ApiUtils.getApi(SDKApi.class).trackEvent("kWalletRechargeSuccess", map);
                } else if ("220101".equals(bizProductCode) || "220102".equals(bizProductCode)) {
                    //到p2p转账
                    ApiUtils.getApi(SDKApi.class).trackEvent("kP2PTransferSuccess", map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps "S" to "success" and "P" to "pending", ignoring case. Anything else, including null,
     * which equalsIgnoreCase treats as no match, becomes "fail".
     */
    private String transformPaymentStatus(String code) {
        if ("S".equalsIgnoreCase(code)) {
            return "success";
        } else if ("P".equalsIgnoreCase(code)) {
            return "pending";
        } else {
            return "fail";
        }
    }

    /**
     * Opens the transfer-share page for this order's orderNo.
     */
    private void startSharePage() {
        CashDeskTransferShareAct.start(this, payResultWrap.orderNo);
    }

    /**
     * Returns the text with an image span over [start, end), which replaces those characters when
     * drawn. The bounds are set to the drawable's minimum size because an ImageSpan draws using
     * the drawable's bounds.
     */
    private SpannableString getDrawableString(Drawable drawable, String string, int start, int end) {
        if (drawable == null) {
            throw new AssertionError();

        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        SpannableString spannableString = new SpannableString(string);
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
        spannableString.setSpan(span, start, end, 1);
        return spannableString;
    }

    /**
     * Content must be non-null. Styling applies only when "[" is found after index 0, "]" follows
     * it, and the two are less than 8 apart. Example: "Timeout[500]" has start 7 and end 11, a gap
     * of 4, so "[500]" (7 to 12) is drawn in widget_white without underline. "[500] x" has start 0
     * and is returned unchanged.
     */
    private CharSequence getFailReason(String content) {
        int start = content.indexOf("[");
        int end = content.indexOf("]");
        if (start > 0 && end > start && (end - start) < 8) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(content);
            UnderlineSpan span = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    int color = BaseCashDeskPayResultActivity.this.getResources().getColor(R.color.widget_white);
                    ds.setColor(color);
                }
            };
            // end + 1 makes the span include the closing bracket itself.
            spannableStringBuilder.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        } else {
            return content;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The back key returns false without reaching super.onKeyDown, so the base class's back
     * handling does not run from here. Leaving the page goes through the finish or back buttons,
     * which set the result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one banner page per event and opens the tapped event's URL. It returns early if the
     * activity is finishing or the list is null or empty, so the banner then stays hidden.
     */
    @Override
    public void showMarketingRedPacket(MarketingRedPacket marketingRedPacket) {
        if (isFinishing()) {
            return;
        }


        if (marketingRedPacket.redPacketEvents == null || marketingRedPacket.redPacketEvents.size() == 0) {
            return;
        }

        ArrayList<View> views = new ArrayList<>();
        bannerConstraintLayout.setVisibility(View.VISIBLE);
        bgaBanner.setIndicatorSize(marketingRedPacket.redPacketEvents.size());

        int size = marketingRedPacket.redPacketEvents.size();

        // Autoplay is turned on only when there is more than one event, and the indicator count
        // uses the original size, before any duplication.
        bgaBanner.setAutoPlayAble(size > 1);

        bgaBanner.setIndicatorSize(size);

        ArrayList<MarketingRedPacketEvent> realData = marketingRedPacket.redPacketEvents;

        // realData is the same list object as redPacketEvents, so addAll appends a second copy of
        // the events to it: 2 events become 4 pages and 3 become 6. The indicator still counts 2
        // or 3.
        if (size > 1 && size < 4) {
            realData.addAll(marketingRedPacket.redPacketEvents);
        }

        for (int i = 0; i < realData.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.banner_layout, null, false);
            ImageView imageView = view.findViewById(R.id.image);
            // Pages whose resourceUrl or its value is null keep an image view with nothing loaded.
            if (realData.get(i).resourceUrl != null && realData.get(i).resourceUrl.value != null) {
                Glide.with(this).load(realData.get(i).resourceUrl.value).into(imageView);
            }
            views.add(view);
        }

        // Index i counts pages in realData, so a duplicated page opens the same event as its
        // original.
        bgaBanner.setDelegate((bgaBanner, view, o, i) -> {
            Uri eventUri = Uri.parse(realData.get(i).eventUrl.value);

            String url = eventUri.toString();

            if (payResultWrap != null && !TextUtils.isEmpty(payResultWrap.orderNo)) {
                // With a non-empty orderNo, the event URL gets an "orderNo" query parameter before
                // it is passed to CapCtrl.processData.
                url = eventUri.buildUpon().appendQueryParameter("orderNo", payResultWrap.orderNo).build().toString();
            }

            CapCtrl.processData(url);

            Log.e(TAG, "showMarketingRedPacket: " + url);
        });
        bgaBanner.setData(views);
        // Also closes any loading dialog, as the other result callbacks do.
        dismissLoading();
    }

    /**
     * Posted to the UI thread because presenter callbacks may arrive on another thread. It hides
     * refresh and renders the failed state from the wrap.
     */
    @Override
    public void showBizError(HundunError bizError) {
        runOnUiThread(() -> {
            tv_refresh.setVisibility(View.GONE);
            if (mPaymentStatus != null) {
                PaymentStatusResult tempState = PaymentStatusResult.PayFAIL;
            }
            // The message defaults to "" and the trace code to "500", so an error with neither
            // becomes "[500]". That has "[" at index 0, so getFailReason leaves it unstyled.
            String message = bizError.message.getOrElse("") + "[" + bizError.traceCode.getOrElse("500") + "]";
            // toString drops the spans and stores plain text. setFailResult calls getFailReason
            // again when it displays this.
            payResultWrap.failReason = getFailReason(message).toString();
            setFailResult();
        });
    }

    /**
     * Closes loading and shows the error message, or an empty string, as a short toast.
     */
    @Override
    public void showBannerError(HundunError modelError) {
        dismissLoading();
        Toast.makeText(this, modelError.message.getOrElse(""), Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies returnMessage, which must be present, and the fail code, defaulting to "", into the
     * wrap before rendering. That is the order setPaymentResult needs, because its fail branch
     * reads both. Nothing happens once the activity is finishing.
     */
    @Override
    public void showPollingPayResult(PaymentResultDetail paymentResultDetail) {
        runOnUiThread(() -> {
            if (!isFinishing()) {
                payResultWrap.failReason = paymentResultDetail.returnMessage.unsafeGet().value;
                payResultWrap.failReasonCode = paymentResultDetail.failReasonCode.getOrElse(() -> "");
                setPaymentResult(paymentResultDetail);
            }
        });
    }

    @Override
    public void showLoading() {
        // Marshals to the UI thread; showLoadingDialog skips a finishing activity and swallows
        // dialog errors.
        runOnUiThread(() -> showLoadingDialog());
    }

    private void showLoadingDialog() {
        try {
            if (!isFinishing()) {
                LoadingDialog.showLoading(this, "", false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The try covers only posting the runnable; an exception inside finishLoading happens later on
     * the UI thread, outside it.
     */
    @Override
    public void dismissLoading() {
        try {
            runOnUiThread(LoadingDialog::finishLoading);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Offers biometric setup after a successful payment. It needs the "pay_result_show_fido"
     * config flag (default false), a current user id and no cache entry for that user. The entry
     * is written before the device check, so the interval starts even when no dialog is shown.
     */
    public void showGuideFaceIdDialog() {
        Env.loadAppConfig().rightValue().foreach(appConfig -> {
            boolean isShowFido = (boolean) appConfig.value.valueOfKey("pay_result_show_fido").getOrElse(() -> false);
            if (isShowFido) {
                final ACache aCache = ACache.get(mContext);
                Session.currentUserId().rightValue().foreach(currentUserID -> {
                    // The cache key is the user id followed by "home_show_fido"; a non-null value
                    // means the prompt was already handled within the current interval.
                    if (aCache.getAsString(currentUserID.value + "home_show_fido") == null) {
                        Env.loadAppConfig()
                                .flatMap(__ -> {
                                    // Converts the configured day count, default 7, to seconds: 7
                                    // × 86400 = 604800. The result is truncated to an int by
                                    // intValue.
                                    int refreshInterval = new BigDecimal(__.value.valueOfKey("home_show_fido_refreshInterval_day").getOrElse(() -> 7).toString())
                                            .multiply(new BigDecimal(24 * 60 * 60)).intValue();
                                    aCache.put(currentUserID.value + "home_show_fido", "home_show_fido", refreshInterval);
                                    return Result.lift(Nothing.instance);
                                })
                                .mapLeft(__ -> {
                                    // Runs only if loading the app config fails, and then caches
                                    // with the fixed 7-day interval (604800).
                                    aCache.put(currentUserID.value + "home_show_fido", "home_show_fido", 7 * 24 * 60 * 60);
                                    return Nothing.instance;
                                });

                        FidoManager fidoManager = new FidoManager(this);
                        fidoManager.isOpenFido(fidoResult -> {
                            // No dialog if fingerprint or face is already enabled. Otherwise face
                            // takes precedence over fingerprint when both are supported, and
                            // nothing is shown when neither is.
                            if (fidoResult.isOpen(FidoType.FINGER) || fidoResult.isOpen(FidoType.FACE)) {

                            } else {
                                if (fidoResult.isSupport(FidoType.FACE)) {
                                    DialogUtils.showDialog(this, DialogViewStyle.DEFAULT, StringResource.getStringByKey("set_up_face_id_for_payment", "Set up Face ID for payment"), StringResource.getStringByKey("set_up_face_id_dialog_message", "Enable Face ID to make your payment more convenient")
                                            , StringResource.getStringByKey("next_time", "Next Time"), StringResource.getStringByKey("enable_now", "Enable Now"), true, v -> {

                                            }, v -> {
                                                // Collections.singletonMap(...).toString() yields
                                                // the string "{OPEN_SECURITY_SWITCH=OPEN_FACE_ID}",
                                                // which is what securitySetting receives; the
                                                // fingerprint branch passes
                                                // "{OPEN_SECURITY_SWITCH=OPEN_FINGER_ID}". "Next
                                                // Time" only closes the dialog.
                                                ApiUtils.getApi(ProfileApi.class).securitySetting(this, Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FACE_ID").toString());
                                            });
                                } else if (fidoResult.isSupport(FidoType.FINGER)) {
                                    DialogUtils.showDialog(this, DialogViewStyle.DEFAULT, StringResource.getStringByKey("set_up_fingerprint_id_for_payment", "Set up Fingerprint ID for payment"), StringResource.getStringByKey("set_up_fingerprint_id_dialog_message", "Enable fingerprint pay to make your payment more convenient")
                                            , StringResource.getStringByKey("next_time", "Next Time"), StringResource.getStringByKey("enable_now", "Enable Now"), true, v -> {

                                            }, v -> {
                                                ApiUtils.getApi(ProfileApi.class).securitySetting(this, Collections.singletonMap("OPEN_SECURITY_SWITCH", "OPEN_FINGER_ID").toString());
                                            });
                                }
                            }
                        });
                    }

                });

            }
        });
    }

}
