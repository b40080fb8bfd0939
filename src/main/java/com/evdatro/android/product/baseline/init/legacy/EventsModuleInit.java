/*
 * Maps module names to API classes and wires the bus to them. initModule registers one API class
 * per name with EventDistribution and only then calls watch, so every mapping is in place before
 * any watcher exists. watch adds three permanent EVBus watchers. The first forwards JSON sent from
 * H5 pages to ADTracker. The second runs each EventDistribution.BaseEvents through
 * EventDistribution.runEvents on the UI thread. The third parses the route string of each
 * RouteEvents.
 */
package com.evdatro.android.product.baseline.init.legacy;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.evdatro.android.authorize.api.AuthorizeApi;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.cryptocashier.api.CryptoCashierApi;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.events.domain.event.capctrl.RecordFromH5Event;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.collecode.api.ColleCodeApi;
import com.evdatro.android.payment.crypto.api.CryptoApi;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.marketing.api.MarketApi;
import com.evdatro.android.payment.mobtopup.api.MobTopUpApi;
import com.evdatro.android.payment.nfc.api.UpiApi;
import com.evdatro.android.payment.paycode.api.PayCodeApi;
import com.evdatro.android.payment.paylater.api.PayLaterApi;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.payment.transfer.api.TransferApi;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.payment.webview.api.WebViewApi;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.splitbill.api.SplitBillApi;
import com.evdatro.android.tipscashgift.api.TipsCashGiftApi;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.vam.api.VamApi;
import com.evdatro.cashdesk.api.CashdeskApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsModuleInit extends AbstractModuleInit{
    public EventsModuleInit(Context context) {
        super(context);
    }

    @Override
    protected void initModule() {
        // Each string is the name under which the API class beside it is registered.
        EventDistribution.register("sdk",SDKApi.class);//SDK init
        EventDistribution.register("webview",WebViewApi.class);
        EventDistribution.register("marketing",MarketApi.class);
        EventDistribution.register("kyc",KycApi.class);
        EventDistribution.register("collecode",ColleCodeApi.class);
        EventDistribution.register("transfer",TransferApi.class);
        EventDistribution.register("wallet", WalletApi.class);
        EventDistribution.register("withdraw",WithdrawApi.class);
        EventDistribution.register("profile",ProfileApi.class);
        EventDistribution.register("cms",CmsApi.class);
        EventDistribution.register("paycode",PayCodeApi.class);
        EventDistribution.register("mobiletopup", MobTopUpApi.class);
        EventDistribution.register("mobiletopup",MobTopUpApi.class);
        EventDistribution.register("crypto",CryptoApi.class);
        EventDistribution.register("oauth",OauthApi.class);
        EventDistribution.register("splitbill", SplitBillApi.class);
        EventDistribution.register("cashdesk", CashdeskApi.class);
        EventDistribution.register("contact", ContactApi.class);
        EventDistribution.register("vam", VamApi.class);
        EventDistribution.register("paylater", PayLaterApi.class);
        EventDistribution.register("tipsgift", TipsCashGiftApi.class);
        EventDistribution.register("authorize", AuthorizeApi.class);
        EventDistribution.register("cryptoCashier", CryptoCashierApi.class);
        EventDistribution.register("upi", UpiApi.class);
        watch();
    }

    public void  watch(){
        EVBus.getInstance().watchForever(RecordFromH5Event.class).trigger((recordFromH5Event) -> {
            // The expected shape is {"eventName": ..., "eventParams": {...}}. For example,
            // {"eventName":"open","eventParams":{"id":3}} leads to ADTracker.onEvent("open",
            // {id=3}).
            String data = recordFromH5Event.dataFromH5.value;
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString returns "" when eventName is missing, and the event is still sent
                // under that empty name.
                String eventName = jsonObject.optString("eventName");
                // A missing or non-object eventParams leaves params empty, and the event is still
                // tracked.
                JSONObject jsonObject1 = jsonObject.optJSONObject("eventParams");
                if (jsonObject1 != null) {
                    Iterator<String> it = jsonObject1.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Values keep their JSON types, such as Integer, String or a nested
                        // JSONObject, and a JSON null arrives as JSONObject.NULL.
                        Object value = jsonObject1.opt(key);
                        params.put(key, value);
                    }
                }
                ADTracker.onEvent(eventName, params);
            } catch (JSONException e) {
                // Malformed JSON is only logged, and nothing is tracked for it.
                Log.e("LIB_CASHNOW_NATIVE", "error: " + e.getMessage());
            }
        });

        EVBus.getInstance().watchForever(EventDistribution.BaseEvents.class).
                trigger((event) ->{
                    // runEvents is posted to UIExecutor, so it runs on the UI thread rather than
                    // on the thread that delivered the event.
                    UIExecutor.submit(() ->{
                        EventDistribution.runEvents(event);
                    });
                });

        // A RouteEvents is a BaseEvents too, and the bus hands it to the watcher above, which runs
        // it; this one only reads where the route came from.
        EVBus.getInstance().watchForever(RouteEvents.class).
                trigger((event) ->{
                    // The parse runs inside Result.trying, and the Result it returns is not kept.
                    Result.trying(() ->{
                        Uri uri = Uri.parse(event.route);
                        String from = Option.lift(uri.getQueryParameter("from"))
                                .getOrElse(() -> "unknown");
                        String uriWithoutParams = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
                        return Nothing.instance;
                    });
                });

    }
}
