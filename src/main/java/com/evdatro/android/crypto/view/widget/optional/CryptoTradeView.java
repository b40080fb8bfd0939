/*
 * Turns a typed amount into a checked trade request for buying or selling one crypto asset, with
 * the amount entered either as an asset quantity or as AED. Every edit goes through onTextChanged
 * and handleText, which first normalizes the text and then hands it to one of four handlers chosen
 * by direction and isAED. Each handler estimates the other unit from marketQuotation and checks
 * the amount against tradeLimit bounds, the holding in holdingInfoVO and the remaining quota in
 * resp. Those four fields arrive separately from setData, the presenter callbacks and a background
 * query, and any may still be null. setData must run first: it fills tradeLimit, starts the price
 * requests and starts the PriceCountDown that cancel stops.
 */
package com.evdatro.android.crypto.view.widget.optional;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.crypto.presenter.CryptoTradeViewPresent;
import com.evdatro.android.crypto.view.CryptoLoopView;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.widget.OnPriceCountDownListener;
import com.evdatro.android.crypto.view.widget.PriceCountDown;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.CreateQuotationRequest;
import com.evdatro.android.hundun.dto.crypto.CryptoDirection;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotation;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;

/**
 * Acts as its presenter's view, the countdown's listener, the text watcher of its own input, and
 * the click listener whose onClick re-requests the price.
 */
public class CryptoTradeView extends FrameLayout implements TextWatcher, CryptoTradeViewPresent.View, OnPriceCountDownListener, View.OnClickListener {
    private TextView text_value_right;//BY FIAT | BY CRYPTO
    private TextView text_error_tip;//错误提示
    private TextView text_value;//金额汇总
    private TextView text_available;//买币数量 | 卖币数量
    private TextView text_all;
    private ImageView image_close;
    private EditText edit_amount;
    private Button crypto_order;
    private ViewGroup layout_unit_right;
    private TextView text_unit_left;// CRYPTO | AED
    private View view_under_line;
    private CryptoLoopView loopView;
    /**
     * Starts as BUY, so a view that never gets setDirection or setDataAndDirection validates
     * purchases.
     */
    private CryptoDirection direction = CryptoDirection.BUY;
    private boolean isAED = false;//true 是法币
    /**
     * Set only by the two "insufficient" branches of the sell handlers and cleared on every text
     * change. The focus listener reads it to choose the error or the normal focus colour for the
     * underline.
     */
    private boolean isError = false;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Remaining quota from the latest successful depositQueryLimit. It stays null until the first
     * reply, and while it is null every quota check is skipped.
     */
    private DepositQueryLimitResp resp;
    /**
     * Non-null only between setData and cancel. onClick uses it to restart the countdown.
     */
    private PriceCountDown handler;
    private CryptoTradeViewPresent present;
    /**
     * Null until setData. While it is null, handleText stops before any validation, so the order
     * button cannot be enabled.
     */
    private TradeLimit tradeLimit;
    /**
     * Cleared in setData and filled by currentPriceSuccess. While it is null, the estimates stay
     * blank, or show 0.00 when selling by quantity.
     */
    private CryptoQuotesMarketQuotation marketQuotation;
    /**
     * Cleared in setData and filled by holdingSingleSuccess. Its balance is the asset quantity and
     * its quoteBalance is the AED-side amount.
     */
    private CryptoPositionHoldingInfo holdingInfoVO;

    public CryptoTradeView(Context context) {
        super(context);
        init(context);
    }

