/*
 * Runs the screen for sending crypto to a payee found by mobile number. It reads the prepared
 * payee data from the intent, lets the user pick a coin, enter an amount checked against that
 * coin's wallet balance, pick the payee's platform and nickname, and confirm in a preview dialog.
 * TransferPresenter returns the coin list, balance and transfer results through this activity's
 * view callbacks. Contact lookups and nickname updates run on BackendExecutor and post view work
 * back through UIExecutor. An apply reply without an order starts identity verification, and a
 * pass sends confirmTransfer; either successful path reports to friendCallback, opens the detail
 * screen and closes this one, while closing without a transfer reports a cancel failure.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.UserPlatform;
import com.evdatro.android.crypto.presenter.TransferPresenter;
import com.evdatro.android.crypto.view.adapter.OptionalViewAdapter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.crypto.view.widget.optional.CryptoOptionalView;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.api.IdentifyApi;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.hundun.dto.crypto.ListTradeLimitResp;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyParam;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferApplyResult;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferOrderInfo;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferPrepareResult;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.widget.dialog.ChooseBottomDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.dialog.model.ChooseBottomModel;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.payment.crypto.api.callback.CryptoCallback;
import com.evdatro.android.payment.crypto.api.model.CryptoResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both presenter view interfaces, so every server reply comes back here. The activity
 * holds the selected coin (coinCode), its balance (mHoldingAmount) and the payee platform
 * (currentPlatform), which previewTransfer packs into one request.
 */
public class CryptoTransferMobileActivity extends BaseActivity implements View.OnClickListener, TransferPresenter.CryptoTransferMobileView, OptionalViewAdapter.OnItemClickListener, TransferPresenter.CryptoTradeLimitView {
    protected static final int REQ_SUBMIT_TRANSFER = 1001;

    /**
     * Set by CryptoApiImpl.toTransferToFriend for a transfer the host asked for: told of the
     * confirmed transfer, or of the screen closing without one.
     */
    public static CryptoCallback<CryptoResult, HundunError> friendCallback;
    /**
     * Platforms the payee is registered on, replaced by the registered-platform lookup.
     * showChoosePlatform indexes into it by the chosen position, so its order must match the order
     * of the models it builds.
     */
    protected List<UserPlatform> userPlatformList;
    protected TransferPresenter presenter;
    protected ImageView logo;
    protected LinearLayout logoRoot;
    protected EditText etRemark;
    protected EditText etAmountInput;
    protected TextView nickName;
    protected TextView tvConfirm;
    protected String defaultMemo;
    CheckRouting checkRouting;
    private PaybyTitleView titleBack;
    private TextView tvTransferTo;
    private TextView tvAmountCurrency;
    private ImageView headIcon;
    private TextView headTvIcon;
    private TextView payeeNameKyc;
    private TextView payeeNameNoKyc;
    private TextView separator_line2;
    private TextView markPhone;
    private PaybyIconfontTextView nickNameEdit;
    private CryptoOptionalView cryptoOptionalView;
    private TextView tvWithdrawAmountAvailable;


    /**
     * Not null after construction. It is seeded from the first entry of result.platformList, then
     * replaced by the lookup result or the user's choice; its partnerId becomes param.platformId.
     */
    private UserPlatform currentPlatform;
    private TextView tvAll;
    private boolean isKyc;

    /**
     * Text confirmed in the nickname dialog, kept in a field for updateNickName to send.
     */
    private String tempNickName;
    private Button btn_withdraw_confirm;
    /**
     * Balance of the coin matching coinCode. It stays null until a wallet reply matches, and while
     * it is null IsValidAmountInput returns false, so confirm stays disabled.
     */
    private HundunAmount mHoldingAmount;
    /**
     * Held only between showLoading and dismissLoading; null means no such dialog is showing.
     */
    private LoadingDialog loadingDialog;
    private String mToken;
    private TextView tv_tip_amount_error;
    private TextView tv_tip_address_error;
    /**
     * Prepared payee data from the "info" extra. initData finishes the activity when it is
     * missing, so later methods read it without null checks.
     */
    private TransferPrepareResult result;


    /**
     * Creating both here lets initData and the click handlers read currentPlatform fields before
     * any platform data arrives.
     */
    public CryptoTransferMobileActivity() {
        userPlatformList = new ArrayList<>();
        currentPlatform = new UserPlatform();
    }

