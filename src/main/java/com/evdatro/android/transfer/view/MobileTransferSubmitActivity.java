/*
 * Collects an amount, currency, memo and notify platform for a transfer to a payee mobile number,
 * submits it, and hands the returned token to the cash desk. startSumbit puts the inputs in Intent
 * extras. initData reads them, fills the payee header through setData, setContactsNickName and
 * setHeadIcon, and starts background queries for balances, the deposit limit and, for type 1, the
 * payee's platforms. The amount watcher normalises input and calls checkConfirm to gate the
 * confirm button. Confirm runs the KYC check, then startCashDesk submits and onSubmit opens the
 * cash desk.
 */
package com.evdatro.android.transfer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.hundun.dto.account.AccountInfo;
import com.evdatro.android.hundun.dto.account.AccountType;
import com.evdatro.android.hundun.dto.account.MemberAccountInfo;
import com.evdatro.android.hundun.dto.contacts.RegisteredPlatFrom;
import com.evdatro.android.hundun.dto.contacts.RegisteredPlatFroms;
import com.evdatro.android.hundun.dto.contacts.TransferPersonInfo;
import com.evdatro.android.hundun.dto.transfer.TransferPayeeMobileInfo;
import com.evdatro.android.hundun.dto.transfer.TransferPayeeStatus;
import com.evdatro.android.hundun.dto.transfer.TransferSubmit;
import com.evdatro.android.hundun.dto.transfer.TransferSubmitInfo;
import com.evdatro.android.hundun.dto.transfer.TransferSupportCurrency;
import com.evdatro.android.hundun.naive.MemberAccountApiBridge;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.transfer.domain.value.Constants;
import com.evdatro.android.transfer.view.utils.TransferUtils;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.widget.dialog.ChooseBottomDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.model.ChooseBottomModel;
import com.evdatro.android.widget.filter.CustomCoinNameFilter;
import com.evdatro.android.widget.filter.DecimalFilter;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.EditTextUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * View fields are bound in initView, and initData uses them, so initView must run first; the data
 * fields are filled by initData and by the background-query callbacks, which read each other's
 * results.
 */
