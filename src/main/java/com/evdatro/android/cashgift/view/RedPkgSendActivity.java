/*
 * Lets a user set up a cash gift (red packet) for a group: an amount, a packet count, a wish and a
 * currency, then submit it and pay. initData starts two presenter requests. Their callbacks fill
 * shared fields: the per-packet limits minSingleValue and maxSingleValue, the currency list and
 * chooseSupportCurrency, and the cover map with the active cover. Two text watchers check the
 * amount and quantity fields on every edit and enable the send button only when every limit holds.
 * Sending builds a RedpgkSendRequest; on success the pay token opens the cashdesk. The payment
 * outcome reaches CashGiftManager.cashGiftCallback, either directly or through a broadcast
 * receiver registered while payment is still pending.
 */
package com.evdatro.android.cashgift.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.cashgift.domain.entity.CashGiftMoney;
import com.evdatro.android.cashgift.domain.entity.CoverInfoBean;
import com.evdatro.android.cashgift.domain.entity.RedPacketResult;
import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.CoverPoly;
import com.evdatro.android.cashgift.domain.value.CoverPolyKey;
import com.evdatro.android.cashgift.domain.value.NotifyParam;
import com.evdatro.android.cashgift.domain.value.RedPkgInitBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendBean;
import com.evdatro.android.cashgift.domain.value.RedpgkSendRequest;
import com.evdatro.android.cashgift.domain.value.SupportCurrency;
import com.evdatro.android.cashgift.presenter.PayRedpkgSendPresenter;
import com.evdatro.android.cashgift.value.Constants;
import com.evdatro.android.cashgift.view.internal.Utility;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.wallet.view.util.NumberFormatUtil;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.OnClickListener;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.filter.CustomCoinNameFilter;
import com.evdatro.android.widget.filter.DecimalFilter;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.GTextItem;
import com.evdatro.android.widget.view.NoMultiClickButton;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RedPkgSendActivity extends BaseActivity
        implements PayRedpkgSendPresenter.View, View.OnClickListener, PageDyn {
    private static final String TAG = "RedPkgSendActivity";
    /**
     * Created in initPresenter, which initView calls first, so it exists before initData uses it.
     */
    PayRedpkgSendPresenter payRedpkgSendPresenter;
    TextView chooseCurreny;
    ImageView chooseGpIv;
    TextView red_pkg_money_curreny;
    TextView bottomTipTv;
    EditText etAmount;
    GBaseTitle titleView;
    TextView redTypeTv;
    GTextItem mTiQuantity;
    GTextItem mTiWishes;
    TextView mTvSwapType;
    TextView mTvMoney;
    TextView mTvGp;
    TextView mTvShowType;
    TextView mTvShowTypeOr;
    TextView mTvMemberCount;
    View mRedCount;
    TextView mNotifyTv;
    private LoadingDialog processDialog;
    /**
     * Last bean returned by a successful send; stored but not read again in this class.
     */
    RedpgkSendBean mBean;
    private NoMultiClickButton redPkgSendBtn;
    /**
     * Number of packets parsed from the last sent request, reported as RedPacketResult.number; 0
     * when that text is not an integer.
     */
    private int count;
    /**
     * Cashdesk result kept only when the status is neither success nor failure; PayResultReceiver
     * later reads its amount and currency.
     */
    PayResultWrap mPayResultWrap;
    /**
     * At most one receiver is registered at a time; registPayresult unregisters the previous one
     * and onDestroy unregisters the last.
     */
    PayResultReceiver mResultReceiver;
    /**
     * Taken from the launching intent and passed through unchanged as the request's notifyParam.
     */
    String mNotifyParam;
    /**
     * Wish used when the wish field is empty: the default text at first, then a cover's subject,
     * and after a send the text actually sent.
     */
    String subject;
    /**
     * Generated anew for each send and echoed as tradeNo in the result sent to the host.
     */
    String mTradeNo;
    int mGroupMember;
    String mGroupId;
    LinearLayout red_money_layout_money, red_money_layout_gp;
    /**
     * Cover id from the first cover of the active currency group; added to the request only when
     * not empty.
     */
    String coverId;
    /**
     * Last request sent; redPkgSendBack reads its type and count, so sendRedPkg must assign it
     * before the presenter answers.
     */
    RedpgkSendRequest sendRequest;
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private EditText qualityEt;
    /**
     * Active cover; serialized into notifyParams of the payment result under redPkgUrls.
     */
    private CoverInfoBean coverInfoBean;
    /**
     * Cover groups keyed by CoverPolyKey strings; kept so that switching currency can pick that
     * currency's first cover.
     */
    private Map<String, CoverPoly> coversMap;
    /**
     * 0 for a LUCKY request and 1 for any other type, copied into RedPacketResult.type.
     */
    private int type;
    private String coverInfoJson;
    private boolean exists;

    //红包类型 LUCKY随机  AVERAGE平均
    String preType = "LUCKY";
    //红包 单个金额最小值
    private double minSingleValue = 0.01;
    //红包单个金额 最大值
    private double maxSingleValue = 200;
    /* * *
     *
     * 可选货币列表
     * */
    private List<SupportCurrency> supportCurrencies = new ArrayList<>();
    /*
     * 当前选中的货币 默认AED
     * 如果数组里面不止一种货币 默认取第一种
     * */
    private String chooseSupportCurrency = "AED";
    /* *
     * 是否选中了gp
     * */
    private boolean isChooseGp = false;

    @Override
    protected int setResLayoutId() {
        return R.layout.cashgift_redpacket_send_aty;
    }

    /**
     * Builds the presenter on a default ApplicationService, with this activity as its view for all
     * callbacks.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        payRedpkgSendPresenter = new PayRedpkgSendPresenter(applicationService, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come first because initData, which runs later, calls redPkgInit on the presenter.
        initPresenter();
        bottomTipTv = findViewById(R.id.red_pkg_bottom_tip);
        titleView = findViewById(R.id.red_pkg_title_group);
        redTypeTv = findViewById(R.id.cashgift_red_type);

        chooseCurreny = findViewById(R.id.cashgift_choose_curreny);
        chooseCurreny.setOnClickListener(this);

        chooseGpIv = findViewById(R.id.cashgift_choose_gp_iv);
        etAmount = findViewById(R.id.cashgift_amount);
        mTiQuantity = findViewById(R.id.cashgift_red_quantity);
        mTiWishes = findViewById(R.id.cashgift_red_wish);
        red_pkg_money_curreny = findViewById(R.id.red_pkg_money_curreny);
        mTvShowTypeOr = findViewById(R.id.red_pkg_send_type_or);
        mTvMemberCount = findViewById(R.id.cashgift_red_member_count);

        mTvShowType = findViewById(R.id.red_pkg_send_show_type);
        mTvSwapType = findViewById(R.id.red_pkg_swap_type);
        mTvSwapType.setOnClickListener(this);
        mTvMoney = findViewById(R.id.red_pkg_money);
        mRedCount = findViewById(R.id.red_pkg_count);
        mNotifyTv = findViewById(R.id.red_pkg_notify_tv);
        redPkgSendBtn = findViewById(R.id.red_pkg_send_confirm);
        redPkgSendBtn.setOnClickListener(this);
        red_money_layout_money = findViewById(R.id.red_pkg_money_layout_money);
        red_money_layout_gp = findViewById(R.id.red_pkg_money_layout_gp);
        mTvGp = findViewById(R.id.red_pkg_gp);
        //pageDyn
        this.pageDynDelegate.onCreate(this);
        // Clips the send button to a rounded rectangle. The outline is computed from the view's
        // current size with a 4dp corner radius.
        redPkgSendBtn.setClipToOutline(true);
        redPkgSendBtn.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        getResources().getDimensionPixelOffset(R.dimen.dimens_4dp));
            }
        });

        // Wish input is limited by CustomCoinNameFilter(32); the amount field later gets 11 and
        // the quantity field 3 from the same filter type.
        mTiWishes.getEditText().setFilters(new InputFilter[]{new CustomCoinNameFilter(32)});
        // Fallback wish until a cover with a subject arrives.
        subject = getDefaultSubject();
        etAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The amount starts in decimal-money mode. chooseMoney restores exactly this filter pair,
        // and chooseGp drops the DecimalFilter.
        etAmount.setFilters(new InputFilter[]{new DecimalFilter(10, 2), new CustomCoinNameFilter(11)});
        qualityEt = mTiQuantity.getEditText();
        qualityEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Focus is requested in a posted runnable so it runs after the view is attached and laid
        // out.
        etAmount.post(new Runnable() {
            @Override
            public void run() {
                etAmount.requestFocus();
            }
        });

        // Installed last, because both watchers read qualityEt, which is assigned just above.
        initTextWatcher();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Notify parameter, group id and member count come from intent extras; a missing member
        // count reads as 0.
        mNotifyParam = intent.getStringExtra("intent_transfer_notifyparam");
        mGroupId = intent.getStringExtra("intent_group_id");
        mGroupMember = intent.getIntExtra("intent_group_member", 0);
        // The label is set only for a positive count. The number fills the leading %s, so 8
        // members gives "8 " followed by the members text.
        if (mGroupMember > 0) {
            String membersStr = String.format("%s " + pageDynDelegate.getStringByKey("/sdk/cashGift/send/members", getString(R.string.red_pkg_members)), mGroupMember);
            mTvMemberCount.setText(membersStr);
        }
        // Both requests start here and finish in independent callbacks, so the currency limits and
        // covers may arrive in either order.
        payRedpkgSendPresenter.redPkgInit();

        payRedpkgSendPresenter.redPkgCoverQuery(null);

    }


    /**
     * 检测用户是否在白名单中
     */
    @Override
    public void onCheckUserInWhiteListSuccess(RedPkgInitBean redpkgSendConfig) {
        if (null != redpkgSendConfig) {
            if (redpkgSendConfig.whiteListInfo != null) {
                minSingleValue = redpkgSendConfig.whiteListInfo.min;
                maxSingleValue = redpkgSendConfig.whiteListInfo.max;
            }
            if (redpkgSendConfig.supportCurrencies != null && !redpkgSendConfig.supportCurrencies.isEmpty()) {
                if (redpkgSendConfig.supportCurrencies.size() > 1) {
                    /*有多个可选货币*/
                    supportCurrencies.addAll(redpkgSendConfig.supportCurrencies);
                    Drawable drawable = getDrawable(R.drawable.widget_arrow_down);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    chooseCurreny.setCompoundDrawablesRelative(null, null, drawable, null);
                }
                /*默认选中可选列表里面的第一种*/
                chooseSupportCurrency = redpkgSendConfig.supportCurrencies.get(0).value;
            }
        }
    }

    /**
     * Does nothing for an empty list. Picking the currency already selected changes nothing.
     * Otherwise a value equal to the wallet GP enum name switches to whole-number GP mode, and any
     * other value switches to money mode.
     */
    private void showSupportCurrencies(List<SupportCurrency> supportCurrencies) {
        if (supportCurrencies.isEmpty()) {
            return;
        }
        hideKeyboard();
        ShowGPDialog(this, supportCurrencies, currency -> {
            if (!chooseSupportCurrency.equals(currency.value)) {
                if (com.evdatro.android.payment.wallet.domain.values.SupportCurrency.GP.name().equals(currency.value)) {
                    chooseGp(currency);
                } else {
                    chooseMoney(currency);
                }
            }
        });
    }

    /**
     * Inflates one row per currency into the dialog's layout. A row tap reports that currency
     * through the callback and then dismisses the dialog; the cancel view only dismisses.
     */
    private void ShowGPDialog(Context context, List<SupportCurrency> dataList, GPCallBack callBack) {
        ViewHolder holder = new ViewHolder(R.layout.cashgift_gp_list);
        DialogPlus dp = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setShowTitle(false)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();

        TextView cancelTv = (TextView) dp.findViewById(R.id.cancel);
        cancelTv.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/cancel", getString(R.string.widget_cancel)));
        LinearLayout layout = (LinearLayout) dp.findViewById(R.id.layout);
        for (int i = 0; i < dataList.size(); i++) {
            View gpitem = LayoutInflater.from(context)
                    .inflate(R.layout.cashgift_gp_item, null);
            TextView name = gpitem.findViewById(R.id.text);
            name.setText(dataList.get(i).name);
            // Copy of the loop index, captured by the row listener to find its currency.
            final int finalI = i;
            gpitem.setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    callBack.chooseGP(dataList.get(finalI));
                    dp.dismiss();
                }
            });
            layout.addView(gpitem);
        }
        dp.show();
    }

    /**
     * Switches to GP mode: limits come from the chosen currency, and the amount accepts digits
     * only. The GP display replaces the money display, and the currency label is cleared because
     * the GP icon stands in its place.
     */
    private void chooseGp(SupportCurrency currency) {
        isChooseGp = true;
        maxSingleValue = currency.max;
        minSingleValue = currency.min;
        etAmount.setFilters(new InputFilter[]{new CustomCoinNameFilter(11)});
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        chooseSupportCurrency = currency.value;
        red_money_layout_money.setVisibility(View.GONE);
        red_money_layout_gp.setVisibility(View.VISIBLE);
        mNotifyTv.setVisibility(View.GONE);
        chooseGpIv.setVisibility(View.VISIBLE);
        chooseCurreny.setText("");
        etAmount.setHint("0");
        // A typed amount is cut to whole units with longValue, e.g. "12.75" becomes "12". The
        // setText call re-runs the amount watcher, which refreshes mTvGp and the button.
        if (!TextUtils.isEmpty(etAmount.getText().toString())) {
            BigDecimal decimal = new BigDecimal(etAmount.getText().toString());
            //去掉小数点 无四舍五入
            decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
            etAmount.setText(decimal.longValue() + "");
        } else {
            // An empty field triggers no watcher, so the GP display is reset here.
            mTvGp.setText("0");
        }
        // The first GP cover becomes active, updating subject and coverId; with no GP covers the
        // previous cover stays.
        if (this.coversMap != null) {

            if (this.coversMap.containsKey(CoverPolyKey.GP.getCoverPolyKey())) {
                CoverPoly coverPoly = this.coversMap.get(CoverPolyKey.GP.getCoverPolyKey());
                if (coverPoly != null && !(coverPoly.covers == null || coverPoly.covers.size() <= 0)) {
                    initCoverPoly(coverPoly.covers.get(0));
                }
            }
        }
    }

    /**
     * Switches back to money mode with the chosen currency's limits, the decimal filter pair and
     * decimal input, and shows the currency name as its label.
     */
    private void chooseMoney(SupportCurrency currency) {
        isChooseGp = false;
        maxSingleValue = currency.max;
        minSingleValue = currency.min;
        etAmount.setFilters(new InputFilter[]{new DecimalFilter(10, 2), new CustomCoinNameFilter(11)});
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        chooseSupportCurrency = currency.value;
        chooseGpIv.setVisibility(View.GONE);
        etAmount.setHint("0.00");
        red_money_layout_money.setVisibility(View.VISIBLE);
        red_money_layout_gp.setVisibility(View.GONE);
        mNotifyTv.setVisibility(View.GONE);
        chooseCurreny.setText(currency.name);
        // Only the display is reformatted to two decimals; the field text is unchanged, so no
        // watcher runs here.
        if (!TextUtils.isEmpty(etAmount.getText().toString())) {
            String money = NumberFormatUtil.keepTwoDecimals(Double.parseDouble(etAmount.getText().toString()), true);
            mTvMoney.setText(money);
        } else {
            mTvMoney.setText("0.00");
        }
        // The first cover of the AED group becomes active, mirroring the GP branch above.
        if (this.coversMap != null) {
            if (this.coversMap.containsKey(CoverPolyKey.AED.getCoverPolyKey())) {
                CoverPoly coverPoly = this.coversMap.get(CoverPolyKey.AED.getCoverPolyKey());
                if (coverPoly != null && !(coverPoly.covers == null || coverPoly.covers.size() <= 0)) {
                    initCoverPoly(coverPoly.covers.get(0));
                }
            }
        }

    }

    @Override
    public void redPkgCoverQuerySuccess(Map<String, CoverPoly> coversMap) {
        this.coversMap = coversMap;
        if (this.coversMap != null) {

            if (this.coversMap.containsKey(CoverPolyKey.AED.getCoverPolyKey())) {
                CoverPoly coverPoly = this.coversMap.get(CoverPolyKey.AED.getCoverPolyKey());
                if (coverPoly != null && !(coverPoly.covers == null || coverPoly.covers.size() <= 0)) {
                    CoverInfoBean coverInfoBean = coverPoly.covers.get(0);
                    initCoverPoly(coverInfoBean);
                }
            }
        }
    }

    /**
     * A null cover clears coverInfoBean but keeps the previous subject and coverId. A non-empty
     * subject also becomes the wish field's hint.
     */
    private void initCoverPoly(CoverInfoBean coverInfoBean) {
        this.coverInfoBean = coverInfoBean;
        if (this.coverInfoBean == null) {
            return;
        }
        subject = coverInfoBean.subject;
        coverId = coverInfoBean.coverId;
        if (!TextUtils.isEmpty(subject)) {
            mTiWishes.getEditText().setHint(subject);
        }
    }

    @Override
    public void redPkgCoverQueryFail(ModelError error) {
        // The trace code is appended in brackets when present, e.g. message "Timeout" with trace
        // "T1" shows "Timeout [T1]".
        String traceCode = error.traceCode.getOrElse(() -> null);
        DialogUtils.showDialog(this, TextUtils.isEmpty(traceCode) ? error.message : error.message + " [" + traceCode + "]", v1 -> {
        });
    }


    /**
     * Resets colours and hides the notice. The button stays disabled until one of the watchers
     * below passes every check.
     */
    private void initTextWatcher() {
        mNotifyTv.setVisibility(View.GONE);
        etAmount.setTextColor(getResources().getColor(R.color.widget_color_black_d9000000));
        mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_black_d9000000));
        //默认禁用按钮
        redPkgSendBtn.setEnabled(false);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Cuts input to two decimals. For "3.456", dotPos is 1 and 5-1-1 = 3 > 2, so the
                // text becomes "3.45" with the cursor at 4. That setText re-enters this watcher
                // with the short text, so this pass returns without validating.
                if (str.length() > 0 && !TextUtils.equals(NumberFormatUtil.doubleToString(s.toString()), "0.00")) {
                    int dotPos = s.toString().indexOf(".");
                    if (dotPos != -1) {
                        int len = s.toString().length();
                        if (len - dotPos - 1 > 2) {
                            etAmount.setText(s.toString().substring(0, dotPos + 3));
                            etAmount.setSelection(dotPos + 3);
                            return;
                        }
                    }
                }
                // Despite its name this holds the quantity field's text.
                String amountStr = qualityEt.getText().toString();
                // An empty amount disables sending and resets the display of the active mode to
                // zero.
                if (TextUtils.isEmpty(str)) {
                    mNotifyTv.setVisibility(View.GONE);
                    redPkgSendBtn.setEnabled(false);
                    etAmount.setTextColor(getResources().getColor(R.color.widget_color_black_d9000000));
                    if (isChooseGp) {
                        mTvGp.setText("0");
                    } else {
                        mTvMoney.setText("0.00");
                    }
                    return;
                }
                BigDecimal value = new BigDecimal(str);
                // A quantity that does not parse as an int stays 0, which later blocks sending.
                int count = 0;
                try {
                    count = Integer.parseInt(amountStr);
                } catch (NumberFormatException e) {
                }
                // LUCKY shows the typed value as the total. AVERAGE shows value × count, e.g. 2.50
                // × 4 = 10.00, and the bare value while count is 0. GP rounds down to whole units.
                if (isChooseGp) {
                    final String gpStr =
                            "LUCKY".equals(preType) ? NumberFormatUtil.keepNoneDecimals(Double.valueOf(value.doubleValue()), true, RoundingMode.DOWN) :
                                    (NumberFormatUtil.keepNoneDecimals(Double.valueOf(count == 0 ? value.doubleValue() : value.doubleValue() * count), true, RoundingMode.DOWN));
                    mTvGp.setText(gpStr);
                    // Shrinks the font for long totals: more than 10 characters uses 40sp, 8 to 10
                    // uses 42sp, otherwise 48sp.
                    int mTvGpSize = mTvGp.getText().length();
                    if (mTvGpSize > 10) {
                        mTvGp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                    } else if (mTvGpSize > 7) {
                        mTvGp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                    } else {
                        mTvGp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                    }
                } else {
                    final String moneyStr =
                            "LUCKY".equals(preType) ? NumberFormatUtil.keepTwoDecimals(Double.valueOf(value.doubleValue()), true) :
                                    NumberFormatUtil.keepTwoDecimals(Double.valueOf(count == 0 ? value.doubleValue() : value.doubleValue() * count), true);
                    mTvMoney.setText(moneyStr);
                    int mTvMoneySize = mTvMoney.getText().length();
                    if (mTvMoneySize > 10) {
                        mTvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                    } else if (mTvMoneySize > 7) {
                        mTvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                    } else {
                        mTvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                    }
                }

                //红包总金额只能大于0 小于最大值
                if (value.doubleValue() <= 0) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setVisibility(View.GONE);
                    etAmount.setTextColor(getResources().getColor(R.color.widget_color_black_d9000000));
                    return;
                }
                // In LUCKY mode the typed value is the total, capped at 100 × maxSingleValue, e.g.
                // 200 gives 20000. In AVERAGE mode the typed value is per packet and is capped at
                // maxSingleValue itself.
                if ("LUCKY".equals(preType)) {
                    double maxValue = maxSingleValue * 100;
                    if (value.doubleValue() > maxValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getAmountCantExceed(chooseSupportCurrency, NumberFormatUtil.keepNoneDecimals(Double.valueOf(maxValue), true, RoundingMode.DOWN)));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                } else {
                    if (value.doubleValue() > maxSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getPersonCantOver(chooseSupportCurrency, NumberFormatUtil.keepNoneDecimals(Double.valueOf(maxSingleValue), true, RoundingMode.UP)));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                }

                // Without a quantity the amount may be valid but sending stays disabled, with no
                // notice.
                if (TextUtils.isEmpty(amountStr)) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setVisibility(View.GONE);
                    etAmount.setTextColor(getResources().getColor(R.color.widget_color_black_d9000000));
                    return;
                }
                //红包总数数量最小为01
                if (count == 0) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setVisibility(View.GONE);
                    etAmount.setTextColor(getResources().getColor(R.color.widget_color_black_d9000000));
                    return;
                }
                //红包总数数量maxcount
                if (count > 100) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setText(R.string.red_pkg_total_quantity_can_t_exceed);
                    mNotifyTv.setVisibility(View.VISIBLE);
                    mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_f64543));
                    return;
                }
                if ("LUCKY".equals(preType)) {
                    if (count == 0) {
                        return;
                    }
                    // 每个红包的平均金额
                    double average = value.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP).doubleValue();
                    if (average < minSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getLeastForEach(chooseSupportCurrency, minSingleValue + ""));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                    // An average above the per-packet maximum is rejected even when the total is
                    // within its own cap.
                    if (average > maxSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getPersonCantOver(chooseSupportCurrency, NumberFormatUtil.keepNoneDecimals(Double.valueOf(maxSingleValue), true, RoundingMode.DOWN)));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                } else {
                    // In AVERAGE mode the typed value is itself the per-packet amount, so it is
                    // checked directly against the minimum.
                    if (value.doubleValue() < minSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getLeastForEach(chooseSupportCurrency, minSingleValue + ""));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                }

                // Every check passed: enable sending and restore normal colours on both fields.
                redPkgSendBtn.setEnabled(true);
                mNotifyTv.setVisibility(View.GONE);
                etAmount.setTextColor(getResources().getColor(R.color.widget_color_black_d9000000));
                mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_black_d9000000));
            }
        });


        // Quantity input is limited by CustomCoinNameFilter(3); counts above 100 are rejected by
        // the watchers.
        qualityEt.setFilters(new InputFilter[]{new CustomCoinNameFilter(3)});

        qualityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same display update as the amount watcher, but the quantity is checked first and
                // the amount second. Error colours go on the field that caused the error.
                String countstr = s.toString();
                String amountStr = etAmount.getText().toString();
                // An empty quantity disables sending without a notice, unlike a quantity of 0
                // below.
                if (TextUtils.isEmpty(countstr)) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setVisibility(View.GONE);
                    mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_black_d9000000));
                    return;
                }
                int count = 0;
                try {
                    count = Integer.parseInt(countstr);
                } catch (NumberFormatException e) {
                }
                BigDecimal value;
                // A missing amount counts as 0 so the display can still refresh.
                if (TextUtils.isEmpty(amountStr)) {
                    value = new BigDecimal(0);
                } else {
                    value = new BigDecimal(amountStr);
                }
                if (isChooseGp) {
                    final String gpStr =
                            "LUCKY".equals(preType) ? NumberFormatUtil.keepNoneDecimals(Double.valueOf(value.doubleValue()), true, RoundingMode.DOWN) :
                                    NumberFormatUtil.keepNoneDecimals(Double.valueOf(count == 0 ? value.doubleValue() : value.doubleValue() * count), true, RoundingMode.DOWN);
                    mTvGp.setText(gpStr);
                    int mTvGpSize = mTvGp.getText().length();
                    if (mTvGpSize > 10) {
                        mTvGp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                    } else if (mTvGpSize > 7) {
                        mTvGp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                    } else {
                        mTvGp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                    }
                } else {
                    final String moneyStr =
                            "LUCKY".equals(preType) ? NumberFormatUtil.keepTwoDecimals(Double.valueOf(value.doubleValue()), true) :
                                    NumberFormatUtil.keepTwoDecimals(Double.valueOf(count == 0 ? value.doubleValue() : value.doubleValue() * count), true);
                    mTvMoney.setText(moneyStr);
                    int mTvMoneySize = mTvMoney.getText().length();
                    if (mTvMoneySize > 10) {
                        mTvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                    } else if (mTvMoneySize > 7) {
                        mTvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                    } else {
                        mTvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
                    }
                }


                // A count of 0, including text that did not parse, disables sending and shows the
                // empty-quantity notice in red.
                if (count == 0) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/quantityCantEmpty",
                            getString(R.string.red_pkg_quantity_can_t_empty)));
                    mNotifyTv.setVisibility(View.VISIBLE);
                    mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_f64543));
                    return;
                }
                if (count > 100) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/totalQuantityCantExceed",
                            getString(R.string.red_pkg_total_quantity_can_t_exceed)));
                    mNotifyTv.setVisibility(View.VISIBLE);
                    mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_f64543));
                    return;
                }
                // A missing or zero amount disables sending silently, so typing a quantity first
                // gives no error.
                if (TextUtils.isEmpty(amountStr) || value.doubleValue() == 0) {
                    redPkgSendBtn.setEnabled(false);
                    mNotifyTv.setVisibility(View.GONE);
                    mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_black_d9000000));
                    return;
                }
                //红包总数数量最小为01
                if (count == 0) {
                    return;
                }


                if ("LUCKY".equals(preType)) {

                    double maxValue = maxSingleValue * 100;
                    if (value.doubleValue() > maxValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getAmountCantExceed(chooseSupportCurrency, NumberFormatUtil.keepNoneDecimals(Double.valueOf(maxValue), true, RoundingMode.DOWN)));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }

                    // Here the per-packet value is an unrounded double division, e.g. 0.05 / 10 =
                    // 0.005, which is below a 0.01 minimum.
                    if (value.doubleValue() / count < minSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getLeastForEach(chooseSupportCurrency, minSingleValue + ""));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                    if (value.doubleValue() / count > maxSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getPersonCantOver(chooseSupportCurrency, NumberFormatUtil.keepNoneDecimals(Double.valueOf(maxSingleValue), true, RoundingMode.UP)));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                } else {
                    // AVERAGE limits apply to the typed per-packet value directly: maximum first,
                    // then minimum.
                    if (value.doubleValue() > maxSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getPersonCantOver(chooseSupportCurrency, NumberFormatUtil.keepNoneDecimals(Double.valueOf(maxSingleValue), true, RoundingMode.DOWN)));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }

                    if (value.doubleValue() < minSingleValue) {
                        redPkgSendBtn.setEnabled(false);
                        mNotifyTv.setText(getLeastForEach(chooseSupportCurrency, minSingleValue + ""));
                        mNotifyTv.setVisibility(View.VISIBLE);
                        etAmount.setTextColor(getResources().getColor(R.color.widget_color_f64543));
                        return;
                    }
                }
                // Every check passed: enable sending and restore normal colours.
                redPkgSendBtn.setEnabled(true);
                mNotifyTv.setVisibility(View.GONE);
                etAmount.setTextColor(getResources().getColor(R.color.widget_color_black_d9000000));
                mTiQuantity.setTextItemColor(getResources().getColor(R.color.widget_color_black_d9000000));
            }
        });
    }


    @Override
    public void redPkgSendBack(RedpgkSendBean sendBean) {
        finishLoading();
        titleView.setLeftClickListener(null);
        mBean = sendBean;
        // Type and count come from the request that produced this answer, not from the current
        // form, which may have changed since.
        type = "LUCKY".equals(sendRequest.type) ? 0 : 1;
        try {
            count = Integer.parseInt(sendRequest.redpkgCount);
        } catch (NumberFormatException e) {
            count = 0;
        }
        Uri uri = Uri.parse(sendBean.payToken);
        String ft = uri.getQueryParameter("ft");

        // Wish resolution order is the typed wish, then the cover subject, then the default text,
        // the same as in sendRedPkg.
        String curSubject = mTiWishes.getValue();
        String sub = TextUtils.isEmpty(subject) ? getDefaultSubject() : subject;
        if (TextUtils.isEmpty(curSubject)) {
            curSubject = sub;
        }
        // Effectively final copy so the anonymous callback can capture it.
        String finalCurSubject = curSubject;
        CashDeskBootConfig config = new CashDeskBootConfig.Builder()
                .setToke(ft)
                .setOrderInfo(curSubject)
                .build();

        PaymentResultCallback callBk = new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap resultWrap) {
                if (CashGiftManager.cashGiftCallback != null) {
                    RedPacketResult result = new RedPacketResult();
                    CashGiftMoney money = new CashGiftMoney();
                    money.amount = new BigDecimal(resultWrap.orderAmount);
                    money.current = resultWrap.currency;
                    result.tradeNo = mTradeNo;
                    result.amount = money;
                    result.number = count;
                    result.type = type;
                    result.remark = finalCurSubject;
                    Gson gson = new Gson();
                    NotifyParam notifyParam = new NotifyParam();
                    notifyParam.redPkgUrls = coverInfoBean;
                    // The active cover is sent back to the host as JSON under redPkgUrls.
                    result.notifyParams = gson.toJson(notifyParam);
                    if (StringUtil.strContain(resultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_SUCCESS)) {
                        CashGiftManager.cashGiftCallback.onRedPacketResultSuccess(result);
                        finish();
                    } else if (!StringUtil.strContain(resultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_FAIL)) {
                        mPayResultWrap = resultWrap;
                        registPayresult();
                    }
                }
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(RedPkgSendActivity.this, resultWrap);
            }

            @Override
            public void onCancel() {

            }
        };
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, config, callBk, null);
        // Re-enables back navigation one second after the cashdesk was started.
        titleView.postDelayed(() -> {
            titleView.setLeftClickListener(v -> finish());
        }, 1000);
    }

    @Override
    public void redPkgSendFailure(ModelError error) {
        Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show();
        finishLoading();
    }

    /**
     * @Description 注册返回接收广播
     */
    private void registPayresult() {
        // 注册广播接收器
        if (mResultReceiver != null) {
            this.unregisterReceiver(mResultReceiver);
        }
        mResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evdatro.www.action");
        // From API 33 the receiver is registered as not exported, so only this app can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the sender must hold the manifest's signature permission, which only
            // apps signed with this app's key hold.
            this.registerReceiver(mResultReceiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onClick(View v) {

        if (CheckClickUtil.isFastClick()) {
            return;
        }

        if (R.id.cashgift_choose_curreny == v.getId()) {
            //打开列表
            showSupportCurrencies(supportCurrencies);
        } else if (R.id.red_pkg_send_confirm == v.getId()) {
            // Keyboard is hidden and the non-cancelable loading dialog shown before the request;
            // the presenter callbacks close it.
            hideKeyboard();
            startLoading();
            sendRedPkg();
        } else if (R.id.red_pkg_swap_type == v.getId()) {
            // Switching type swaps the labels and toggles preType between LUCKY and AVERAGE.
            // initAmountEt then converts the amount to the new meaning, after preType has changed,
            // and the field plays a rotation animation.
            if ("LUCKY".equals(preType)) {
                redTypeTv.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/typeAmountEach",
                        getString(R.string.cashgift_red_type_amount_each)));
                mTvShowType.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/share",
                        getString(R.string.red_pkg_send_share)));
                mTvSwapType.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/random",
                        getString(R.string.red_pkg_send_random)));
                preType = "AVERAGE";
            } else {
                redTypeTv.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/total",
                        getString(R.string.cashgift_red_send_total)));
                mTvShowType.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/random",
                        getString(R.string.red_pkg_send_random)));
                mTvSwapType.setText(pageDynDelegate.getStringByKey("/sdk/cashGift/send/share",
                        getString(R.string.red_pkg_send_share)));
                preType = "LUCKY";
            }
            initAmountEt(preType);
            Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.red_pkg_send_swap);
            etAmount.startAnimation(rotateAnim);
        }
    }

    /**
     * 调整红包金额
     */
    private void initAmountEt(String type) {
        String quantity = qualityEt.getText().toString();
        String amount = etAmount.getText().toString();

        // With no amount the button is already disabled, so nothing needs converting or
        // rechecking.
        if (TextUtils.isEmpty(amount)) {
            return;
        }

        double amountInt = 0;
        try {
            amountInt = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
        }

        int quantityInt = 0;
        try {
            quantityInt = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
        }

        // With no usable quantity the same text is set again only to re-run validation under the
        // new type.
        if (quantityInt <= 0) {
            etAmount.setText(amount);
        } else if (isChooseGp) {
            if ("AVERAGE".equals(type)) {
                etAmount.setText(NumberFormatUtil.keepNoneDecimals(Double.valueOf(amountInt / quantityInt), false, RoundingMode.DOWN));
            } else {
                etAmount.setText(NumberFormatUtil.keepNoneDecimals(Double.valueOf(amountInt * quantityInt), false, RoundingMode.DOWN));
            }
        } else {
            if ("AVERAGE".equals(type)) {
                etAmount.setText(NumberFormatUtil.keepTwoDecimals(Double.valueOf(amountInt / quantityInt), false));
            } else {
                etAmount.setText(NumberFormatUtil.keepTwoDecimals(Double.valueOf(amountInt * quantityInt), false));
            }
        }
        // Cursor is moved to the end after the new text is in place; posting lets the text update
        // finish first.
        etAmount.post(new Runnable() {
            @Override
            public void run() {
                etAmount.setSelection(etAmount.getText().length());
            }
        });
    }

    private void sendRedPkg() {
        // Each send gets a fresh request and trade number.
        sendRequest = new RedpgkSendRequest();
        mTradeNo = Utility.createTradeNo();
        sendRequest.outTradeNo = mTradeNo;
        String curSubject = mTiWishes.getValue();
        String sub = TextUtils.isEmpty(subject) ? getDefaultSubject() : subject;
        if (TextUtils.isEmpty(curSubject)) {
            curSubject = sub;
        }
        // The typed wish is written back into subject, so the result built after payment reports
        // the same wish that was sent.
        subject = curSubject;
        sendRequest.subject = subject;
        if (!TextUtils.isEmpty(coverId)) {
            sendRequest.coverId = coverId;
        }
        // Raw field text: the total in LUCKY mode and the per-packet amount in AVERAGE mode;
        // preType tells the server which one it is.
        sendRequest.amount = etAmount.getText().toString();
        sendRequest.type = preType;
        sendRequest.redpkgCount = mTiQuantity.getValue();
        // The group id is sent as the request's ticket.
        sendRequest.ticket = mGroupId;
        sendRequest.notifyParam = mNotifyParam;
        sendRequest.currency = chooseSupportCurrency;
        payRedpkgSendPresenter.redPkgSend(sendRequest);
    }

    /**
     * Creates the dialog lazily as not cancelable and reuses it for later sends.
     */
    public void startLoading() {
        if (processDialog == null) {
            processDialog = new LoadingDialog(RedPkgSendActivity.this);
            processDialog.setCancelable(false);
        }
        processDialog.showDialog();
    }

    public void finishLoading() {
        // Dismissal is posted to the UI thread, so this can be called from any thread.
        runOnUiThread(() -> {
            if (processDialog != null) {
                processDialog.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the trade detail screen closes this screen.
        if (requestCode == Constants.ActRequestCode.REQUEST_CODE_TRADE_DETAIL) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The static host callback is cleared on every finish, so the host is not notified after
        // this screen is gone.
        CashGiftManager.cashGiftCallback = null;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving with back also clears the host callback.
        CashGiftManager.cashGiftCallback = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the pending-payment receiver if one was registered.
        if (mResultReceiver != null) {
            this.unregisterReceiver(mResultReceiver);
        }
    }

    /**
     * Receives the broadcast sent when a pending payment settles. It rebuilds the result from the
     * stored mPayResultWrap and the current wish. A "result_pay" extra containing the success
     * marker notifies the host and finishes; a failure leaves the screen open.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            String title = mTiWishes.getValue();
            String sub = TextUtils.isEmpty(subject) ? getDefaultSubject() : subject;
            if (TextUtils.isEmpty(title)) {
                title = sub;
            }
            if (CashGiftManager.cashGiftCallback != null) {
                RedPacketResult result = new RedPacketResult();
                CashGiftMoney money = new CashGiftMoney();
                money.amount = new BigDecimal(mPayResultWrap.orderAmount);
                money.current = mPayResultWrap.currency;
                result.tradeNo = mTradeNo;
                result.amount = money;
                result.number = count;
                result.type = type;
                result.remark = title;
                Gson gson = new Gson();
                NotifyParam notifyParam = new NotifyParam();
                notifyParam.redPkgUrls = coverInfoBean;
                result.notifyParams = gson.toJson(notifyParam);
                if (StringUtil.strContain(data.getStringExtra("result_pay"), Constants.CashDeskResult.RESULT_SUCCESS)) {
                    CashGiftManager.cashGiftCallback.onRedPacketResultSuccess(result);
                    finish();
                } else if (StringUtil.strContain(data.getStringExtra("result_pay"), Constants.CashDeskResult.RESULT_FAIL)) {

                }
            }
        }
    }

    /**
     * Callback through which the currency dialog reports the row the user picked.
     */
    public interface GPCallBack {
        /**
         * 选中货币
         */
        void chooseGP(SupportCurrency currency);
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    /**
     * On failure the defaults stay: limits of 0.01 and 200, and AED.
     */
    @Override
    public void onCheckUserInWhiteListFailure(ModelError error) {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Page key under which PageDyn looks up this screen's texts; every key used here begins
        // with it.
        return PageID.with("/sdk/cashGift/send");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Runs only for a successful lookup. Each key found replaces one label, and missing keys
        // leave the resource text. The default currency key fills both currency labels.
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/cashGift/send/pageTitle")
                    .foreach(titleView::setTitle);
            staticUIElement.elementOfKey("/sdk/cashGift/send/defaultCurreny")
                    .foreach(chooseCurreny::setText);
            staticUIElement.elementOfKey("/sdk/cashGift/send/random")
                    .foreach(mTvShowType::setText);
            staticUIElement.elementOfKey("/sdk/cashGift/send/or")
                    .foreach(mTvShowTypeOr::setText);
            staticUIElement.elementOfKey("/sdk/cashGift/send/share")
                    .foreach(mTvSwapType::setText);
            staticUIElement.elementOfKey("/sdk/cashGift/send/total")
                    .foreach(redTypeTv::setText);
            staticUIElement.elementOfKey("/sdk/cashGift/send/defaultCurreny")
                    .foreach(red_pkg_money_curreny::setText);
            staticUIElement.elementOfKey("/sdk/cashGift/send/quantifyHint")
                    .foreach(((EditText) mTiQuantity.findViewById(R.id.editText))::setHint);
            staticUIElement.elementOfKey("/sdk/cashGift/send/quantify")
                    .foreach(mTiQuantity::setTextLeft);
            staticUIElement.elementOfKey("/sdk/cashGift/send/defaultSubject")
                    .foreach(((EditText) mTiWishes.findViewById(R.id.editText))::setHint);
            staticUIElement.elementOfKey("/sdk/cashGift/send/confirm")
                    .foreach(redPkgSendBtn::setText);
            staticUIElement.elementOfKey("/sdk/cashGift/send/bottomTip")
                    .foreach(bottomTipTv::setText);
        });
    }

    /**
     * Fills the PageDyn template, or the resource fallback, with the given arguments; callers pass
     * the currency then the limit, e.g. ("AED", "20000").
     */
    private String getAmountCantExceed(Object... params) {
        return String.format(pageDynDelegate.getStringByKey("/sdk/cashGift/send/amountCantExceed", getString(R.string.red_pkg_total_amount_can_t_exceed)), params);
    }

    private String getPersonCantOver(Object... params) {
        return String.format(pageDynDelegate.getStringByKey("/sdk/cashGift/send/personCantOver", getString(R.string.red_pkg_per_person_can_t_over)), params);
    }

    private String getLeastForEach(Object... params) {
        return String.format(pageDynDelegate.getStringByKey("/sdk/cashGift/send/leastForEach", getString(R.string.red_pkg_least_for_each)), params);
    }

    /**
     * Default wish text, from PageDyn when available, otherwise from resources.
     */
    private String getDefaultSubject() {
        return pageDynDelegate.getStringByKey("/sdk/cashGift/send/defaultSubject", getString(R.string.red_pkg_default_subject));
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field has
     * focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
