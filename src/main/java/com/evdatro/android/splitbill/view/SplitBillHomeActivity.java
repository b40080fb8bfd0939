/*
 * Provides the form for creating a split bill: the user enters an amount, a number of people,
 * whether they are included, and a description, then asks friends to pay. Text watchers on the
 * amount and people fields call changeShareAmount, which enables the next button and shows the
 * per-person and total figures only when both fields hold nonzero numbers. The type field,
 * switched by two tappable labels, decides whether the amount field means the whole bill or one
 * person's share, for both the preview and the created bill. Pressing next runs a KYC check, then
 * looks up the current user's nickname, then createBillForRemote builds the total and hands it to
 * CreatePresenter, which reports back through the View callbacks. initData reads views bound in
 * initView, so initView must run first.
 */
package com.evdatro.android.splitbill.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.base.value.Money;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.session.Session;
import com.evdatro.android.splitbill.presenter.CreatePresenter;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.filter.DecimalFilter;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.math.BigDecimal;

/**
 * Acts as the CreatePresenter.View, so the presenter drives the loading dialog, the success
 * navigation and error toasts through the overrides at the end of the class.
 */
public class SplitBillHomeActivity extends BaseActivity implements CreatePresenter.View {
    /**
     * Created in initData; used both for the live preview sums in changeShareAmount and for the
     * final creation request.
     */
    CreatePresenter createPresenter;
    