    public CryptoTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CryptoTradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this FrameLayout is what lets the findViewById calls below find the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_crypto_trade_view, this, true);
        // The presenter gets this view so its currentPrice and holdingSingle requests report back
        // through the callbacks further down.
        present = new CryptoTradeViewPresent(this);
        layout_unit_right = findViewById(R.id.layout_unit_right);
        text_unit_left = findViewById(R.id.text_unit_left);
        text_value_right = findViewById(R.id.text_value_right);
        text_error_tip = findViewById(R.id.text_error_tip);
        text_value = findViewById(R.id.text_value);
        text_available = findViewById(R.id.text_available);
        text_all = findViewById(R.id.text_all);
        text_all.setText(StringResource.getStringByKey("crypto_all", R.string.crypto_all));
        image_close = findViewById(R.id.image_close);
        edit_amount = findViewById(R.id.edit_amount);
        view_under_line = findViewById(R.id.view_under_line);
        crypto_order = findViewById(R.id.crypto_order);
        loopView = findViewById(R.id.layout_crypto_loop);
        // Hands this view to loopView, which receives the limits, price, quota and countdown
        // updates pushed from the methods below.
        loopView.init(this);

        // Fills the input with the whole holding, only when selling; buying ignores the tap.
        // Setting the text fires onTextChanged, so the filled amount is validated like typed text.
        // The cursor is placed at the end.
        text_all.setOnClickListener(v -> {
            if (CryptoDirection.SELL.equals(direction)) {
                if (isAED) {
                    if (null != holdingInfoVO && null != holdingInfoVO.quoteBalance && null != holdingInfoVO.quoteBalance.amount) {//法币--可卖AED
                        String value;
                        if (null != tradeLimit) {
                            // In AED mode the quote balance is formatted with the asset precision,
                            // not two places. handleText may then cut it to two decimals when it
                            // re-enters.
                            value = NumberUtils.format(holdingInfoVO.quoteBalance.amount.doubleValue(), tradeLimit.getPrecision());
                        } else {
                            // Without tradeLimit the raw double text is used, and handleText will
                            // not validate it.
                            value = "" + holdingInfoVO.quoteBalance.amount.doubleValue();
                        }
                        edit_amount.setText(value);
                        edit_amount.setSelection(value.length());
                    }
                } else {
                    if (null != holdingInfoVO && null != holdingInfoVO.balance && null != holdingInfoVO.balance.amount) {//加密货币--可卖币数量
                        String value;
                        if (null != tradeLimit) {
                            value = NumberUtils.format(holdingInfoVO.balance.amount.doubleValue(), tradeLimit.getPrecision(), false);
                        } else {
                            value = "" + holdingInfoVO.balance.amount.doubleValue();
                        }
                        edit_amount.setText(value);
                        edit_amount.setSelection(value.length());
                    }
                }
            }
        });
        // Event labels name the unit being switched to: while in AED the tap is reported as
        // switch_Crypto. setAED then flips the mode and resets the view.
        layout_unit_right.setOnClickListener(v -> {
            if (direction == CryptoDirection.BUY) {
                if (isAED) {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Buy", "switch_Crypto");
                } else {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Buy", "switch_Fiat");
                }
            } else {
                if (isAED) {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Sell", "switch_Crypto");
                } else {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Sell", "switch_Fiat");
                }
            }
            setAED(!isAED);
            // The new unit changes the meaning of the number, so any typed amount is dropped.
            edit_amount.setText("");
        });
        image_close.setOnClickListener(v -> {
            edit_amount.setText("");
        });
        // Does nothing unless a listener, tradeLimit and its asset info are all present. Repeat
        // taps inside the CheckClickUtil window are ignored.
        crypto_order.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick()) return;
            if (null != onButtonClickListener && null != tradeLimit && null != tradeLimit.getAssetInfo()) {
                CreateQuotationRequest request = new CreateQuotationRequest();
                request.setDirection(direction);
                // The symbol is the asset code followed by the crypto_symbol string resource.
                request.setSymbol(tradeLimit.getAssetInfo().getCode() + StringResource.getStringByKey("crypto_symbol", R.string.crypto_symbol));

                // Only one side of the request is filled. A typed value of 100 in AED mode becomes
                // a quote amount of 100 AED. In quantity mode it becomes a base amount in the
                // asset code. The text is parsed with new BigDecimal, so it must be a plain
                // decimal number.
                if (isAED) {
                    request.setQuoteAmount(new HundunAmount(new BigDecimal(edit_amount.getText().toString()), "AED"));
                } else {
                    request.setBaseAmount(new HundunAmount(new BigDecimal(edit_amount.getText().toString()), tradeLimit.getAssetInfo().getCode()));
                }
                onButtonClickListener.onClick(request, isAED);
                if (direction == CryptoDirection.BUY) {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Buy", "buy");
                } else {
                    CryptoBuryingPoint.commonClickEvent("Cypro_Sell", "sell");
                }
            }
        });

        edit_amount.addTextChangedListener(this);

        // Underline colour follows focus: error colour when focused with isError set, the warning
        // colour when focused otherwise, and the line colour when unfocused.
        edit_amount.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d("CryptoTradeView", "view_under_line hasFocus = " + hasFocus);
            if (hasFocus) {
                if (isError) {
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                } else {
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_waring_default));
                }
            } else {
                view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_line_default));
            }

        });

        // Runs last because it clears the input, which fires onTextChanged and therefore needs the
        // views and the watcher to be in place already.
        resetView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String origin = s.toString();
        crypto_order.setEnabled(false);
        text_error_tip.setVisibility(View.GONE);
        isError = false;
        if (edit_amount.hasFocus()) {
            view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_waring_default));
        } else {
            view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_line_default));
        }
        // The clear icon appears only while there is text.
        if (origin.length() > 0) {
            image_close.setVisibility(VISIBLE);
        } else {
            image_close.setVisibility(GONE);
        }

        handleText(origin);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * 有金额才有汇总
     *
     */
    private void handleText(String origin) {
        // An empty input only clears the estimate, so the button stays disabled from
        // onTextChanged.
        if (TextUtils.isEmpty(origin)) {
            text_value.setText("");
            return;
        }

        // Turns ".5" into "0.5" and puts the cursor at 3, which is the old length plus one. It
        // returns because the setText re-enters onTextChanged with the new text, and that pass
        // does the checks.
        if (origin.startsWith(".")) {
            edit_amount.setText("0" + origin);
            edit_amount.setSelection(origin.length() + 1);
            return;
        }

        // Drops one leading zero unless a dot follows: "05" becomes "5", "00" becomes "0", and
        // "0.5" is kept. The re-entered pass handles any further zeros.
        if (origin.startsWith("0") && origin.length() > 1 && !".".equalsIgnoreCase(origin.substring(1, 2))) {
            edit_amount.setText(origin.substring(1));
            edit_amount.setSelection(origin.length() - 1);
            return;
        }

        if (null == tradeLimit) return;

        // Caps the decimal places at 2 in AED and at the asset precision otherwise. With precision
        // 4, "1.23456" is cut to "1.2345" and re-enters. "1." splits into a single part, so it
        // passes unchanged and parses as 1.0.
        if (origin.contains(".")) {
            String[] split = origin.split("\\.");
            if (split.length == 2) {
                int precision;
                if (isAED) {
                    precision = 2;
                } else {
                    precision = tradeLimit.getPrecision();
                }
                if (split[1].length() > precision) {
                    String afterPoint = split[1].substring(0, precision);
                    String value = split[0] + "." + afterPoint;
                    edit_amount.setText(value);
                    edit_amount.setSelection(value.length());
                    return;

                }
            }
        }

        // Buying shows no holdings line or All link, so both are hidden before the buy handlers
        // run.
        if (CryptoDirection.BUY.equals(direction)) {
            text_error_tip.setVisibility(View.GONE);
            text_available.setVisibility(View.GONE);
            text_all.setVisibility(View.GONE);
            if (isAED) {
                handleBuyAEDText(origin);
            } else {
                handleBuyAmountText(origin);
            }
        } else {
            if (isAED) {
                handleSellAEDText(origin);
            } else {
                handleSellAmountText(origin);
            }
        }

    }

    /**
     * Returns the segment after the first underscore, so "BTC_AED" gives "AED". The symbol must
     * contain an underscore.
     */
    private String getCurrency(String symbol) {
        String[] split = symbol.split("_");
        return split[1];
    }

    /**
     * @param origin 金币输入值(加密货币 = 输入)
     */
    private void handleBuyAmountText(String origin) {
        // Zero clears the estimate and leaves the button disabled. In that case no range or quota
        // message is shown.
        double originResult = Double.parseDouble(origin);
        if (originResult == 0) {
            text_value.setText("");
        } else {
            String value = "";
            if (null != marketQuotation && !TextUtils.isEmpty(marketQuotation.symbol)) {
                // The estimated AED is quantity times buyPrice rounded to two places: 0.5 at a
                // buyPrice of 20000 gives "10000.00". The unformatted value is kept for the quota
                // check below.
                value = NumberUtils.format(originResult * marketQuotation.buyPrice.doubleValue(),2);
                text_value.setText(String.format("%s %s", StringResource.getStringByKey("crypto_about_aed", R.string.crypto_about_aed),
                        NumberFormatUtil.fmtMicrometer(value)));
            }
            // Checks run in order and only the first failure is shown: the asset buy range first,
            // then the quota. The button is enabled only if both pass.
            if (originResult < tradeLimit.getAssetBuyMinimum().doubleValue() || originResult > tradeLimit.getAssetBuyMaximum().doubleValue()) {
                view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                text_error_tip.setVisibility(View.VISIBLE);
                String min = NumberUtils.format(tradeLimit.getAssetBuyMinimum().doubleValue(), tradeLimit.getPrecision());
                String max = NumberUtils.format(tradeLimit.getAssetBuyMaximum().doubleValue(), tradeLimit.getPrecision());
                text_error_tip.setText(String.format("%s %s - %s", StringResource.getStringByKey("crypto_transaction_limit_is", R.string.crypto_transaction_limit_is), min, max));
            } else if(resp != null && null != resp.remainAmount && !TextUtils.isEmpty(value) && Double.parseDouble(value) > resp.remainAmount.amount.doubleValue()){
                view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                text_error_tip.setVisibility(View.VISIBLE);
                text_error_tip.setText(String.format(StringResource.getStringByKey("wallet_limit_available_quota_is",
                        "Available Quota is %s %s"), resp.remainAmount.currency, NumberFormatUtil.keepTwoDecimals(resp.remainAmount.amount.doubleValue(), true)));
            }else{
                crypto_order.setEnabled(true);
            }
        }
    }

    /**
     * @param origin 法币输入值 = 计算
     */
    private void handleBuyAEDText(String origin) {
        // The same flow as buying by quantity, but the typed number is AED and the estimate goes
        // the other way.
        double originResult = Double.parseDouble(origin);
        if (originResult == 0) {
            text_value.setText("");
        } else {
            if (null != marketQuotation && !TextUtils.isEmpty(marketQuotation.symbol)) {
                // The estimated quantity is AED divided by buyPrice, at the asset precision: 100
                // at a buyPrice of 20000 gives 0.005.
                double v = originResult / marketQuotation.buyPrice.doubleValue();
                String value = BigDecimalUtils.formatHint(NumberUtils.format(v, tradeLimit.getPrecision()));
                text_value.setText(String.format("%s%s %s", StringResource.getStringByKey("crypto_about_amount", R.string.crypto_about_amount),
                        value, tradeLimit.getAssetCode()));
            }
            // Checks the fiat buy range first and then the quota. The quota is compared with the
            // typed AED directly.
            if (originResult < tradeLimit.getFiatBuyMinimum().doubleValue() || originResult > tradeLimit.getFiatBuyMaximum().doubleValue()) {
                view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                text_error_tip.setVisibility(View.VISIBLE);
                text_error_tip.setText(String.format("%s %s - %s", StringResource.getStringByKey("crypto_transaction_limit_is_aed", R.string.crypto_transaction_limit_is_aed),
                        BigDecimalUtils.formatHint(tradeLimit.getFiatBuyMinimum()), BigDecimalUtils.formatHint(tradeLimit.getFiatBuyMaximum())));
            }else if(resp != null && null != resp.remainAmount && originResult > resp.remainAmount.amount.doubleValue()){
                view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                text_error_tip.setVisibility(View.VISIBLE);
                text_error_tip.setText(String.format(StringResource.getStringByKey("wallet_limit_available_quota_is",
                        "Available Quota is %s %s"), resp.remainAmount.currency, NumberFormatUtil.keepTwoDecimals(resp.remainAmount.amount.doubleValue(), true)));
            }else{
                crypto_order.setEnabled(true);
            }
        }
    }

    /**
     * 按数量计算
     *
     */
    private void handleSellAmountText(String origin) {
        // Zero clears the estimate and shows neither the holdings line nor the error tip.
        double originResult = Double.parseDouble(origin);
        if (originResult == 0) {
            text_value.setText("");
        } else {
            String value = "";
            if (null != marketQuotation && !TextUtils.isEmpty(marketQuotation.symbol)) {
                // The estimate uses sellPrice. Without a quotation the label still appears with
                // 0.00.
                value = NumberUtils.format(originResult * marketQuotation.sellPrice.doubleValue(),2);
                text_value.setText(String.format("%s %s", StringResource.getStringByKey("crypto_about_aed", R.string.crypto_about_aed),
                        NumberFormatUtil.fmtMicrometer(BigDecimalUtils.formatHint(new BigDecimal(value)))));
            } else {
                text_value.setText(String.format("%s %s", StringResource.getStringByKey("crypto_about_aed", R.string.crypto_about_aed), "0.00"));
            }
            text_error_tip.setVisibility(View.GONE);

            //判断是否为空
            if (null == holdingInfoVO || null == holdingInfoVO.balance || null == holdingInfoVO.balance.amount) {
                text_available.setText("");
                text_all.setVisibility(View.GONE);
            } else {
                text_all.setVisibility(View.VISIBLE);
                BigDecimal amount = holdingInfoVO.balance.amount;
                //显示小数位数
                if (null != tradeLimit) {
                    text_all.setVisibility(View.VISIBLE);
                    text_available.setText(String.format("%s %s", StringResource.getStringByKey("crypto_sell_available", R.string.crypto_sell_available),
                            BigDecimalUtils.formatHint(new BigDecimal(NumberUtils.format(amount.doubleValue(), tradeLimit.getPrecision(), false)))));
                } else {
                    text_available.setText("");
                    text_all.setVisibility(View.GONE);
                }

                //余额校验：可售数量小于输入数量
                if (null != holdingInfoVO && null != holdingInfoVO.balance && null != holdingInfoVO.balance.amount && originResult > holdingInfoVO.balance.amount.doubleValue()) {
                    isError = true;
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                    text_error_tip.setVisibility(View.VISIBLE);
                    text_error_tip.setText(StringResource.getStringByKey("crypto_insufficient", R.string.crypto_insufficient));
                } else if (null != tradeLimit && (originResult < tradeLimit.getAssetSellMinimum().doubleValue() || originResult > tradeLimit.getAssetSellMaximum().doubleValue())) {
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                    text_error_tip.setVisibility(View.VISIBLE);
                    text_error_tip.setText(String.format("%s %s - %s", StringResource.getStringByKey("crypto_transaction_limit_is", R.string.crypto_transaction_limit_is),
                            BigDecimalUtils.formatHint(tradeLimit.getAssetSellMinimum()), BigDecimalUtils.formatHint(tradeLimit.getAssetSellMaximum())));
                }else if(resp != null && null != resp.remainAmount && !TextUtils.isEmpty(value) && Double.parseDouble(value) > resp.remainAmount.amount.doubleValue()){
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                    text_error_tip.setVisibility(View.VISIBLE);
                    text_error_tip.setText(String.format(StringResource.getStringByKey("crypto_sell_available_tips",
                            R.string.crypto_sell_available_tips), resp.remainAmount.currency, NumberFormatUtil.keepTwoDecimals(resp.remainAmount.amount.doubleValue(), true)));
                    crypto_order.setEnabled(true);
                }
            }

            text_available.setVisibility(View.VISIBLE);
            //限额内才可点击
            if (null != tradeLimit
                    && !(originResult < tradeLimit.getAssetSellMinimum().doubleValue() || originResult > tradeLimit.getAssetSellMaximum().doubleValue())) {
                if (null != holdingInfoVO && null != holdingInfoVO.balance && null != holdingInfoVO.balance.amount) {
                    double value1 = holdingInfoVO.balance.amount.doubleValue();
                    crypto_order.setEnabled(originResult > value1 ? false : true);
                }
            }
        }
    }

    /**
     * 按币值计算
     *
     */
    private void handleSellAEDText(String origin) {
        //判断是否为空
        if (null == holdingInfoVO || null == holdingInfoVO.balance || null == holdingInfoVO.balance.amount || null == marketQuotation) {
            text_available.setText("");
        } else {
            // The sellable AED is the balance, cut to the asset precision, times currentPrice; it
            // does not use sellPrice. A balance of 0.5 at a currentPrice of 20000 gives 10000.
            double value = Double.parseDouble(NumberUtils.format(holdingInfoVO.balance.amount.doubleValue(), tradeLimit.getPrecision(), false));
            value = value * marketQuotation.currentPrice.doubleValue();
            //显示小数位数
            if (null != tradeLimit) {
                text_available.setText(String.format("%s %s", StringResource.getStringByKey("crypto_trade_sellable", R.string.crypto_trade_sellable),
                        NumberFormatUtil.fmtMicrometer(BigDecimalUtils.formatHint(new BigDecimal(NumberUtils.format(value, 2))))));
            } else {
                text_available.setText(String.format("%s %s", StringResource.getStringByKey("crypto_trade_sellable", R.string.crypto_trade_sellable), 0.0));
            }
        }

        double originResult = Double.parseDouble(origin);
        if (originResult == 0) {
            text_value.setText("");
        } else {
            if (null != marketQuotation && !TextUtils.isEmpty(marketQuotation.symbol)) {
                // The estimated quantity is AED divided by sellPrice, at the asset precision.
                double v = originResult / marketQuotation.sellPrice.doubleValue();
                String value = BigDecimalUtils.formatHint(NumberUtils.format(v, tradeLimit.getPrecision(), false));
                text_value.setText(String.format("%s%s %s", StringResource.getStringByKey("crypto_about_amount", R.string.crypto_about_amount),
                        value, tradeLimit.getAssetCode()));
            }
            text_error_tip.setVisibility(View.GONE);

            if (null != holdingInfoVO && null != holdingInfoVO.balance && null != holdingInfoVO.balance.amount && null != marketQuotation) {
                double value = Double.parseDouble(NumberUtils.format(holdingInfoVO.balance.amount.doubleValue(), tradeLimit.getPrecision(), false));
                value = value * marketQuotation.currentPrice.doubleValue();
                //余额校验
                if (originResult > value) {
                    isError = true;
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                    text_error_tip.setVisibility(View.VISIBLE);
                    text_error_tip.setText(StringResource.getStringByKey("crypto_insufficient", R.string.crypto_insufficient));
                } else if (null != tradeLimit && (originResult < tradeLimit.getFiatSellMinimum().doubleValue() || originResult > tradeLimit.getFiatSellMaximum().doubleValue())) {
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                    text_error_tip.setVisibility(View.VISIBLE);
                    text_error_tip.setText(String.format("%s %s - %s", StringResource.getStringByKey("crypto_transaction_limit_is_aed", R.string.crypto_transaction_limit_is_aed),
                            BigDecimalUtils.formatHint(tradeLimit.getFiatSellMinimum()), BigDecimalUtils.formatHint(tradeLimit.getFiatSellMaximum())));
                }else if(resp != null && null != resp.remainAmount && originResult > resp.remainAmount.amount.doubleValue()){
                    view_under_line.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.pb_error_default));
                    text_error_tip.setVisibility(View.VISIBLE);
                    text_error_tip.setText(String.format(StringResource.getStringByKey("crypto_sell_available_tips",
                            R.string.crypto_sell_available_tips), resp.remainAmount.currency, NumberFormatUtil.keepTwoDecimals(resp.remainAmount.amount.doubleValue(), true)));
                    crypto_order.setEnabled(true);
                }
                //显示可卖金额
                if (null != tradeLimit) {
                    text_available.setText(String.format("%s %s", StringResource.getStringByKey("crypto_trade_sellable", R.string.crypto_trade_sellable),
                            NumberFormatUtil.fmtMicrometer(BigDecimalUtils.formatHint(new BigDecimal(NumberUtils.format(value, 2))))));
                } else {
                    text_available.setText(String.format("%s %s", StringResource.getStringByKey("crypto_trade_sellable", R.string.crypto_trade_sellable), 0.0));
                }
            } else {
                text_available.setText("");
            }
            text_available.setVisibility(View.VISIBLE);
            text_all.setVisibility(View.GONE);
            //限额内才可点击
            if (!(originResult < tradeLimit.getFiatSellMinimum().doubleValue() || originResult > tradeLimit.getFiatSellMaximum().doubleValue())) {
                if (null != holdingInfoVO && null != holdingInfoVO.quoteBalance && null != holdingInfoVO.quoteBalance.amount) {
                    double value = holdingInfoVO.quoteBalance.amount.doubleValue();
                    crypto_order.setEnabled(originResult > value ? false : true);
                }
            }
        }
    }

    /**
     * 切换加密币，法币标识
     *
     */
    public void setAED(boolean isAED) {
        // resetView clears the input, so switching units always starts from an empty amount.
        this.isAED = isAED;
        resetView();
    }

    public void setDirection(CryptoDirection direction) {
        this.direction = direction;
        resetView();
        // The quota query is repeated because its business type depends on direction.
        depositQueryLimit();
    }

    private void depositQueryLimit(){
        // doInBackground reads direction when it runs, so a direction change made before then is
        // the one queried.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<DepositQueryLimitResp>>() {
            @Override
            public ApiResult<DepositQueryLimitResp> doInBackground() throws Throwable {
                String bizType;
                if(direction == CryptoDirection.BUY){
                    bizType = "CRYPTO_BUY";
                }else{
                    bizType = "CRYPTO_SELL";
                }
                return HundunSDK.depositApi.depositQueryLimit(bizType);
            }

            @Override
            public void onSuccess(ApiResult<DepositQueryLimitResp> depositQueryLimitRespApiResult) {
                // Only a successful result replaces resp and updates loopView. Any other result
                // keeps the previous quota.
                depositQueryLimitRespApiResult.onSuccess((DepositQueryLimitResp result) ->{
                    resp = result;
                    if(loopView != null){
                        loopView.updateQueryLimit(result);
                    }
                });
            }
        });
    }

    public void setData(TradeLimit tradeLimit) {
        this.tradeLimit = tradeLimit;
        // Price and holdings from a previous asset are dropped before new ones are requested, so
        // the checks never use another asset's numbers while the replies are pending.
        marketQuotation = null;
        present.currentPrice(tradeLimit.getAssetCode());
        holdingInfoVO = null;
        present.holdingSingle(tradeLimit.getAssetCode());
        resetView();
        depositQueryLimit();

        // Any running countdown is cancelled before a new one starts, so only one keeps calling
        // this view.
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
        handler = new PriceCountDown(this);
        handler.start();
    }

    @Override
    public void onUpdateTime(int currentSecond) {
        if (loopView != null) {
            loopView.updateCountDown(currentSecond);
        }
    }

    @Override
    public void onRequestCurrentPrice() {
        // Relies on tradeLimit, which is set whenever a countdown exists because handler is only
        // created in setData.
        present.currentPrice(tradeLimit.getAssetCode());
    }

    /**
     * 切换买（BUY）卖（SELL）
     *
     * @param tradeLimit
     * @param direction
     */
    public void setDataAndDirection(TradeLimit tradeLimit, CryptoDirection direction) {
        // The field is assigned directly so the single resetView and quota query inside setData
        // already use the new direction.
        this.direction = direction;
        setData(tradeLimit);
    }

    /**
     * resetEditText clears the input, and that passes through handleText with empty text. The
     * limits sent to loopView match the current direction and unit.
     */
    private void resetView() {
        resetUnit();
        resetEditText();
        resetSellAvailable();
        resetButton();
        updateLimit();
        loopView.setDirection(direction);
    }

    private void updateLimit() {
        if (null != tradeLimit) {
            if (CryptoDirection.BUY.equals(direction)) {
                if (isAED) {
                    // AED limits are always shown with two decimals, and asset limits with the
                    // asset precision.
                    loopView.updateLimit("AED", tradeLimit.getFiatBuyMinimum(), tradeLimit.getFiatBuyMaximum(), 2);
                } else {
                    loopView.updateLimit(tradeLimit.getAssetCode(), tradeLimit.getAssetBuyMinimum(), tradeLimit.getAssetBuyMaximum(), tradeLimit.getPrecision());
                }
            } else {
                if (isAED) {
                    loopView.updateLimit("AED", tradeLimit.getFiatSellMinimum(), tradeLimit.getFiatSellMaximum(), 2);
                } else {
                    loopView.updateLimit(tradeLimit.getAssetCode(), tradeLimit.getAssetSellMinimum(), tradeLimit.getAssetSellMaximum(), tradeLimit.getPrecision());
                }
            }
        }
    }

    private void resetUnit() {
        if (!isAED) {
            text_unit_left.setText(StringResource.getStringByKey("crypto_trade_hint_crypto", R.string.crypto_trade_hint_crypto));
            text_value_right.setText(StringResource.getStringByKey("crypto_trade_hint_by_fiat", R.string.crypto_trade_hint_by_fiat));
        } else {
            text_unit_left.setText(StringResource.getStringByKey("crypto_aed", R.string.crypto_aed));
            text_value_right.setText(StringResource.getStringByKey("crypto_trade_hint_by_crypto", R.string.crypto_trade_hint_by_crypto));
        }
    }

    private void resetEditText() {
        if (null != tradeLimit) {
            // The hint changes only once tradeLimit is known, but the input is cleared either way.
            if (isAED) {
                edit_amount.setHint(StringResource.getStringByKey("crypto_trade_hint_amount", R.string.crypto_trade_hint_amount));
            } else {
                edit_amount.setHint(StringResource.getStringByKey("crypto_trade_hint_quantity", R.string.crypto_trade_hint_quantity));
            }
        }
        edit_amount.setText("");
    }

    /**
     * 卖的情况下才显示
     */
    private void resetSellAvailable() {
        // When selling in AED, the line shows the quote balance at two places, and only once both
        // tradeLimit and holdings are known. The All link shows only in quantity mode, even before
        // holdings arrive.
        if (CryptoDirection.BUY.equals(direction)) {
            text_available.setVisibility(GONE);
            text_all.setVisibility(View.GONE);
        } else {
            if (isAED) {
                if (null != tradeLimit) {
                    if (null != holdingInfoVO && null != holdingInfoVO.quoteBalance && null != holdingInfoVO.quoteBalance.amount) {
                        double value = holdingInfoVO.quoteBalance.amount.doubleValue();
                        text_available.setText(String.format("%s %s", StringResource.getStringByKey("crypto_trade_sellable", R.string.crypto_trade_sellable),
                                NumberFormatUtil.fmtMicrometer(BigDecimalUtils.formatHint(new BigDecimal(NumberUtils.format(value, 2, false))))));
                        text_available.setVisibility(View.VISIBLE);
                    }
                }
                text_all.setVisibility(View.GONE);
            } else {
                if (null != tradeLimit) {
                    if (null != holdingInfoVO && null != holdingInfoVO.balance && null != holdingInfoVO.balance.amount) {
                        text_available.setVisibility(View.VISIBLE);
                        BigDecimal amount = holdingInfoVO.balance.amount;
                        //显示小数位数
                        text_available.setText(String.format("%s %s", StringResource.getStringByKey("crypto_sell_available", R.string.crypto_sell_available),
                                BigDecimalUtils.formatHint(new BigDecimal(NumberUtils.format(amount.doubleValue(), tradeLimit.getPrecision(), false)))));
                    }
                }
                text_all.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onResume() {
        // Re-requests price and holdings only when an asset has been set.
        if (null != tradeLimit) {
            present.currentPrice(tradeLimit.getAssetCode());
            present.holdingSingle(tradeLimit.getAssetCode());
        }
    }

    private void resetButton() {
        // Label and background follow the direction only; they do not depend on the unit.
        if (CryptoDirection.BUY.equals(direction)) {
            crypto_order.setText(StringResource.getStringByKey("crypto_buy", R.string.crypto_buy_text));
            crypto_order.setBackgroundResource(R.drawable.bg_buy_crypto);
        } else {
            crypto_order.setText(StringResource.getStringByKey("crypto_sell", R.string.crypto_sell_text));
            crypto_order.setBackgroundResource(R.drawable.bg_sell_crypto);
        }

    }

    @Override
    public void showError(ModelError modelError) {

    }

    @Override
    public void currentPriceSuccess(CryptoQuotesMarketQuotation marketQuotation) {
        // After a new quote, the active handler runs again on the current text, so the estimate
        // and limits use the new price; with nothing typed yet there is nothing to check. loopView
        // shows sellPrice when selling and buyPrice when buying.
        this.marketQuotation = marketQuotation;

        if (CryptoDirection.SELL.equals(direction)) {
            updateCurrentPrice(marketQuotation.sellPrice);
            if (TextUtils.isEmpty(edit_amount.getText())) {
                return;
            }
            if (isAED) {
                handleSellAEDText(edit_amount.getText().toString());
            } else {
                handleSellAmountText(edit_amount.getText().toString());
            }
        } else {
            updateCurrentPrice(marketQuotation.buyPrice);
            if (TextUtils.isEmpty(edit_amount.getText())) {
                return;
            }
            if (isAED) {
                handleBuyAEDText(edit_amount.getText().toString());
            } else {
                handleBuyAmountText(edit_amount.getText().toString());
            }
        }
    }

    private void updateCurrentPrice(BigDecimal price) {
        // The price is always labelled AED, whichever unit is being typed.
        loopView.updatePrice("AED", price);
    }

    @Override
    public void currentPriceFailed(HundunError modelError) {

    }

    @Override
    public void holdingSingleSuccess(CryptoPositionHoldingInfo holdingInfoVO) {
        // Only the holdings line is redrawn. Typed text is not revalidated until it next changes
        // or a new price arrives.
        this.holdingInfoVO = holdingInfoVO;
        resetSellAvailable();
    }

    @Override
    public void holdingSingleFailed(HundunError modelError) {

    }

    @Override
    public void onClick(View v) {
        // The countdown is stopped while a fresh price is requested and then started again on the
        // same handler. After cancel, handler is null and only the request is sent.
        if (handler != null) handler.cancel();
        if (direction == CryptoDirection.BUY) {
            CryptoBuryingPoint.commonClickEvent("Cypro_Buy", "refresh");
        } else {
            CryptoBuryingPoint.commonClickEvent("Cypro_Sell", "refresh");
        }
        if (null != tradeLimit) present.currentPrice(tradeLimit.getAssetCode());
        if (handler != null) handler.start();
    }

    public void cancel() {
        // Stops and drops the countdown. Only setData creates a new one.
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
    }

    /**
     * Receives the built request together with the unit flag, so the caller knows whether the
     * quote or the base amount was filled.
     */
    public interface OnButtonClickListener {
        void onClick(CreateQuotationRequest request, boolean isAED);
    }
}
