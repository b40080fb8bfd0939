/*
 * Screen where the user types an amount and memo to pay another user, either a chat transfer or a
 * fixed payee read from a static QR code, then confirms through the payment password check and the
 * cash desk. initView binds the views and starts the KYC limit check, and initData then picks the
 * scene, installs the amount TextWatcher and starts background calls for payee info, memo covers,
 * currencies and the deposit limit. Their results land in shared fields (mSupportCurrency,
 * coversMap, depositQueryLimitResp, coverInfoBean) that the amount checks and the submit request
 * read later. Confirm runs the password check, submits the transfer to get a cash-desk token,
 * opens the cash desk and reports the outcome through the static callbacks on TransferManager.
 */
package com.evdatro.android.transfer.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.events.domain.event.capctrl.OpenForgetPwdEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.fullsdk.UserAvatar;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.hundun.dto.SupportCurrency;
import com.evdatro.android.hundun.dto.cover.CoverInfoBean;
import com.evdatro.android.hundun.dto.cover.CoverPoly;
import com.evdatro.android.hundun.dto.cover.CoverPolyKey;
import com.evdatro.android.hundun.dto.pwd.PasswordState;
import com.evdatro.android.hundun.dto.transfer.FriendTransferInitResp;
import com.evdatro.android.hundun.dto.transfer.FriendTransferSubmitBean;
import com.evdatro.android.hundun.dto.transfer.FriendTransferSubmitRequest;
import com.evdatro.android.hundun.dto.transfer.FriendTransferType;
import com.evdatro.android.hundun.dto.transfer.PayScanStaticCodeBean;
import com.evdatro.android.hundun.dto.transfer.PayScene;
import com.evdatro.android.hundun.dto.transfer.TransferCommonExchangeBean;
import com.evdatro.android.hundun.dto.transfer.TransferCommonExchangeRequest;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.transfer.domain.entity.transfer.TransferMoney;
import com.evdatro.android.transfer.domain.value.Constants;
import com.evdatro.android.transfer.domain.value.TransferResult;
import com.evdatro.android.transfer.view.countly.TransferBuryingPoint;
import com.evdatro.android.transfer.view.dialog.GPDialog;
import com.evdatro.android.transfer.view.utils.TransferUtils;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.filter.CustomCoinNameFilter;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.EditTextUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the confirm button, KYC tip, memo clear button and
 * currency label, and as the dynamic-text page whose keys all start with the pageId prefix.
 */
public class BasePayMoneyTransferActivity extends BaseActivity implements View.OnClickListener, PageDyn {

    /**
     * Looks up server-provided strings by key; every getStringByKey call here passes a local
     * resource string as the fallback.
     */
    protected PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Last cash-desk result; the broadcast receiver and onActivityResult read it after the cash
     * desk has returned.
     */
    protected PayResultWrap mPayResultWrap;
    /**
     * Registered only after a cash-desk result that is not yet success, and unregistered in
     * onDestroy.
     */
    PayResultReceiver mResultReceiver;
    private static final String TAG = BasePayMoneyTransferActivity.class.getSimpleName();
    /**
     * Payee data from the scanned static code; null in the chat scene, and when set the title's
     * back button just finishes.
     */
    PayScanStaticCodeBean mStaticCodeBean;
    /**
     * Merchant-side trade number, regenerated on every submit and echoed back as tradeNo in the
     * success result.
     */
    public String mOutTradeNo;
    FriendTransferType mTransferType;
    /**
     * Cash-desk token taken from the "ft" query parameter of the URL returned by transferSubmit.
     */
    String mToken;
    /**
     * Payee uid; in the scan scene it is replaced by the code's uid, whose part before the first
     * '|' is used to look up the avatar.
     */
    public String mIdentity;
    /**
     * Cover id from the chosen memo cover; sent with the submit request and only overwritten,
     * never cleared, when a later cover has a non-empty id.
     */
    private String coverId;
    PayScene mPaySceneCode;
    /**
     * Cover whose subject pre-fills the memo; it is serialized into notifyParams when the transfer
     * succeeds.
     */
    public CoverInfoBean coverInfoBean;
    /**
     * Extra parameter from the launching intent, passed through unchanged in the submit request.
     */
    String mNotifyParam;
    String mPayeeMemo;//静态二维码备注
    protected GBaseTitle mTitleBaseTitle;
    public EditText mEtEdit;
    public EditText mEtMemo;
    protected TextView mMoneyExchange;
    public TextView mTvName;
    public CircleImageView mUserAvatarIv;
    public TextView mKycLimitTv;

    private RelativeLayout addMarkCloseRl;
    public TextView mTvCurrency;
    public TextView mTvConfirm;
    private TextView transferBalanceTv;
    private TextView tvTransferAll;

    /**
     * Called after each amount edit with the text before the edit, the text after it and the
     * cursor position before the edit.
     */
    public interface EditChangeCallBack {
        void callback(String before, String current, int position);
    }

    /**
     * Currencies from transferInit; the picker is enabled only when this holds more than one
     * entry.
     */
    List<SupportCurrency> mSupportCurrencylist;
    /**
     * Currency in use; null means the code treats the amount as AED, and submit replaces null with
     * the built-in AED default.
     */
    SupportCurrency mSupportCurrency;
    FriendTransferSubmitRequest mPayTransferSubmitRequest;
    protected TextView mTvAmountExceeds;
    /**
     * Memo covers per currency; chooseCurrency reads the AED or GP group from it when the currency
     * changes.
     */
    private CoverPoly coversMap;
    /**
     * Remaining and maximum transfer limits; until this arrives, amount checks skip the limit
     * comparison.
     */
    private DepositQueryLimitResp depositQueryLimitResp;
    protected View view_line;
    LoadingDialog processDialog;
    protected LinearLayout mLayoutLimit;

    @Override
    protected int setResLayoutId() {
        return R.layout.transfer_money_transfer_aty;
    }