    private GBaseTitle mTitle;
    private NestedScrollView mScroll;
    private TextView mAmountTitle;
    private ConstraintLayout mInputAmountRoot;
    private EditText mSplitBillInputAmount;
    private TextView mTotalAmountCurrency;
    private PaybyIconfontTextView mSplitBillTotalAmountClose;
    // 费用类型
    private TextView mTypeTotalCost;
    private TextView mTypeOr;
    private TextView mTypePerPerson;
    private TextView mMembersTitle;
    private ConstraintLayout mInputMembersRoot;
    private EditText mSplitBillInputMembers;
    private TextView mMembersCurrency;
    private PaybyIconfontTextView mSplitBillMembersClose;
    private RelativeLayout mIncludeMyselfRoot;
    private CheckBox mIncludeMyselfCheckbox;
    private TextView mIncludeMyself;
    private TextView mIncludeMyselfTips;
    private TextView mOrderDescriptionTitle;
    private ConstraintLayout mOrderDescriptionRoot;
    private EditText mSplitBillInputOrderDescription;
    private PaybyIconfontTextView mSplitBillDecClose;
    private LinearLayout mSplitBillCreateRoot;
    private RelativeLayout mSplitBillPerPersonRoot;
    private TextView mSplitBillPerPersonAmount;
    private TextView mSplitBillPerPersonTitle;
    private TextView mSplitBillTotalCollectionAmount;
    private TextView mSplitBillTotalCollectionTitle;
    private Button mBtnNext;
    // 0：总共金额，1：人均金额
    private int type;
    /**
     * The amount is optional; when present it travels as a Serializable extra under "bill_amount"
     * and initData uses it to prefill the amount field.
     */
    public static void start(Activity activity, BigDecimal amount) {
        Intent intent = new Intent(activity, SplitBillHomeActivity.class);
        if (amount != null) {
            intent.putExtra("bill_amount", amount);
        }
        activity.startActivity(intent);
    }
    
    
    @Override
    protected int setResLayoutId() {
        return R.layout.activity_split_bill_home;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mScroll = findViewById(R.id.scroll);
        mAmountTitle = findViewById(R.id.amount_title);
        mInputAmountRoot = findViewById(R.id.input_amount_root);
        mSplitBillInputAmount = findViewById(R.id.split_bill_input_amount);
        mTotalAmountCurrency = findViewById(R.id.total_amount_currency);
        mSplitBillTotalAmountClose = findViewById(R.id.split_bill_total_amount_close);
        mTypeTotalCost = findViewById(R.id.type_total_cost);
        mTypeOr = findViewById(R.id.type_or);
        mTypePerPerson = findViewById(R.id.type_per_person);
        mMembersTitle = findViewById(R.id.members_title);
        mInputMembersRoot = findViewById(R.id.input_members_root);
        mSplitBillInputMembers = findViewById(R.id.split_bill_input_members);
        mMembersCurrency = findViewById(R.id.members_currency);
        mSplitBillMembersClose = findViewById(R.id.split_bill_members_close);
        mIncludeMyselfRoot = findViewById(R.id.include_myself_root);
        mIncludeMyselfCheckbox = findViewById(R.id.include_myself_checkbox);
        mIncludeMyself = findViewById(R.id.include_myself);
        mIncludeMyselfTips = findViewById(R.id.include_myself_tips);
        mOrderDescriptionTitle = findViewById(R.id.order_description_title);
        mOrderDescriptionRoot = findViewById(R.id.order_description_root);
        mSplitBillInputOrderDescription = findViewById(R.id.split_bill_input_order_description);
        mSplitBillDecClose = findViewById(R.id.split_bill_dec_close);
        mSplitBillCreateRoot = findViewById(R.id.split_bill_create_root);
        mSplitBillPerPersonRoot = findViewById(R.id.split_bill_per_person_root);
        mSplitBillPerPersonAmount = findViewById(R.id.split_bill_per_person_amount);
        mSplitBillPerPersonTitle = findViewById(R.id.split_bill_per_person_title);
        mSplitBillTotalCollectionAmount = findViewById(R.id.split_bill_total_collection_amount);
        mSplitBillTotalCollectionTitle = findViewById(R.id.split_bill_total_collection_title);
        mBtnNext = findViewById(R.id.btn_next);
        // Each input container is clipped to the shared outline provider so its content follows
        // the container outline.
        mInputAmountRoot.setClipToOutline(true);
        mInputAmountRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
        mInputMembersRoot.setClipToOutline(true);
        mInputMembersRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
        
        mOrderDescriptionRoot.setClipToOutline(true);
        mOrderDescriptionRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
        
        // All labels and hints are looked up by key through StringResource; the title call also
        // passes a local string resource.
        mTitle.setTitle(StringResource.getStringByKey("split_bill_title", R.string.split_bill_title));
        StringResource.setText(mBtnNext,"split_bill_receive_from_friends");
        StringResource.setText(mAmountTitle,"cash_common_TotalAmount");
        StringResource.setHint(mSplitBillInputAmount,"cash_common_TotalAmount");
        StringResource.setText(mTotalAmountCurrency,"AED");
        StringResource.setText(mTypeTotalCost,"split_bill_type_total_cost");
        StringResource.setText(mTypeOr,"payby_or");
        StringResource.setText(mTypePerPerson,"split_bill_type_per_person");
        StringResource.setText(mMembersTitle,"split_bill_people_title");
        StringResource.setHint(mSplitBillInputMembers,"split_bill_people_hint");
        StringResource.setText(mMembersCurrency,"payby_people");
        StringResource.setText(mIncludeMyself,"split_bill_include_myself");
        StringResource.setText(mIncludeMyselfTips,"split_bill_include_myself_tips");
        StringResource.setText(mOrderDescriptionTitle,"split_bill_order_description");
        StringResource.setHint(mSplitBillInputOrderDescription,"split_bill_order_description_hint");
        StringResource.setText(mSplitBillPerPersonTitle,"split_bill_per_person");
        StringResource.setText(mSplitBillTotalCollectionTitle,"split_bill_total_collection");

        // The left title action opens the history screen and finishes this one, so going back from
        // history does not return to this form.
        mTitle.setLeftClickListener(v -> {
            Intent intent = new Intent(this, SplitBillHistoryActivity.class);
            startActivity(intent);
            finish();
        });

        // DecimalFilter restricts what can be typed, and the length filter caps the whole text,
        // decimal point included, at 10 characters.
        mSplitBillInputAmount.setFilters(new InputFilter[]{new DecimalFilter(), new InputFilter.LengthFilter(10)});
        // 输入金额变化监听
        mSplitBillInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The preview is requested only when both the amount and the people field have
                // text; an empty amount always hides the preview and its clear button.
                if (editable != null && !editable.toString().isEmpty()) {
                    if (!TextUtils.isEmpty(mSplitBillInputMembers.getText())) {
                        changeShareAmount(true);
                    } else {
                        changeShareAmount(false);
                    }
                    mSplitBillTotalAmountClose.setVisibility(View.VISIBLE);
                } else {
                    mSplitBillTotalAmountClose.setVisibility(View.GONE);
                    changeShareAmount(false);
                }
            }
        });
        // 输入分摊人数变化监听
        mSplitBillInputMembers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the amount watcher: the clear button follows this field's content and
                // the preview needs both fields filled.
                if (editable != null && !editable.toString().isEmpty()) {
                    mSplitBillMembersClose.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mSplitBillInputAmount.getText())) {
                        changeShareAmount(true);
                    } else {
                        changeShareAmount(false);
                    }
                } else {
                    mSplitBillMembersClose.setVisibility(View.GONE);
                    changeShareAmount(false);
                }

            }
        });
        // 清空支付金额
        mSplitBillTotalAmountClose.setOnClickListener(v -> {
            // Setting empty text fires the amount watcher, which hides this clear button and calls
            // changeShareAmount(false) to hide the preview.
            mSplitBillInputAmount.setText("");
        });
        mSplitBillTotalAmountClose.setClipToOutline(true);
        mSplitBillTotalAmountClose.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        // 清空分摊人数
        mSplitBillMembersClose.setOnClickListener(v -> {
            mSplitBillInputMembers.setText("");
        });
        mSplitBillMembersClose.setClipToOutline(true);
        mSplitBillMembersClose.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        // 清空订单描述
        mSplitBillDecClose.setOnClickListener(v -> {
            mSplitBillInputOrderDescription.setText("");
        });
        mSplitBillDecClose.setClipToOutline(true);
        mSplitBillDecClose.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        // 滚动到金额输入框
        mSplitBillInputAmount.setOnFocusChangeListener((v, hasFocus) -> {
            // Scrolling here happens only if the keyboard is already up; when focusing opens the
            // keyboard, the soft-input listener below does the scroll instead.
            if (hasFocus && KeyboardUtils.isSoftInputVisible(this))
                mScroll.smoothScrollTo(0, (int) v.getY());
        });
        // 滚动到分摊人数
        mSplitBillInputMembers.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && KeyboardUtils.isSoftInputVisible(this))
                mScroll.smoothScrollTo(0, (int) mMembersTitle.getY());
        });
        // 滚动到订单描述
        mSplitBillInputOrderDescription.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && KeyboardUtils.isSoftInputVisible(this))
                mScroll.smoothScrollTo(0, (int) mOrderDescriptionTitle.getY());
        });
        // While the keyboard is shown (height above 0) the bottom create area is hidden so it does
        // not crowd the inputs, and it is shown again once the keyboard closes; the focused field
        // is then scrolled into view.
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            mSplitBillCreateRoot.setVisibility(height > 0 ? View.GONE : View.VISIBLE);
            if (mSplitBillInputAmount.isFocused()) {
                // The amount field is at the top of the scroll view, so scrolling to 0 reveals it.
                mScroll.smoothScrollTo(0, 0);
            } else if (mSplitBillInputMembers.isFocused()) {
                mScroll.smoothScrollTo(0, (int) mMembersTitle.getY());
            } else if (mSplitBillInputOrderDescription.isFocused()) {
                mScroll.smoothScrollTo(0, (int) mOrderDescriptionTitle.getY());
            }
        });
    }
    
    @Override
    protected void initData() {
        // The presenter is created before the amount is prefilled, because setText fires the
        // amount watcher, which can reach changeShareAmount and the presenter.
        createPresenter = new CreatePresenter(this);
        // Null when the screen was started without an amount, in which case the field stays empty.
        BigDecimal amount = (BigDecimal) getIntent().getSerializableExtra("bill_amount");
        if (amount != null) {
            try {
                mSplitBillInputAmount.setText(amount.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        mBtnNext.setOnClickListener(v -> {
            // 先做KYC检查，通过后再创建账单
            createBill();
        });
        // 选择费用类型-总共金额
        mTypeTotalCost.setOnClickListener(v -> {
            // Switching type clears the amount, which fires the watcher and hides the preview, so
            // a value typed under one meaning is not reused under the other.
            mSplitBillInputAmount.setText("");
            // The include-myself option applies only to total-cost mode; in per-person mode it is
            // hidden, although the checkbox keeps its checked state.
            mIncludeMyselfRoot.setVisibility(View.VISIBLE);
            // The tapped label gets the 66000000 color and the other label the 00A75D color.
            mTypeTotalCost.setTextColor(getResources().getColor(R.color.payby_text_66000000));
            mTypePerPerson.setTextColor(getResources().getColor(R.color.color_00A75D));
            type = 0;
            mAmountTitle.setText(StringResource.getStringByKey("cash_common_TotalAmount", "Total amount"));
            mSplitBillInputAmount.setHint(StringResource.getStringByKey("cash_common_TotalAmount", "Total amount"));
        });
        // 选择费用类型-人均金额
        mTypePerPerson.setOnClickListener(v -> {
            MonitorSplitBillManager.cost_per_person();
            // Same clearing as the total-cost label, with the include-myself row hidden and the
            // title and hint switched to per-person text.
            mSplitBillInputAmount.setText("");
            mIncludeMyselfRoot.setVisibility(View.GONE);
            mTypePerPerson.setTextColor(getResources().getColor(R.color.payby_text_66000000));
            mTypeTotalCost.setTextColor(getResources().getColor(R.color.color_00A75D));
            type = 1;
            mAmountTitle.setText(StringResource.getStringByKey("split_bill_per_person_title", "Amount Per-person"));
            mSplitBillInputAmount.setHint(StringResource.getStringByKey("split_bill_per_person_hint", "Enter amount"));
        });
        // 是否包含自己成员
        mIncludeMyselfCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                MonitorSplitBillManager.include_myself();
            }
            // The include flag is passed to getTotalAmount, so the preview is recalculated, but
            // only when both inputs are filled.
            if (!TextUtils.isEmpty(mSplitBillInputAmount.getText().toString()) && !TextUtils.isEmpty(mSplitBillInputMembers.getText().toString())) {
                changeShareAmount(true);
            }
        });
    }

   

    /**
     * Validates the people count, shows a loading dialog, runs the KYC check and, on PASS, fetches
     * the nickname before creating the bill remotely.
     */
    private void createBill() {
        // 总共金额且包含自己时，人数至少为2
        if (type == 0 && mIncludeMyselfCheckbox.isChecked() && Integer.parseInt(mSplitBillInputMembers.getText().toString()) < 2) {
            DialogUtils.showDialog(this, StringResource.getStringByKey("split_bill_payees_last_2", " The number of payees is at least 2 (including myself)"));
            return;
        }
        // Shown before the KYC call; it is closed here only when the check does not pass, and on
        // PASS it is left open while the bill is created.
        LoadingDialog.showLoading(this, null, true);
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.SPLIT_BILL, checkResult -> {
            if (checkResult.checkStatus == CheckStatus.PASS) {
                // 调用接口
                Session.currentUserId().map(currentUserID -> {
                    ApiUtils.getApi(SDKApi.class).getUserInfo(currentUserID.value, userInfo -> {
                        createBillForRemote(userInfo.nickName.value);
                    });
                    // Returned unchanged only to satisfy map's signature; the real work is the
                    // getUserInfo callback above.
                    return currentUserID;
                }).mapLeft(error -> {
                    createBillForRemote("");
                    return error;
                });
            } else {
                LoadingDialog.finishLoading();
            }
        });
    }

    private void createBillForRemote(String nickName) {
        BigDecimal amount;
        // In per-person mode the field holds one share, so the bill total is share times people,
        // e.g. 25 × 4 gives 100; in total-cost mode the field is already the total.
        if (type == 1) {
            amount = new BigDecimal(mSplitBillInputAmount.getText().toString()).multiply(new BigDecimal(mSplitBillInputMembers.getText().toString()));
        } else {
            amount = new BigDecimal(mSplitBillInputAmount.getText().toString());
        }
        
        MonitorSplitBillManager.receive_from_friends(amount.toString(), mSplitBillInputMembers.getText().toString());
        // Sends the total as AED Money together with the type, the parsed people count, the
        // include flag, the description, the split mode "AVG" and the nickname.
        createPresenter.createSplitBill(Money.with(amount, "AED"), type, Integer.parseInt(mSplitBillInputMembers.getText().toString()), mIncludeMyselfCheckbox.isChecked(), mSplitBillInputOrderDescription.getText().toString(), "AVG", nickName);
    }

    // 根据输入变化金额
    private void changeShareAmount(boolean change) {
        // false means at least one input is empty, so the preview and button are reset.
        if (!change) {
            hintBtn();
            return;
        }
        // A zero amount such as "0.00" also hides the preview and disables the button.
        if (Double.parseDouble(mSplitBillInputAmount.getText().toString()) == 0) {
            hintBtn();
            return;
        }
        // A people count of 0 is treated the same way, which keeps getEachAmount from being asked
        // to divide by zero people.
        if (Integer.parseInt(mSplitBillInputMembers.getText().toString()) == 0) {
            hintBtn();
            return;
        }
        // Reached only with a nonzero amount and nonzero people count, so this is the one place
        // where the next button is enabled.
        mSplitBillCreateRoot.setVisibility(View.VISIBLE);
        mBtnNext.setEnabled(true);
        // In per-person mode the amount field already is the share, so the per-person row is
        // hidden; in total-cost mode the presenter's share is shown with 2 decimals.
        if (type == 1) {
            mSplitBillPerPersonRoot.setVisibility(View.GONE);
        } else {
            mSplitBillPerPersonRoot.setVisibility(View.VISIBLE);
            BigDecimal eachAmount = createPresenter.getEachAmount(mSplitBillInputAmount.getText().toString(), mSplitBillInputMembers.getText().toString());
            mSplitBillPerPersonAmount.setText("AED " + NumberUtils.format(eachAmount.doubleValue(), true, 2));
        }
        // The total to collect comes from the presenter, which also receives the include flag and
        // type, so the same inputs can give different totals per mode.
        mSplitBillTotalCollectionAmount.setText("AED " + createPresenter.getTotalAmount(mSplitBillInputAmount.getText().toString(), mSplitBillInputMembers.getText().toString(), mIncludeMyselfCheckbox.isChecked(), type));
    }

    /**
     * Common reset for every invalid state: disables next and hides both the create area and the
     * per-person row.
     */
    private void hintBtn() {
        mBtnNext.setEnabled(false);
        mSplitBillCreateRoot.setVisibility(View.GONE);
        mSplitBillPerPersonRoot.setVisibility(View.GONE);
    }

   
    
    @Override
    protected void onDestroy() {
        // Removes the soft-input listener registered in initView before the activity is torn down.
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
    }
    
    @Override
    public void showLoading() {
        // Presenter-driven loading; unlike createBill, it passes false as the last argument.
        LoadingDialog.showLoading(this, null, false);
    }
    
    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }
    
    /**
     * On success, opens the collect screen for the new bill number and finishes this form so going
     * back does not return to it.
     */
    @Override
    public void createOrder(String billNo) {
        SplitBillCollectActivity.startCollect(this, billNo);
        this.finish();
    }
    
    @Override
    public void showError(String modelError) {
        // The presenter's error text is shown as a long toast; the form stays as it is so the user
        // can try again.
        ToastUtils.showLong(modelError);
    }
}
