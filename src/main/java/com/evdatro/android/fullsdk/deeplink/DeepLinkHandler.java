/*
 * Turns an incoming Uri into an in-app action. handle logs the link to Monitor, asks
 * DeepLinkParser for a typed DeepLink, and then dispatches on the concrete subclass. The action
 * either starts CashDeskActivity, passes the link string to CapCtrl, or launches the login flow. A
 * parse error is shown as a Toast on the UI thread. An exception thrown during dispatch is only
 * logged. Apart from the Context, the class keeps no state.
 */
package com.evdatro.android.fullsdk.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.fullsdk.deeplink.deeplink.BotiomOpenCashDesk;
import com.evdatro.android.fullsdk.deeplink.deeplink.HttpCashDeskDeepLink;
import com.evdatro.android.fullsdk.deeplink.deeplink.IAPProtocol;
import com.evdatro.android.fullsdk.deeplink.deeplink.OnlyCapCtrl;
import com.evdatro.android.fullsdk.deeplink.deeplink.OpenH5;
import com.evdatro.android.fullsdk.deeplink.deeplink.PayByDeepLink;
import com.evdatro.android.fullsdk.deeplink.deeplink.PaybyOpenCashDesk;
import com.evdatro.android.fullsdk.deeplink.deeplink.SplitBillDeepLink;
import com.evdatro.android.fullsdk.deeplink.deeplink.TTKOpenCashDesk;
import com.evdatro.android.fullsdk.deeplink.deeplink.TTKOpenPaybyDeepLink;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.lego.cashdesk.view.CashDeskActivity;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventBizTags;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.HashMap;
import java.util.Map;

public final class DeepLinkHandler {
    /**
     * Context used both to build the cash desk Intent and to show Toasts; it can be a non-Activity
     * context, which is why the cash desk Intents add FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;

    public DeepLinkHandler(Context context) {
        this.context = context;
    }

    /**
     * A null uri is only logged and does nothing else. Otherwise the steps run in order: monitor,
     * parse, report the error or dispatch. Only one of the Left and Right branches of the parse
     * Result carries a value.
     */
    public void handle(Uri uri) {
        Log.e("PayBy_DeepLink", "handle uri: " + (uri != null ? uri.getPath() : null));
        if (uri != null) {
            monitorDeeplink(uri);
            Result<ModelError, DeepLink> deepLinkResult = DeepLinkParser.parseUri(uri);
            deepLinkResult.leftValue().foreach(bizError -> {
                // Toast must be shown on the UI thread, so the error message is posted through
                // UIExecutor rather than shown on the caller's thread.
                UIExecutor.submit(() -> {
                    Toast.makeText(context, bizError.message, Toast.LENGTH_LONG).show();
                });
            });
            deepLinkResult.rightValue().foreach(
                    deepLink -> {
                        // Wrapping the dispatch in Result.trying turns any exception, such as a
                        // failing startActivity, into a Left value, so handle never throws from
                        // this step.
                        Result.trying(() -> {
                            // Each of the three IAP cash desk types already holds a rewritten pbqr
                            // Uri from the parser, and all three start the same CashDeskActivity.
                            if (deepLink instanceof TTKOpenCashDesk) {
                                startIapCashDesk(deepLink.uri());
                            } else if (deepLink instanceof PaybyOpenCashDesk) {
                                startIapCashDesk(deepLink.uri());
                            } else if (deepLink instanceof BotiomOpenCashDesk) {
                                startIapCashDesk(deepLink.uri());
                            } else if (deepLink instanceof IAPProtocol) {
                                startIAPProtocol(deepLink.uri());
                            } else if (deepLink instanceof OpenH5) {
                                startPaybyWebview(deepLink.uri());
                            } else if (deepLink instanceof OnlyCapCtrl) {
                                CapCtrl.processDataWithTrust(deepLink.uri().toString());
                            } else if (deepLink instanceof TTKOpenPaybyDeepLink) {
                                startPaybyWebview(deepLink.uri());
                            } else if (deepLink instanceof HttpCashDeskDeepLink) {
                                startCashDesk(deepLink.uri());
                            } else if (deepLink instanceof SplitBillDeepLink) {
                                CapCtrl.processDataWithTrust(deepLink.uri().toString());
                            } else if (deepLink instanceof PayByDeepLink) {
                                //just launch
                                ApiUtils.getApi(LoginApi.class).launch();
                            }
                            // Result.trying needs a return value, so the Nothing singleton stands
                            // for a successful dispatch.
                            return Nothing.instance;
                        }).leftValue().foreach(x -> {
                            // A dispatch failure is only written to the log. The user gets no
                            // Toast, unlike a parse failure.
                            Log.e("PayBy_DeepLink", x.getMessage());
                        });
                    }
            );
        }
    }

    private void monitorDeeplink(Uri uri) {
        Map<String, String> bizTag = new HashMap<>();
        bizTag.put("deeplink", uri.toString());
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.VISITED)
                .pageName(EventPageName.with(""))
                .elementName(EventElementName.with("deeplink"))
                .bizTags(EventBizTags.with(GsonUtils.toJson(bizTag)))
                .build();
        Monitor.logEvent(appEvent);
    }

    public void startIapCashDesk(Uri uri) {
        // The uri becomes the Intent data, which is how CashDeskActivity receives the rewritten
        // pbqr link.
        Intent intent = new Intent(context, CashDeskActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK together with NEW_TASK makes the cash desk the only activity in its task,
        // replacing whatever that task held.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void startPaybyWebview(Uri iapProtocol) {
        // Hands the whole uri string to CapCtrl, which decides what page to open.
        CapCtrl.processDataWithTrust(iapProtocol.toString());
    }

    public void startIAPProtocol(Uri iapProtocol) {
        // Same behaviour as startPaybyWebview.
        startPaybyWebview(iapProtocol);
    }

    public void startCashDesk(Uri uri) {
        // Builds the same Intent as startIapCashDesk; this is the target for HttpCashDeskDeepLink.
        Intent intent = new Intent(context, CashDeskActivity.class);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