    /**
     * The confirm button starts disabled and is only enabled by the amount checks. mIdentity is
     * read here, before initKycLimitNotify, so the KYC check can carry the counterparty uid;
     * initData reads it again.
     */
    @Override
    protected void initView(Bundle saveInstanceState) {
        mEtEdit = findViewById(R.id.transfer_money_edit);
        mMoneyExchange = findViewById(R.id.transfer_money_exchange);
        mTitleBaseTitle = findViewById(R.id.transfer_money_transfer_title);
        mEtMemo = findViewById(R.id.transfer_money_memo);
        mTvName = findViewById(R.id.transfer_money_transfer_name);
        mUserAvatarIv = findViewById(R.id.transfer_user_avatar_iv);
        mTvConfirm = findViewById(R.id.transfer_confirm);
        mKycLimitTv = findViewById(R.id.kyc_limit_tv);
        addMarkCloseRl = findViewById(R.id.transfer_add_marks_close_rl);
        mTvCurrency = findViewById(R.id.transfer_amount_currency);
        addMarkCloseRl.setOnClickListener(this);
        mKycLimitTv.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        transferBalanceTv = findViewById(R.id.transfer_balance_tv);
        tvTransferAll = findViewById(R.id.tv_transfer_all);
        view_line = findViewById(R.id.view_line);
        mTvAmountExceeds = findViewById(R.id.tv_amount_exceeds);
        mLayoutLimit = findViewById(R.id.layout_limit);

        mTvConfirm.setEnabled(false);
        // The memo filter is given 32 as its length argument.
        mEtMemo.setFilters(new InputFilter[]{new CustomCoinNameFilter(32)});
        initMemoText();
        mEtEdit.setOnFocusChangeListener((v, hasFocus) -> handleEtEditFocusChange(hasFocus));

        // Posting the focus request defers it until the view is attached and laid out.
        mEtEdit.post(() -> {
            mEtEdit.requestFocus();
        });

        pageDynDelegate.onCreate(this);
        mTvConfirm.setText(StringResource.getStringByKey("confirm_first_upper", R.string.transfer_confirm));
        // Must come before initKycLimitNotify, which reads mIdentity.
        mIdentity = getIntent().getStringExtra("intent_transfer_identify");
        initKycLimitNotify();
    }


    /**
     * Colors the underline under the amount. An AED (or unset) amount above the remaining limit
     * keeps the error color whatever the focus is; e.g. remaining 500 and text "600" shows the
     * error color. Otherwise the line takes the primary color when focused and the default line
     * color when not. Text that does not parse as a double falls through to the focus colors.
     */
    protected void handleEtEditFocusChange(boolean hasFocus) {
        String text = mEtEdit.getText().toString();
        if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null && !TextUtils.isEmpty(text)) {
            try {
                double amount = Double.parseDouble(text);
                // The limit comparison only applies to AED, since for other currencies the typed
                // number is not in the limit's unit.
                if (mSupportCurrency == null || TextUtils.equals(mSupportCurrency.name, "AED")) {
                    if (amount > (depositQueryLimitResp.remainAmount.amount.doubleValue())) {
                        view_line.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.pb_error_default));
                        return;
                    }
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
    }


