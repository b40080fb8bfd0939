/*
 * Collects an amount and an optional memo for a money collection request, then either hands them
 * back to the calling screen or sends a bill request for a chosen contact. initView binds the
 * views and labels. initData reads the intent extras, prefills the fields and installs the
 * watchers that enable the confirm button and cut the amount to two decimals. When
 * requestToFriends is set, confirming opens the contact list and passes a
 * CreateCollectMoneyBillReq to CollectMoneyPresenter; otherwise the amount and memo go back
 * through setResult. The View callbacks at the end show a loading dialog, open SentResultActivity
 * on success, or toast the error.
 */
package com.evdatro.android.collecode.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.collecode.view.presenter.CollectMoneyPresenter;
import com.evdatro.android.collecode.view.utils.ViewUtils;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillReq;
import com.evdatro.android.hundun.dto.collect.CreateCollectMoneyBillResp;
import com.evdatro.android.hundun.dto.collect.Money;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.cms.view.widget.dialog.ChangeMobileDialog;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.math.BigDecimal;

public class PaySetAmountActivity extends BaseActivity implements View.OnClickListener,
        CollectMoneyPresenter.View {
    private static final String TAG = "LIB_COLLECODE_SET_VIEW";

    /**
     * Set from the intent extra. When true, confirming goes through the contact list instead of
     * returning a result, and the button stays enabled even with an empty or zero amount.
     */
    private boolean requestToFriends;
    /**
     * Raw intent extras, null when absent; the amount is only used to prefill the field.
     */
    private String amount;
    private String memo;

    private TextView setAmountBtn;
    private RelativeLayout addMarkCloseRl;
    private PaybyIconfontTextView closeIcon;

    private LoadingDialog loadingDialog;

    private CollectMoneyPresenter collectMoneyPresenter;
    private EditText setAmountEt;
    private EditText mEtMemo;

    private ChangeMobileDialog changeMobileDialog;

    private TextView dynAmount;
    private PaybyTitleView dynSetAmountTitle;

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_money_set_amount_aty;
    }


    @Override
    protected void initView(Bundle saveInstanceState) {
        // The presenter gets this activity as its View, so the bill callbacks below land here.
        collectMoneyPresenter = new CollectMoneyPresenter(this);

        setAmountEt = findViewById(R.id.pxr_sdk_set_amount_et);
        mEtMemo = findViewById(R.id.pxr_sdk_set_amount_memo);
        setAmountBtn = findViewById(R.id.pxr_sdk_set_amount_btn);
        addMarkCloseRl = findViewById(R.id.pxr_sdk_add_marks_close_rl);
        closeIcon = findViewById(R.id.close_icon);

        dynSetAmountTitle = findViewById(R.id.sdk_dyn_set_amount_title);
        dynAmount = findViewById(R.id.sdk_dyn_amount);

        setAmountBtn.setOnClickListener(this);
        addMarkCloseRl.setOnClickListener(this);

        // Each label looks up a dynamic string key and falls back to the bundled resource when the
        // key yields nothing.
        dynSetAmountTitle.setTitle(StringResource.getStringByKey("set_amount_and_memo", getString(R.string.pxr_sdk_set_amount)));
        dynAmount.setText(StringResource.getStringByKey("/sdk/collectMoney/setAmount/amount", getString(R.string.pxr_sdk_amount_aed)));
        setAmountBtn.setText(StringResource.getStringByKey("wallet_fab_done", getString(R.string.collec_done)));
        setAmountEt.setHint(StringResource.getStringByKey("PXRP_SetAmount_InputAmount", getString(R.string.input_amount_hint)));

        // Clips the close icon to an oval outline.
        closeIcon.setClipToOutline(true);
        closeIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            // The extra defaults to false when it is missing, which selects the return-result
            // path.
            requestToFriends = intent.getBooleanExtra("requestToFriends", false);
            amount = intent.getStringExtra("amount");
            memo = intent.getStringExtra("memo");
            if (requestToFriends) {
                setAmountBtn.setText(StringResource.getStringByKey("choose_friends", getString(R.string.choose_friends)));
            } else {
                setAmountBtn.setText(StringResource.getStringByKey("wallet_fab_done", getString(R.string.collec_done)));
            }
            //初始化金额输入框内容
            if (!TextUtils.isEmpty(amount)) {


                // A prefilled amount is cut to its first 10 characters, e.g. "12345678901.5"
                // becomes "1234567890"; shorter values are shown as is.
                if (amount.length() > 10) {
                    setAmountEt.setText(amount.substring(0, 10));
                } else {
                    setAmountEt.setText(amount);
                }
                // initSetAmountEt recomputes this state from the field text right after, so this
                // only holds until then.
                setAmountBtn.setEnabled(true);
                Result.trying(() -> {
                    // Places the cursor at the end of the text actually shown; Result.trying turns
                    // any exception into a ModelError.
                    setAmountEt.setSelection(setAmountEt.getText().length());
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException);

            } else {
                setAmountBtn.setEnabled(false);
            }
            //初始化备注输入框内容
            if (!TextUtils.isEmpty(memo)) {
                mEtMemo.setText(memo);
                addMarkCloseRl.setVisibility(View.VISIBLE);
            } else {
                addMarkCloseRl.setVisibility(View.GONE);
            }
        }
        // Both run even when the intent is null, so the watchers and hint are always installed.
        initSetAmountEt();
        initMemoText();
    }

    /**
     * Derives the button state from the current text, then keeps it in step with edits and trims
     * input to two decimals.
     */
    private void initSetAmountEt() {
        // Runs after initData: the button starts enabled when requestToFriends or when an amount
        // was prefilled.
        setAmountBtn.setEnabled(requestToFriends || !TextUtils.isEmpty(setAmountEt.getText()));
        setAmountEt.addTextChangedListener(new TextWatcher() {
            String before;
            int position;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
                position = setAmountEt.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." becomes "0." with the cursor after the dot; setText fires this
                // watcher again with the new text, so this pass stops here.
                if (StringUtil.strEquals(s.toString(), ".")) {
                    setAmountEt.setText("0.");
                    setAmountEt.setSelection(2);
                    return;
                }
                // Empty input enables the button only in friends mode, where an amount is
                // optional.
                if (!(s.toString().length() > 0)) {
                    setAmountBtn.setEnabled(requestToFriends);
                    return;
                }
                String value = NumberFormatUtil.doubleToString(s.toString());
                // A formatted value of "0.00" counts as zero and is treated like empty input.
                if (StringUtil.strEquals(value, "0.00")) {
                    setAmountBtn.setEnabled(requestToFriends);
                } else {
                    setAmountBtn.setEnabled(true);

                    // keep at most two decimal places
                    int p = s.toString().indexOf(".");
                    if (p != -1) {
                        if (!(p < s.toString().length() - 3)) {
                            return;
                        }
                        // This setText re-enters the watcher, but the shortened text passes the
                        // two-decimal check, so it does not loop.
                        setAmountEt.setText(s.toString().substring(0, p + 3));
                        setAmountEt.setSelection(p + 3);
                    }
                }
            }
        });

        NumberFormatUtil.setInputFilter(setAmountEt);
        // Posted so that focus is requested after the current setup work on the UI thread has
        // finished.
        setAmountEt.post(() -> setAmountEt.requestFocus());
    }

    /**
     * Builds the memo hint with a bold, colored lead-in and switches its colors when focus
     * changes.
     */
    private void initMemoText() {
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
                // The clear-memo control is shown only while the memo has text.
                if (TextUtils.isEmpty(s)) {
                    addMarkCloseRl.setVisibility(View.GONE);
                } else {
                    addMarkCloseRl.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtMemo.setOnFocusChangeListener((v, hasFocus) -> {
            // When focused, the lead-in and the rest of the hint share the placeholder color; when
            // not focused, the lead-in uses the primary color and the rest uses the secondary text
            // color.
            if (hasFocus) {
                int placeholderColor = ThemeUtils.getColor(this, R.attr.pb_text_placeholder);
                SpannableStringBuilder hintBuilder = getTextSpannableBuilder(placeholderColor);

                mEtMemo.setHint(hintBuilder);
                mEtMemo.setHintTextColor(placeholderColor);
            } else {
                int primaryColor = ThemeUtils.getColor(this, R.attr.pb_primary_default);
                int colorHintText = ThemeUtils.getColor(this, R.attr.pb_text_secondary);
                SpannableStringBuilder hintBuilder = getTextSpannableBuilder(primaryColor);

                mEtMemo.setHint(hintBuilder);
                mEtMemo.setHintTextColor(colorHintText);
            }
        });
    }

    /**
     * Styles the hint from index 0 up to the first "(": for "Add memo (optional)" the "(" is at 9,
     * so "Add memo " is colored, bold and not underlined. Without a "(" the styled span is the
     * first 11 characters.
     */
    private SpannableStringBuilder getTextSpannableBuilder(int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = StringResource.getStringByKey("/sdk/collectMoney/setAmount/remark_hint", getString(R.string.pxr_sdk_str_transfer_info));
        int endIndex = content.indexOf("(");
        if (endIndex == -1) {
            endIndex = 11;
        }
        builder.append(content);
        ForegroundColorSpan placeColorSpan = new ForegroundColorSpan(color);
        builder.setSpan(placeColorSpan, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // An anonymous CharacterStyle that turns underlining off for the lead-in.
        CharacterStyle characterStyle = new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setUnderlineText(false);
            }
        };
        builder.setSpan(characterStyle, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pxr_sdk_set_amount_btn) {  //完成按钮
            amountConfirm();

        } else if (id == R.id.pxr_sdk_add_marks_close_rl) {  //清除备注
            // Clearing the text fires the memo watcher, which hides this control.
            mEtMemo.setText("");

        }
    }

    /**
     * Sends the entered data down one of two paths chosen by requestToFriends.
     */
    private void amountConfirm() {
        if (requestToFriends) {  //向好友请求付款

            ApiUtils.getApi(ContactApi.class).startContactList(this, (step, action) -> {

                // The contact list returns its choice as a JSON string, parsed here into a
                // ContactsItem.
                ContactsItem contactsItem = GsonUtils.fromJson(action, ContactsItem.class);

                CreateCollectMoneyBillReq request = new CreateCollectMoneyBillReq();
                request.mobile = contactsItem.mobile;
                request.nickname = contactsItem.nickName;
                // The partner id is set only when the contact has partner info.
                if (contactsItem.partnerInfo != null) {
                    request.notifyPartnerId = contactsItem.partnerInfo.partnerId;
                }

                // An amount is added only if one was typed, so in friends mode the bill may have
                // no amount; the currency is always "AED".
                if (!TextUtils.isEmpty(setAmountEt.getText().toString())) {
                    Money money = new Money(new BigDecimal(setAmountEt.getText().toString()), "AED");
                    request.billAmount = money;
                }
                if (!TextUtils.isEmpty(mEtMemo.getText().toString())) {
                    request.remark = mEtMemo.getText().toString();
                }

                collectMoneyPresenter.createCollectMoneyBill(request);
            });

        } else {  //在Collect Money页面请求付款

            String amountStr = setAmountEt.getText().toString();
            // Empty input stops here; in this mode the watcher also keeps the button disabled
            // then.
            if (TextUtils.isEmpty(amountStr)) {
                return;
            }
            BigDecimal bigDecimal = new BigDecimal(amountStr);
            double value = bigDecimal.doubleValue();
            // An amount such as "0.00" parses to 0, so it shows a toast and the screen stays open.
            if (value == 0) {
                String message = StringResource.getStringByKey("/sdk/collectMoney/setAmount/amount_hint", getString(R.string.pxr_sdk_amount_must_more_than_zero));
                ToastUtils.showShort(message);
                return;
            }

            Intent intent = new Intent();
            // The amount is formatted to two decimals and returned as "set_amount" together with
            // the memo as "set_memo".
            String amount = NumberFormatUtil.keepTwoDecimals(value, false);
            intent.putExtra("set_amount", amount);
            intent.putExtra("set_memo", mEtMemo.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            // The keyboard is hidden before finishing so it does not stay over the previous
            // screen.
            ViewUtils.hideSoftkeyboard(PaySetAmountActivity.this);
            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the contact picker build a bill here.
        if (requestCode == ContactApi.REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {

            String formatPhone = data.getStringExtra("country_code_phone");
            // Without a formatted phone, a dialog asks for the number first; its confirm listener
            // reads the phone from the clicked view's tag.
            if (TextUtils.isEmpty(formatPhone)) {   //二次弹框的情况

                String phone = data.getStringExtra("phone");
                // The dialog is created once, with the first phone, and reused for later results.
                if (changeMobileDialog == null) {
                    changeMobileDialog = new ChangeMobileDialog(this, phone);
                }
                changeMobileDialog.setConfirmListener(v -> createCollectMoneyBill(data, v.getTag().toString()));
                changeMobileDialog.showDialog();
            } else {    //一次弹框的情况
                createCollectMoneyBill(data, formatPhone);
            }
        }
        // Every result is also passed to an existing dialog, whatever its request code.
        if (changeMobileDialog != null) {
            changeMobileDialog.onActivityForResult(resultCode, data);
        }
    }

    /**
     * Builds the bill from the intent's "name" and the given phone, applying the same amount and
     * memo rules as the contact-list path.
     */
    private void createCollectMoneyBill(Intent data, String phone) {
        String  name = data.getStringExtra("name");

        CreateCollectMoneyBillReq request = new CreateCollectMoneyBillReq();
        request.mobile = phone;
        request.nickname = name;

        if (!TextUtils.isEmpty(setAmountEt.getText().toString())) {
            Money money = new Money(new BigDecimal(setAmountEt.getText().toString()), "AED");
            request.billAmount = money;
        }
        if (!TextUtils.isEmpty(mEtMemo.getText().toString())) {
            request.remark = mEtMemo.getText().toString();
        }

        collectMoneyPresenter.createCollectMoneyBill(request);
    }

    @Override
    public void startLoading() {
        // The loading dialog is created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // The null check covers a finishLoading call that comes before any startLoading.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onCreateCollectMoneyBillSuccess(CreateCollectMoneyBillResp collectMoneyResp) {  //成功后关闭当前页面
        // On success, the result screen gets the returned realName and this screen closes without
        // setting a result.
        Intent intent = new Intent(this, SentResultActivity.class);
        intent.putExtra("realName", collectMoneyResp.realName);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreateCollectMoneyBillFail(HundunError error) {
        showErrorToast(error);
    }

    /**
     * Shows the error's message from show() in a long toast; the screen stays open so the user can
     * retry.
     */
    public void showErrorToast(HundunError error) {
        String message = error.show();
        ToastUtils.showLong(message);
    }
}
