/*
 * Declares the cash-desk entry points as abstract methods on an ApiUtils.BaseApi subclass: callers
 * hold this type and a concrete subclass supplies the behaviour. Each method starts from the given
 * Activity. The four startBindCard overloads differ only in which of card id, type string and
 * EventDistribution callback they accept.
 */
package com.evdatro.cashdesk.api;

import android.app.Activity;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.lego.android.base.utils.ApiUtils;

public  abstract class CashdeskApi extends ApiUtils.BaseApi {
    public abstract void paymentMethodPriority(Activity act);

    /**
     * The config comes from CashDeskBootConfig.Builder.build(), which ensures a non-null token;
     * its optional fields may still be none.
     */
    public abstract void startCashdesk(Activity act, CashDeskBootConfig config, PaymentResultCallback callback,CashDeskNotEnoughCallBack notEnoughCallBack);
    public abstract void startCashdeskResult(Activity act, PayResultWrap result );
    public abstract void startCashdeskUrl(Activity act, String payUrl);
    public abstract void startCashDeskWeb(Activity act, String url);

    public abstract void startBindCard(Activity act);

    public abstract void startBindCard(Activity act, String cardId);

    public abstract void startBindCard(Activity act, EventDistribution.Callback callback);

    public abstract void startBindCard(Activity act,String type, EventDistribution.Callback callback);
    public static final String ApiName = "cashdesk";
}