public class MobileTransferSubmitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult by startSumbit, so the calling activity can
     * tell this screen's result apart from others.
     */
    protected static final int REQ_SUBMIT_TRANSFER = 1001;

    private RelativeLayout rlKycNotFinishedYet;
    private TextView tvToKyc;
    private TextView tvTransferTo;
    private TextView tvAmountCurrency;
    private TextView mTvAmountExceeds;
    protected EditText etAmountInput;
    private PaybyIconfontTextView tvDelete;
    private TextView tvReceiveHint;
    protected EditText etRemark;
    protected TextView tvConfirm;
    private ImageView headIcon;
    private TextView headTvIcon;
    protected ImageView logo;
    protected PaybyIconfontTextView logoArrow;
    protected LinearLayout logoRoot;
    protected TextView nickName;
    private TextView nickName2;
    private TextView nickName3;
    private TextView markPhone;
    private LinearLayout currencyRoot;
    private TextView tvCurrency;
    private PaybyIconfontTextView nickNameEdit;
    private TextView transferBalanceTv;
    private TextView tvTransferAll;

    /**
     * Filled by queryBalance from the member account list and null until that call succeeds, which
     * is why setTransferAll and setShowBalance return early while they are missing.
     */
    private AccountInfo basicAccountInfo;
    private AccountInfo gpAccountInfo;
    /**
     * Payee data parcelled in by startSumbit; initData() finishes the activity when it is absent,
     * so the later methods read it without null checks.
     */
    protected TransferPayeeMobileInfo initData;// 初始化数据
    protected String payeeMobile;
    /**
     * Platform sent as notifyPartnerId on submit; seeded from the partnerId extra in setData, then
     * set to the first registered platform or the user's choice in showChoosePlatform, and its
     * nickname is rewritten by setContactsNickName.
     */
    protected RegisteredPlatFrom userPlatform;
    protected List<RegisteredPlatFrom> userPlatformList;
    /**
     * Memo sent when the remark field is empty; set from string resources in initView and replaced
     * by the memo extra in initData when one was passed.
     */
    protected String defaultMemo;
    /**
     * Holds the text entered in the nickname dialog until updateNickName's request succeeds, at
     * which point it is shown in the name label.
     */
    private String tempNickName;
    /**
     * Currently selected currency: its value is sent as currencyCode, its max caps typed and
     * "transfer all" amounts, and the length of max.toString() sizes the input filter.
     */
    protected TransferSupportCurrency mSupportCurrency;
    /**
     * True only when the payee status is KYC and the payee info has no showText;
     * setContactsNickName uses it to choose between the real-name line and the status badge.
     */
    private boolean isKyc;
    /**
     * Type 0 shows the masked phone line and hides the nickname edit icon; type 1 additionally
     * triggers the registered-platform query in initData.
     */
    protected int type;
    /**
     * Set by depositQueryLimit and null until it succeeds; checkConfirm and the focus listener
     * treat a null response or a null remainAmount as no quota limit.
     */
    private DepositQueryLimitResp depositQueryLimitResp;
    protected String partnerId;
    private PaybyTitleView titleBack;
    /**
     * Set only when the KYC check returns TIPS; until then toIdentityVerifyPage does nothing, so
     * tapping the KYC banner has no effect.
     */
    CheckRouting checkRouting;
    /**
     * The "ft" query parameter taken from the submit response's token URI and passed to the cash
     * desk as its boot token.
     */
    private String mToken;
    private View view_line;

    /**
     * Memo, amount and partnerId are added only when non-empty, so initData and depositQueryLimit
     * read null for them otherwise; for example an empty amount means no prefilled amount after
     * the limit query.
     */
    public static void startSumbit(Activity activity, TransferPayeeMobileInfo initData, int type, String mobile, String partnerId, String memo, String amount) {
        Intent intent = new Intent(activity, MobileTransferSubmitActivity.class);
        intent.putExtra("TRANSFER_TO_MOBILE_INFO", initData);
        intent.putExtra("TRANSFER_TO_MOBILE_TYPE", type);
        intent.putExtra("TRANSFER_TO_MOBILE", mobile);
        if (!TextUtils.isEmpty(memo)) {
            intent.putExtra("TRANSFER_TO_MOBILE_MEMO", memo);
        }
        if (!TextUtils.isEmpty(amount)) {
            intent.putExtra("TRANSFER_TO_MOBILE_AMOUNT", amount);
        }
        if (!TextUtils.isEmpty(partnerId)) {
            intent.putExtra("TRANSFER_TO_MOBILE_PARTNER", partnerId);
        }
        activity.startActivityForResult(intent, REQ_SUBMIT_TRANSFER);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one, so a double tap on confirm
        // cannot start two KYC checks and two submissions.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.rl_kyc_not_finished_yet) {
            toIdentityVerifyPage();
        } else if (v.getId() == R.id.tv_confirm) {
            // Sent at most once per install, because trackEvent records a stored flag after the
            // first send.
            trackEvent("kP2PTransferInit");
            KeyboardUtils.hideSoftInput(this);
            // The keyboard is hidden first so the KYC and cash-desk dialogs are not covered;
            // checkKyc leads to startCashDesk only on a PASS result.
            checkKyc();
        } else if (v.getId() == R.id.tv_delete) {
            etAmountInput.setText("");
        } else if (v.getId() == R.id.tv_transfer_all) {
            // tvTransferAll reaches this branch only while this activity is its listener, which
            // setShowBalance sets for the gp currency; depositQueryLimit installs its own listener
            // instead, so the one set last wins.
            setTransferAll();
        }
    }

    /**
     * Uses the event key itself as the stored preference key: the first call sends the event and
     * stores true, and every later call with the same key finds the flag and sends nothing.
     */
    private void trackEvent(String eventKey) {
        boolean alreadyTracked = SPUtils.getInstance().getBoolean(eventKey);
        if (!alreadyTracked) {
            ApiUtils.getApi(SDKApi.class).trackEvent(eventKey, null);
            SPUtils.getInstance().put(eventKey, true);
        }
    }

    /**
     * Fills the amount with the smaller of the currency max and the available balance. For gp the
     * value is floored to a whole number, e.g. max 500 and balance 123.9 give "123"; other
     * currencies are formatted with two decimals.
     */
    private void setTransferAll() {
        if ("gp".equalsIgnoreCase(mSupportCurrency.value)) {
            if (null == gpAccountInfo) return;
            String amount = NumberFormatUtil.keepNoneDecimals(Math.min(mSupportCurrency.max, gpAccountInfo.availableBalance.doubleValue()), false, RoundingMode.FLOOR);
            etAmountInput.setText(amount);
            EditTextUtils.setSelectionSafe(etAmountInput);
        } else {
            if (null == basicAccountInfo) return;
            String amount = NumberFormatUtil.keepTwoDecimals(Math.min(mSupportCurrency.max, basicAccountInfo.availableBalance.doubleValue()), false);
            etAmountInput.setText(amount);
            EditTextUtils.setSelectionSafe(etAmountInput);
        }
    }

    /**
     * Queries the remaining quota and maximum for the "TRANSFER_TO_MOBILE" scene on an IO thread;
     * only a success result is handled, so after a failed call the limit row stays hidden and
     * depositQueryLimitResp stays null.
     */
    private void depositQueryLimit() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<DepositQueryLimitResp>>() {
            @Override
            public ApiResult<DepositQueryLimitResp> doInBackground() throws Throwable {
                return HundunSDK.depositApi.depositQueryLimit("TRANSFER_TO_MOBILE");
            }

            @Override
            public void onSuccess(ApiResult<DepositQueryLimitResp> result) {
                result.onSuccess(resp -> {
                    // Stored before the views are updated so that checkConfirm, triggered by the
                    // prefilled amount below, already compares against this quota.
                    depositQueryLimitResp = resp;
                    // With a remaining quota, "transfer all" fills that quota with two decimals;
                    // without it the button is hidden and its listener removed.
                    if (resp.remainAmount != null) {
                        tvTransferAll.setVisibility(View.VISIBLE);
                        tvTransferAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String amount = NumberFormatUtil.keepTwoDecimals(Double.valueOf(resp.remainAmount.amount.doubleValue()), false);
                                etAmountInput.setText(amount);
                                EditTextUtils.setSelectionSafe(etAmountInput);
                            }
                        });
                    } else {
                        tvTransferAll.setVisibility(View.GONE);
                        tvTransferAll.setOnClickListener(null);
                    }
                    // The label shows the limit currency and amount; when there is no maximum it
                    // shows the "Unlimit" text with an empty second placeholder.
                    if (resp.limitMaximumAmount != null) {
                        transferBalanceTv.setText(String.format(StringResource.getStringByKey("wallet_max_amount", "Maximum: %s %s")
                                , resp.limitMaximumAmount.currency, NumberFormatUtil.keepTwoDecimals(Double.valueOf(resp.limitMaximumAmount.amount.doubleValue()), true)));
                    } else {
                        transferBalanceTv.setText(String.format(StringResource.getStringByKey("wallet_max_amount", "Maximum: %s %s"),
                                StringResource.getStringByKey("wallet_limit_unlimit", "Unlimit"), ""));
                    }
                    // The limit row is made visible only here, so it appears only after a
                    // successful limit response.
                    findViewById(R.id.layout_limit).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_question_mark).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole response and the localized title go into a map that is
                            // serialised to JSON for the wallet limit page.
                            Map<String, Object> map = new HashMap<>();
                            map.put("CASH_LIMIT_KEY", resp);
                            map.put("CASH_LIMIT_TITLE_KEY", StringResource.getStringByKey("mobile_transfer_amount_limit_title", R.string.transfer_maximum_transfer_amount));
                            ApiUtils.getApi(WalletApi.class).walletLimit(MobileTransferSubmitActivity.this, GsonUtils.toJson(map));
                        }
                    });
                    // The amount extra is applied only after the limit is known, so the text
                    // watcher's checkConfirm can compare it with the quota; "12.5" becomes a
                    // two-decimal string, and a non-numeric value is caught and leaves the field
                    // empty.
                    String amount = getIntent().getStringExtra("TRANSFER_TO_MOBILE_AMOUNT");
                    if (!TextUtils.isEmpty(amount)) {
                        try {
                            double d = Double.parseDouble(amount);
                            etAmountInput.setText(NumberUtils.format(d, false, 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_mobile_transfer;
    }

    /**
     * Binds the views, sets localized texts and installs the click, focus and text listeners; the
     * amount checks live in the text watcher below.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBack = findViewById(R.id.title_back);
        rlKycNotFinishedYet = findViewById(R.id.rl_kyc_not_finished_yet);
        tvToKyc = findViewById(R.id.tv_to_kyc);
        tvTransferTo = findViewById(R.id.tv_transfer_to);
        tvAmountCurrency = findViewById(R.id.tv_amount_currency);
        etAmountInput = findViewById(R.id.et_amount_input);
        mTvAmountExceeds = findViewById(R.id.tv_amount_exceeds);
        view_line = findViewById(R.id.view_line);
        tvDelete = findViewById(R.id.tv_delete);
        tvReceiveHint = findViewById(R.id.tv_receive_hint);
        etRemark = findViewById(R.id.et_remark);
        tvConfirm = findViewById(R.id.tv_confirm);
        logoRoot = findViewById(R.id.logo_root);
        logo = findViewById(R.id.logo);
        logoArrow = findViewById(R.id.logo_arrow);
        headIcon = findViewById(R.id.head_icon);
        headTvIcon = findViewById(R.id.head_tv_icon);
        nickName = findViewById(R.id.nick_name);
        nickName2 = findViewById(R.id.nick_name2);
        nickName3 = findViewById(R.id.nick_name3);
        markPhone = findViewById(R.id.mark_phone);
        currencyRoot = findViewById(R.id.currency_root);
        tvCurrency = findViewById(R.id.tv_currency);
        nickNameEdit = findViewById(R.id.nick_name_edit);
        transferBalanceTv = findViewById(R.id.transfer_balance_tv);
        tvTransferAll = findViewById(R.id.tv_transfer_all);
        TextView layout_question_mark_tv = findViewById(R.id.layout_question_mark_tv);
        layout_question_mark_tv.setClipToOutline(true);
        layout_question_mark_tv.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        titleBack.setText(StringResource.getStringByKey("submit_title", R.string.transfer_to_mobile));
        StringResource.setText(tvTransferTo, "transfer_to");
        StringResource.setHint(etRemark, "transfer_remark_hint");
        StringResource.setText(tvConfirm, "submit_confirm");
        StringResource.setText(nickName3, "transfer_inactivated");
        StringResource.setText(tvAmountCurrency, "payby_amount");
        StringResource.setHint(etAmountInput, "payby_amount");
        StringResource.setText(tvTransferAll, "/sdk/withdraw/transferToBank/transferAll", getString(R.string.transfer_transfer_all));
        // initData may replace this with the memo extra, and it is sent as the memo whenever the
        // remark field is left empty.
        defaultMemo = StringResource.getStringByKey("mobile_transfer_default", R.string.mobile_transfer);
        rlKycNotFinishedYet.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // An amount above the remaining quota keeps the underline in the error colour whatever the
        // focus; otherwise the underline uses the primary colour when focused and the line colour
        // when not. A parse failure falls through to the focus colours.
        etAmountInput.setOnFocusChangeListener((v, hasFocus) -> {
            String text = etAmountInput.getText().toString();
            if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null && !TextUtils.isEmpty(text)) {
                try {
                    double amount = Double.parseDouble(text);
                    if (amount > depositQueryLimitResp.remainAmount.amount.doubleValue()) {
                        view_line.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.pb_error_default));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (hasFocus) {
                view_line.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.pb_primary_default));
            } else {
                view_line.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.pb_line_default));
            }
        });

        etAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first clears the error state; checkConfirm turns it back on through
                // showAmountExceedsError when the amount is still above the quota.
                view_line.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.pb_primary_default));
                mTvAmountExceeds.setVisibility(View.GONE);
                // A lone "." is rewritten as "0."; that setText re-enters this watcher with "0.",
                // and checkConfirm leaves confirm disabled because 0 is not positive.
                if (StringUtil.strEquals(s.toString(), ".")) {
                    etAmountInput.setText("0.");
                    etAmountInput.setSelection(2);
                    checkConfirm(etAmountInput.getText().toString());
                    return;
                }
                // The clear icon is shown only while the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    tvDelete.setVisibility(View.GONE);
                } else {
                    tvDelete.setVisibility(View.VISIBLE);
                }

                // An amount above the currency max loses its last typed character.
                // With max 1000, typing "10000" leaves "1000".
                if (s.toString().length() > 0 && !StringUtil.strEquals(NumberFormatUtil.doubleToString(s.toString()), "0.00")) {
                    // The setText below re-runs this watcher with the shortened text, so the later
                    // steps are applied again to the truncated value.
                    BigDecimal bigDecimal = new BigDecimal(s.toString());
                    if (bigDecimal.compareTo(new BigDecimal(mSupportCurrency.max)) > 0) {
                        etAmountInput.setText(s.toString().substring(0, s.length() - 1));
                        EditTextUtils.setSelectionSafe(etAmountInput);
                    }
                }
                // For a positive amount, more than two decimals are floored: "12.345" becomes
                // "12.34", the field is rewritten and checkConfirm runs on the trimmed value.
                // "12." splits into one part and is left as typed.
                if (!TextUtils.isEmpty(s.toString()) && new BigDecimal(s.toString()).doubleValue() > 0) {
                    String result = s.toString();
                    if (result.contains(".")) {
                        String[] strings = result.split("\\.");
                        if (strings.length == 2 && strings[1].length() > 2) {
                            try {
                                result = NumberFormatUtil.keepTwoDecimals(Double.valueOf(Double.parseDouble(result)), false, RoundingMode.FLOOR);
                                etAmountInput.setText(result);
                                EditTextUtils.setSelectionSafe(etAmountInput);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkConfirm(result);
                            return;
                        }
                    }
                    // Drops a single leading zero from whole numbers, e.g. "05" becomes "5", while
                    // "0.5" is kept.
                    if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0.")) {
                        result = result.substring(1);
                        etAmountInput.setText(result);
                        EditTextUtils.setSelectionSafe(etAmountInput);
                    }
                    checkConfirm(result);
                } else {
                    try {
                        String result = s.toString();
                        if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0.")) {
                            result = result.substring(1);
                            etAmountInput.setText(result);
                            EditTextUtils.setSelectionSafe(etAmountInput);
                        }
                        checkConfirm(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Gives the status badge rounded ends sized to half its height.
        nickName3.setClipToOutline(true);
        nickName3.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);
    }

    /**
     * Reads the extras written by startSumbit; the memo is applied before the null check, and a
     * missing payee info finishes the activity so none of the later setup runs.
     */
    @Override
    protected void initData() {
        initData = getIntent().getParcelableExtra("TRANSFER_TO_MOBILE_INFO");
        type = getIntent().getIntExtra("TRANSFER_TO_MOBILE_TYPE", 0);
        payeeMobile = getIntent().getStringExtra("TRANSFER_TO_MOBILE");
        partnerId = getIntent().getStringExtra("TRANSFER_TO_MOBILE_PARTNER");
        String memo = getIntent().getStringExtra("TRANSFER_TO_MOBILE_MEMO");
        if (!TextUtils.isEmpty(memo)) {
            defaultMemo = memo;
            etRemark.setText(memo);
        }
        if (initData == null) {
            finish();
            return;
        }
        setData(initData);
        // Both queries run on IO threads in parallel and each updates the screen in its own
        // success callback, so their order is not fixed.
        queryBalance();
        depositQueryLimit();
        currencyRoot.setOnClickListener(v -> {
            // The picker opens only with more than one currency. A choice clears the amount and
            // rebuilds the filters from the new max, e.g. max 100000.0 prints as "100000.0",
            // giving a length of 8.
            if (initData.supportCurrencies.size() <= 1) {
                return;
            }
            KeyboardUtils.hideSoftInput(MobileTransferSubmitActivity.this);
            List<CharSequence> list = new ArrayList<>();
            for (TransferSupportCurrency item : initData.supportCurrencies) {
                list.add(item.name);
            }
            DialogUtils.showBottomDialog(MobileTransferSubmitActivity.this, list, StringResource.getStringByKey("cancel", "Cancel"), (view, i) -> {
                tvCurrency.setText(initData.supportCurrencies.get(i).name);
                mSupportCurrency = initData.supportCurrencies.get(i);
                etAmountInput.setText("");
                etAmountInput.setFilters(new InputFilter[]{new DecimalFilter(), new CustomCoinNameFilter(mSupportCurrency.max.toString().length())});
                setShowBalance();
            }, null);
        });
        nickNameEdit.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(MobileTransferSubmitActivity.this);
            DialogUtils.showExtraInputDialog(this
                    , DialogUtils.getBaseViewBuilder(StringResource.getStringByKey("/payby/setnickname/titile", "Set Nickname"),
                            null, StringResource.getStringByKey("cancel", "Cancel"), StringResource.getStringByKey("button_confirm", "Confirm"), null, v1 -> {
                                // The dialog's confirm passes the entered text as the view tag;
                                // updateNickName sends it and shows it only after the server
                                // accepts it.
                                tempNickName = v1.getTag().toString();
                                updateNickName();
                            }), StringResource.getStringByKey("/payby/setnickname/titile", "Set Nickname")
                    , null);
        });
        // For type 1, the payee's registered platforms are fetched. An existing userPlatform,
        // seeded from the partnerId extra, takes the icon, name and nickname of the entry with the
        // same partner id; otherwise the first platform is chosen.
        if (type == 1) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<RegisteredPlatFroms>>() {
                @Override
                public ApiResult<RegisteredPlatFroms> doInBackground() {
                    return HundunSDK.contactsApi.commonQueryRegisteredPlatform(payeeMobile);
                }

                @Override
                public void onSuccess(ApiResult<RegisteredPlatFroms> apiResult) {
                    apiResult.onSuccess(result -> {
                        // A null list is replaced with an empty one, which then returns at the
                        // empty check, so no platform row is shown.
                        if (result.platforms == null) {
                            result.platforms = new ArrayList<>();
                        }
                        List<RegisteredPlatFrom> userPlatformList = result.platforms;
                        // Nothing is shown when the payee has no platforms or the screen is
                        // closing.
                        if (userPlatformList.isEmpty() || isFinishing()) return;
                        if (null != userPlatform) {
                            for (RegisteredPlatFrom registeredPlatFrom : userPlatformList) {
                                if (TextUtils.equals(registeredPlatFrom.partnerId, userPlatform.partnerId)) {
                                    userPlatform.iconUrl = registeredPlatFrom.iconUrl;
                                    userPlatform.name = registeredPlatFrom.name;
                                    userPlatform.nickname = registeredPlatFrom.nickname;
                                    setContactsNickName(null, userPlatform.nickname, nickName, headTvIcon);
                                    break;
                                }
                            }
                        } else {
                            userPlatform = userPlatformList.get(0);
                        }
                        MobileTransferSubmitActivity.this.userPlatformList = userPlatformList;
                        // With a single platform the arrow is hidden, matching showChoosePlatform,
                        // which opens only for more than one.
                        if (MobileTransferSubmitActivity.this.userPlatformList.size() == 1) {
                            logoArrow.setVisibility(View.GONE);
                        }
                        logoRoot.setVisibility(View.VISIBLE);
                        GlideUtils.display(MobileTransferSubmitActivity.this, userPlatform.iconUrl, logo);
                        logoRoot.setOnClickListener(
                                v -> {
                                    showChoosePlatform();
                                });
                    });
                    apiResult.onError(error -> {
                    });
                }
            });
        }
    }

    /**
     * Enables confirm for a positive amount that is within the remaining quota, or for any
     * positive amount when no quota is known. With 100 remaining, "100" enables and "100.01"
     * disables and shows the error. result must be empty or numeric for parseDouble.
     */
    private void checkConfirm(String result) {
        if (!TextUtils.isEmpty(result) && Double.parseDouble(result) > 0) {
            if (depositQueryLimitResp == null || depositQueryLimitResp.remainAmount == null) {
                tvConfirm.setEnabled(true);
            } else {
                if (Double.parseDouble(result) <= depositQueryLimitResp.remainAmount.amount.doubleValue()) {
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setEnabled(false);
                    showAmountExceedsError();
                }
            }
        } else {
            tvConfirm.setEnabled(false);
        }
    }

    /**
     * The underline turns red in every case, but the quota message is shown only when the
     * remaining amount is known.
     */
    private void showAmountExceedsError() {
        view_line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
        if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null) {
            mTvAmountExceeds.setVisibility(View.VISIBLE);
            mTvAmountExceeds.setText(String.format(StringResource.getStringByKey("wallet_limit_available_quota_is",
                    "Available Quota is %s %s"),
                    depositQueryLimitResp.remainAmount.currency, NumberFormatUtil.keepTwoDecimals(Double.valueOf(depositQueryLimitResp.remainAmount.amount.doubleValue()))));
        }
    }

    /**
     * Loads all member accounts, shows a toast on error and keeps the basic and basicGP accounts
     * by type; other types are skipped, and if a type repeats, the last one wins. setShowBalance
     * then refreshes the balance line.
     */
    private void queryBalance() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<MemberAccountInfo>>() {

            @Override
            public ApiResult<MemberAccountInfo> doInBackground() throws Throwable {
                return MemberAccountApiBridge.inst.queryMemberAllAccountsInfo();
            }

            @Override
            public void onSuccess(ApiResult<MemberAccountInfo> apiResult) {
                apiResult.onError(error -> ToastUtils.showLong(error.show()));
                apiResult.onSuccess(result -> {
                    List<AccountInfo> accountList = result.accountList;
                    for (AccountInfo accountInfo : accountList) {
                        if (AccountType.basic() == accountInfo.accountType) {
                            basicAccountInfo = accountInfo;
                            continue;
                        }
                        if (AccountType.basicGP() == accountInfo.accountType) {
                            gpAccountInfo = accountInfo;
                            continue;
                        }
                    }
                    setShowBalance();
                });
            }
        });
    }

    /**
     * Acts only when the selected currency value is "gp" in any case, showing the available
     * balance floored to a whole number, e.g. 1234.7 shows as 1234; for other currencies the line
     * keeps the maximum text from depositQueryLimit.
     */
    private void setShowBalance() {
        if ("gp".equalsIgnoreCase(mSupportCurrency.value)) {
            if (null == gpAccountInfo) return;
            String balance = String.format("%s: %s", mSupportCurrency.name,
                    NumberFormatUtil.keepNoneDecimals(Double.valueOf(gpAccountInfo.availableBalance.doubleValue()), true, RoundingMode.FLOOR));
            transferBalanceTv.setText(balance);
            tvTransferAll.setOnClickListener(this);
        }
    }

    /**
     * Needs a userPlatform, and fills in a fixed default partner id when it has none, the same id
     * startCashDesk uses. The loading dialog closes whatever the outcome, and the name label
     * changes only on success.
     */
    private void updateNickName() {
        if (userPlatform == null) return;

        LoadingDialog.showLoading(this, null, false);
        if (TextUtils.isEmpty(userPlatform.partnerId)) {
            userPlatform.partnerId = "200000000042";
        }
        TransferPersonInfo transferPersonInfo = new TransferPersonInfo();
        transferPersonInfo.mobile = payeeMobile;
        transferPersonInfo.platformId = userPlatform.partnerId;
        transferPersonInfo.nickName = tempNickName;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {

            @Override
            public ApiResult<HundunVoid> doInBackground() {
                return HundunSDK.contactsApi.contactsNicknameUpdate(transferPersonInfo);
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> apiResult) {
                LoadingDialog.finishLoading();
                apiResult.onSuccess(result -> nickName.setText(tempNickName));
                apiResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    private void setData(TransferPayeeMobileInfo initData) {
        // The payee counts as verified only with KYC status and no receive hint text.
        isKyc = initData.payeeStatus == TransferPayeeStatus.KYC && TextUtils.isEmpty(initData.showText);
        // Without a currency list the field falls back to AED with max 9.9999999E07, which is
        // 99,999,999; the empty list keeps the currency picker closed, because it needs more than
        // one entry.
        if (initData.supportCurrencies == null || initData.supportCurrencies.isEmpty()) {
            initData.supportCurrencies = new ArrayList<TransferSupportCurrency>();
            mSupportCurrency = new TransferSupportCurrency();
            mSupportCurrency.value = "AED";
            mSupportCurrency.name = "AED";
            mSupportCurrency.max = 9.9999999E07;
        } else {
            mSupportCurrency = initData.supportCurrencies.get(0);
            if (initData.supportCurrencies.size() == 1) {
                findViewById(R.id.arrow_currency).setVisibility(View.GONE);
            }
        }
        if (type == 0) {
            markPhone.setVisibility(isKyc ? View.VISIBLE : View.GONE);
            nickNameEdit.setVisibility(View.GONE);
        } else {
            nickNameEdit.setVisibility(View.VISIBLE);
        }
        // Seeds userPlatform from the partnerId extra so the type-1 platform query can match it by
        // partner id and submit can use it.
        if (null == userPlatform && !TextUtils.isEmpty(partnerId)) {
            userPlatform = new RegisteredPlatFrom();
            userPlatform.partnerId = partnerId;
        }
        // First called with both names null to set the badge and the mobile-based avatar text;
        // setHeadIcon may call it again with fetched names.
        setContactsNickName(null, null, nickName, headTvIcon);
        setHeadIcon();
        markPhone.setText(payeeMobile);
        if (!TextUtils.isEmpty(initData.showText)) {
            tvReceiveHint.setText(initData.showText);
            tvReceiveHint.setVisibility(View.VISIBLE);
        } else {
            tvReceiveHint.setVisibility(View.GONE);
        }
        // For the AED fallback, Double.toString gives "9.9999999E7", so the length passed to the
        // coin filter is 11.
        etAmountInput.setFilters(new InputFilter[]{new DecimalFilter(), new CustomCoinNameFilter(mSupportCurrency.max.toString().length())});
        tvCurrency.setText(mSupportCurrency.name);
    }

    /**
     * Opens only when there is more than one platform. The current one is marked "Y", and the
     * chosen model's position indexes userPlatformList, so the models are built in the same order
     * as that list.
     */
    protected void showChoosePlatform() {
        List<ChooseBottomModel> list = new ArrayList<>();
        if (userPlatformList == null || userPlatformList.size() <= 1) return;
        KeyboardUtils.hideSoftInput(this);
        ChooseBottomModel chooseBottomModel;
        for (RegisteredPlatFrom platFrom : userPlatformList) {
            chooseBottomModel = new ChooseBottomModel();
            if (TextUtils.equals(userPlatform.partnerId, platFrom.partnerId)) {
                chooseBottomModel.isSelected = "Y";
            }
            chooseBottomModel.logoUrl = platFrom.iconUrl;
            chooseBottomModel.name = platFrom.name;
            list.add(chooseBottomModel);
        }
        ChooseBottomDialog dialog = new ChooseBottomDialog<>(this, list);
        dialog.setNextButton(StringResource.getStringByKey("confirm_first_upper", "Confirm"));
        dialog.setTitle(StringResource.getStringByKey("crypto_transfer_send_to", "Send notification to")).setOnNext(v -> {
            ChooseBottomModel model = (ChooseBottomModel) v.getTag();
            userPlatform = userPlatformList.get(model.position);
            setContactsNickName(null, userPlatform.nickname, nickName, headTvIcon);
            GlideUtils.display(MobileTransferSubmitActivity.this, userPlatform.iconUrl, logo);
        });
        dialog.showDialog();
    }

    /**
     * The first half sets the status line: for a verified payee, the real name in parentheses;
     * otherwise the badge, and nickName2 is filled with the badge text but made invisible so it
     * keeps its width. The second half uses friendNickname for type 0 and nickName otherwise.
     */
    private void setContactsNickName(String friendNickname, String nickName, TextView name, TextView head_tv_icon) {
        if (isKyc) {
            nickName2.setVisibility(View.VISIBLE);
            nickName3.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(initData.realName)) {
                nickName2.setText("(" + initData.realName + ")");
            }
        } else {
            if (initData.payeeStatus == TransferPayeeStatus.UNREGISTERED) {
                StringResource.setText(nickName3, "transfer_not_registered");
            }
            // Placeholder text whose only job is to reserve the row width while invisible.
            nickName2.setText("(" + nickName3.getText().toString() + ") ");//占位
            nickName2.setVisibility(View.INVISIBLE);
            nickName3.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            if (!TextUtils.isEmpty(friendNickname)) {
                name.setText(friendNickname);
                if (null != userPlatform) {
                    userPlatform.nickname = friendNickname;
                }
                // A non-empty name gives its first character as the letter avatar and is also
                // stored as the platform nickname that submit later reads from the label.
                head_tv_icon.setText(friendNickname.substring(0, 1));
            } else {
                if (!TextUtils.isEmpty(initData.realName)) {
                    nickName2.setText(initData.realName);
                }
                name.setText("");
                if (null != userPlatform) {
                    userPlatform.nickname = "";
                }
                if (!TextUtils.isEmpty(payeeMobile)) {
                    // With no name the avatar shows the last two characters of the mobile, e.g.
                    // "0501234567" gives "67"; a mobile shorter than two characters would make
                    // substring throw.
                    head_tv_icon.setText(payeeMobile.substring(payeeMobile.length() - 2));
                }
            }
        } else {
            if (!TextUtils.isEmpty(nickName)) {
                name.setText(nickName);
                if (null != userPlatform) {
                    userPlatform.nickname = nickName;
                }
                head_tv_icon.setText(nickName.substring(0, 1));
            } else {
                if (!TextUtils.isEmpty(initData.realName)) {
                    nickName2.setText(initData.realName);
                }
                name.setText("");
                if (null != userPlatform) {
                    userPlatform.nickname = "";
                }
                if (!TextUtils.isEmpty(payeeMobile)) {
                    head_tv_icon.setText(payeeMobile.substring(payeeMobile.length() - 2));
                }
            }
        }
    }

    /**
     * Starts with the default avatar, then, when the payee has an identity, fetches the user info.
     * The result passes its nickname as friendNickname, plus the platform nickname, to
     * setContactsNickName, and shows the image if a bitmap or URI exists; otherwise it shows the
     * letter avatar.
     */
    private void setHeadIcon() {
        headIcon.setImageResource(R.drawable.widget_default_avatar);
        if (!TextUtils.isEmpty(initData.identity)) {
            ApiUtils.getApi(SDKApi.class).getUserInfo(initData.identity, r -> {
                if (isFinishing()) return;
                String nickName = "";
                if (null != userPlatform) {
                    nickName = userPlatform.nickname;
                }
                setContactsNickName(r.nickName.value, nickName, this.nickName, headTvIcon);
                if (null != r.avatar && (r.avatar.bitmap().isSome() || r.avatar.uri().isSome())) {
                    headIcon.setVisibility(View.VISIBLE);
                    headTvIcon.setVisibility(View.INVISIBLE);
                    r.avatar.uri().foreach(uri -> GlideUtils.display(MobileTransferSubmitActivity.this, uri.toString(), R.drawable.widget_default_avatar, R.drawable.widget_default_avatar, headIcon));
                    r.avatar.bitmap().foreach(bitmap -> headIcon.setImageBitmap(bitmap));
                } else {
                    headTvIcon.setVisibility(View.VISIBLE);
                    headIcon.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            headIcon.setVisibility(View.INVISIBLE);
            headTvIcon.setVisibility(View.VISIBLE);
        }
        headIcon.setClipToOutline(true);
        headIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        // Letter-avatar colours depend only on whether partnerId equals the fixed default partner
        // id.
        Tuple2<Integer, Integer> userIcon = TransferUtils.getUserIcon(TextUtils.equals(partnerId, "200000000042") ? "payby" : "");
        headTvIcon.setTextColor(userIcon._1);
        headTvIcon.setBackgroundColor(userIcon._2);
        headTvIcon.setClipToOutline(true);
        headTvIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
    }

    /**
     * Shows a cancelable loading dialog and asks the KYC module about the mobile-transfer scene.
     * PASS submits; TIPS stores the routing and offers the verify page; REJECT shows the tips with
     * an OK button. Any other status only closes the loader.
     */
    private void checkKyc() {
        LoadingDialog.showLoading(MobileTransferSubmitActivity.this, null, true);
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.MOBILE_TRANSFER, new OnCheck() {
            @Override
            public void onCheckResult(CheckResult checkResult) {
                LoadingDialog.finishLoading();
                if (checkResult.checkStatus == CheckStatus.PASS) {
                    startCashDesk();
                } else if (checkResult.checkStatus == CheckStatus.TIPS) {
                    checkRouting = checkResult.checkRouting;
                    DialogUtils.showDialog(MobileTransferSubmitActivity.this, checkResult.checkRouting.tips, StringResource.getStringByKey("payby_activity_now", "Activate Now"), v -> {
                        toIdentityVerifyPage();
                    });
                } else if (checkResult.checkStatus == CheckStatus.REJECT) {
                    DialogUtils.showDialog(MobileTransferSubmitActivity.this,
                            checkResult.checkRouting.tips,
                            StringResource.getStringByKey("transfer_detail_ok", MobileTransferSubmitActivity.this.getString(R.string.widget_ok)),
                            null);
                }
            }
        });
    }

    private void startCashDesk() {
        TransferSubmit request = new TransferSubmit();
        request.payeeMobile = payeeMobile;
        // Parsing cannot fail here in normal flow because confirm is enabled only after
        // checkConfirm has parsed a positive amount.
        request.amount = Double.parseDouble(etAmountInput.getText().toString());
        request.currencyCode = mSupportCurrency.value;
        // An empty remark falls back to defaultMemo, the resource text or the memo extra.
        request.memo = TextUtils.isEmpty(etRemark.getText().toString()) ? defaultMemo : etRemark.getText().toString();
        if (null != userPlatform) {
            // Without a platform the fixed default partner id is notified, the same one
            // updateNickName fills in.
            request.notifyPartnerId = userPlatform.partnerId;
        } else {
            request.notifyPartnerId = "200000000042";
        }
        request.paySceneCode = "APP";
        // The nickname is read from the label, which setContactsNickName leaves empty when no name
        // is known.
        request.nickname = nickName.getText().toString();

        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferSubmitInfo>>() {

            @Override
            public ApiResult<TransferSubmitInfo> doInBackground() {
                return HundunSDK.transferApi.mobileSubmit(request);
            }

            @Override
            public void onSuccess(ApiResult<TransferSubmitInfo> apiResult) {
                LoadingDialog.finishLoading();
                apiResult.onSuccess(r -> onSubmit(r));
                apiResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    /**
     * Rejoins a "prefix-number" string with a space. For "+971" numbers, the local part is grouped
     * as 2, 3 and 4 digits: "+971-501234567" becomes "+971 50 123 4567". The input must contain
     * "-", since split[1] is read.
     */
    private String fermatNumb(String numb) {
        if (TextUtils.isEmpty(numb)) {
            return "";
        }
        String[] split = numb.split("-");
        if (numb.startsWith("+971")) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < split[1].length(); i++) {
                // Characters at indexes 2 and 6 are always copied, and other spaces are dropped;
                // after the 3rd and 7th built characters a space is inserted before the last one
                // unless it already is a space.
                if (i == 2 || i == 6 || split[1].charAt(i) != ' ') {
                    stringBuilder.append(split[1].charAt(i));
                    if (stringBuilder.length() == 3 || stringBuilder.length() == 7) {
                        if (stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                            stringBuilder.insert(stringBuilder.length() - 1, ' ');
                        }
                    }
                }
            }
            return split[0] + " " + stringBuilder.toString();
        } else {
            return split[0] + " " + split[1];
        }
    }

    /**
     * Dispatches a route event to the routing key saved from the last TIPS result.
     */
    private void toIdentityVerifyPage() {
        if (checkRouting != null) {
            RouteEvents routeEvents = new RouteEvents(checkRouting.routingKey);
            EventDistribution.runEvents(routeEvents);
        }
    }

    public void onSubmit(TransferSubmitInfo bean) {
        // The returned token is treated as a URI, and only its "ft" query parameter is passed on
        // to the cash desk.
        Uri uri = Uri.parse(bean.token);
        mToken = uri.getQueryParameter("ft");
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        CashDeskBootConfig config = new CashDeskBootConfig.Builder()
                .setToke(mToken)
                .build();
        // Starts the cash desk with the token; cancel needs no handling because this screen stays
        // open with its inputs.
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(MobileTransferSubmitActivity.this, config, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                // On a success status this screen and the number-input and select screens are
                // closed and a success event is logged; the result page is opened for every status
                // that reaches this callback.
                if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_SUCCESS)) {
                    finish();
                    ActivityUtils.finishActivity(MobileTransferInputNumActivity.class);
                    ActivityUtils.finishActivity(TransferSelectActivity.class);
                    ADTracker.onEvent("transfer_to_mobile_success", null);
                } else if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_FAIL)) {
                }
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(MobileTransferSubmitActivity.this, payResultWrap);
            }

            @Override
            public void onCancel() {
            }
        }, null);
    }

}
