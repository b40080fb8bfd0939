/*
 * Builds the crypto withdrawal form as a LinearLayout: the user picks a network, enters a
 * destination address by typing or scanning, and enters an amount, and the form shows the fee and
 * the amount that will be received. initViewByAssetCode starts the flow by asking the presenter
 * for the wallet. The wallet result sets the holding balance and then triggers the network query,
 * and the network result fills the network picker. The selected network (mSelectNetWork), the
 * holding (mHoldingAmount) and the asset code are shared state read by every validator and by the
 * text watchers, which re-check the form on each edit. A valid click fills one reused
 * WithdrawSubmitRequest and hands it to OnWithdrawEditListener.
 */
package com.evdatro.android.crypto.view.widget.withdrawedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.evdatro.android.crypto.presenter.WithdrawNetworkPresenter;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.NetWorkView.NetWorkView;
import com.evdatro.android.crypto.view.widget.NetWorkView.NetworkItemData;
import com.evdatro.android.env.Env;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.hundun.dto.crypto.withdraw.Network;
import com.evdatro.android.hundun.dto.crypto.withdraw.NetworkList;
import com.evdatro.android.hundun.dto.crypto.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.scanner.view.ScanListener;
import com.evdatro.android.scanner.view.ScannerLauncher;
import com.evdatro.android.scanner.view.qrd.model.PayByScanResult;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithDrawEditView extends LinearLayout implements View.OnClickListener, NetWorkView.OnNetworkSelectListener, WithdrawNetworkPresenter.WithdrawNetworkView {

    public static final String TAG = "WithDrawEditView";
    private View root;

    private NetWorkView netWorkView;
    /**
     * Supplies addressRegex, digit, withdrawMin and withdrawFee to the validators. It is null
     * until a network is chosen, or when several networks exist and none has been picked.
     */
    private Network mSelectNetWork;
    private TextView tvWithdrawAddress;
    private EditText etWithdrawAddress;
    private ImageView ivWithdrawScan;
    private TextView tvWithdrawAmountAvailable;
    private TextView tvWithdrawAmount;
    private EditText etWithdrawAmount;
    private TextView tvWithdrawAmountAll;
    private TextView tvCryptoFeeKey;
    private TextView tvCryptoFeeValue;
    private TextView tvCryptoReceiveAmountKey;
    private TextView tvCryptoReceiveAmountValue;
    private Button btnWithdraw;
    private OnWithdrawEditListener onWithdrawEditListener;
    /**
     * Built in onQueryNetworkSuccess in the same order as networkList, so a picker position
     * indexes both lists.
     */
    private final List<NetworkItemData> networkItemDataList = new ArrayList<>();
    private TextView separator_line1;
    private TextView separator_line2;
    private TextView tv_tip_address_error;
    private TextView tv_tip_amount_error;
    private TextView tv_withdraw_warn;
    /**
     * Replaced by the presenter's networks list when the query succeeds.
     */
    private List<Network> networkList = new ArrayList<>();
    /**
     * Set by initViewByAssetCode. It is used to find the holding, to query networks and as the
     * currency of the request amounts; while it is empty, submission stops.
     */
    private String mSelectAssetCode = "";
    /**
     * Set from the picked item's title, which onQueryNetworkSuccess fills with the network's
     * network field.
     */
    private String mSelectNetworkCode = "";
    private String networkHelp = "";
    private String feeHelp = "";

    /**
     * The help popup and its text view are created once in showTipPopWindow and reused for both
     * help texts.
     */
    TextView textView = null;
    PopupWindow window = null;
    /**
     * The click handlers skip showing the popup while this or isShowingNetwork is set; the popup's
     * dismiss listener resets both to false.
     */
    private boolean isShowFee = false;
    private WithdrawNetworkPresenter presenter;
    /**
     * The balance of the current asset and the upper limit for the amount. It stays null until a
     * wallet holding with a matching currency is found.
     */
    private HundunAmount mHoldingAmount = null;
    /**
     * One instance is refilled on every submit, so the listener receives the same object each
     * time.
     */
    private final WithdrawSubmitRequest withdrawSubmitRequest = new WithdrawSubmitRequest();
    private boolean selectNetwork = false;

    private boolean isShowingNetwork;

    /**
     * All three constructors end here, so initView runs exactly once per instance.
     */
    public WithDrawEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void setOnWithdrawEditListener(OnWithdrawEditListener onWithdrawEditListener) {
        this.onWithdrawEditListener = onWithdrawEditListener;
    }


    /**
     * Chains to the two-argument constructor with null attributes.
     */
    public WithDrawEditView(Context context) {
        this(context, null);
    }


    /**
     * Chains to the three-argument constructor with default style 0.
     */
    public WithDrawEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the parent attaches the layout to this view, so root is this view
        // and the lookups below search the inflated children.
        root = LayoutInflater.from(context).inflate(R.layout.layout_widthdraw_edit, this);
        netWorkView = root.findViewById(R.id.crypto_network_view_withdraw);
        tvWithdrawAddress = root.findViewById(R.id.tv_withdraw_address);
        etWithdrawAddress = root.findViewById(R.id.et_withdraw_address);
        ivWithdrawScan = root.findViewById(R.id.iv_withdraw_scan);
        tvWithdrawAmount = root.findViewById(R.id.tv_withdraw_amount);
        etWithdrawAmount = root.findViewById(R.id.et_withdraw_amount);
        tvWithdrawAmountAll = root.findViewById(R.id.tv_withdraw_amount_all);
        tvWithdrawAmountAvailable = root.findViewById(R.id.tv_withdraw_amount_available);
        tvCryptoFeeKey = root.findViewById(R.id.tv_crypto_fee_key);
        tvCryptoFeeValue = root.findViewById(R.id.tv_crypto_fee_value);
        tvCryptoReceiveAmountKey = root.findViewById(R.id.tv_crypto_receive_amount_key);
        tvCryptoReceiveAmountValue = root.findViewById(R.id.tv_crypto_receive_amount_value);
        btnWithdraw = root.findViewById(R.id.btn_withdraw);
        separator_line1 = root.findViewById(R.id.separator_line1);
        separator_line2 = root.findViewById(R.id.separator_line2);
        tv_tip_address_error = root.findViewById(R.id.tv_tip_address_error);
        tv_tip_amount_error = root.findViewById(R.id.tv_tip_amount_error);
        tv_withdraw_warn = root.findViewById(R.id.tv_withdraw_warn);

        // Each label is looked up by key through StringResource, with the bundled string resource
        // as the fallback.
        tvWithdrawAddress.setText(StringResource.getStringByKey("crypto_text_withdraw_address", R.string.crypto_text_withdraw_address));
        tvWithdrawAmount.setText(StringResource.getStringByKey("crypto_result_withdraw_amount", R.string.crypto_result_withdraw_amount));
        tvCryptoReceiveAmountKey.setText(StringResource.getStringByKey("crypto_result_withdraw_receive", R.string.crypto_result_withdraw_receive));
        tvCryptoFeeKey.setText(StringResource.getStringByKey("crypto_result_withdraw_fee", R.string.crypto_result_withdraw_fee));
        btnWithdraw.setText(StringResource.getStringByKey("crypto_btn_text_withdraw", R.string.crypto_btn_text_withdraw));
        tvWithdrawAmountAll.setText(StringResource.getStringByKey("crypto_text_withdraw_all", R.string.crypto_text_withdraw_all));
        netWorkView.updateTitleWithDrawable(StringResource.getStringByKey("crypto_result_withdraw_network", R.string.crypto_result_withdraw_network), R.drawable.icon_withdraw_question);
        // Gives the fee label the same question icon as the network title; tapping the label shows
        // feeHelp.
        updateFeeWithDrawable(StringResource.getStringByKey("crypto_result_withdraw_fee", R.string.crypto_result_withdraw_fee), R.drawable.icon_withdraw_question);

        tv_withdraw_warn.setText(StringResource.getStringByKey("crypto_withdraw_warn", R.string.crypto_withdraw_warn));


        ivWithdrawScan.setOnClickListener(this);
        // A view holds a single click listener, so the lambda set on this label further down
        // replaces this one, and a tap runs autoFillAmount instead of onClick.
        tvWithdrawAmountAll.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        netWorkView.setListener(this);
        // The presenter reports back through the WithdrawNetworkView callbacks that this class
        // implements.
        presenter = new WithdrawNetworkPresenter(this);

        networkItemDataList.clear();
        networkList.clear();

        networkHelp = StringResource.getStringByKey("crypto_withdraw_help_network", R.string.crypto_withdraw_help_network);
        feeHelp = StringResource.getStringByKey("crypto_withdraw_help_fee", R.string.crypto_withdraw_help_fee);

        // Tapping the network title opens the network help popup, anchored below the title.
        netWorkView.getTitle().setOnClickListener(v -> {
            //防止弹窗
            if (isShowingNetwork) {
                return;
            }
            showTipPopWindow(netWorkView.getTitle(), networkHelp);
        });

        tvCryptoFeeKey.setOnClickListener(v -> {
            //防止弹窗
            if (isShowFee) {
                return;
            }
            showTipPopWindow(tvCryptoFeeKey, feeHelp);
        });

        tvWithdrawAmountAll.setOnClickListener(v -> autoFillAmount());

        etWithdrawAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every address keystroke. The error state is refreshed first, then the
                // button state.
                isValidAddressInput();
                updateWithdrawBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etWithdrawAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state, the amount error and the receive amount are all recomputed
                // from the current text on each change.
                updateWithdrawBtn();
                IsValidAmountInput();
                updateReceiveAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the fraction to the network's digit count, or to 8 when no network is
                // selected. Android calls afterTextChanged again after each edit, so pasting
                // "1.2345" with digit 2 deletes one character per pass until "1.23" remains.
                if (mSelectNetWork == null) {
                    limitInputText(s, 8);
                } else {
                    limitInputText(s, mSelectNetWork.digit);
                }
            }
        });
    }

    /**
     * Decides whether the address is acceptable and sets the separator colour and error tip to
     * match. String.matches needs the whole address to match the regex. An empty address clears
     * the error and returns false.
     */
    @SuppressLint("ResourceType")
    private boolean isValidAddressInput() {
        String address = etWithdrawAddress.getText().toString();
        // With a network selected, a match on its own regex is accepted at once. Otherwise the
        // first network whose regex matches decides: the same network code is accepted, and a
        // different one shows the mismatch message.
        if (mSelectNetWork != null && !TextUtils.isEmpty(address)) {
            if (address.matches(mSelectNetWork.addressRegex)) {
                separator_line1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
                tv_tip_address_error.setVisibility(GONE);
                return true;
            }
            for (Network network : networkList) {
                if (address.matches(network.addressRegex)) {
                    if (TextUtils.equals(mSelectNetWork.network,network.network)){
                        separator_line1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
                        tv_tip_address_error.setVisibility(GONE);
                        return true;
                    }else {
                        separator_line1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_error_default));
                        tv_tip_address_error.setVisibility(VISIBLE);
                        tv_tip_address_error.setText(StringResource.getStringByKey("crypto_withdraw_address_match_error",R.string.crypto_withdraw_address_match_error));
                        return false;
                    }
                }
            }
            // No network's regex matched, so the address is shown as badly formatted.
            separator_line1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_error_default));
            tv_tip_address_error.setVisibility(VISIBLE);
            tv_tip_address_error.setText(StringResource.getStringByKey("crypto_withdraw_address_format_error",R.string.crypto_withdraw_address_format_error));
            return false;
        }else if (mSelectNetWork == null && !TextUtils.isEmpty(address)){
            for (Network network : networkList) {
                if (address.matches(network.addressRegex)) {
                        separator_line1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
                        tv_tip_address_error.setVisibility(GONE);
                        return true;
                }
                    separator_line1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_error_default));
                    tv_tip_address_error.setVisibility(VISIBLE);
                    tv_tip_address_error.setText(StringResource.getStringByKey("crypto_withdraw_address_format_error",R.string.crypto_withdraw_address_format_error));
                }
        }else {
            separator_line1.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
            tv_tip_address_error.setVisibility(GONE);
        }
        return false;
    }

    /**
     * Checks the amount against the holding balance and the network minimum, and sets the second
     * separator and the amount tip to match. The result is true only for an acceptable non-empty
     * amount.
     */
    private boolean IsValidAmountInput() {
        if (mSelectNetWork == null && mHoldingAmount == null) {
            separator_line2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
            tv_tip_amount_error.setVisibility(GONE);
            return false;
        }
        String amount = etWithdrawAmount.getText().toString().trim();
        // An empty amount or a lone "." is skipped here because new BigDecimal would throw
        // NumberFormatException on it. With no network selected, only the balance limit can be
        // checked.
        if (mSelectNetWork == null && mHoldingAmount != null && !TextUtils.isEmpty(amount) && !".".equalsIgnoreCase(amount)) {
            BigDecimal inputAmount = new BigDecimal(amount);
            // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means the input is above the
            // balance. An amount equal to the balance passes.
            if (inputAmount.compareTo(mHoldingAmount.amount) == 1) {
                separator_line2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_error_default));
                tv_tip_amount_error.setVisibility(VISIBLE);
                tv_tip_amount_error.setText(StringResource.getStringByKey("crypto_withdraw_amount_max",R.string.crypto_withdraw_amount_max));
                return false;
            }else {
                separator_line2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
                tv_tip_amount_error.setVisibility(GONE);
                return true;
            }
        } else {
            // A non-empty amount reaches this branch only when a network is selected, so
            // withdrawMin is available. Example with balance 50 and minimum 10: "60" shows the
            // maximum error, "5" shows the minimum message followed by 10, and "20" returns true.
            if (!TextUtils.isEmpty(amount) && !".".equalsIgnoreCase(amount)) {
                BigDecimal inputAmount = new BigDecimal(amount);
                if (mHoldingAmount != null && inputAmount.compareTo(mHoldingAmount.amount) == 1){
                    separator_line2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_error_default));
                    tv_tip_amount_error.setVisibility(VISIBLE);
                    tv_tip_amount_error.setText(StringResource.getStringByKey("crypto_withdraw_amount_max",R.string.crypto_withdraw_amount_max));
                    return false;
                }else if (inputAmount.compareTo(mSelectNetWork.withdrawMin.amount) == -1) {
                    separator_line2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_error_default));
                    tv_tip_amount_error.setVisibility(VISIBLE);
                    tv_tip_amount_error.setText(String.format("%s %s",StringResource.getStringByKey("crypto_withdraw_amount_minimum",R.string.crypto_withdraw_amount_minimum), mSelectNetWork.withdrawMin.amount.toString()));
                    return false;
                }else {
                    separator_line2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
                    tv_tip_amount_error.setVisibility(GONE);
                    return true;
                }
            }
        }
        // An empty amount or a lone "." clears the error and counts as invalid.
        separator_line2.setBackgroundColor(ThemeUtils.getColor(getContext(),R.attr.pb_line_default));
        tv_tip_amount_error.setVisibility(GONE);
        return false;
    }

    /**
     * Changes the Editable in place, so the amount watchers fire again after each change.
     */
    private void limitInputText(Editable s, int maxLength) {
        String string = s.toString();
        // A lone "." becomes "0.", which keeps the text parseable by BigDecimal.
        if (string.equalsIgnoreCase(".")) {
            s.insert(0, "0");
            return;
        }
        if (string.indexOf(".") != -1) {
            // The dot is escaped because split takes a regex. Text such as "1." splits into one
            // part, since trailing empty strings are dropped, so it is left as is.
            String[] temp = string.split("\\.");
            if (temp.length == 2) {
                String s1 = temp[1];
                if (s1.length() > maxLength) {
                    // Only the last character is removed. Repeated watcher passes trim longer
                    // overflows one character at a time.
                    s.delete(s.length() - 1, s.length());
                }
            }
        }
    }

    /**
     * Shows help text in a popup anchored under the given view. The popup is built on first use
     * and only its text changes after that.
     */
    private void showTipPopWindow(View view, String content) {
        if (window == null) {
            window = new PopupWindow(getContext());
            Drawable navigationIcon = ContextCompat.getDrawable(getContext(), R.drawable.bg_shape_pop_withdraw);
            navigationIcon.setTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_default)));
            window.setBackgroundDrawable(navigationIcon);
            // Touching outside closes the popup, and because it is not focusable, input stays with
            // the form.
            window.setOutsideTouchable(true);
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pop_withdraw_tip, null);
            textView = popView.findViewById(R.id.tv_help);
            window.setContentView(popView);
            window.setFocusable(false);
            window.setElevation(MeasureUtil.dip2px(4));
            window.setOnDismissListener(() -> {
                isShowFee = false;
                isShowingNetwork = false;
            });
        }
        textView.setText(content);
        if (!window.isShowing()) {
            // Placed at the anchor's right edge minus 14dp and 5dp below it. A call made while the
            // popup is showing only swaps the text.
            window.showAsDropDown(view, view.getWidth() - MeasureUtil.dip2px(14), MeasureUtil.dip2px(5));
        }
    }

    /**
     * Enables the button when a network is selected and both fields have text. Format and range
     * checks run again in onClick before anything is submitted.
     */
    private void updateWithdrawBtn() {
        String address = etWithdrawAddress.getText().toString();
        String amount = etWithdrawAmount.getText().toString();
        if (mSelectNetWork != null && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(amount)) {
            btnWithdraw.setEnabled(true);
            btnWithdraw.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_shape_btn_withdraw_enable));
        } else {
            btnWithdraw.setEnabled(false);
            btnWithdraw.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_shape_btn_withdraw_disable));
        }
    }

    private void autoFillAmount() {
        if (mHoldingAmount == null) {
            Log.e(TAG, "holding money is null....");
            return;
        }
        // setText fires the amount watchers, so validation, the receive amount and decimal
        // trimming all run on the filled balance.
        etWithdrawAmount.setText(BigDecimalUtils.formatHint(mHoldingAmount.amount));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that come too soon after the previous one are dropped before any branch runs.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (id == R.id.iv_withdraw_scan) {
            ScannerLauncher.launch(getContext(), new ScanListener() {
                @Override
                public void onScanSucess(PayByScanResult payByScanResult) {
                    Log.e("LIB_CRYPTO", "onScanSucess: " + payByScanResult.getValue());
                    // The scanned value replaces the address text, and the address watcher then
                    // validates it.
                    etWithdrawAddress.setText(payByScanResult.getValue());
                }

                @Override
                public void onScanFail(String ex) {
                    Log.e("LIB_CRYPTO", "onScanFail: " + ex);
                }

                @Override
                public void onScanCancled() {

                }
            });
        } else if (id == R.id.tv_withdraw_amount_all) {

        } else if (id == R.id.btn_withdraw) {
            // The || short-circuits, so when the amount is invalid the address check does not run
            // and its tip is not refreshed.
            if (!IsValidAmountInput()||!isValidAddressInput()){
                return;
            }
            CryptoBuryingPoint.commonClickEvent("Cypro_Withdraw","withdraw");
            // The click event is recorded before this guard, so it is also logged when the guard
            // then returns.
            if (mSelectNetWork == null || TextUtils.isEmpty(mSelectAssetCode)) {
                return;
            }
            withdrawSubmitRequest.address = etWithdrawAddress.getText().toString();
            withdrawSubmitRequest.network = mSelectNetWork.network;
            withdrawSubmitRequest.expectedWithdrawFee = mSelectNetWork.withdrawFee;
            withdrawSubmitRequest.amount = new HundunAmount(new BigDecimal(etWithdrawAmount.getText().toString()), mSelectAssetCode);
            // The expected receipt is the amount minus the network fee, for example 20 - 1.5 =
            // 18.5. Unlike the displayed receive amount, it is not clamped at zero.
            withdrawSubmitRequest.expectedReceivedAmount = new HundunAmount(withdrawSubmitRequest.amount.amount.subtract(withdrawSubmitRequest.expectedWithdrawFee.amount), mSelectAssetCode);
            if (onWithdrawEditListener != null) {
                onWithdrawEditListener.onWithdrawClick(withdrawSubmitRequest);
            }
        }
    }


    /**
     * Lets the caller set the button state directly. The next text change recomputes it through
     * updateWithdrawBtn.
     */
    public void enableWithdrawBtn(boolean enable) {
        btnWithdraw.setEnabled(enable);
        btnWithdraw.setBackgroundResource(enable ? R.drawable.bg_shape_btn_withdraw_enable : R.drawable.bg_shape_btn_withdraw_disable);
    }

    public void updateFee(String content) {
        tvCryptoFeeKey.setText(content);
    }

    /**
     * Puts a 14dp square icon on the end side of the fee label. The tint is applied only on API 23
     * and above, where setCompoundDrawableTintList exists.
     */
    public void updateFeeWithDrawable(String content, @DrawableRes int drawableRes) {
        updateFee(content);
        Drawable n = ContextCompat.getDrawable(getContext(), drawableRes);
        n.setBounds(0, 0, MeasureUtil.dip2px(14), MeasureUtil.dip2px(14));
        tvCryptoFeeKey.setCompoundDrawablesRelative(null, null, n, null);
        tvCryptoFeeKey.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimens_4dp));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvCryptoFeeKey.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
        }
    }

    public void updateReceiveAmount(String content) {
        tvCryptoReceiveAmountValue.setText(content);
    }

    public String getAddress() {
        return etWithdrawAddress.getText().toString().trim();
    }

    public String getAmount() {
        return etWithdrawAmount.getText().toString().trim();
    }

    /**
     * Clearing both fields fires their watchers while the previous asset state is still in place.
     * The wallet query then starts the chain: wallet result, network query, network list.
     */
    public void initViewByAssetCode(String assetCode) {
        Log.e(TAG, "updateViewByAssetCode: " + assetCode);
        if (etWithdrawAddress != null) {
            etWithdrawAddress.setText("");
        }
        if (etWithdrawAmount != null) {
            etWithdrawAmount.setText("");
        }

        mSelectAssetCode = assetCode;
        presenter.queryCryptoWallet();
    }


    @Override
    public void onNetworkSelect(int selectPosition, NetworkItemData networkItemData) {
        Log.e(TAG, "onNetworkSelect: " + new Gson().toJson(mSelectAssetCode));
        selectNetwork = true;
        mSelectNetworkCode = networkItemData.title;
        mSelectNetWork = networkList.get(selectPosition);
        // Applying the chosen network clears the amount and refreshes the hint, fee, button and
        // validation.
        updateUiByNetwork(mSelectNetWork);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(), "", true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryNetworkSuccess(NetworkList networkList) {

        if (networkList == null || networkList.isEmpty()) {
            if (onWithdrawEditListener != null) {
                onWithdrawEditListener.onSwitchLayout(true);
            }
            Log.e(TAG, "networkList is empty");
            return;
        }
        networkItemDataList.clear();
        this.networkList = networkList.networks;
        int tempLen = networkList.networks.size();

        for (int i = 0; i < networkList.networks.size(); i++) {
            NetworkItemData networkItemData = new NetworkItemData();
            // An item is pre-marked as selected only when there is a single network, which matches
            // the automatic selection in updateUiByNetworkList.
            networkItemData.isSelect = tempLen == 1;
            networkItemData.subTitle = networkList.networks.get(i).name;
            networkItemData.title = networkList.networks.get(i).network;
            networkItemDataList.add(networkItemData);
        }
        if (onWithdrawEditListener != null) {
            onWithdrawEditListener.onSwitchLayout(false);
        }
        netWorkView.updateNetworkList(networkItemDataList);
        updateUiByNetworkList();
    }

    /**
     * A single network is selected automatically. With several networks the selection is cleared,
     * and the null branch of updateUiByNetwork also empties the address and amount.
     */
    private void updateUiByNetworkList() {
        if (networkList.size() == 1) {
            mSelectNetWork = networkList.get(0);
            updateUiByNetwork(mSelectNetWork);
        } else {
            mSelectNetWork = null;
            updateUiByNetwork(null);
        }

    }

    /**
     * With a network, this clears the amount, sets the hint to the minimum label plus the
     * formatted withdrawMin, and shows the fee in its own currency. Both branches then refresh the
     * button, the receive amount, the available balance and both validators.
     */
    private void updateUiByNetwork(Network network) {
        if (network != null) {
            etWithdrawAmount.setText("");
            limitInputText(etWithdrawAmount.getText(), network.digit);
            String content = StringResource.getStringByKey("crypto_withdraw_amount_hint", R.string.crypto_withdraw_amount_hint);
            etWithdrawAmount.setHint(String.format("%s %s", content, BigDecimalUtils.formatHint(network.withdrawMin.amount)));
            String text = ArMoney(BigDecimalUtils.formatHint(network.withdrawFee.amount),network.withdrawFee.currency);
            tvCryptoFeeValue.setText(text);
        } else {
            etWithdrawAmount.setHint("");
            tvCryptoFeeValue.setText("");
            etWithdrawAmount.setText("");
            etWithdrawAddress.setText("");
        }
        updateWithdrawBtn();
        updateReceiveAmount();
        updateAvailableAmount();
        isValidAddressInput();
        IsValidAmountInput();
    }
    /**
     * For Arabic ("ar") the currency goes first, so 1.5 in currency C reads "C 1.5" instead of
     * "1.5 C". Any exception from the language lookup falls back to amount first.
     */
    private  String ArMoney(String money,String currency){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String value = Env.findCurrentLang().rightValue().unsafeGet().value;
            if ("ar".equalsIgnoreCase(value)) {
                return stringBuilder.append(currency).append(" ").append(money).toString();
            }
            return stringBuilder.append(money).append(" ").append(currency).toString();
        } catch (Exception e) {
            return stringBuilder.append(money).append(" ").append(currency).toString();
        }
    }

    /**
     * Shows the amount minus the network fee, clamped at zero, in the asset currency. An empty
     * amount or a lone "." counts as 0. With a fee of 2, "10" shows 8 and "1.5" shows 0.
     */
    private void updateReceiveAmount() {
        if (mSelectNetWork == null) {
            tvCryptoReceiveAmountValue.setText("");
            Log.e(TAG, "请先选择网络");
            return;
        }
        String amount = etWithdrawAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount) || ".".equalsIgnoreCase(amount)) {
            amount = "0";
        }
        BigDecimal receiveAmount = new BigDecimal(amount);
        receiveAmount = receiveAmount.subtract(mSelectNetWork.withdrawFee.amount);
        if (receiveAmount.compareTo(new BigDecimal("0")) == -1) {
            receiveAmount = new BigDecimal("0");
        }
        String formatHint = BigDecimalUtils.formatHint(receiveAmount);
        tvCryptoReceiveAmountValue.setText(ArMoney(formatHint,mSelectAssetCode));
    }

    @Override
    public void onQueryNetworkFail(HundunError value) {
        if (onWithdrawEditListener != null) {
            onWithdrawEditListener.onSwitchLayout(true);
        }
    }

    @Override
    public void onQueryCryptoWalletSuccess(CryptoPositionHoldingCurrent value) {
        // On a null or empty holding list, the previous balance is kept and the network query is
        // not started.
        if (value == null || value.holdingList == null || value.holdingList.size() == 0) {
            return;
        }
        // If no holding matches the asset code, mHoldingAmount is null and the available text is empty.
        mHoldingAmount = null;
        tvWithdrawAmountAvailable.setText("");
        // The first holding whose currency equals the asset code wins.
        for (CryptoPositionHoldingInfo holdingInfoVO : value.holdingList) {
            if (TextUtils.equals(mSelectAssetCode, holdingInfoVO.currency)) {
                mHoldingAmount = holdingInfoVO.balance;
                break;
            }
        }
        updateAvailableAmount();
        // Networks are queried only after the wallet result, so the balance is known before a
        // network is applied.
        if (!TextUtils.isEmpty(mSelectAssetCode)) {
            presenter.queryNetwork(mSelectAssetCode);
        }
    }

    /**
     * Does nothing when there is no holding, so existing text stays. The wallet callback clears
     * the text before calling this method.
     */
    private void updateAvailableAmount() {
        if(mHoldingAmount!=null){
            String content = StringResource.getStringByKey("crypto_withdraw_amount_available", R.string.crypto_withdraw_amount_available);
            // The balance is formatted and paired with its currency, then combined with the label,
            // through CryptoDateUtil.ArMoney.
            content = CryptoDateUtil.ArMoney(content, CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(mHoldingAmount.amount), mHoldingAmount.currency));
            tvWithdrawAmountAvailable.setText(content);
        }
    }

    @Override
    public void onQueryCryptoWalletFail(HundunError value) {
        // Shows the error's show() text in a long toast.
        ToastUtils.showLong(value.show());
    }

    /**
     * Shows the message followed by the code in brackets, and only when both are non-empty.
     */
    private void showErrorToast(ModelError modelError) {
        if (TextUtils.isEmpty(modelError.code) || TextUtils.isEmpty(modelError.message)) {
            return;
        }
        Toast.makeText(getContext(), modelError.message + " [ " + modelError.code + " ]", Toast.LENGTH_SHORT).show();
    }

}