    /**
     * The memo hint's leading part is drawn in the primary color while the field is unfocused and
     * in the placeholder color while it is focused. The watcher shows the clear button only while
     * the memo has text.
     */
    protected void initMemoText() {
        int color = ThemeUtils.getColor(this, R.attr.pb_primary_default);
        SpannableStringBuilder builder = getTextSpannableBuilder(color);
        mEtMemo.setHint(builder);
        mEtMemo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    addMarkCloseRl.setVisibility(View.GONE);
                } else
                    addMarkCloseRl.setVisibility(View.VISIBLE);
            }
        });

        // Each focus change rebuilds the whole hint, because the span color is fixed when the
        // builder is created.
        mEtMemo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                int placeholderColor = ThemeUtils.getColor(this, R.attr.pb_text_placeholder);
                mEtMemo.setHint(getTextSpannableBuilder(placeholderColor));
                mEtMemo.setHintTextColor(placeholderColor);
            } else {
                int primaryColor = ThemeUtils.getColor(this, R.attr.pb_primary_default);
                int colorHintText = ThemeUtils.getColor(this, R.attr.pb_text_placeholder);
                mEtMemo.setHint(getTextSpannableBuilder(primaryColor));
                mEtMemo.setHintTextColor(colorHintText);
            }
        });

    }


    /**
     * Builds the memo hint with bold, colored, non-underlined styling on its first part:
     * everything before the first '(' if there is one, otherwise the first 11 characters. For
     * example, a hint "Add a note (optional)" has its '(' at index 11, so the 11 characters "Add a
     * note " are styled and the bracketed part keeps the default hint style.
     */
    private SpannableStringBuilder getTextSpannableBuilder(int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = getMemoHint();
        int bracketsIndex = content.indexOf("(");
        int p = bracketsIndex == -1 ? 11 : bracketsIndex;
        builder.append(content);
        builder.setSpan(
                new ForegroundColorSpan(color),
                0,
                p,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The anonymous CharacterStyle only turns off underlining on the styled range.
        builder.setSpan(
                new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);  //去下划线
                    }
                },
                0,
                p,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                p,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }


    /**
     * Asks the KYC module whether this account transfer is allowed before any amount is typed.
     * PASS hides the tip, TIPS shows a tappable tip and keeps the routing for
     * toIdentityVerifyPage, and REJECT shows a dialog with the tip text. Any other status changes
     * nothing.
     */
    protected void initKycLimitNotify() {
        CheckScene checkScene = CheckScene.with(CheckScene.ACCOUNT_TRANSFER.value);
        // The counterparty uid is only attached when it is known, so the check runs without it for
        // an empty identity.
        if (!TextUtils.isEmpty(mIdentity)) {
            Map<String, String> externalParam = new HashMap();
            externalParam.put("counterpartyUid", mIdentity);
            checkScene.setExternalParam(externalParam);
        }
        ApiUtils.getApi(KycApi.class).beforeCheck(checkScene, new OnCheck() {
            @Override
            public void onCheckResult(CheckResult checkResult) {
                if (checkResult.checkStatus == CheckStatus.PASS) {
                    mKycLimitTv.setVisibility(View.GONE);
                } else if (checkResult.checkStatus == CheckStatus.TIPS) {
                    // Stored so that tapping the tip can open the verification route; with any
                    // other status checkRouting stays null and the tap does nothing.
                    checkRouting = checkResult.checkRouting;
                    mKycLimitTv.setText(checkResult.checkRouting.tips);
                    mKycLimitTv.setVisibility(View.VISIBLE);
                } else if (checkResult.checkStatus == CheckStatus.REJECT) {
                    // The REJECT dialog has only an OK button, and this method does not close the
                    // screen.
                    DialogUtils.showDialog(BasePayMoneyTransferActivity.this, checkResult.checkRouting.tips, pageDynDelegate.getStringByKey("transfer_detail_ok", getString(R.string.widget_ok)), null);
                }
            }
        });
    }

    /**
     * Routing from the last TIPS result; read by toIdentityVerifyPage.
     */
    CheckRouting checkRouting;

    /**
     * Reads the launch extras and sets the page up for its scene: APP (chat transfer) or FIXQR
     * (static QR code); any other scene, including a missing one, finishes the activity. The limit
     * query is started in every case.
     */
    @Override
    protected void initData() {
        mIdentity = getIntent().getStringExtra("intent_transfer_identify");
        mPaySceneCode = (PayScene) getIntent().getSerializableExtra("intent_transfer_payscenecode");
        mNotifyParam = getIntent().getStringExtra("intent_transfer_notifyparam");
        mStaticCodeBean = getIntent().getParcelableExtra("intent_transfer_static_code_bean");
        // In the scan flow the title's back button only finishes, guarded against double taps.
        if (mStaticCodeBean != null) {
            mTitleBaseTitle.setLeftClickListener(v -> {
                if (CheckClickUtil.isFastClick()) return;
                finish();
            });
        }

        if (PayScene.APP == mPaySceneCode) {
            mTransferType = FriendTransferType.COMMON_TRANSFER;
            // Only the chat scene gets the callback. An amount outside the currency's min..max
            // (compared at 2 decimals) is undone by restoring the previous text, so with max 1000
            // typing "10000" puts back "1000". A non-AED amount inside the range requests a
            // conversion to AED for the hint below the field.
            monitorBtn(mEtEdit, mTvConfirm, (before, text, position) -> {
                if (TextUtils.isEmpty(text) || mSupportCurrency == null) {
                    mMoneyExchange.setVisibility(View.GONE);
                    return;
                }
                // Empty text and a missing currency returned above, so min and max are read here
                // only for a chosen currency.
                if (NumberFormatUtil.getScaleDouble(text, 2) > NumberFormatUtil.getScaleDouble(mSupportCurrency.max.toString(), 2)
                        || NumberFormatUtil.getScaleDouble(text, 2) < NumberFormatUtil.getScaleDouble(mSupportCurrency.min.toString(), 2)) {
                    // Restoring the old text re-enters the watcher with that text, which then
                    // passes the range check.
                    mEtEdit.setText(before);
                    EditTextUtils.setSelectionSafe(mEtEdit);
                    return;
                }

                // AED amounts need no conversion; commonExchangeBack shows the converted amount
                // for other currencies.
                if (mSupportCurrency != null && !TextUtils.equals(mSupportCurrency.name, "AED")) {
                    TransferCommonExchangeRequest commonExchangeBean = new TransferCommonExchangeRequest();
                    commonExchangeBean.amount = new BigDecimal(text);
                    commonExchangeBean.sourceCurrency = mSupportCurrency.name;
                    commonExchangeBean.targetCurrency = "AED";
                    commonExchange(commonExchangeBean);
                }
            });
            // transferInit and transferCoverQuery run in parallel, so covers or currencies may
            // arrive in either order; chooseCurrency applies covers only if coversMap is already
            // set.
            transferInit(mIdentity);
            transferCoverQuery();
            TransferBuryingPoint.commonPageRender("chat_transfer_fill_amount", "pagerender");
        } else if (PayScene.FIXQR == mPaySceneCode) {
            mTransferType = FriendTransferType.SCAN_TRANSFER;
            monitorBtn(mEtEdit, mTvConfirm, null);
            NumberFormatUtil.setInputFilter(mEtEdit);
            // Filling the amount here runs the watcher installed just above, before any limit is
            // known.
            scanStaticCodeBack(mStaticCodeBean, 0);
            chooseCurrency(null);
            showKeyboard(mEtEdit);

        } else {
            finish();
        }
        // Also runs when the activity is finishing for an unknown scene.
        depositQueryLimit();
    }

    /**
     * Loads the remaining and maximum amounts for the "OFFLINE_TRANSFER" limit on an IO thread and
     * updates the UI on success; a failed result changes nothing here. The "all" link fills the
     * remaining amount, the caption shows the maximum or the "Unlimit" text, and the question mark
     * opens the wallet limit page.
     */
    protected void depositQueryLimit() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<DepositQueryLimitResp>>() {
            @Override
            public ApiResult<DepositQueryLimitResp> doInBackground() throws Throwable {
                return HundunSDK.depositApi.depositQueryLimit("OFFLINE_TRANSFER");
            }

            @Override
            public void onSuccess(ApiResult<DepositQueryLimitResp> depositQueryLimitRespApiResult) {
                // Storing the response first lets the following UI steps and later amount checks
                // compare against it.
                depositQueryLimitRespApiResult.onSuccess(resp -> {

                    depositQueryLimitResp = resp;
                    controlLimitUI();

                    // Without a remaining amount there is nothing to fill, so the "all" link is
                    // hidden and its listener removed.
                    if (resp.remainAmount != null) {
                        tvTransferAll.setVisibility(View.VISIBLE);
                        tvTransferAll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Fills the remaining amount at two decimals, e.g. 1234.5 becomes
                                // "1234.50" if the formatter pads; setting the text runs the
                                // amount watcher and its limit check.
                                String amount = NumberFormatUtil.keepTwoDecimals(resp.remainAmount.amount.doubleValue(), false);
                                mEtEdit.setText(amount);
                                EditTextUtils.setSelectionSafe(mEtEdit);
                            }
                        });

                    } else {
                        tvTransferAll.setVisibility(View.GONE);
                        tvTransferAll.setOnClickListener(null);
                    }

                    // With no maximum the currency slot gets the "Unlimit" text and the amount
                    // slot is empty.
                    if (resp.limitMaximumAmount != null) {
                        transferBalanceTv.setText(String.format(StringResource.getStringByKey("wallet_max_amount", "Maximum: %s %s"), resp.limitMaximumAmount.currency, NumberFormatUtil.keepTwoDecimals(resp.limitMaximumAmount.amount.doubleValue(), true)));
                    } else {
                        transferBalanceTv.setText(String.format(StringResource.getStringByKey("wallet_max_amount", "Maximum: %s %s"), StringResource.getStringByKey("wallet_limit_unlimit", "Unlimit"), ""));
                    }

                    // The wallet limit page receives the whole limit response and a title,
                    // serialized to JSON.
                    findViewById(R.id.layout_question_mark).setOnClickListener(v -> {
                        Map<String, Object> map = new HashMap<>();
                        map.put("CASH_LIMIT_KEY", resp);
                        map.put("CASH_LIMIT_TITLE_KEY", StringResource.getStringByKey("mobile_transfer_amount_limit_title", R.string.transfer_maximum_transfer_amount));
                        ApiUtils.getApi(WalletApi.class).walletLimit(BasePayMoneyTransferActivity.this, GsonUtils.toJson(map));
                    });

                    // A fixed amount from a static code cannot be edited. The text is set again so
                    // the watcher re-checks it against the limit that has only now arrived, and
                    // only then is the field disabled.
                    if (mPaySceneCode == PayScene.FIXQR) {
                        if (mStaticCodeBean != null && !TextUtils.isEmpty(mStaticCodeBean.amount)) {
                            tvTransferAll.setVisibility(View.INVISIBLE);
                            tvTransferAll.setOnClickListener(null);
                            resetEditTextAgain();
                            mEtEdit.setEnabled(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * The limit block only makes sense for AED amounts, so it is hidden while a non-AED currency
     * is chosen and shown otherwise, including while no currency is chosen.
     */
    private void controlLimitUI() {
        if (mSupportCurrency != null && !TextUtils.equals(mSupportCurrency.name, "AED")) {
            mLayoutLimit.setVisibility(View.GONE);
        } else {
            mLayoutLimit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears and restores the amount so the amount watcher runs again on the same text with the
     * current currency and limit.
     */
    private void resetEditTextAgain() {
        String text = mEtEdit.getText().toString();
        mEtEdit.setText("");
        mEtEdit.setText(text);
    }

    /**
     * The empty SupportCurrency asks for covers without naming a currency; the result holds covers
     * per currency and failures are shown in a dialog.
     */
    private void transferCoverQuery() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<CoverPoly>>() {
            @Override
            public ApiResult<CoverPoly> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.transferCoverQuery(new SupportCurrency());
            }

            @Override
            public void onSuccess(ApiResult<CoverPoly> apiResult) {
                // Both handlers are registered on the result, with a success handler and an error
                // handler that takes the error's display text.
                apiResult.onSuccess(__ -> transferCoverQuerySuccess(__));
                apiResult.onError(__ -> DialogUtils.showDialog(BasePayMoneyTransferActivity.this, __.show(), v -> {
                }));
            }
        });
    }

    /**
     * Loads the payee and supported currencies for the chat scene; errors are shown as a long
     * toast.
     */
    private void transferInit(String mIdentity) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<FriendTransferInitResp>>() {
            @Override
            public ApiResult<FriendTransferInitResp> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.transferInit(mIdentity);
            }

            @Override
            public void onSuccess(ApiResult<FriendTransferInitResp> apiResult) {
                apiResult.onSuccess(__ -> transferInitBack(__));
                apiResult.onError(__ -> ToastUtils.showLong(__.show()));
            }
        });
    }

    /**
     * Converts the typed non-AED amount to AED on an IO thread; each keystroke in range starts a
     * new request.
     */
    private void commonExchange(TransferCommonExchangeRequest commonExchangeBean) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferCommonExchangeBean>>() {
            @Override
            public ApiResult<TransferCommonExchangeBean> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.commonExchange(commonExchangeBean);
            }

            @Override
            public void onSuccess(ApiResult<TransferCommonExchangeBean> apiResult) {
                apiResult.onSuccess(__ -> commonExchangeBack(__));
                apiResult.onError(__ -> ToastUtils.showLong(__.show()));
            }
        });
    }

    /**
     * All taps are dropped when they come too fast one after another, so a double tap on confirm
     * starts only one password check.
     */
    @Override
    public void onClick(View v) {
        if (CheckClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.transfer_confirm) {
            transferConfirm();
        } else if (id == R.id.kyc_limit_tv) {
            toIdentityVerifyPage();
        } else if (id == R.id.transfer_add_marks_close_rl) {
            mEtMemo.setText("");
        } else if (id == R.id.transfer_amount_currency) {
            // The keyboard is hidden first so the currency picker is not covered. The arrow points
            // up while the picker is open and is set back down when the picker is dismissed; a
            // pick runs chooseCurrency.
            hideSoftkeyboard(this);
            mTvCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.widget_arrow_up), null);
            GPDialog.ShowGPDialog(this, mSupportCurrencylist, s -> chooseCurrency(s), __ -> mTvCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.widget_arrow_down), null));
        }
    }

    /**
     * Reports the init event once, then blocks a zero amount with a dialog and otherwise moves to
     * the password check. Clearing memo focus ends memo editing before the flow continues.
     */
    protected void transferConfirm() {
        trackEvent("kP2PTransferInit");
        mEtMemo.clearFocus();
        // getValidDouble is used so that unparsable text also counts as zero; for example "0.00"
        // shows the dialog.
        if (NumberFormatUtil.getValidDouble(mEtEdit.getText().toString()) == 0) {
            DialogUtils.showDialog(BasePayMoneyTransferActivity.this,
                    pageDynDelegate.getStringByKey("/sdk/transfer/send/moreThanZero", getString(R.string.transfer_amount_must_more_than_zero)), null);
        } else {
            checkPwd();
        }
    }

    /**
     * Sends each event key at most once, keeping a true flag under the same key in shared
     * preferences after the first send.
     */
    protected void trackEvent(String key) {
        if (!SPUtils.getInstance().getBoolean(key)) {
            ApiUtils.getApi(SDKApi.class).trackEvent(key, null);
            SPUtils.getInstance().put(key, true);
        }
    }

    /**
     * Locked password leads to the unlock dialog, an unset password to the set-password dialog,
     * and only a set, unlocked password to the submit. The locked check comes first, so a locked
     * password never reaches the not-set dialog.
     */
    private void checkPwd() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<PasswordState>>() {
            @Override
            public ApiResult<PasswordState> doInBackground() throws Throwable {
                return HundunSDK.passwordApi.paymentPwdSetCheck();
            }

            @Override
            public void onSuccess(ApiResult<PasswordState> apiResult) {
                apiResult.onSuccess(checkBean -> {
                    if (checkBean.locked) {
                        pwdLock();
                    } else if (!checkBean.set) {
                        pwdNotSet();
                    } else {
                        pwdOk();
                    }
                });
                apiResult.onError(__ -> ToastUtils.showLong(__.show()));
            }
        });
    }

    /**
     * Builds the submit request from the current page state and sends it. A fresh trade number is
     * made on every call, so a retried confirm is a new order.
     */
    protected void payTransferSubmit() {
        mOutTradeNo = TransferUtils.createTradeNo();
        // The scan flow and a failed currency load can leave no currency; the AED default is
        // filled in so mSupportCurrency.value is never read from null.
        if (mSupportCurrency == null) {
            initSupportCurrencyAed();
        }
        mPayTransferSubmitRequest = new FriendTransferSubmitRequest(mOutTradeNo, mPaySceneCode, mTransferType, mIdentity, mEtEdit.getText().toString(), mSupportCurrency.value, coverId);
        mPayTransferSubmitRequest.notifyParam = mNotifyParam;
        mPayTransferSubmitRequest.memo = mEtMemo.getText().toString();
        mPayTransferSubmitRequest.payeeMemo = mPayeeMemo;
        // The constructor already receives coverId; it is assigned again only when non-empty.
        if (!TextUtils.isEmpty(coverId)) {
            mPayTransferSubmitRequest.coverId = coverId;
        }

        hideSoftkeyboard(this);

        transferSubmit(mPayTransferSubmitRequest);
    }

    /**
     * The returned token goes to transferSubmitBack, which opens the cash desk; errors are shown
     * as a long toast.
     */
    private void transferSubmit(FriendTransferSubmitRequest mPayTransferSubmitRequest) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<FriendTransferSubmitBean>>() {
            @Override
            public ApiResult<FriendTransferSubmitBean> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.transferSubmit(mPayTransferSubmitRequest);
            }

            @Override
            public void onSuccess(ApiResult<FriendTransferSubmitBean> apiResult) {
                apiResult.onSuccess(__ -> transferSubmitBack(__));
                apiResult.onError(__ -> ToastUtils.showLong(__.show()));
            }
        });
    }

    /**
     * Opens the cash desk with the submit token and the memo as order info, defaulting to
     * "Transfer" when the memo is empty. On a success status the data callback runs at once; any
     * other status registers the receiver to wait for the final result by broadcast.
     */
    private void showConfirmDialog() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String memo = TextUtils.isEmpty(mEtMemo.getText().toString()) ? "Transfer" : mEtMemo.getText().toString();
        CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder()
                .setToke(mToken)
                .setOrderInfo(memo)
                .build();
        // The cash-desk result page is always opened first; its result comes back through
        // onActivityResult with REQUEST_CODE_CASH_DESK_RESULT if that page returns it.
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, bootConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                mPayResultWrap = payResultWrap;
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(BasePayMoneyTransferActivity.this, payResultWrap);
                // Status codes are matched by containment, so any code containing the success
                // constant counts as success.
                if (StringUtil.strContain(payResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_SUCCESS)) {
                    notifyDataCallbackFromTransfer(context, payResultWrap);
                } else {
                    mPayResultWrap = payResultWrap;
                    registPayresult();
                }
            }

            @Override
            public void onCancel() {

            }
        }, null);
    }

    /**
     * Applies the chat-transfer init data: payee name and avatar, the default cover's memo and id,
     * then the currencies. setCurrency runs last, so if covers have already loaded, the first
     * cover of the chosen currency replaces this default cover. A null response leaves the page
     * untouched.
     */
    public void transferInitBack(FriendTransferInitResp bean) {
        if (bean == null) {
            return;
        }
        setUser(mIdentity, bean);
        if (bean.defCoverInfo != null) {
            coverInfoBean = bean.defCoverInfo;
            CoverInfoBean coverInfoBean = bean.defCoverInfo;
            if (!TextUtils.isEmpty(coverInfoBean.subject)) {
                mEtMemo.setText(coverInfoBean.subject);
                addMarkCloseRl.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(coverInfoBean.coverId)) {
                coverId = coverInfoBean.coverId;
            }
        }
        showKeyboard(mEtEdit);
        setCurrency(bean.supportCurrencies);

    }


    /**
     * Stores the cover even when it is null; a non-empty subject replaces the memo text and a
     * non-empty id replaces coverId.
     */
    private void initCoverPoly(CoverInfoBean coverInfoBean) {
        this.coverInfoBean = coverInfoBean;
        if (coverInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(coverInfoBean.subject)) {
            mEtMemo.setText(coverInfoBean.subject);
            addMarkCloseRl.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(coverInfoBean.coverId)) {
            coverId = coverInfoBean.coverId;
        }
    }


    /**
     * Keeps the whole cover map for later currency switches and applies the first AED cover at
     * once; empty or missing AED covers leave the current memo alone.
     */
    public void transferCoverQuerySuccess(CoverPoly map) {
        this.coversMap = map;
        if (map == null || map.AED == null)
            return;
        CoverPolyKey coverPoly = map.AED;
        if (coverPoly == null || coverPoly.covers == null || coverPoly.covers.size() <= 0) {
            return;
        }

        initCoverPoly(coverPoly.covers.get(0));
    }

    /**
     * Fills the page from a scanned static code: the name prefers the nickname over the real name,
     * a preset amount is filled and locked, and the payee memo is kept for the request. The code's
     * uid becomes mIdentity.
     */
    public void scanStaticCodeBack(PayScanStaticCodeBean bean, int code) {
        if (bean == null)
            return;
        String nickName = bean.nickName;
        String realName = bean.realName;
        mPayeeMemo = bean.memo;
        String name = !TextUtils.isEmpty(nickName) ? nickName : realName;
        mTvName.setText(name);
        if (!TextUtils.isEmpty(bean.amount)) {
            mEtEdit.setText(bean.amount);
            mEtEdit.setEnabled(false);
        }
        mIdentity = bean.uid;
        // With no uid only the default portrait is shown; otherwise only the part before the first
        // '|' is used for the avatar lookup, while mIdentity keeps the full value.
        if (TextUtils.isEmpty(mIdentity)) {
            mUserAvatarIv.setImageResource(R.drawable.transfer_portrait_default);
        } else
            setUser(mIdentity.split("\\|")[0], null);
    }

    /**
     * Selects the first supported currency. The currency label becomes clickable with a down arrow
     * only for two or more currencies, and a null or empty list falls back to the AED default.
     */
    public void setCurrency(List<SupportCurrency> list) {
        if (list != null) {
            mSupportCurrencylist = list;
            if (mSupportCurrencylist != null && mSupportCurrencylist.size() > 0) {
                chooseCurrency(mSupportCurrencylist.get(0));
                if (mSupportCurrencylist.size() > 1) {
                    mTvCurrency.setOnClickListener(this);
                    mTvCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.widget_arrow_down), null);
                }
            } else {
                chooseCurrency(null);
            }
        } else {
            chooseCurrency(null);
        }
    }

    /**
     * Switches the amount field to a currency. AED takes decimal input and converts the text with
     * gpToMoney; any other currency takes whole numbers only, converts with moneyToGP and shows
     * the exchange hint. The first cover of the matching group (AED or GP) replaces the memo. The
     * limit block and the re-run of the amount watcher follow.
     */
    public void chooseCurrency(SupportCurrency supportCurrency) {
        mMoneyExchange.setVisibility(View.GONE);
        mSupportCurrency = supportCurrency;
        // A null currency means the built-in AED default; this branch leaves the input type and
        // filters as they were.
        if (supportCurrency == null) {
            initSupportCurrencyAed();
            mTvCurrency.setText(getAmountCorrency(mSupportCurrency.name));
            mEtEdit.setText(TransferUtils.gpToMoney(mEtEdit.getText().toString()));
        } else {
            // Expects mSupportCurrencylist to be set, which holds when the currency came from
            // setCurrency or the picker.
            if (mSupportCurrencylist.size() > 1) {
                mTvCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.widget_arrow_down), null);
            }
            mTvCurrency.setText(getAmountCorrency(supportCurrency.name));
            if (TextUtils.equals(supportCurrency.name, "AED")) {
                // AED accepts decimals; the other branch drops the decimal flag, so only whole
                // numbers can be typed for that currency.
                mEtEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mEtEdit.setText(TransferUtils.gpToMoney(mEtEdit.getText().toString()));
                if (coversMap != null && coversMap.AED != null) {
                    CoverPolyKey coverPoly = coversMap.AED;
                    if (coverPoly != null && coverPoly.covers != null && coverPoly.covers.size() > 0) {
                        initCoverPoly(coverPoly.covers.get(0));
                    }
                }
            } else {
                mMoneyExchange.setVisibility(View.VISIBLE);
                mEtEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The typed text is converted into the other currency's format when switching, so
                // the same value is kept, not the same digits.
                mEtEdit.setText(TransferUtils.moneyToGP(mEtEdit.getText().toString()));

                if (coversMap != null && coversMap.GP != null) {
                    CoverPolyKey coverPoly = coversMap.GP;
                    if (coverPoly != null && coverPoly.covers != null && coverPoly.covers.size() > 0) {
                        initCoverPoly(coverPoly.covers.get(0));
                    }
                }
            }

            // The length argument is the character count of max's string form; for a Double max of
            // 10000.0 that is "10000.0", giving 7.
            mEtEdit.setFilters(new InputFilter[]{new CustomCoinNameFilter(mSupportCurrency.max.toString().length())});
        }
        controlLimitUI();
        // Re-running the watcher applies the new currency's range and limit rules to the converted
        // text.
        resetEditTextAgain();
    }

    /**
     * Built-in default currency: AED with a range of 0 to 99,999,999.
     */
    private void initSupportCurrencyAed() {
        mSupportCurrency = new SupportCurrency();
        mSupportCurrency.name = "AED";
        mSupportCurrency.value = "AED";
        mSupportCurrency.min = 0.0d;
        mSupportCurrency.max = 9999_9999d;
    }

    public void transferSubmitBack(FriendTransferSubmitBean response) {
        // The token is taken from the "ft" query parameter of the returned URL; without that
        // parameter mToken is null.
        mToken = (Uri.parse(response.token).getQueryParameter("ft"));
        showConfirmDialog();
    }

    /**
     * Shows the converted AED amount under a non-AED entry, with thousands separators. The hint is
     * hidden again when the amount field is empty by the time the answer arrives, since answers
     * arrive after later keystrokes.
     */
    public void commonExchangeBack(TransferCommonExchangeBean response) {
        mMoneyExchange.setVisibility(View.GONE);
        if (mSupportCurrency != null && !TextUtils.equals(mSupportCurrency.name, "AED")) { //is not aed
            mMoneyExchange.setVisibility(View.VISIBLE);
            // Incomplete responses keep the hint visible with its previous text.
            if (response == null || response.amount == null || TextUtils.isEmpty(response.amount.amount.toString()) || TextUtils.isEmpty(response.amount.currencyCode)) {
                return;
            }

            if (!TextUtils.isEmpty(mEtEdit.getText().toString())) {
                mMoneyExchange.setVisibility(View.VISIBLE);
                mMoneyExchange.setText(String.format(pageDynDelegate.getStringByKey("/sdk/transfer/send/value_amount", getString(R.string.transfer_aed_amount)), response.amount.currencyCode, NumberFormatUtil.fmtMicrometer(response.amount.amount.toString())));
            } else {
                mMoneyExchange.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached only from checkPwd when the password is set and not locked.
     */
    public void pwdOk() {
        payTransferSubmit();
    }

    /**
     * The trade detail page ends this screen whatever its result. A successful verification hides
     * the KYC tip. A cash-desk result page closes this screen only when the stored payment status
     * is success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.ActRequestCode.REQUEST_CODE_TRADE_DETAIL) {
            finish();
        } else if (requestCode == Constants.ActRequestCode.REQUEST_CODE_VERIFY && resultCode == RESULT_OK) {
            mKycLimitTv.setVisibility(View.GONE);
        } else if (requestCode == Constants.ActRequestCode.REQUEST_CODE_CASH_DESK_RESULT && resultCode == RESULT_OK) {
            if (mPayResultWrap != null && StringUtil.strContain(mPayResultWrap.paymentStatus.code, Constants.CashDeskResult.RESULT_SUCCESS)) {
                notifyViewFinishCallbackFromTransfer();
            }
        }
    }

    /**
     * Every close reports onTransferPageBack to the data callback if one is still registered and
     * clears it, so it fires at most once. The success path does not clear that callback, so it
     * also gets onTransferPageBack after onTransferSuccess.
     */
    @Override
    public void finish() {
        if (TransferManager.transferCallback != null) {
            TransferManager.transferCallback.onTransferPageBack();
            TransferManager.transferCallback = null;
        }
        super.finish();
    }

    /**
     * Waits for the cash desk's final result broadcast. Success sends the data callback and the
     * view finish callback and then closes the page; a failure broadcast does nothing, leaving the
     * user on this page.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtil.strContain(intent.getStringExtra("result_pay"), Constants.CashDeskResult.RESULT_SUCCESS)) {
                notifyDataCallbackFromTransfer(BasePayMoneyTransferActivity.this, mPayResultWrap);
                notifyViewFinishCallbackFromTransfer();
                finish();
            } else if (StringUtil.strContain(intent.getStringExtra("result_pay"), Constants.CashDeskResult.RESULT_FAIL)) {
            }
        }
    }

    /**
     * Context.RECEIVER_NOT_EXPORTED exists from API 33; with it only broadcasts sent from this app
     * are delivered. Below API 33 the sender must hold the manifest's signature permission, which
     * only apps signed with this app's key hold.
     */
    private void registPayresult() {
        // Removes an earlier receiver so that repeated non-success results keep only one
        // registered receiver.
        if (mResultReceiver != null) {
            unregisterReceiver(mResultReceiver);
        }
        mResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evdatro.www.action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mResultReceiver, intentFilter, RECEIVER_PERMISSION, null);
        }
    }

    /**
     * If the superclass finishes the activity, finish() has already reported and cleared the data
     * callback, so this call mostly reaches the view callback.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        notifyCancelCallback();
    }

    /**
     * Any loading dialog is dismissed when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        LoadingDialog.finishLoading();
        super.onStop();
    }

    /**
     * Needed because the receiver is registered against this activity and would otherwise outlive
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mResultReceiver != null) {
            unregisterReceiver(mResultReceiver);
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }

    /**
     * Prefix shared by the dynamic string keys used on this page.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/transfer/send");
    }

    /**
     * Applies server-provided texts for the title and confirm button when the load succeeded, and
     * rebuilds the memo hint, which reads its text from the delegate.
     */
    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> uiElements) {
        uiElements.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/transfer/send/transfer").foreach(((GBaseTitle) this.findViewById(R.id.transfer_money_transfer_title))::setTitle);
            initMemoText();
            els.elementOfKey("/sdk/transfer/send/btnConfirm").foreach(((TextView) this.findViewById(R.id.transfer_confirm))::setText);
        });
    }

    private String getMemoHint() {
        return pageDynDelegate.getStringByKey("/sdk/transfer/send/transferInfo", getString(R.string.transfer_hint_info));
    }

    /**
     * Puts the currency name into the amount label template.
     */
    private String getAmountCorrency(String name) {
        return String.format(pageDynDelegate.getStringByKey("/sdk/transfer/send/amountCorrency", getString(R.string.transfer_amount_corrency_aed)), name);
    }


    /**
     * Reports a back navigation to both registered callbacks and clears each, so each hears it at
     * most once.
     */
    public void notifyCancelCallback() {
        if (TransferManager.transferCallback != null) {
            TransferManager.transferCallback.onTransferPageBack();
            TransferManager.transferCallback = null;
        }
        if (TransferManager.transferViewCallback != null) {
            TransferManager.transferViewCallback.onTransferPageBack();
            TransferManager.transferViewCallback = null;
        }
    }

    /**
     * Tells the view callback the flow is finished, clears it, then closes the screen.
     */
    public void notifyViewFinishCallbackFromTransfer() {
        if (TransferManager.transferViewCallback != null) {
            TransferManager.transferViewCallback.onTransferPageFinish();
            TransferManager.transferViewCallback = null;
        }
        finish();
    }

    /**
     * Builds the success result for the data callback, if one is registered. AED uses the order
     * amount as is; other currencies use the payment's gpCount with thousands separators passed
     * through moneyToGP. The remark defaults to "Transfer", and notifyParams is the JSON of the
     * current cover.
     */
    public void notifyDataCallbackFromTransfer(Context context, PayResultWrap payResultWrap) {
        if (TransferManager.transferCallback != null) {
            TransferResult result = new TransferResult();
            TransferMoney money = new TransferMoney();
            result.amount = money;
            if (TextUtils.equals(payResultWrap.currency, "AED")) {
                money.amount = "" + payResultWrap.orderAmount;
            } else {
                // For example a gpCount of 1500 is first formatted as "1,500" and then converted
                // by moneyToGP.
                money.amount = TransferUtils.moneyToGP(NumberFormatUtil.fmtMicrometer("" + payResultWrap.gpCount));
            }
            money.current = payResultWrap.currency;
            result.tradeNo = mOutTradeNo;
            result.remark = TextUtils.isEmpty(mEtMemo.getText().toString()) ? "Transfer" : mEtMemo.getText().toString();
            Gson gson = new Gson();
            TransferNotifyParam notifyParam = new TransferNotifyParam();
            // isE2E is left at its default 0; only the cover info is set.
            notifyParam.transferUrls = coverInfoBean;
            result.notifyParams = gson.toJson(notifyParam);
            TransferManager.transferCallback.onTransferSuccess(result);
        }
    }

    /**
     * Only works after a TIPS result stored checkRouting. The route's callback hides the tip once
     * verification succeeds and shows it again otherwise.
     */
    private void toIdentityVerifyPage() {
        if (checkRouting != null) {
            RouteEvents routeEvents = new RouteEvents(checkRouting.routingKey);
            routeEvents.setCallback((isAuth, komponentName) -> {
                if (isAuth) {
                    mKycLimitTv.setVisibility(View.GONE);
                } else {
                    mKycLimitTv.setVisibility(View.VISIBLE);
                }
            });
            EventDistribution.runEvents(routeEvents);
        }
    }

    /**
     * Shows the payee: the default portrait and the payee's real name (or nothing) first, then,
     * when a uid is given, looks up the user and replaces avatar and name. A nickname wins over
     * the real name. With no uid no lookup is made.
     */
    public void setUser(String realUid, FriendTransferInitResp bean) {
        if (TextUtils.isEmpty(realUid)) {
            if (bean != null && bean.payee != null && !TextUtils.isEmpty(bean.payee.realName)) {
                mUserAvatarIv.setImageResource(R.drawable.transfer_portrait_default);
                mTvName.setText(bean.payee.realName);

            } else {
                mUserAvatarIv.setImageResource(R.drawable.transfer_portrait_default);
                mTvName.setText("");
            }
            return;
        }

        mUserAvatarIv.setImageResource(R.drawable.transfer_portrait_default);
        if (bean != null && bean.payee != null && !TextUtils.isEmpty(bean.payee.realName)) {

            mTvName.setText(bean.payee.realName);
        } else {
            mTvName.setText("");
        }
        // The lookup answers through a callback, so the view updates are posted to the UI thread.
        ApiUtils.getApi(SDKApi.class).getUserInfo(realUid, hostAppUser -> runOnUiThread(() -> {
            // A failed lookup puts back the same fallback that was shown before it.
            if (hostAppUser == null) {

                mUserAvatarIv.setImageResource(R.drawable.transfer_portrait_default);
                if (bean != null && bean.payee != null && !TextUtils.isEmpty(bean.payee.realName)) {
                    mTvName.setText(bean.payee.realName);
                } else {
                    mTvName.setText("");
                }
            } else {
                setUserAvatar(BasePayMoneyTransferActivity.this, mUserAvatarIv, hostAppUser.avatar);
                if (hostAppUser.nickName != null && !TextUtils.isEmpty(hostAppUser.nickName.value)) {
                    mTvName.setText(hostAppUser.nickName.value);
                } else {
                    if (bean != null && bean.payee != null && !TextUtils.isEmpty(bean.payee.realName)) {
                        mTvName.setText(bean.payee.realName);
                    } else {
                        mTvName.setText("");
                    }
                }
            }
        }));

    }

    /**
     * Shows a model error, adding its trace code when it has one.
     */
    private void showErrorDialog(ModelError e) {
        DialogUtils.showDialog(this, getMsgWithTraceCode(e.traceCode.getOrElse(() -> ""), e.message),
                getString(R.string.transfer_ok),
                null
        );
    }

    /**
     * For example message "Payment failed" with trace code "T42" gives "Payment failed [T42]"; an
     * empty trace code returns the message alone.
     */
    public String getMsgWithTraceCode(String traceCode, String message) {
        return !TextUtils.isEmpty(traceCode) ? String.format("%s [%s]", message, traceCode) : message;
    }

    /**
     * The positive button publishes the event that opens the password setup flow; the dialog does
     * not wait for its result.
     */
    public void pwdNotSet() {
        DialogUtils.showDialog(this, getNoPwdTitle(), getNoPwd(), getCancel(), getSet(), true,
                null, v -> {
                    if (CheckClickUtil.isFastClick()) return;
                    EVBus.getInstance().publish(new OpenResetPwdEvent());
                });
    }

    /**
     * Same dialog shape as pwdNotSet, but the button opens the forgot-password flow to unlock.
     */
    public void pwdLock() {
        DialogUtils.showDialog(this, getPwdLock(), getCancel(), getSet(), true,
                null, v -> {
                    if (CheckClickUtil.isFastClick()) return;
                    EVBus.getInstance().publish(new OpenForgetPwdEvent());
                });
    }

    private String getNoPwdTitle() {
        return pageDynDelegate.getStringByKey("/sdk/transfer/send/noPwdTitle", getString(R.string.transfer_no_pwd_title));
    }

    private String getNoPwd() {
        return pageDynDelegate.getStringByKey("/sdk/transfer/send/noPwd", getString(R.string.transfer_no_pwd));
    }

    private String getSet() {
        return pageDynDelegate.getStringByKey("/sdk/transfer/send/set", getString(R.string.transfer_set_camel));
    }

    private String getPwdLock() {
        return pageDynDelegate.getStringByKey("/sdk/transfer/send/pwdLock", getString(R.string.transfer_pwd_lock));
    }

    private String getCancel() {
        return pageDynDelegate.getStringByKey("/sdk/transfer/send/cancel", getString(R.string.transfer_dialog_cancel));
    }

    /**
     * Keeps the confirm button in step with the amount field and passes each change to the
     * optional callback. The button starts disabled with the faded background. Every setText
     * inside the watcher re-enters it with the new text, so each correction is checked again.
     */
    private void monitorBtn(EditText editText, View view, EditChangeCallBack changeCallBack) {
        view.setEnabled(false);
        view.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);
        editText.addTextChangedListener(new TextWatcher() {
            // Text and cursor position captured before each change, handed to the callback as the
            // "before" values.
            String before;
            int position;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
                position = editText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." becomes "0."; the re-entered watcher then checks "0.", so the
                // callback sees "0." and not ".".
                if (TextUtils.equals(s.toString(), ".")) {
                    editText.setText("0.");
                    EditTextUtils.setSelectionSafe(editText);
                    return;
                }
                handleAmountEditTextChange(editText, view, s);
                if (changeCallBack != null) {
                    changeCallBack.callback(before, s.toString(), position);
                }
            }
        });
    }


    /**
     * Validates the amount for the current currency. Non-AED: hide the limit UI, enable confirm
     * for any non-zero text and cut to two decimals. AED or unset: show the limit block, strip one
     * leading zero, cut to two decimals rounding down, and let checkConfirm compare against the
     * remaining limit.
     */
    private void handleAmountEditTextChange(EditText editText, View view, Editable s) {
        if (mSupportCurrency != null && !TextUtils.equals(mSupportCurrency.name, "AED")) {
            mLayoutLimit.setVisibility(View.GONE);
            view_line.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.pb_primary_default));
            mTvAmountExceeds.setVisibility(View.GONE);
            // "0", "0.0" and similar amounts keep the button disabled because they format to
            // "0.00".
            if (s.toString().length() > 0 && !TextUtils.equals(NumberFormatUtil.doubleToString(s.toString()), "0.00")) {
                view.setEnabled(true);
                view.setBackgroundResource(R.drawable.widget_green_00a75d_round_4);
                int p = s.toString().indexOf(".");
                if (p != -1) {
                    // Cuts extra decimals: for "12.345" the dot is at 2, 2 < 6 - 3, so the text
                    // becomes "12.34".
                    if (p < (s.toString().length() - 3)) {
                        editText.setText(s.toString().substring(0, p + 3));
                        EditTextUtils.setSelectionSafe(editText);
                        return;
                    }
                }
            } else {
                view.setEnabled(false);
                view.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);
            }
        } else {
            // Any exceed message is hidden here; checkConfirm shows it again if the amount is
            // still above the limit.
            setLimitLayoutVisible();
            view_line.setBackgroundColor(ThemeUtils.getColor(mContext, R.attr.pb_primary_default));
            if (TextUtils.equals(s.toString(), ".")) {
                editText.setText("0.");
                EditTextUtils.setSelectionSafe(editText);
                checkConfirm("0.");
                return;
            }

            // Zero or empty amounts keep confirm disabled; a repeated leading zero loses one
            // digit, e.g. "00" becomes "0".
            if (TextUtils.isEmpty(s.toString()) || (new BigDecimal(s.toString())).doubleValue() <= 0) {
                try {
                    String result = s.toString();
                    if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0.")) {
                        result = result.substring(1);
                        editText.setText(result);
                        EditTextUtils.setSelectionSafe(editText);
                    }
                    checkConfirm(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            String result = s.toString();
            if (result.contains(".")) {
                String[] dotStrArray = result.split("\\.");
                // More than two decimals are rounded down, e.g. "1.239" becomes "1.23", never
                // "1.24".
                if (dotStrArray.length == 2 && dotStrArray[1].length() > 2) {
                    try {
                        result = NumberFormatUtil.keepTwoDecimals(Double.parseDouble(result), false, RoundingMode.FLOOR);
                        editText.setText(result);
                        EditTextUtils.setSelectionSafe(editText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkConfirm(result);
                    return;
                }
            }

            // One leading zero is dropped from whole numbers, e.g. "05" becomes "5", while "0.5"
            // is kept.
            if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0.")) {
                result = result.substring(1);
                editText.setText(result);
                EditTextUtils.setSelectionSafe(editText);
            }

            checkConfirm(result);
        }
    }

    protected void setLimitLayoutVisible() {
        mLayoutLimit.setVisibility(View.VISIBLE);
        mTvAmountExceeds.setVisibility(View.GONE);
    }

    /**
     * Enables confirm for a positive amount within the remaining limit, or for any positive amount
     * while no limit is known. For example, with 100 remaining, "150" disables the button and
     * shows "Available Quota is" with the remaining amount; "80" enables it.
     */
    protected void checkConfirm(String result) {
        if (TextUtils.isEmpty(result) || Double.parseDouble(result) <= 0) {
            mTvConfirm.setEnabled(false);
            mTvConfirm.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);
            return;
        }

        if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null) {
            if (Double.parseDouble(result) <= depositQueryLimitResp.remainAmount.amount.doubleValue()) {
                mTvConfirm.setEnabled(true);
                mTvConfirm.setBackgroundResource(R.drawable.widget_green_00a75d_round_4);
            } else {
                mTvConfirm.setEnabled(false);
                mTvConfirm.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);
                showAmountExceedsError();
            }
        } else {
            mTvConfirm.setEnabled(true);
            mTvConfirm.setBackgroundResource(R.drawable.widget_green_00a75d_round_4);
        }
    }

    /**
     * Shows the limit error state: the red underline always, and the remaining-quota message only
     * when the remaining amount is known.
     */
    private void showAmountExceedsError() {

        view_line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
        if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null) {
            mTvAmountExceeds.setVisibility(View.VISIBLE);

            mTvAmountExceeds.setText(String.format(StringResource.getStringByKey("wallet_limit_available_quota_is",
                    "Available Quota is %s %s"), depositQueryLimitResp.remainAmount.currency, NumberFormatUtil.
                    keepTwoDecimals(depositQueryLimitResp.remainAmount.amount.doubleValue())));
        }
    }

    /**
     * Uses the decor view's window token, so it works whichever view holds focus.
     */
    private void hideSoftkeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested first because the keyboard attaches to the focused view.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Shows the default portrait when there is no avatar or it has neither a URI nor a bitmap. A
     * URI is loaded with Glide; a bitmap is set directly.
     */
    private void setUserAvatar(Activity context, CircleImageView userAvatarCiv, UserAvatar avatar) {
        context.runOnUiThread(() -> {
            userAvatarCiv.setVisibility(View.VISIBLE);
            if (avatar == null || (!avatar.uri().isSome() && !avatar.bitmap().isSome())) {
                userAvatarCiv.setImageResource(R.drawable.transfer_portrait_default);
            } else {
                avatar.uri().foreach(__ -> {
                    Glide.with(context).load(__).into(userAvatarCiv);
                });

                avatar.bitmap().foreach(__ -> {
                    userAvatarCiv.setImageBitmap(__);
                });
            }
        });
    }

    /**
     * Serialized with Gson into TransferResult.notifyParams; transferUrls carries the cover used
     * for the transfer.
     */
    public static class TransferNotifyParam {

        public int isE2E;
        public CoverInfoBean transferUrls;

    }

}
