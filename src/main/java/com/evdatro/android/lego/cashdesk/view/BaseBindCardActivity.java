/*
 * Collects payment card details in a screenshot-blocked form and submits them to the bind-card
 * API. The form also offers an optional billing address, camera scanning, a map picker and a terms
 * chooser. startBindCard first asks the server whether a card-limit tip applies and whether a
 * billing address is required, then either shows the tip or launches BindCardActivity with the
 * caller's JSON options copied into intent extras. initData reads those extras and starts loading
 * the terms, a notice banner and a CMS block of supported card categories. handleBindCard
 * validates the fields, then either binds directly and reports through the static bindCallback, or
 * binds and opens CashDeskWebActivity, whose OK result leads to BindCardResultActivity.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.bindcard.BindCardAdvance;
import com.evdatro.android.hundun.dto.bindcard.BindCardAdvanceRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardContracts;
import com.evdatro.android.hundun.dto.bindcard.BindCardId;
import com.evdatro.android.hundun.dto.bindcard.BindCardIsNeedBillingAddress;
import com.evdatro.android.hundun.dto.bindcard.BindCardRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardSaveOcrInfoRequest;
import com.evdatro.android.hundun.dto.bindcard.SupportBindCardCategory;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.message.MessageResponse;
import com.evdatro.android.hundun.dto.message.PullMsgRequest;
import com.evdatro.android.hundun.dto.tips.BtnView;
import com.evdatro.android.hundun.dto.tips.TipsInfo;
import com.evdatro.android.hundun.dto.tips.TipsType;
import com.evdatro.android.lego.cashdesk.view.widget.BindAdvanceDialog;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.module.blink.domain.entity.BinkCardResult;
import com.evdatro.android.module.map.view.GoogleMapActivity;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.cashdesk.api.BindCardResult;
import com.evdatro.cashdesk.api.BindCardType;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ScreenUtils;
import com.evdatro.lego.android.base.utils.StringUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;

public class BaseBindCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Caller-supplied listener held statically so it is still reachable after the activity is
     * launched. Every path that calls onResult sets it to null right after, so one setBindCallback
     * produces at most one result.
     */
    private static EventDistribution.Callback bindCallback;
    /**
     * Request code for the BLink camera scan. onActivityResult routes results by request code, so
     * this value must stay distinct from REQ_MAP, VERIFY_TRIPLE_DS and 9998.
     */
    public static final int REQUEST_COE_BIND_CARD = 16;


    /**
     * Must be called before startBindCard for the caller to receive the outcome. Passing null
     * means no result is reported.
     */
    public static void setBindCallback(EventDistribution.Callback bindCallback) {
        BaseBindCardActivity.bindCallback = bindCallback;
    }

    public static void startBindCard(Activity context) {
        // With null options, no bindCardSource is sent and the form opens with default extras.
        startBindCard(context, null);
    }

    /**
     * @param param JSON object with optional keys bindCardSource, paymentToken, CardType, isBindPay and source
     */
    public static void startBindCard(Activity context, String param) {
        // The form is not started directly here; queryIsNeedAddress decides whether it opens at
        // all.
        queryIsNeedAddress(context, param);
    }

    /**
     * Shows a loading dialog, queries the server on the IO thread, then on the main thread either
     * shows the tip or starts BindCardActivity.
     */
    private static void queryIsNeedAddress(Context context, String param) {
        LoadingDialog.showLoading(context, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardIsNeedBillingAddress>>() {
            @Override
            public ApiResult<BindCardIsNeedBillingAddress> doInBackground() throws Throwable {
                // Only bindCardSource is needed for the query. A null or empty param leaves it as
                // an empty string rather than null.
                String bindCardSource = "";
                if (!TextUtils.isEmpty(param)) {
                    HashMap<String, String> map = GsonUtils.fromJson(param, HashMap.class);
                    if (map.containsKey("bindCardSource")) {
                        bindCardSource = map.get("bindCardSource");
                    }
                }
                return HundunSDK.bindCardApi.queryIsNeedBillingAddress(bindCardSource);
            }

            @Override
            public void onSuccess(ApiResult<BindCardIsNeedBillingAddress> addressApiResult) {
                LoadingDialog.finishLoading();
                // A non-null addCardLimitTips takes priority: the form is not opened and the tip
                // is shown instead.
                addressApiResult.onSuccess(isNeedBillingAddress -> {
                    if (isNeedBillingAddress.addCardLimitTips != null) {
                        showTipsInfo(context, isNeedBillingAddress.addCardLimitTips);
                    } else {
                        Intent intent = new Intent(context, BindCardActivity.class);
                        if (!TextUtils.isEmpty(param)) {
                            // The JSON is parsed again here on the main thread to copy the options
                            // into extras. The key CardType is stored under the extra cardType,
                            // which is the name initData reads.
                            HashMap<String, String> map = GsonUtils.fromJson(param, HashMap.class);
                            if (map.containsKey("bindCardSource")) {
                                intent.putExtra("bindCardSource", map.get("bindCardSource"));
                            }
                            if (map.containsKey("paymentToken")) {
                                intent.putExtra("paymentToken", map.get("paymentToken"));
                            }
                            if (map.containsKey("CardType")) {
                                intent.putExtra("cardType", map.get("CardType"));
                            }
                            if (map.containsKey("isBindPay")) {
                                // isBindPay becomes true only for exactly "Y"; for example "y" or
                                // "N" give false, and initData defaults to false when the key is
                                // absent.
                                intent.putExtra("isBindPay", map.get("isBindPay").equals("Y"));
                            }
                            if (map.containsKey("source")) {
                                intent.putExtra("source", map.get("source"));
                            }
                        }
                        // Carries the server's requireBillingAddress flag. initData uses it to
                        // show the address section, and handleBindCard uses it to require the
                        // three address fields.
                        intent.putExtra("isCDD0", isNeedBillingAddress.requireBillingAddress.equals("Y"));
                        context.startActivity(intent);
                    }
                });
                // On an API error only a toast appears; the loading dialog was already closed
                // above.
                addressApiResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    /**
     * Renders a server tip either as a toast or as a dialog with up to two buttons. Other tip
     * types and a null tip show nothing.
     */
    private static void showTipsInfo(Context context, TipsInfo tipsInfo) {
        if (tipsInfo != null) {
            if (tipsInfo.type == TipsType.Toast) {
                ToastUtils.showLong(tipsInfo.tipText);
            } else if (tipsInfo.type == TipsType.Dialog) {
                BtnView left = null;
                BtnView right = null;
                // Takes at most the first two redirect entries; any further entries are ignored.
                for (int i = 0; i < tipsInfo.redirectView.size(); i++) {
                    if (i == 0) {
                        left = tipsInfo.redirectView.get(0);
                    } else if (i == 1) {
                        right = tipsInfo.redirectView.get(1);
                    }
                }
                // With a single entry, the button moves to the right slot and the left one is
                // empty. For example, a redirectView of size 1 gives left null and right = entry
                // 0. An empty list leaves both null.
                if (right == null) {
                    right = left;
                    left = null;
                }

                // Copied into effectively final locals so the click lambdas can capture them.
                BtnView finalLeft = left;
                BtnView finalRight = right;
                DialogUtils.showDialog(context, DialogUtils.getBaseViewBuilder(tipsInfo.tipTitle, tipsInfo.tipText,
                        left == null ? null : left.viewName,
                        right == null ? null : right.viewName,
                        view -> {
                            // The action argument is null, so a button that carries a viewAction
                            // does nothing here; only viewUrl routing has an effect.
                            executeBtnAction(finalLeft, null);
                        }, view -> {
                            executeBtnAction(finalRight, null);
                        }).build());
            }
        }
    }

    /**
     * Handles a tip button: the close-self URL triggers nothing here, a viewAction is handed to
     * action when one is given, and otherwise viewUrl is dispatched through CapCtrl.processData.
     */
    private static void executeBtnAction(BtnView btnView, Satan action) {
        if (!TextUtils.equals(btnView.viewUrl, "route://native/close-self")) {
            if (btnView.viewAction != null) {
                try {
                    if (action != null) {
                        action.engulf(btnView.viewAction);
                    }
                } catch (Exception e) {
                    // Exceptions from the action are printed and swallowed, so a throwing action
                    // does not propagate out of the dialog click.
                    e.printStackTrace();
                }
            } else {
                CapCtrl.processData(btnView.viewUrl);
            }
        }
    }


    /**
     * Each input has a description label and an error label. The error labels are set by
     * handleBindCard and hidden again when their input gains focus.
     */
    private TextView tvCardNumDesc;
    private EditText etCardNum;
    private TextView tvCardNumErr;
    private TextView tvExpiredDateDesc;
    private EditText etExpiredDate;
    private TextView tvExpiredErr;
    private TextView tvCvv;
    private EditText etCvv;
    private TextView cvvErr;

    /**
     * Read from the isCDD0 extra; when true, the billing address section is shown and its fields
     * are required.
     */
    private boolean isCDD0;
    private TextView tvAddressDesc;
    /**
     * Protected so subclasses can reach the scan icon, for example from hideOcrIcon.
     */
    protected PaybyIconfontTextView ivOcr;
    private LinearLayout llLocation;
    private ImageView locMap;
    private EditText etCountry;
    private EditText etCity;
    private EditText etStreet;

    private GBaseTitle title;
    private TextView tvHolderNameDesc;
    private EditText etCardHolderName;
    private TextView tvCardHolderNameErr;
    private CheckBox cbTerms;
    private TextView tvTermsDesc;
    private TextView tvTerms;
    private TextView tvConfirmBind;
    private TextView tvPci;
    private TextView tvDebitOnly;
    private RelativeLayout rlNotice;
    private PaybyIconfontTextView tvNoticeIcon;
    private TextView tvNotice;

    /**
     * Filled asynchronously by queryTerms. It stays null until that call succeeds, and until then
     * tapping the terms link shows nothing.
     */
    private BindCardContracts bindCardContracts;
    /**
     * Sent unchanged in the bind request. A value of "DC", in any case, also reveals the
     * debit-only label.
     */
    private String cardType;
    /**
     * true selects a direct bind reported through bindCallback; false selects bind-and-advance
     * through the verification web page.
     */
    private boolean isBindPay = false;

    /**
     * Passed through from intent extras: paymentToken and bindCardSource go into the requests, and
     * source is forwarded to BindCardResultActivity.
     */
    private String paymentToken;
    private String source;
    private String bindCardSource;

    /**
     * The card type row is shown only when the CMS block lists supported categories; tapping it
     * starts nyuOauth.
     */
    private ConstraintLayout cardTypeRoot;
    private TextView cardTypeTitle;
    private TextView cardTypeOthers;
    private ImageView cardTypeOthersImg;
    private ImageView visaMasterCardIcon;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so that one press cannot send the bind request twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_confirm_bind) {
            handleBindCard();
        } else if (v.getId() == R.id.tv_terms) {
            showTermsDialog();
        } else if (v.getId() == R.id.iv_ocr){
            // The scan result returns through onActivityResult under REQUEST_COE_BIND_CARD and
            // fills in the form.
            BLinkManager.getInstance().openBlinkCardFromCamera(this, REQUEST_COE_BIND_CARD);
        } else if (v.getId() == R.id.iv_map) {
            Intent intent = new Intent(this, GoogleMapActivity.class);
            // The picked address returns under REQ_MAP and fills the three address fields.
            startActivityForResult(intent, REQ_MAP);
        }
    }

    /**
     * Request codes dispatched in onActivityResult; they must not collide with 16 or 9998.
     */
    private static final int REQ_MAP = 101;
    private static final int VERIFY_TRIPLE_DS = 100;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while card data
        // is shown. It is applied before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Every view is looked up first because the texts and listeners below refer to them.
        title = findViewById(R.id.title);
        rlNotice = findViewById(R.id.rl_notice);
        tvNoticeIcon = findViewById(R.id.tv_notice_icon);
        tvNotice = findViewById(R.id.tv_notice);
        rlNotice.setSelected(true);
        tvCardNumDesc = findViewById(R.id.tv_card_num_desc);
        tvDebitOnly = findViewById(R.id.tv_debit_only);
        etCardNum = findViewById(R.id.et_card_num);
        ivOcr = findViewById(R.id.iv_ocr);
        // The hook is called as soon as ivOcr is found, so an override can alter it; its click
        // listener is still attached further down.
        hideOcrIcon();
        tvCardNumErr = findViewById(R.id.tv_card_num_err);
        tvExpiredDateDesc = findViewById(R.id.tv_expired_date_desc);
        etExpiredDate = findViewById(R.id.et_expired_date);
        tvExpiredErr = findViewById(R.id.tv_expired_err);
        tvCvv = findViewById(R.id.tv_cvv);
        etCvv = findViewById(R.id.et_cvv);
        cvvErr = findViewById(R.id.cvv_err);
        tvHolderNameDesc = findViewById(R.id.tv_holder_name_desc);
        etCardHolderName = findViewById(R.id.et_card_holder_name);
        tvCardHolderNameErr = findViewById(R.id.tv_card_holder_name_err);
        tvAddressDesc = findViewById(R.id.tv_address_desc);
        llLocation = findViewById(R.id.ll_location);
        etCountry = findViewById(R.id.et_country);
        etCity = findViewById(R.id.et_city);
        etStreet = findViewById(R.id.et_street);
        locMap = findViewById(R.id.iv_map);
        cbTerms = findViewById(R.id.cb_terms);
        tvTermsDesc = findViewById(R.id.tv_terms_desc);
        tvTerms = findViewById(R.id.tv_terms);
        tvConfirmBind = findViewById(R.id.tv_confirm_bind);
        tvPci = findViewById(R.id.tv_pci);
        cardTypeRoot = findViewById(R.id.cardTypeRoot);
        cardTypeTitle = findViewById(R.id.cardTypeTitle);
        cardTypeOthers = findViewById(R.id.cardTypeOthers);
        cardTypeOthersImg = findViewById(R.id.cardTypeOthersImg);
        visaMasterCardIcon = findViewById(R.id.visa_master_card_icon);

        // Clips the card type row and the card icon to the helper's 8dp and 4dp outline providers.
        cardTypeRoot.setClipToOutline(true);
        cardTypeRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
        visaMasterCardIcon.setClipToOutline(true);
        visaMasterCardIcon.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);

        cardTypeRoot.setOnClickListener(v -> startNewYorkCard());

        StringResource.setText(cardTypeOthers, "common_others");

        // Each text is looked up by CMS string key, with the second argument as the default text.
        title.setTitle(StringResource.getStringByKey("bind_card_title", "Payment Card"));
        tvCardNumDesc.setText(StringResource.getStringByKey("bind_card_num", "Card Number"));
        etCardNum.setHint(StringResource.getStringByKey("bind_card_num_hint", "Enter your Card number"));
        tvCardNumErr.setText(StringResource.getStringByKey("bind_card_num_err", "Please fill Card Holder Number"));
        tvExpiredDateDesc.setText(StringResource.getStringByKey("bind_card_expiry_date", "Expiry Date"));
        etExpiredDate.setHint(StringResource.getStringByKey("bind_card_expiry_date_hint", "MM/YY"));
        tvExpiredErr.setText(StringResource.getStringByKey("bind_card_expiry_date_err", "Expiry date invalid"));
        tvCvv.setText(StringResource.getStringByKey("bind_card_cvv", "CVV"));
        etCvv.setHint(StringResource.getStringByKey("bind_card_cvv_hint", "3-digit CVV"));
        cvvErr.setText(StringResource.getStringByKey("bind_card_cvv_err", "3 digit CVV required"));
        tvHolderNameDesc.setText(StringResource.getStringByKey("bind_card_holder_name", "Card Holder Name"));
        etCardHolderName.setHint(StringResource.getStringByKey("bind_card_holder_name_hint", "Fill in your card holder name"));
        tvCardHolderNameErr.setText(StringResource.getStringByKey("bind_card_holder_name_err", "Please fill Card Holder Name"));

        tvAddressDesc.setText(StringResource.getStringByKey("payby_billing_address", "Billing Address"));
        etCountry.setHint(StringResource.getStringByKey("PXRP_Common_Address_header4", "Country"));
        etCity.setHint(StringResource.getStringByKey("passport_city_and_area", "City and Area"));
        etStreet.setHint(StringResource.getStringByKey("payby_street", "Street"));

        tvTermsDesc.setText(StringResource.getStringByKey("bind_card_agreement_prefix", "I have read and agreed to "));
        tvTerms.setText(StringResource.getStringByKey("bind_card_agreement", "Bank Card Agreement"));
        tvPci.setText(StringResource.getStringByKey("bind_card_pci_hint", getString(R.string.bank_card_pct_hint)));

        // Normalises the label to one capital letter followed by lower case; for example, "ADD" or
        // "add" both become "Add".
        String add = StringResource.getStringByKey("bind_card_add", "Add").toLowerCase();
        tvConfirmBind.setText(add.substring(0, 1).toUpperCase() + add.substring(1));


        tvConfirmBind.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        ivOcr.setOnClickListener(this);
        locMap.setOnClickListener(this);
        // The title's left button reports a cancelled bind (false with an empty string) before
        // closing, the same as onBackPressed.
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindCallback != null) {
                    bindCallback.onResult(false,"");
                    bindCallback = null;
                }
                finish();
            }
        });


        // Hides the card number error once the user returns to the field; the error reappears only
        // on the next submit.
        etCardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCardNumErr.setVisibility(View.INVISIBLE);
                }
            }
        });

        etExpiredDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvExpiredErr.setVisibility(View.INVISIBLE);
                }
            }
        });

        etCvv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cvvErr.setVisibility(View.INVISIBLE);
                }
            }
        });

        etCardHolderName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvCardHolderNameErr.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The layout direction is read once. In RTL layouts the card number watcher skips all
        // formatting, including the 19-character cap.
        final boolean isAr = ViewUtils.isLayoutRtl();

        etCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isAr) {
                    return;
                }
                // Spaces are stripped so the grouping is recomputed from the bare characters on
                // every change.
                String str = s.toString().trim().replace(" ", "");
                // Over 19 characters, the text is cut to 19 while the listener is still attached.
                // That setText re-enters this method, which then groups the shorter text; for
                // example, 20 typed digits end as "1234 5678 9012 3456 789".
                if (str.length() > 19) {
                    etCardNum.setText(str.substring(0, 19));
                    return;
                }
                String result = "";
                // Below four characters no space is needed, so the text is left as typed.
                if (str.length() >= 4) {
                    // The listener is detached around setText so the rewrite does not call this
                    // method again.
                    etCardNum.removeTextChangedListener(this);
                    for (int i = 0; i < str.length(); i++) {
                        result += str.charAt(i);
                        // A space follows every fourth character. For example, "12345678" builds
                        // "1234 5678 ", and the trailing space is trimmed to give "1234 5678".
                        if ((i + 1) % 4 == 0) {
                            result += " ";
                        }
                    }
                    if (result.endsWith(" ")) {
                        result = result.substring(0, result.length() - 1);
                    }
                    etCardNum.setText(result);
                    etCardNum.addTextChangedListener(this);
                    // The cursor moves to the end because setText resets it.
                    etCardNum.setSelection(etCardNum.getText().toString().length());
                }
            }
        });

        etExpiredDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                for (int i = 0; i < str.length(); i++) {
                    String sub = str.substring(i, i + 1);
                    // A slash at index 0, 1, 3 or 4 is removed by cutting the text just before it;
                    // for example, "1/" becomes "1" and "12/3/" becomes "12/3". Only index 2 keeps
                    // a slash. This setText runs with the listener attached, so it re-enters the
                    // watcher.
                    if (sub.equals("/") && (i == 0 || i == 1 || i == 3 || i == 4)) {
                        etExpiredDate.setText(str.substring(0, i));
                        etExpiredDate.setSelection(etExpiredDate.getText().toString().length());
                    }
                }
                // With no slash, a third character triggers insertion after the month; for
                // example, "123" becomes "12/3" and a pasted "1225" becomes "12/25".
                if (!str.contains("/") && str.length() > 2) {
                    etExpiredDate.removeTextChangedListener(this);
                    str = str.substring(0, 2) + "/" + str.substring(2);
                    etExpiredDate.setText(str);
                    etExpiredDate.addTextChangedListener(this);
                    etExpiredDate.setSelection(etExpiredDate.getText().toString().length());
                }
            }
        });

        etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        etCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        etStreet.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * Empty by default. initView calls it right after ivOcr is found, and subclasses override it
     * to adjust the scan icon.
     */
    protected void hideOcrIcon(){

    }

    @Override
    protected void initData() {
        // Reads the extras set by queryIsNeedAddress; missing extras give false or null.
        isBindPay = getIntent().getBooleanExtra("isBindPay", false);
        paymentToken = getIntent().getStringExtra("paymentToken");
        cardType = getIntent().getStringExtra("cardType");
        if (!TextUtils.isEmpty(cardType) && cardType.equalsIgnoreCase("DC")) {
            tvDebitOnly.setVisibility(View.VISIBLE);
        }
        isCDD0 = getIntent().getBooleanExtra("isCDD0", false);
        source = getIntent().getStringExtra("source");
        bindCardSource = getIntent().getStringExtra("bindCardSource");
        if (isCDD0) {
            tvAddressDesc.setVisibility(View.VISIBLE);
            llLocation.setVisibility(View.VISIBLE);
        }

        // Three independent loads: queryTerms and queryMessage each show and finish the loading
        // dialog, while querySupportCard updates the card type row when the CMS load finishes.
        queryTerms();
        queryMessage();
        querySupportCard();
    }

    /**
     * Set when a bind call returns a card id. It is read when the verification page returns OK and
     * is passed on to BindCardResultActivity.
     */
    private String bindCardId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK opens the result screen and closes the form. Any other result leaves the
        // user on the filled form.
        if (requestCode == VERIFY_TRIPLE_DS) {
            Intent intent = new Intent(this, BindCardResultActivity.class);
            if (resultCode == Activity.RESULT_OK) {
                intent.putExtra("bindCardId", bindCardId);
                intent.putExtra("is3DSFail", false);
                intent.putExtra("source", source);
                startActivity(intent);
                finish();
            }
        } else if (requestCode == REQUEST_COE_BIND_CARD) {
            // A successful scan overwrites all four fields and keeps the whole scan result for
            // saveOcrInfo. A scan error changes nothing.
            BLinkManager.getInstance().onBindCardActivityResult(requestCode, resultCode, data, new BLinkManager.BlinkCardListener() {
                @Override
                public void onBindCardSuccess(BinkCardResult binkCardResult) {
                    mBinkCardResult = binkCardResult;
                    // setText fires the watchers, so the scanned number is grouped and the date
                    // slash handled as if the user had typed them.
                    etCardNum.setText(StringUtils.getNonNullString(binkCardResult.cardNo));
                    etExpiredDate.setText(StringUtils.getNonNullString(binkCardResult.expiryDate));
                    etCvv.setText(StringUtils.getNonNullString(binkCardResult.cvv));
                    etCardHolderName.setText(StringUtils.getNonNullString(binkCardResult.name));
                }

                @Override
                public void onError(String s) {
                }
            });
        } else if (requestCode == REQ_MAP) {
            if (resultCode == RESULT_OK) {
                String country = data.getStringExtra("country");
                String city = data.getStringExtra("city");
                String street = data.getStringExtra("street");
                etCountry.setText(country);
                etCity.setText(city);
                etStreet.setText(street);
            }
        }else if (requestCode == 9998) {
            if (resultCode == RESULT_OK) {
                if(bindCallback != null){
                    bindCallback.onResult(true, GsonUtils.toJson(new BindCardResult(BindCardType.NYUCard, data.getStringExtra("cardId"))));
                    bindCallback = null;
                    finish();
                }
            }else{
                if (bindCallback != null && data != null) {
                    String oauthCode = data.getStringExtra("ERROR_CODE");
                    if (!TextUtils.isEmpty(oauthCode)) {
                        bindCallback.onResult(false, data.getStringExtra("ERROR_CODE"));
                        bindCallback = null;
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a cancelled bind before the default back handling finishes the activity.
        if (bindCallback != null) {
            bindCallback.onResult(false,"");
            bindCallback = null;
        }
        super.onBackPressed();
    }

    private void queryTerms() {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardContracts>>() {
            @Override
            public ApiResult<BindCardContracts> doInBackground() throws Throwable {
                return HundunSDK.bindCardApi.queryBindCardTerms();
            }

            @Override
            public void onSuccess(ApiResult<BindCardContracts> termsResult) {
                LoadingDialog.finishLoading();
                // Stored for getCardContracts, which showTermsDialog reads on the next tap of the
                // terms link.
                termsResult.onSuccess(terms -> BaseBindCardActivity.this.bindCardContracts = terms);
                termsResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }


    /**
     * Fetches the notice for the bind-card scene and styles the banner from the first message
     * only.
     */
    private void queryMessage() {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<MessageResponse>>() {
            @Override
            public ApiResult<MessageResponse> doInBackground() throws Throwable {
                PullMsgRequest request = new PullMsgRequest();
                request.scene = "BIND_CARD";
                return HundunSDK.messageApi.pullMessageByScene(request);
            }

            @Override
            public void onSuccess(ApiResult<MessageResponse> messageResult) {
                LoadingDialog.finishLoading();
                messageResult.onSuccess(messageResponse -> {
                    // The banner is made visible only when the first message carries a noticeMsg.
                    // Its bgClor and fontColor strings go through Color.parseColor.
                    if (messageResponse != null && messageResponse.messages != null && messageResponse.messages.size() > 0) {
                        if (messageResponse.messages.get(0).noticeMsg != null) {
                            rlNotice.setVisibility(View.VISIBLE);
                            rlNotice.setBackgroundColor(Color.parseColor(messageResponse.messages.get(0).noticeMsg.bgClor));
                            tvNoticeIcon.setTextColor(Color.parseColor(messageResponse.messages.get(0).noticeMsg.fontColor));
                            tvNotice.setTextColor(Color.parseColor(messageResponse.messages.get(0).noticeMsg.fontColor));
                            tvNotice.setText(messageResponse.messages.get(0).noticeMsg.text);
                        }
                    }
                });
                messageResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    /**
     * The last successful camera scan, or null when the card was typed in. Only saveOcrInfo reads
     * it.
     */
    private BinkCardResult mBinkCardResult;

    /**
     * Binds the card in one call. With isBindPay, the caller receives a bankCard result and the
     * activity closes; otherwise a BindAdvanceDialog offers to continue into bindCardAdvance with
     * the new id.
     */
    private void bindCard(BindCardRequest request) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardId>>() {
            @Override
            public ApiResult<BindCardId> doInBackground() throws Throwable {
                return HundunSDK.bindCardApi.bindCard(request);
            }

            @Override
            public void onSuccess(ApiResult<BindCardId> bindResult) {
                LoadingDialog.finishLoading();
                bindResult.onSuccess(cardId -> {
                    // A successful result with a null card id does nothing.
                    if (cardId != null) {
                        BaseBindCardActivity.this.bindCardId = cardId.cardId;
                        if (isBindPay) {
                            if (bindCallback != null) {
                                // The callback payload is a BindCardResult serialised by Gson,
                                // carrying the bankCard type and the new card id.
                                bindCallback.onResult(true,GsonUtils.toJson(new BindCardResult(BindCardType.bankCard, cardId.cardId)));
                                bindCallback = null;
                                finish();
                            }
                            // The scan upload is attempted whether or not a callback was waiting.
                            saveOcrInfo(cardId.cardId, request.cardNo);
                        } else {
                            BindAdvanceDialog dialog = new BindAdvanceDialog(BaseBindCardActivity.this);
                            dialog.setAdvanceListener(v -> bindCardAdvance(cardId));
                            dialog.show();
                        }
                    }
                });
                bindResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    /**
     * Binds and fetches the verification page in a single call. The page opens in
     * CashDeskWebActivity, and its result returns under VERIFY_TRIPLE_DS.
     */
    private void bindCardAndAdvance(BindCardRequest request) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardAdvance>>() {
            @Override
            public ApiResult<BindCardAdvance> doInBackground() throws Throwable {
                return HundunSDK.bindCardApi.bindCardAndAdvance(request);
            }

            @Override
            public void onSuccess(ApiResult<BindCardAdvance> bindResult) {
                LoadingDialog.finishLoading();
                bindResult.onSuccess(bindCardAdvance -> {
                    // Stored before the page opens, so onActivityResult can hand it to
                    // BindCardResultActivity.
                    BaseBindCardActivity.this.bindCardId = bindCardAdvance.cardId;
                    Intent intent = new Intent(BaseBindCardActivity.this, CashDeskWebActivity.class);
                    // A payUrl starting with "http" is loaded as an address; any other value is
                    // handed over as page content.
                    if (bindCardAdvance.payUrl.startsWith("http")) {
                        intent.putExtra("intent_web_url", bindCardAdvance.payUrl);
                    } else {
                        intent.putExtra("intent_web_content", bindCardAdvance.payUrl);
                    }
                    // payReturnUrl is passed as intent_web_3ds, together with the card number
                    // stripped of spaces.
                    intent.putExtra("intent_web_3ds", bindCardAdvance.payReturnUrl);
                    intent.putExtra("cardNum", etCardNum.getEditableText().toString().replace(" ", ""));
                    startActivityForResult(intent, VERIFY_TRIPLE_DS);
                    // The scan upload starts right after the page is launched and does not wait
                    // for it.
                    saveOcrInfo(bindCardAdvance.cardId, request.cardNo);
                });
                bindResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    /**
     * Uploads the scanned card image and saves the scan fields for the new card. This happens only
     * when a scan exists, its number matches the submitted one and it has a front image, so a
     * typed or edited number skips it. For example, the scanned "4111 1111 1111 1111" matches the
     * submitted "4111111111111111".
     */
    private void saveOcrInfo(String cardId, String cardNo) {
        //对取到的卡号和保存卡号，进行需要过滤空格的比较
        if (mBinkCardResult != null && !TextUtils.isEmpty(mBinkCardResult.cardNo)
                && TextUtils.equals(mBinkCardResult.cardNo.replace(" ", "").trim(), cardNo.trim())
                && !TextUtils.isEmpty(mBinkCardResult.frontPath)) {
            // Runs on the IO thread with empty outcome callbacks, so neither a failed upload nor a
            // failed save reaches the UI or the bind flow.
            ThreadUtils.executeByIo(new ThreadUtils.Task<Void>() {
                @Override
                public Void doInBackground() throws Throwable {
                    ApiResult<FileUploadResp> uploadRespApiResult = HundunSDK.bindCardApi.uploadEncryptFile(mBinkCardResult.frontPath);
                    // saveOcrInfo is called only when the upload yields a right value carrying a
                    // fileId. The save call's own result is not read.
                    uploadRespApiResult.rightValue().foreach(fileResp -> {
                        BindCardSaveOcrInfoRequest bindCardSaveOcrInfoRequest = new BindCardSaveOcrInfoRequest();
                        bindCardSaveOcrInfoRequest.cardId = cardId;
                        bindCardSaveOcrInfoRequest.ocrCardNo = mBinkCardResult.cardNo;
                        bindCardSaveOcrInfoRequest.ocrHolderName = mBinkCardResult.ocrHolderName;
                        bindCardSaveOcrInfoRequest.ocrExpireDate = mBinkCardResult.expiryDate;
                        bindCardSaveOcrInfoRequest.fileId = fileResp.fileId;
                        HundunSDK.bindCardApi.saveOcrInfo(bindCardSaveOcrInfoRequest);
                    });
                    return null;
                }

                @Override
                public void onSuccess(Void unused) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Requests the verification page for a card that is already bound, sending its id, the screen
     * size and bindCardSource. It then opens the page the same way bindCardAndAdvance does.
     */
    private void bindCardAdvance(BindCardId cardId) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<BindCardAdvance>>() {
            @Override
            public ApiResult<BindCardAdvance> doInBackground() throws Throwable {
                BindCardAdvanceRequest request = new BindCardAdvanceRequest();
                request.cardId = cardId.cardId;
                request.screenHeight = ScreenUtils.getScreenHeight();
                request.screenWidth = ScreenUtils.getScreenWidth();
                request.bindCardSource = bindCardSource;
                return HundunSDK.bindCardApi.bindCardAdvance(request);
            }

            @Override
            public void onSuccess(ApiResult<BindCardAdvance> advanceApiResult) {
                LoadingDialog.finishLoading();
                advanceApiResult.onSuccess(bindCardAdvance -> {
                    // A null advance result opens nothing, and the user stays on the form.
                    if (bindCardAdvance != null) {
                        Intent intent = new Intent(BaseBindCardActivity.this, CashDeskWebActivity.class);
                        if (bindCardAdvance.payUrl.startsWith("http")) {
                            intent.putExtra("intent_web_url", bindCardAdvance.payUrl);
                        } else {
                            intent.putExtra("intent_web_content", bindCardAdvance.payUrl);
                        }
                        intent.putExtra("intent_web_3ds", bindCardAdvance.payReturnUrl);
                        intent.putExtra("cardNum", etCardNum.getEditableText().toString().replace(" ", ""));
                        startActivityForResult(intent, VERIFY_TRIPLE_DS);
                    }
                });
                advanceApiResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    /**
     * Checks every field before deciding, so all error labels update in one pass. The request is
     * sent only when all checks pass and the terms box is ticked.
     */
    private void handleBindCard() {
        boolean isValidated = true;

        String bankCard = etCardNum.getEditableText().toString().replace(" ", "");
        // At least 16 characters are needed once spaces are removed; for example, "4111 1111 1111
        // 111" has 15 and fails.
        if (bankCard.length() < 16) {
            tvCardNumErr.setVisibility(View.VISIBLE);
            isValidated = false;
        } else {
            tvCardNumErr.setVisibility(View.INVISIBLE);
            // On a valid number, focus moves to the card field, whose focus listener hides its
            // error label again.
            etCardNum.requestFocus();
        }

        String expiryDate = etExpiredDate.getEditableText().toString();
        // Fewer than five characters fails at once. Otherwise the split on "/" gives month and
        // year. For example, "12/25" passes with month 12 and year 25, while "13/25" and "05/19"
        // fail because the month must be 1 to 12 and the year at least 20.
        if (expiryDate.length() < 5) {
            tvExpiredErr.setVisibility(View.VISIBLE);
            isValidated = false;
        } else {
            String[] strings = expiryDate.split("/");
            int month = Integer.parseInt(strings[0]);
            int year = Integer.parseInt(strings[1]);
            if (month <= 12 && month >= 1 && year >= 20) {
                tvExpiredErr.setVisibility(View.INVISIBLE);
            } else {
                tvExpiredErr.setVisibility(View.VISIBLE);
                isValidated = false;
            }
        }

        String cvv = etCvv.getEditableText().toString();
        // The CVV needs at least three characters; longer values pass.
        if (cvv.length() < 3) {
            cvvErr.setVisibility(View.VISIBLE);
            isValidated = false;
        } else {
            cvvErr.setVisibility(View.INVISIBLE);
        }

        String holderName = etCardHolderName.getEditableText().toString();
        if (TextUtils.isEmpty(holderName)) {
            tvCardHolderNameErr.setVisibility(View.VISIBLE);
            isValidated = false;
        } else {
            tvCardHolderNameErr.setVisibility(View.INVISIBLE);
        }

        // The address is checked only when isCDD0 is set. An empty field blocks submission but has
        // no error label of its own.
        if (isCDD0) {
            if (TextUtils.isEmpty(etCountry.getEditableText().toString())) {
                isValidated = false;
            }
            if (TextUtils.isEmpty(etCity.getEditableText().toString())) {
                isValidated = false;
            }
            if (TextUtils.isEmpty(etStreet.getEditableText().toString())) {
                isValidated = false;
            }
        }

        // An unticked terms box is the only failure that shows a toast. Field errors appear only
        // through their labels.
        if (cbTerms.isChecked() && isValidated) {
            BindCardRequest request = new BindCardRequest();
            request.cardNo = bankCard;
            request.expireDate = expiryDate;
            request.cvv = cvv;
            request.holderName = holderName;
            request.cardType = cardType;
            request.paymentToken = paymentToken;

            // bindCardSource is set only when non-empty; otherwise the request keeps its default.
            if(!TextUtils.isEmpty(bindCardSource)){
                request.bindCardSource = bindCardSource;
            }

            // The address fields are filled in only when the server asked for them.
            if (isCDD0) {
                request.city = etCity.getEditableText().toString();
                request.country = etCountry.getEditableText().toString();
                request.detailAddress = etStreet.getEditableText().toString();
            }

            // isBindPay chooses a direct bind with callback reporting; otherwise the card is bound
            // and the verification page opened.
            if (isBindPay) {
                bindCard(request);
            } else {
                bindCardAndAdvance(request);
            }
        } else {
            if (!cbTerms.isChecked()) {
                Toast.makeText(this, "Please check the terms", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the decor view's window token, which does not depend on which field currently has
     * focus.
     */
    private void hideSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }



    /**
     * Returns null until queryTerms succeeds. It is protected so a subclass can supply the list
     * that showTermsDialog displays.
     */
    protected List<BindCardContracts.Contract> getCardContracts(){
        return bindCardContracts==null?null:bindCardContracts.contracts;
    }

    /**
     * Opens a contract link through CapCtrl.processDataWithTrust; subclasses can override the
     * routing.
     */
    protected void openNativeRoute(String url){
        CapCtrl.processDataWithTrust(url);
    }

    /**
     * Shows a bottom dialog listing the contracts. A null or empty list shows nothing, and the
     * keyboard is hidden first.
     */
    protected void showTermsDialog() {
        final List<BindCardContracts.Contract> contracts = getCardContracts();
        if (contracts != null && contracts.size() > 0) {
            hideSoftkeyboard();
            ViewHolder vh = new ViewHolder(R.layout.dialog_terms_choose);
            final DialogPlus dialogPlus = DialogPlus.newDialog(BaseBindCardActivity.this)
                    .setContentHolder(vh)
                    .setShowTitle(false).setOnClickListener(null).create();

            View view = vh.getInflatedView();
            LinearLayout termsLayout = view.findViewById(R.id.ll_terms_container);

            // One centred 56dp row per contract, with a 1dp divider inset 16dp on each side
            // between rows; for example, three contracts give three rows and two dividers.
            for (int i = 0; i < contracts.size(); i++) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasureUtil.dip2px(56));
                tv.setLayoutParams(vlp);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
                tv.setText(contracts.get(i).contractName);
                final int finalI = i;
                // finalI fixes the index for the lambda. A tap closes the dialog, then opens that
                // contract's link.
                tv.setOnClickListener(v -> {
                    dialogPlus.dismiss();
                    openNativeRoute(contracts.get(finalI).link);
                });
                termsLayout.addView(tv);

                if (i < contracts.size() - 1) {
                    View line = new View(this);
                    LinearLayout.LayoutParams vlp2;
                    vlp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MeasureUtil.dip2px(1));
                    vlp2.setMarginEnd(MeasureUtil.dip2px(16));
                    vlp2.setMarginStart(MeasureUtil.dip2px(16));
                    line.setLayoutParams(vlp2);
                    line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
                    termsLayout.addView(line);
                }
            }
            // Cancel only closes the dialog.
            view.findViewById(R.id.menu_item_cancel).setOnClickListener(v -> dialogPlus.dismiss());
            dialogPlus.show(true);
        }
    }

    private void startNewYorkCard() {
        // Starts the nyuOauth flow with this activity.
        ApiUtils.getApi(OauthApi.class).nyuOauth(this);
    }

    /**
     * Loads the support_bind_card_category CMS page. When the load finishes, the card type row is
     * shown if the list has entries and hidden if it is null or empty. A null layout leaves the
     * row unchanged.
     */
    private void querySupportCard() {
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("support_bind_card_category"), null);
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {

            }

            @Override
            public void onFinishLoadCms() {
                // Parsed from the CMS layout named support_bind_card_category into the nested
                // class below.
                CmsSupportBindCardCategory supportBindCardCategory = cmsDyn.getLayout("support_bind_card_category", CmsSupportBindCardCategory.class);
                if (supportBindCardCategory != null) {
                    if (supportBindCardCategory.list != null && supportBindCardCategory.list.size() > 0) {
                        cardTypeRoot.setVisibility(View.VISIBLE);
                    } else {
                        cardTypeRoot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void unUpdate(ModelError modelError) {

            }
        });
        cmsDyn.install(null);
    }

    /**
     * Target type for cmsDyn.getLayout. Only whether its list has entries is read, to toggle the
     * card type row.
     */
    private static class CmsSupportBindCardCategory extends CmsBaseLayout {
        public List<SupportBindCardCategory.SupportCategory> list;
    }
}