    @Override
    public void onClick(View v) {
        // Drops a click that CheckClickUtil reports as too soon after the previous one, so one tap
        // cannot open the preview twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transfer", "transfer");
            previewTransfer();
        } else if (v.getId() == R.id.tv_withdraw_amount_all) {
            autoFillAmount();
        }

    }

    /**
     * Writing the text fires the amount watcher, which trims the decimals and re-runs validation,
     * so the confirm button follows the filled value.
     */
    private void autoFillAmount() {
        // There is nothing to fill until a wallet reply has matched a holding.
        if (mHoldingAmount == null) {
            Log.e(TAG, "holding money is null....");
            return;
        }
        etAmountInput.setText(BigDecimalUtils.formatHint(mHoldingAmount.amount));
    }

    /**
     * Relies on tvConfirm having been enabled by IsValidAmountInput, which returns true only with
     * a non-null holding and a positive amount not above it. The amount text is parsed exactly as
     * typed.
     */
    private void previewTransfer() {

        TransferApplyParam param = new TransferApplyParam();
        // An empty remark falls back to defaultMemo, the localized default read in initView.
        param.remark = TextUtils.isEmpty(etRemark.getText().toString()) ? defaultMemo : etRemark.getText().toString();
        if (currentPlatform != null) {
            param.platformId = currentPlatform.partnerId;
        }
        param.payeeMemberId = result.payeeMemberId;
        String amountText = etAmountInput.getText().toString();
        // The currency comes from the matched holding rather than from coinCode.
        param.amount = new HundunAmount(new BigDecimal(amountText), mHoldingAmount.currency);
        // Sends whatever nickname is on screen, including one just changed through updateNickName.
        param.payeeNickName = nickName.getText().toString();
        showWithdrawDialog(this, param);

    }


    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_crypto_transfer_mobile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBack = (PaybyTitleView) findViewById(R.id.title_back);
        tvTransferTo = (TextView) findViewById(R.id.tv_transfer_to);
        tvAmountCurrency = (TextView) findViewById(R.id.tv_transfer_amount);
        etAmountInput = (EditText) findViewById(R.id.et_withdraw_amount);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvAll = (TextView) findViewById(R.id.tv_withdraw_amount_all);
        separator_line2 = (TextView) findViewById(R.id.separator_line2);
        tv_tip_address_error = (TextView) findViewById(R.id.tv_tip_address_error);
        tv_tip_amount_error = (TextView) findViewById(R.id.tv_tip_amount_error);
        logoRoot = (LinearLayout) findViewById(R.id.logo_root);
        logo = (ImageView) findViewById(R.id.logo);
        headIcon = (ImageView) findViewById(R.id.head_icon);
        headTvIcon = (TextView) findViewById(R.id.head_tv_icon);
        nickName = (TextView) findViewById(R.id.nick_name);
        payeeNameKyc = (TextView) findViewById(R.id.alias_name_kyc);
        payeeNameNoKyc = (TextView) findViewById(R.id.alias_name_no_kyc);
        markPhone = (TextView) findViewById(R.id.mark_phone);
        nickNameEdit = (PaybyIconfontTextView) findViewById(R.id.nick_name_edit);
        cryptoOptionalView = findViewById(R.id.crypto_coin_transfer);
        cryptoOptionalView.setOnItemClickListener(this);
        tvWithdrawAmountAvailable = (TextView) findViewById(R.id.tv_withdraw_amount_available);


        // Labels and hints are looked up by key through StringResource.
        titleBack.setText(StringResource.getStringByKey("submit_title", R.string.crypto_transfer_to_mobile));
        StringResource.setText(tvTransferTo, "transfer_to");
        StringResource.setHint(etRemark, "transfer_remark_hint");
        StringResource.setText(tvConfirm, "submit_confirm");
        StringResource.setText(payeeNameNoKyc, "crypto_transfer_inactive");
        StringResource.setText(tvAmountCurrency, "payby_amount");
        // Kept in a field because previewTransfer uses it as the remark when the user types none.
        defaultMemo = StringResource.getStringByKey("mobile_transfer_default", R.string.crypto_mobile_transfer);

        tvAll.setText(StringResource.getStringByKey("crypto_all", R.string.crypto_all));

        tvConfirm.setOnClickListener(this);
        tvAll.setOnClickListener(this);

        // Changing s inside afterTextChanged calls the watcher again. As a result, each single
        // insert or delete made by limitInputText re-runs validation on the corrected text.
        etAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits the fraction to 8 digits before validating, so the check sees the trimmed
                // value.
                limitInputText(s, 8);

                tvConfirm.setEnabled(IsValidAmountInput());
            }
        });
        payeeNameNoKyc.setClipToOutline(true);
        payeeNameNoKyc.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);


    }

    @Override
    protected void initData() {

        // Both queries answer through this activity: the coin list goes to onQueryAssetCodeList*,
        // the balance to onQueryWallet*.
        presenter = new TransferPresenter();
        presenter.queryAssetCodeList(this);
        presenter.queryCryptoWallet(this);

        userPlatformList.clear();
        list.clear();
        result = getIntent().getParcelableExtra("info");
        // coinCode decides which holding onQueryWalletSuccess keeps and which coin
        // cryptoOptionalView preselects. getStringExtra gives null when the extra is absent.
        coinCode = getIntent().getStringExtra("code");


        // Without prepared payee data there is nothing to send to, so the screen closes before any
        // listener or lookup that reads result is set up.
        if (result == null) {
            finish();
            return;
        }

        isKyc = result.payeeKycFlag;
        // Seeds currentPlatform from the first prepared platform so its icon can show before the
        // lookup returns; an empty list leaves the blank UserPlatform.
        if (result.platformList.size() > 0) {
            currentPlatform.iconUrl = result.platformList.get(0).iconUrl;
            currentPlatform.partnerId = result.platformList.get(0).platformId;
            currentPlatform.name = result.platformList.get(0).name;
            currentPlatform.nickname = result.platformList.get(0).nickName;
        }
        // The dialog opens prefilled with the nickname on screen, or with the set-nickname title
        // when none is shown. The confirmed text is read from the input view's tag.
        nickNameEdit.setOnClickListener(v -> {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transfer", "edit");
            DialogUtils.showExtraInputDialog(this,
                    DialogUtils.getBaseViewBuilder(
                            StringResource.getStringByKey("/payby/setnickname/titile", "Set Nickname"),
                            null,
                            StringResource.getStringByKey("cancel", "Cancel"),
                            StringResource.getStringByKey("button_confirm", "Confirm"),
                            null, input -> {
                                tempNickName = input.getTag().toString();
                                updateNickName();
                            }
                    ),
                    TextUtils.isEmpty(nickName.getText().toString()) ? StringResource.getStringByKey("/payby/setnickname/titile", "Set Nickname") : nickName.getText().toString(), null);
        });

        // The contact lookup runs off the main thread. Only a successful (right) result reaches
        // foreach, and all view work is posted back through UIExecutor.
        BackendExecutor.submit(() -> {
            ApiUtils.getApi(ContactApi.class)
                    .queryRegisteredPlatform(result.payeeMobileNo, result.payeeUid)
                    .rightValue()
                    .foreach(list -> {
                        UIExecutor.submit(() -> {
                            // The first registered platform becomes the current one and the logo
                            // root is shown, which makes the platform chooser reachable.
                            if (!list.isEmpty() && !isFinishing()) {
                                currentPlatform = list.get(0);
                                userPlatformList = list;
                                logoRoot.setVisibility(View.VISIBLE);
                                GlideUtils.display(CryptoTransferMobileActivity.this, list.get(0).iconUrl, logo);
                            }
                            // When the block above ran, currentPlatform is list.get(0), so the
                            // first entry matches and fills the nickname, payee name and avatar.
                            // setData is called only from this loop.
                            for (UserPlatform up : list) {
                                if (TextUtils.equals(up.partnerId, currentPlatform.partnerId)) {
                                    currentPlatform = up;
                                    nickName.setText(up.nickname);
                                    GlideUtils.display(CryptoTransferMobileActivity.this, currentPlatform.iconUrl, logo);

                                    if (result != null) {
                                        setData(result);
                                        setHeadIcon();
                                    }
                                    break;
                                }
                            }
                        });

                    });


        });


        // Shows the seeded icon right away; the lookup above may replace it later.
        GlideUtils.display(this, currentPlatform.iconUrl, logo);
        logoRoot.setOnClickListener(v -> {
            showChoosePlatform();
        });
    }


    /**
     * Limits the remark to 32 characters and rejects any inserted text containing a character in
     * the pattern's ranges. Returning an empty string drops the whole insertion, while null
     * accepts it unchanged.
     */
    public void setFilters() {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern emoji = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // 设置过滤规则
        etRemark.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(32)});
    }

    /**
     * Sends tempNickName for the current platform and payee mobile. The loading dialog closes on
     * both outcomes: success shows the name the server returns, and failure toasts the error with
     * its trace code.
     */
    private void updateNickName() {
        LoadingDialog.showLoading(this, null, false);
        BackendExecutor.submit(() -> {
            ApiUtils.getApi(ContactApi.class)
                    .updateNickName(this, result.payeeMobileNo, currentPlatform.partnerId, tempNickName)
                    .map(nickNameValue -> {
                        UIExecutor.submit(() -> {
                            LoadingDialog.finishLoading();
                            nickName.setText(nickNameValue);
                        });
                        return Nothing.instance;
                    }).mapLeft(error -> {
                        UIExecutor.submit(() -> {
                            LoadingDialog.finishLoading();
                            ToastUtils.showLong(error.getMsgWithTraceCode());
                        });
                        return error;
                    });


        });

    }


    /**
     * With KYC and a platform nickname, the real name appears in parentheses, e.g. "(Name)", or
     * the slot turns invisible when the name is empty. With KYC and no nickname the bare name is
     * shown, and without KYC the no-KYC label shows it. The mobile number is written in every
     * case.
     */
    private void setData(TransferPrepareResult transferPrepareResult) {
        if (isKyc) {
            if (!TextUtils.isEmpty(currentPlatform.nickname)) {
                payeeNameNoKyc.setVisibility(View.GONE);
                if (TextUtils.isEmpty(transferPrepareResult.payeeName)) {
                    // INVISIBLE, unlike GONE, keeps the view's space in the layout, so the row
                    // does not shift.
                    payeeNameKyc.setVisibility(View.INVISIBLE);
                } else {
                    payeeNameKyc.setVisibility(View.VISIBLE);
                    payeeNameKyc.setText("(" + transferPrepareResult.payeeName + ")");

                }

            } else {
                payeeNameNoKyc.setVisibility(View.GONE);
                payeeNameKyc.setVisibility(View.VISIBLE);
                payeeNameKyc.setText(transferPrepareResult.payeeName);
            }

        } else {
            payeeNameNoKyc.setVisibility(View.VISIBLE);
            payeeNameKyc.setVisibility(View.INVISIBLE);
            payeeNameNoKyc.setText(transferPrepareResult.payeeName);
        }
        markPhone.setText(transferPrepareResult.payeeMobileNo);
    }


    /**
     * Builds one model per platform in userPlatformList order and marks the current one with
     * isSelected "Y".
     */
    protected void showChoosePlatform() {
        List<ChooseBottomModel> chooseBottomModelList = new ArrayList<>();
        for (UserPlatform up : userPlatformList) {
            ChooseBottomModel chooseBottomModel = new ChooseBottomModel();
            if (TextUtils.equals(currentPlatform.partnerId, up.partnerId)) {
                chooseBottomModel.isSelected = "Y";
            }
            chooseBottomModel.logoUrl = up.iconUrl;
            chooseBottomModel.name = up.name;
            chooseBottomModelList.add(chooseBottomModel);
        }

        ChooseBottomDialog dialog = new ChooseBottomDialog(this, chooseBottomModelList);
        dialog.setTitle(StringResource.getStringByKey("crypto_transfer_send_to", R.string.crypto_transfer_send_to))
                .setNextButton(StringResource.getStringByKey("purchase_order_preview_confirm", R.string.purchase_order_preview_confirm))
                .setOnNext(v -> {
                    ChooseBottomModel ci = (ChooseBottomModel) v.getTag();
                    // ci.position indexes userPlatformList directly, which relies on the models
                    // having been built in the same order.
                    currentPlatform = userPlatformList.get(ci.position);
                    CryptoBuryingPoint.commonClickEvent("Crypto_Transfer", "confirm");
                    // An empty nickname leaves the previous one on screen.
                    if (!TextUtils.isEmpty(currentPlatform.nickname)) {
                        nickName.setText(currentPlatform.nickname);
                        CryptoBuryingPoint.commonClickEvent("Crypto_Transfer", currentPlatform.nickname);
                    }
                    GlideUtils.display(this, currentPlatform.iconUrl, logo);
                    setHeadIcon();
                });

        CryptoBuryingPoint.commonPopupEvent("Crypto_Transfer", "notice");
        dialog.showDialog();

    }

    /**
     * Shows the default avatar until getUserInfo answers. With no avatar bitmap or uri it falls
     * back to a text initial; otherwise it shows the bitmap and loads the uri, whichever are
     * present.
     */
    private void setHeadIcon() {
        headIcon.setImageResource(R.drawable.widget_default_avatar);
        if (!TextUtils.isEmpty(result.payeeUid)) {
            ApiUtils.getApi(SDKApi.class).getUserInfo(result.payeeUid, appUser -> {
                // The callback can arrive while the screen is closing, and then view updates are
                // skipped.
                if (isFinishing()) {
                    return;
                }
                if (appUser.avatar == null || !(appUser.avatar.bitmap().isSome() || appUser.avatar.uri().isSome())) {
                    if (currentPlatform != null) {
                        headIcon.setVisibility(View.INVISIBLE);
                        headTvIcon.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(currentPlatform.nickname)) {
                            // The initial is the nickname's first character. With no nickname it
                            // is the last two characters of the mobile number, e.g.
                            // "+971501234567" gives "67".
                            headTvIcon.setText(currentPlatform.nickname.substring(0, 1));
                        } else {
                            headTvIcon.setText(result.payeeMobileNo.substring(result.payeeMobileNo.length() - 2));
                        }
                    }
                } else {
                    headIcon.setVisibility(View.VISIBLE);
                    headTvIcon.setVisibility(View.INVISIBLE);
                    appUser.avatar.bitmap().foreach(bitmap1 -> {
                        headIcon.setImageBitmap(bitmap1);
                    });

                    appUser.avatar.uri().foreach(uri -> {
                        GlideUtils.display(this, uri.toString(), R.drawable.widget_default_avatar, R.drawable.widget_default_avatar, headIcon);
                    });
                }
            });
        } else {
            headIcon.setVisibility(View.VISIBLE);
            headTvIcon.setVisibility(View.INVISIBLE);
        }

        // The oval clip is set on both views in every case, whichever one ends up visible.
        headIcon.setClipToOutline(true);
        headIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        headTvIcon.setClipToOutline(true);
        headTvIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

    }

    /**
     * Splits on "-" and needs the input to have a second part. For +971 numbers the local part
     * gets spaces after its 2nd and 5th characters, e.g. "+971-501234567" becomes "+971 50 123
     * 4567". Other prefixes are returned as prefix and local part joined by a space.
     */
    private String formatPhoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        String[] split = phoneNum.split("-");
        if (phoneNum.startsWith("+971")) {
            StringBuilder localNumber = new StringBuilder();

            for (int i = 0; i < split[1].length(); i++) {
                // Character 32 is a space. Existing spaces are skipped, except at positions 2 and
                // 6, where the character is always kept.
                if (i == 2 || i == 6 || split[1].charAt(i) != 32) {
                    localNumber.append(split[1].charAt(i));
                    // At builder lengths 3 and 7 a space goes in before the newest character
                    // unless that character is already a space, which places the breaks at fixed
                    // points.
                    if ((localNumber.length() == 3 || localNumber.length() == 7)) {
                        if (localNumber.charAt(localNumber.length() - 1) != 32) {
                            localNumber.insert(localNumber.length() - 1, ' ');
                        }
                    }
                }
            }
            return split[0] + " " + localNumber.toString();
        }
        return split[0] + " " + split[1];
    }


    private void toIdentityVerifyPage() {

    }

    /**
     * Keeps at most one non-cancelable dialog; a second call while one exists does nothing.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.showDialog();
        }
    }

    /**
     * Clearing the field lets the next showLoading build a fresh dialog.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }


    /**
     * An order in the reply means the transfer is done. The preview closes, the host callback
     * hears of it, the detail screen opens, and both this screen and CryptoTransferActivity close.
     */
    @Override
    public void onApplyTransferSuccess(TransferApplyResult submitBean) {
        if (submitBean.order != null) {
            dismissConfirmDialog();
            notifyFriendTransfer(submitBean.order);
            CryptoTransferDetailActivity.start(this, submitBean.order.id, false);
            finish();
            ActivityUtils.finishActivity(CryptoTransferActivity.class);
        } else {
            //进入核身流程
            Log.e(TAG, "onSubmitWithdrawSuccess: 开启核身");
            // No order means identity verification is needed. The confirm button is re-enabled on
            // every verification result, and only a pass sends confirmTransfer with the hint's
            // ticket, whose reply arrives in onConfirmTransfer*.
            IdentifyApi.inst.launch(IdentifyEventType.PAYMENT, submitBean.identifyHint, result -> {
                btn_withdraw_confirm.setEnabled(true);
                if (result.result == IdentifyResultType.pass) {
                    presenter.confirmTransfer(submitBean.identifyHint.identifyTicket, this);
                }
            });
        }
    }

    @Override
    public void onApplyTransferFail(HundunError error) {
        showToast(error);
        // Re-enables the button that was disabled when the apply request was sent, so the user can
        // retry from the same preview.
        btn_withdraw_confirm.setEnabled(true);
    }


    /**
     * Toasts error.show() only when the error carries a message; otherwise the failure shows
     * nothing.
     */
    public void showToast(HundunError error) {
        if (error.message.isSome()) {
            Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfirmTransferSuccess(TransferOrderInfo result) {
        // Takes the same exit as an apply reply that already carries an order.
        dismissConfirmDialog();
        notifyFriendTransfer(result);
        CryptoTransferDetailActivity.start(this, result.id, false);
        ActivityUtils.finishActivity(CryptoTransferActivity.class);
        finish();
    }

    @Override
    public void onConfirmTransferFail(HundunError error) {
        // Only toasts: the dialog stays open, and the button was already re-enabled by the
        // verification callback.
        showToast(error);
    }

    /**
     * Reports a confirmed transfer to the host's callback, once; the link opens its detail.
     */
    private void notifyFriendTransfer(TransferOrderInfo order) {
        // The static field is cleared before the call, so the report happens once and onDestroy
        // cannot follow it with a cancel failure.
        CryptoCallback<CryptoResult, HundunError> callback = friendCallback;
        friendCallback = null;
        if (callback != null && order != null) {
            CryptoResult cryptoResult = new CryptoResult();
            cryptoResult.orderId = order.id;
            cryptoResult.currency = order.amount == null ? null : order.amount.currency;
            // toPlainString avoids exponent notation, so 1E-8, for example, is sent as
            // "0.00000001".
            cryptoResult.receiveAmount = order.amount == null ? null : order.amount.amount.toPlainString();
            cryptoResult.link = "route://native/crypto/toTransfer?orderId=" + order.id;
            callback.onSuccess(cryptoResult);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed without a confirmed transfer.
        if (isFinishing() && friendCallback != null) {
            CryptoCallback<CryptoResult, HundunError> callback = friendCallback;
            friendCallback = null;
            callback.onFailure(HundunError.create(HundunOption.none(), HundunOption.lift("CANCEL"),
                    HundunOption.lift("The transfer was not made."), HundunOption.none()));
        }
    }

    /**
     * Created on the first preview and reused after that; transferTo and receiveAmount are its two
     * info rows.
     */
    private DialogPlus transferDialog = null;
    private OrderDetailInfoView transferTo;
    private OrderDetailInfoView receiveAmount;
    /**
     * Latest request. The dialog's button listener is built once, so it reads this field rather
     * than the request from the first preview.
     */
    private TransferApplyParam transferRequest;

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice is harmless.
     */
    public void dismissConfirmDialog() {
        if (transferDialog != null && transferDialog.isShowing()) {
            transferDialog.dismiss();
        }
    }

    /**
     * Does nothing before the first build or while the dialog is already up.
     */
    public void showConfirmDialog() {
        if (transferDialog != null && !transferDialog.isShowing()) {
            transferDialog.show();
        }
    }

    /**
     * The dialog and its views are created lazily once and then reused. Later calls only refresh
     * the request and the two info rows before showing it again.
     */
    private void showWithdrawDialog(Context context, TransferApplyParam withdrawSubmitRequest) {
        transferRequest = withdrawSubmitRequest;
        if (transferDialog == null) {
            ViewHolder vh = new ViewHolder(R.layout.layout_crypto_transfer_dialog);
            transferDialog = DialogPlus.newDialog(context)
                    .setContentHolder(vh)
                    .setShowTitle(false)
                    .setOnClickListener(null)
                    .create();

            View view = vh.getInflatedView();
            PaybyIconfontTextView close = view.findViewById(R.id.ic_transfer_close);
            Button btn_transfer_confirm = view.findViewById(R.id.btn_transfer_confirm);
            TextView tv_transfer_title = view.findViewById(R.id.tv_transfer_title);

            tv_transfer_title.setText(StringResource.getStringByKey("crypto_transfer_amount_preview", R.string.crypto_transfer_amount_preview));
            transferTo = view.findViewById(R.id.crypto_transfer_to);
            receiveAmount = view.findViewById(R.id.crypto_transfer_amount);
            btn_transfer_confirm.setText(StringResource.getStringByKey("purchase_order_preview_confirm", R.string.purchase_order_preview_confirm));
            receiveAmount.getKey().setTypeface(Typeface.DEFAULT_BOLD);
            transferTo.getKey().setTypeface(Typeface.DEFAULT_BOLD);
            transferTo.getKey().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            transferTo.getValue().setTextDirection(View.TEXT_DIRECTION_LTR);
            receiveAmount.getKey().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // The same view as btn_transfer_confirm, kept in a field so the transfer callbacks can
            // re-enable it.
            btn_withdraw_confirm = view.findViewById(R.id.btn_transfer_confirm);

            btn_withdraw_confirm.setOnClickListener(v -> {
                if (CheckClickUtil.isFastClick()) {
                    return;
                }
                CryptoBuryingPoint.commonClickEvent("Crypto_Transfer_Preview", "confirm");
                presenter.applyTransfer(transferRequest, this);
                // Stays disabled until a failure or a verification result re-enables it, or until
                // the screen closes on success; this blocks a second apply from the same preview.
                btn_withdraw_confirm.setEnabled(false);

            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                }
            });


        }
        // Both rows are refreshed on every call, so a reused dialog shows the current payee alias
        // and amount.
        transferTo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_transfer_to", R.string.crypto_transfer_to), result.aliasName, false));
        receiveAmount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_withdraw_amount", R.string.crypto_result_withdraw_amount), CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(withdrawSubmitRequest.amount.amount), withdrawSubmitRequest.amount.currency), false));


        CryptoBuryingPoint.commonPopupEvent("Crypto_Transfer_Preview", "preview");
        showConfirmDialog();

    }

    private String coinCode = "";

    /**
     * Picks the balance whose currency equals coinCode. An empty or missing list returns early,
     * and when no holding matches, mHoldingAmount and the available text are cleared.
     */
    @Override
    public void onQueryWalletSuccess(CryptoPositionHoldingCurrent cryptoWallet) {

        // Returns before clearing, so an empty reply keeps the previous balance and label.
        if (cryptoWallet == null || cryptoWallet.holdingList == null || cryptoWallet.holdingList.size() == 0) {
            return;
        }

        mHoldingAmount = null;
        tvWithdrawAmountAvailable.setText("");
        for (CryptoPositionHoldingInfo holdingInfoVO : cryptoWallet.holdingList) {
            if (TextUtils.equals(coinCode, holdingInfoVO.currency)) {
                mHoldingAmount = holdingInfoVO.balance;
                break;
            }
        }
        // updateAvailableAmount writes only when a holding matched, so a miss leaves the label
        // blank.
        updateAvailableAmount();


    }

    /**
     * @description 更新可转账余额
     */
    private void updateAvailableAmount() {
        // The localized template and the formatted amount with its currency are combined through
        // CryptoDateUtil.ArMoney.
        if (mHoldingAmount != null) {
            String availableAmount = StringResource.getStringByKey("crypto_withdraw_amount_available", R.string.crypto_withdraw_amount_available);
            availableAmount = CryptoDateUtil.ArMoney(availableAmount, CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(mHoldingAmount.amount), mHoldingAmount.currency));
            tvWithdrawAmountAvailable.setText(availableAmount);
        }

    }


    @Override
    public void onQueryWalletFail(HundunError error) {

    }

    /**
     * Clearing the amount first fires the watcher, which disables confirm. An amount checked
     * against the previous coin's balance therefore cannot be sent with the new coin, and the
     * wallet is then queried again for the new coinCode.
     */
    @Override
    public void onItemClick(View view, int position, TradeLimit n) {
        if (etAmountInput != null) {
            etAmountInput.setText("");
        }
        coinCode = n.getAssetCode();
        presenter.queryCryptoWallet(this);

    }


    /**
     * Coin list from the last asset-code reply, replaced rather than merged on each success.
     */
    private List<TradeLimit> list = new ArrayList<>();

    @Override
    public void onQueryAssetCodeListFail(HundunError modelError) {
        // An error with empty display text shows no toast.
        if (!TextUtils.isEmpty(modelError.show())) {
            Toast.makeText(mContext, modelError.show(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQueryAssetCodeListSuccess(ListTradeLimitResp listTradeLimitRsp) {
        Log.e(TAG, "onQueryAssetCodeListSuccess, assetCode: " + coinCode);
        if (listTradeLimitRsp != null) {
            list = listTradeLimitRsp.getData();
            // The marker "unknow" in coinCode is passed as an empty selection; any other code,
            // including empty, is passed as given.
            if (TextUtils.equals(coinCode, "unknow")) {
                cryptoOptionalView.setData(list, "");
            } else {
                cryptoOptionalView.setData(list, coinCode);
            }
        }


    }

    /**
     * Returns true only for a non-empty amount other than ".", greater than zero and not above
     * mHoldingAmount. It also colours the separator and shows or hides the over-balance tip. With
     * a 1.5 balance, "2" shows the tip and returns false; "0.00" hides it and returns false,
     * because compareTo ignores scale; "1.5" returns true.
     */
    private boolean IsValidAmountInput() {
        if (mHoldingAmount == null) {
            separator_line2.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
            tv_tip_amount_error.setVisibility(View.GONE);
            return false;
        }
        String amount = etAmountInput.getText().toString().trim();
        if (mHoldingAmount != null && !TextUtils.isEmpty(amount) && !".".equalsIgnoreCase(amount)) {
            // Parsed as typed; limitInputText has already turned a lone "." into "0.".
            BigDecimal decimal = new BigDecimal(amount);
            if (decimal.compareTo(mHoldingAmount.amount) == 1) {
                separator_line2.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
                tv_tip_amount_error.setVisibility(View.VISIBLE);
                tv_tip_amount_error.setText(StringResource.getStringByKey("crypto_withdraw_amount_max", R.string.crypto_withdraw_amount_max));
                return false;
            } else if (decimal.compareTo(new BigDecimal(0)) == 0) {
                separator_line2.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
                tv_tip_amount_error.setVisibility(View.GONE);
                return false;
            } else {
                separator_line2.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
                tv_tip_amount_error.setVisibility(View.GONE);
                return true;
            }
        } else if (!TextUtils.isEmpty(amount) && !".".equalsIgnoreCase(amount)) {
            BigDecimal decimal = new BigDecimal(amount);
            if (decimal.compareTo(mHoldingAmount.amount) == 1) {
                separator_line2.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
                tv_tip_amount_error.setVisibility(View.VISIBLE);
                tv_tip_amount_error.setText(StringResource.getStringByKey("crypto_withdraw_amount_max", R.string.crypto_withdraw_amount_max));
                return false;
            } else {
                separator_line2.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
                tv_tip_amount_error.setVisibility(View.GONE);
                return true;
            }
        } else {

            separator_line2.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
            tv_tip_amount_error.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * A lone "." becomes "0.". When the part after a single dot is longer than decimalLen, the
     * last character is removed. Each edit calls the watcher again, so pasted text is trimmed one
     * character per pass until it fits, e.g. "1.123456789" with 8 becomes "1.12345678".
     */
    private void limitInputText(Editable s, int decimalLen) {
        String temp = s.toString();
        if (temp.equalsIgnoreCase(".")) {
            s.insert(0, "0");
            return;
        }

        if (temp.indexOf(".") != -1) {
            String[] temps = temp.split("\\.");
            // Text with nothing after the dot ("1.") splits into one part, and text with more than
            // one dot splits into three or more, so neither is trimmed here.
            if (temps.length == 2) {
                String decimal = temps[1];
                if (decimal.length() > decimalLen) {
                    s.delete(s.length() - 1, s.length());

                }
            }
        }
    }

}
