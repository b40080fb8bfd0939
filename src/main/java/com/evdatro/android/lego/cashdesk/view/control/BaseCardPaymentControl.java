/*
 * Drives the card CVV entry and 3-D Secure steps inside a cash desk activity, whose views it binds
 * once at construction. showCVVAuth clears and shows the CVV field, hides the order info and
 * attaches a shared watcher that holds the caller's callback. Once three characters are typed, the
 * watcher passes the CVV to that callback, then clears and hides the field and brings the order
 * info back. gotoTripleDView stores a callback and opens CashDeskWebActivity for a result. The
 * host activity must pass its results to onActivityResult so that callback hears Finished or
 * Canceled.
 */
package com.evdatro.android.lego.cashdesk.view.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.CVVPlain;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDOperationResult;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.TripleDUrl;
import com.evdatro.android.cashdesk.presenter.PaymentOrderConfirmPresenter;
import com.evdatro.android.lego.cashdesk.view.BaseCashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.CashDeskWebActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.countly.CashdeskBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.view.MNPasswordEditText;

public class BaseCardPaymentControl implements BaseCashDeskControl {

    /**
     * A single watcher is reused across showCVVAuth calls, so only the latest callback is active;
     * removing it before adding keeps it from being registered twice.
     */
    private final CvvTextWatcher textWatcher = new CvvTextWatcher();
    BaseCashDeskActivity activity;

    public MNPasswordEditText etCvv;
    public LinearLayout layout_cvv;
    public TextView tv_cvv_input_tip;

    public PaymentOrderConfirmPresenter.View.TripleDCallback tripleDCallback;
    /**
     * Request code given to startActivityForResult and matched in onActivityResult to pick out the
     * 3-D Secure result from other results the activity receives.
     */
    public static final int TRIPLE_VERIFY_CODE = 103;

    public BaseCardPaymentControl(BaseCashDeskActivity activity) {
        this.activity = activity;
        // Views are bound during construction, so the activity's layout must already hold these
        // ids when the control is created.
        initView();
    }

    public boolean isShowCvv() {
        return etCvv.getVisibility() == View.VISIBLE;
    }

    private void initView() {
        etCvv = findViewById(R.id.et_cvv);
        layout_cvv = findViewById(R.id.layout_cvv);
        tv_cvv_input_tip = findViewById(R.id.tv_cvv_input_tip);
        tv_cvv_input_tip.setText(StringResource.getStringByKey("text_cashdesk_cvv_input_tip", R.string.text_cashdesk_cvv_input_tip));

    }

    @Override
    public BaseCashDeskActivity getActivity() {
        return activity;
    }

    private void showCVV() {
        // Logs two display events, "pageview" and "pageview_biz", both tagged with the order
        // token.
        CashdeskBuryingPoint.commonDisplay("app_cashier_card_cvv","pageview",activity.mOrderToken);
        CashdeskBuryingPoint.commonDisplay("app_cashier_card_cvv","pageview_biz",activity.mOrderToken);
        activity.tv_confirm_pay.setEnabled(true);
        activity.iv_close.setText(R.string.payby_iconf_back);
        activity.tv_cash_desk_title.setVisibility(View.VISIBLE);
        activity.tv_cash_desk_title.setText(StringResource.getStringByKey("/sdk/cashDesk/confirm/cardCVV", R.string.cashdesk_card_cvv));

        etCvv.setVisibility(View.VISIBLE);
        layout_cvv.setVisibility(View.VISIBLE);
        // Focus and keyboard are requested 50 ms after the views become visible, giving the field
        // time to be laid out before showSoftInput.
        etCvv.postDelayed(() -> {
            etCvv.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) {
                throw new AssertionError();
            }
            inputMethodManager.showSoftInput(etCvv, 0);
        }, 50);

    }

    public void dismissCVV() {
        etCvv.setVisibility(View.GONE);
        layout_cvv.setVisibility(View.GONE);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            throw new AssertionError();
        }
        // 隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(etCvv.getWindowToken(), 0);
    }

    public void showCVVAuth(PaymentOrderConfirmPresenter.View.AuthCallback<CVVPlain> authCallback) {
        // All view changes are posted to the UI thread, so this method can be called from any
        // thread.
        activity.runOnUiThread(() -> {
            // The text is cleared before the watcher is attached, so this reset fires no callback
            // and drops any leftover digits.
            etCvv.setText("");
            showCVV();
            activity.dismissOrderInfo();
            etCvv.removeTextChangedListener(textWatcher);
            textWatcher.setAuthCallback(authCallback);
            etCvv.addTextChangedListener(textWatcher);
        });
    }

    public void gotoTripleDView(TripleDUrl tripleDUrl, PaymentOrderConfirmPresenter.View.TripleDCallback callback) {
        tripleDCallback = callback;

        // The pair's first item is an either: a left URL is sent as intent_web_url and a right
        // document as intent_web_content. The second item goes along as intent_web_3ds in both
        // cases.
        tripleDUrl.value._1.leftValue().foreach(url -> {
            Intent intent = new Intent(activity, CashDeskWebActivity.class);
            intent.putExtra("intent_web_url", url.value);
            intent.putExtra("intent_web_3ds", tripleDUrl.value._2.value);
            activity.startActivityForResult(intent, TRIPLE_VERIFY_CODE);
        });

        tripleDUrl.value._1.rightValue().foreach(doc -> {
            Intent intent = new Intent(activity, CashDeskWebActivity.class);
            intent.putExtra("intent_web_content", doc.value);
            intent.putExtra("intent_web_3ds", tripleDUrl.value._2.value);
            activity.startActivityForResult(intent, TRIPLE_VERIFY_CODE);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == TRIPLE_VERIFY_CODE) {

            if (tripleDCallback != null) {
                // Any result code other than RESULT_OK counts as Canceled. The callback stays
                // stored, so a later result with this request code calls it again.
                if (resultCode == Activity.RESULT_OK) {
                    tripleDCallback.onTripleDFinished(TripleDOperationResult.Finished);
                } else {
                    tripleDCallback.onTripleDFinished(TripleDOperationResult.Canceled);
                }
            }
        }
    }

    private class CvvTextWatcher implements TextWatcher {

        private PaymentOrderConfirmPresenter.View.AuthCallback<CVVPlain> authCallback;

        public void setAuthCallback(PaymentOrderConfirmPresenter.View.AuthCallback<CVVPlain> authCallback) {
            this.authCallback = authCallback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String cvv = s.toString();
            // Only an exact length of 3 triggers: "12" does nothing, while "123" sends the CVV.
            // The following setText("") fires this method again with empty text, which fails the
            // check, so no second callback follows.
            if (cvv.length() == 3) {
                authCallback.onGetPaymentCredential(Option.lift(CVVPlain.with(cvv)));
                etCvv.setText("");
                dismissCVV();
                // Restores the order info that showCVVAuth hid.
                activity.showOrderInfo();
            }
        }
    }

}
