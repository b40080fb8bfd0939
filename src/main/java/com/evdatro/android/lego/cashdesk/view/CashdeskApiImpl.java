/*
 * Implements the cash desk API by starting the matching activities in this package. Variants that
 * take callbacks hand them to the target activity's static setters. startCashdeskUrl instead
 * unpacks a JSON argument into a deep-link intent.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashDeskNotEnoughCallBack;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.GsonUtils;

import java.util.Map;

public class CashdeskApiImpl extends CashdeskApi {

    @Override
    public void startCashdeskUrl(Activity context, String cashdeskUrl) {
        // The argument is JSON whose cashdeskUrl field holds the address. Malformed JSON, a
        // missing field or a non-string value ends in the catch, which only prints the stack
        // trace, so no screen opens.
        try {
            Map map = GsonUtils.fromJson(cashdeskUrl, Map.class);
            String cashUrl = (String) map.get("cashdeskUrl");
            Intent intent = new Intent(context, CashDeskActivity.class);
            intent.setData(Uri.parse(cashUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startCashdesk(Activity activity, CashDeskBootConfig bootConfig, PaymentResultCallback callback, CashDeskNotEnoughCallBack callBack) {
        // Starts the cash desk, then stores the payment-result and not-enough callbacks through
        // static setters on BaseCashDeskActivity.
        BaseCashDeskActivity.startCashDesk(activity, bootConfig);
        BaseCashDeskActivity.setPaymentResultCallback(callback);
        BaseCashDeskActivity.setNotEnoughCallBack(callBack);
    }

    @Override
    public void startBindCard(Activity context) {
        BindCardActivity.startBindCard(context);
    }

    @Override
    public void startBindCard(Activity context, EventDistribution.Callback callback) {
        // Sets the bind callback before starting the screen; the overloads without a callback do
        // not call setBindCallback.
        BindCardActivity.setBindCallback(callback);
        BindCardActivity.startBindCard(context);
    }

    @Override
    public void startCashdeskResult(Activity context, PayResultWrap payResultWrap) {
        CashDeskPayResultActivity.startCashDeskPayResult(context, payResultWrap);
    }

    @Override
    public void startCashDeskWeb(Activity context, String url) {
        // Passes only a URL, so the web screen opens without card, 3DS or inline-content extras.
        CashDeskWebActivity.startCashdeskWeb(context, url);
    }

    @Override
    public void paymentMethodPriority(Activity context) {
        context.startActivity(new Intent(context, GlobalPaymentPriorityActivity.class));
    }

    @Override
    public void startBindCard(Activity context, String partnerCode, EventDistribution.Callback callback) {
        BindCardActivity.setBindCallback(callback);
        BindCardActivity.startBindCard(context, partnerCode);
    }

    @Override
    public void startBindCard(Activity context, String partnerCode) {
        BindCardActivity.startBindCard(context, partnerCode);
    }
}
