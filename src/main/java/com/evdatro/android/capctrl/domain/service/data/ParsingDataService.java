package com.evdatro.android.capctrl.domain.service.data;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.events.domain.event.capctrl.AppletEvent;
import com.evdatro.android.events.domain.event.capctrl.CollectMoneyEvent;
import com.evdatro.android.events.domain.event.capctrl.H5AppStartEvent;
import com.evdatro.android.events.domain.event.capctrl.InnerOAuthEvent;
import com.evdatro.android.events.domain.event.capctrl.KYCInitEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenAboutPayByEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenAccountEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenAddMoneyEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenBillEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenCollectMoneyEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenEATMEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenLanguageEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenMobileTopUpEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenPayStaticEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenPaymentSettingsEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenScannerEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenShippingAddressEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenTransferEvent;
import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;
import com.evdatro.android.events.domain.event.capctrl.PayOrderEvent;
import com.evdatro.android.events.domain.event.capctrl.Scan2LoginEvent;
import com.evdatro.android.events.domain.value.BillID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;
import com.evdatro.android.unsafe.Cast;
import com.evdatro.lego.android.base.utils.ClipboardUtils;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public final class ParsingDataService {

    /**
     * parse raw data to defined event
     */
    public <Context> Result<ModelError, Option<OutDataEvent>>
    parseDataBasically(final String data, final Option<Context> optionalContext) {
        // Parsing runs inside Result.trying, so a null input or a parse exception becomes a left
        // ModelError instead of a thrown exception. All routing below runs only on a successfully
        // parsed Uri.
        return Result.trying(() -> {
            Objects.requireNonNull(data, "ParsingDataService#parseDataBasically.data should not be null");
            return Uri.parse(data.replaceAll("\\s", "%20"));
        }).mapLeft(ModelError::fromLocalException).flatMap(uri -> {
            if ("pbqr".equals(uri.getScheme()) && "kyc-process".equals(uri.getAuthority()) && "/init".equals(uri.getPath())) {
                return Result.lift(Option.some(new KYCInitEvent()));
            }
            if ("pbqr".equals(uri.getScheme()) && "open-bill".equals(uri.getAuthority())) {
                String billPath = uri.getPath();
                if (billPath.startsWith("/")) {
                    return Result.lift(Option.some(OpenBillEvent.with(BillID.with(billPath.substring(1)))));
                }
            }
            if ("pbqr".equals(uri.getScheme())) {
                return Result.trying(() -> Base64.decode(uri.getAuthority(), 0))
                        .map(String::new)
                        .flatMap(s -> Result.<Throwable, URI>trying(() -> URI.create("pbqr://" + s)))
                        .<Option<OutDataEvent>>map(pbqr -> {
                            if ("101".equals(pbqr.getAuthority())) {
                                return Option.lift(new CollectMoneyEvent(OutDataEvent.RawData.with(data)));
                            } else if ("authorize".equals(pbqr.getAuthority())) {
                                return Option.lift(new Scan2LoginEvent(OutDataEvent.RawData.with(data)));
                            } else {
                                return Option.<OutDataEvent>none();
                            }
                        }).mapLeft(ModelError::fromLocalException);
            }

            // merchant QR: collect money when both BIZ_TYPE and ft are present
            if ("https".equals(uri.getScheme()) && "qr.merchant-scan.example".equals(uri.getAuthority()) && uri.getQuery() != null) {
                // Query pairs are split by hand on "&" and "=", and the last occurrence of each
                // key wins.
                String[] split = uri.getQuery().split("&");
                String BIZ_TYPE = null;
                String ft = null;
                for (String q : split) {
                    String[] kv = q.split("=");
                    if (kv[0].equals("BIZ_TYPE")) {
                        BIZ_TYPE = kv[1];
                    }
                    if (kv[0].equals("ft")) {
                        // ft is taken as everything after the first three characters ("ft="), so a
                        // value containing "=" is kept whole: "ft=ab=c" gives "ab=c".
                        ft = q.substring(3);
                    }
                }
                if (BIZ_TYPE != null && ft != null) {
                    return Result.lift(Option.lift(new CollectMoneyEvent(OutDataEvent.RawData.with(data))));
                }
            }

            // Scheme and path are compared case-insensitively, and any host matches. The target
            // parameter is handed to CapCtrl.processData inside Result.trying, so a failure there
            // cannot escape. The caller receives the "-100" left either way.
            if ("https".equalsIgnoreCase(uri.getScheme()) && "/platform/payby/about".equalsIgnoreCase(uri.getPath())) {
                Result.trying(() -> {
                    String target = uri.getQueryParameter("target");
                    CapCtrl.processData(target);
                    return Nothing.instance;
                });
                return Result.liftLeft(ModelError.with("-100", "no need deal with"));
            }

            // httpNativeRouter is tried for every Uri that reaches this point, whatever its
            // scheme, and may already have queued route events when it returns true.
            if (httpNativeRouter(uri)) {
                return Result.liftLeft(ModelError.with("-100", "no need deal with"));
            }

            // These two prefix checks look at the raw data string, not the parsed Uri. Route links
            // are dispatched synchronously here, unlike the deferred dispatch in httpNativeRouter.
            if (data.startsWith("route://native")) {
                RouteEvents events = new RouteEvents(data);
                EventDistribution.runEvents(events);
                return Result.liftLeft(ModelError.with("-100", "no need deal with"));
            }

            if (data.startsWith("https://miniapp.wallet.example/")) {
                return handleAppletRouter(data);
            }

            // A mini-app link may also arrive wrapped in the feature-code query parameter of the
            // app host, with any scheme; only the unwrapped parameter value is routed.
            if ("app.wallet.example".equals(uri.getAuthority()) && uri.getQueryParameter("feature-code") != null && uri.getQueryParameter("feature-code").startsWith("https://miniapp.wallet.example/")) {
                return handleAppletRouter(uri.getQueryParameter("feature-code"));
            }

            if ("qr.wallet.example".equals(uri.getAuthority())) {
                // Unlike the merchant branch, this parsing runs inside Result.trying, so a missing
                // query or a pair without "=" becomes a left ModelError. Only BIZ_TYPE "202"
                // together with an ft value yields a PayOrderEvent; anything else gives a right
                // with no event.
                return Result.<Throwable, Option<OutDataEvent>>trying(() -> {
                    String[] split = uri.getQuery().split("&");
                    String BIZ_TYPE = null;
                    String ft = null;
                    for (String q : split) {
                        String[] kv = q.split("=");
                        if (kv[0].equals("BIZ_TYPE")) {
                            BIZ_TYPE = kv[1];
                        }
                        if (kv[0].equals("ft")) {
                            ft = kv[1];
                        }
                    }
                    if ("202".equals(BIZ_TYPE) && ft != null) {
                        return Option.lift(new PayOrderEvent(ft, OutDataEvent.RawData.with(data)));
                    }
                    return Option.none();
                }).mapLeft(ModelError::fromLocalException);
            }

            // Every non-http(s) scheme must match one of the native routes below or end in the
            // "can't recognize" left. Most routes are exact string matches, so extra query
            // parameters make them unrecognised; only pay/static and web are matched by their
            // parts.
            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                if ("native://payby/payby/scan".equals(data)) {
                    // A missing context counts as not an Activity, so scanning is refused without
                    // one.
                    Boolean isActivity = optionalContext.map(each -> each instanceof Activity).getOrElse(() -> false);
                    if (isActivity) {
                        // Since isActivity is true only when the context is present, the
                        // none-to-left supplier is not reached on this path.
                        return OptionToResultMTL.toResult(
                                optionalContext
                                        .map(OpenScannerEvent::inContext)
                                        .map(Option::lift),
                                () -> ModelError.fromLocalException(new IllegalArgumentException("OpenScannerEvent should not be null")));
                    } else {
                        return Result.liftLeft(ModelError.fromLocalException(new IllegalArgumentException("OpenScannerEvent should be in an activity context")));
                    }
                } else if ("native://payby/payby/contracts".equals(data)) {
                    return Result.lift(Option.some(new OpenTransferEvent()));
                } else if ("native://sdk/sdk/collect_money".equals(data)) {
                    return Result.lift(Option.some(new OpenCollectMoneyEvent()));
                } else if ("native://sdk/sdk/add_money".equals(data)) {
                    return Result.lift(Option.some(new OpenAddMoneyEvent()));
                } else if ("native://sdk/sdk/e/atm".equals(data)) {
                    return Result.lift(Option.some(new OpenEATMEvent()));
                } else if ("native://sdk/sdk/mobile_top_up".equals(data)) {
                    return Result.lift(Option.some(new OpenMobileTopUpEvent()));
                } else if ("native".equals(uri.getScheme()) && "sdk".equals(uri.getAuthority()) && "/sdk/pay/static".equals(uri.getPath())) {
                    return Result.lift(Option.some(OpenPayStaticEvent.with(OutDataEvent.RawData.with(data))));
                } else if ("native://sdk/payby/kyc".equals(data)) {
                    return Result.lift(Option.some(new KYCInitEvent()));
                } else if ("native://sdk/sdk/security_setting".equals(data)) {
                    return Result.lift(Option.some(new OpenPaymentSettingsEvent()));
                } else if ("native://payby/payby/account".equals(data)) {
                    return Result.lift(Option.some(new OpenAccountEvent()));
                } else if ("native://payby/payby/shipping_address".equals(data)) {
                    return Result.lift(Option.some(new OpenShippingAddressEvent()));
                } else if ("native://payby/payby/help_language".equals(data)) {
                    return Result.lift(Option.some(new OpenLanguageEvent()));
                } else if ("native://payby/payby/about_payby".equals(data)) {
                    return Result.lift(Option.some(new OpenAboutPayByEvent()));
                } else if ("native".equals(uri.getScheme()) && "web".equals(uri.getAuthority())) {
                    String webUrl = uri.getQueryParameter("intent_web_url");
                    String pbw_show_title = uri.getQueryParameter("intent_web_show_title");
                    String pbw_title = uri.getQueryParameter("intent_title");
                    String pbw_quit_msg = uri.getQueryParameter("intent_web_quit_msg");
                    if (webUrl != null) {
                        String connectString = webUrl.contains("?") ? "&" : "?";
                        if (pbw_quit_msg != null || pbw_show_title != null || pbw_title != null) {
                            webUrl += connectString;
                        }

                        if (pbw_show_title != null) {
                            webUrl += "pbw_show_title=" + Uri.encode(pbw_show_title) + "&";
                        }
                        if (pbw_title != null) {
                            webUrl += "pbw_title=" + Uri.encode(pbw_title) + "&";
                        }
                        if (pbw_quit_msg != null) {
                            webUrl += "pbw_quit_msg=" + Uri.encode(pbw_quit_msg) + "&";
                        }
                        if (webUrl.endsWith("&")) {
                            webUrl = webUrl.substring(0, webUrl.length() - 1);
                        }
                        return Result.lift(Option.lift(new H5AppStartEvent(webUrl)));
                    }
                }

                return Result.liftLeft(ModelError.fromLocalException(new IllegalAccessException("PayBy SDK can't recognize: " + data)));
            }

            // Any http or https link not claimed above opens as a web page, using the original
            // data string rather than the whitespace-escaped one.
            return Result.lift(Option.lift(new H5AppStartEvent(data)));
        });
    }

    /**
     * 处理native router
     */
    private boolean httpNativeRouter(Uri uri) {
        boolean isSplitBill = false;
        RouteEvents events = null;
        try {
            if ("/split-bill".equals(uri.getPath())) {
                // The whole original link is percent-encoded and passed as bill_info.
                events = new RouteEvents("route://native/splitbill/paymentSplitBill?bill_info=" + Uri.encode(uri.toString()));
                isSplitBill = true;
            } else if ("/collect-bill".equals(uri.getPath())) {
                String ft = uri.getQueryParameter("ft");
                events = new RouteEvents("route://native/collecode/paymentCollectBill?ft=" + ft);
                isSplitBill = true;
            } else if ("/paylater".equals(uri.getPath())) {
                // The clipboard is cleared while parsing, before the paylater route is even
                // dispatched.
                ClipboardUtils.clear();
                events = new RouteEvents("route://native/paylater/summary");
                isSplitBill = true;
            } else if ("/kyc".equals(uri.getPath())) {
                // The params value is encoded and forwarded only when non-empty; otherwise the
                // route has no query.
                String params = uri.getQueryParameter("params");
                if (!TextUtils.isEmpty(params)) {
                    events = new RouteEvents("route://native/kyc/startVerifyCenter?params=" + Uri.encode(params));
                } else {
                    events = new RouteEvents("route://native/kyc/startVerifyCenter");
                }
                isSplitBill = true;
            } else if ("/tips/collect".equals(uri.getPath())) {
                String orderNoTicket = uri.getQueryParameter("orderNoTicket");
                String ticket = uri.getQueryParameter("ticket");
                events = new RouteEvents("route://native/tipsgift/receive?orderNoTicket="
                        + Uri.encode(orderNoTicket) + "&ticket=" + Uri.encode(ticket));
                isSplitBill = true;
            } else if ("itc.gov.ae".equals(uri.getAuthority())) {
                events = new RouteEvents("route://native/transfer/itcCode?qrcode=" + Uri.encode(uri.toString()));
                isSplitBill = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A final copy is needed because the lambda cannot capture the reassigned local.
        RouteEvents finalRouteEvent = events;
        if (finalRouteEvent != null) {
            UIExecutor.submit(() -> {
                EventDistribution.runEvents(finalRouteEvent);
            });
        }
        return isSplitBill;
    }

    /**
     * handle applet router
     */
    private Result<ModelError, Option<OutDataEvent>> handleAppletRouter(String data) {
        Uri uri = Uri.parse(data);
        List<String> pathSeg = uri.getPathSegments();
        if (pathSeg.size() < 2) {
            return Result.liftLeft(ModelError.fromLocalException(new IllegalArgumentException("illegal applet router path 2")));
        }
        String file = pathSeg.get(0);
        String appId = pathSeg.get(1);
        Uri.Builder b = new Uri.Builder();
        b.scheme("miniapp").authority(file).path(appId);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // getQueryParameter returns only the first value, so a repeated name keeps one value;
        // values are decoded here and re-encoded by appendQueryParameter.
        for (String name : queryParameterNames) {
            b.appendQueryParameter(name, uri.getQueryParameter(name));
        }
        Uri target = b.build();
        final String channelId = file;
        final String path = target.toString();
        // The channel is compared case-insensitively, but the authority of the target keeps the
        // original case; any channel other than the two known ones is a left.
        if ("inner".equalsIgnoreCase(channelId)) {
            return Result.lift(Option.lift(new AppletEvent(0, path)));
        } else if ("payby-cms".equalsIgnoreCase(channelId)) {
            return Result.lift(Option.lift(new AppletEvent(1, path)));
        } else {
            return Result.liftLeft(ModelError.fromLocalException(new IllegalArgumentException("not support applet router channelId: " + channelId)));
        }
    }

    /**
     * 给event添加数据
     */
    public Result<ModelError, OutDataEvent> enhanceEventData(OutDataEvent event) {
        if (event instanceof H5AppStartEvent) {
            com.evdatro.android.events.domain.event.capctrl.H5AppStartEvent tmp = Cast.cast(event);
            if (tmp.url.startsWith("https://sim-m.staging-wallet.example/paylater/index.html")
                    || tmp.url.startsWith("https://m.wallet.example/paylater/index.html") ||
                    tmp.url.startsWith("https://uat-m.staging-wallet.example/paylater/#/")
            ) {
                // Builds a three-value tuple of the access token value, the host app value up to
                // its first "-" (e.g. "foo-bar" gives "foo"), and the current language. A missing
                // credential, host app or language turns the whole result into that lookup's left.
                return Session.currentUserCredential()
                        .map(UserCredential::accessToken)
                        .flatMap(cgsAccess -> Env.findCurrentHostApp().map(hostapp -> Tuple2.with(cgsAccess.value, hostapp.value.split("-")[0])))
                        .flatMap(tuple -> Env.findCurrentLang().map(each -> each.value).map(tuple::append))
                        .<OutDataEvent>map(params -> {
                            // A URL that already carries a token parameter is returned as is, so
                            // enhancing twice adds nothing.
                            if (tmp.url.contains("&token=") || tmp.url.contains("?token=")) {
                                return tmp;
                            } else {
                                // The access token value is Base64-decoded as UTF-8 JSON, and its
                                // "tk" field becomes the token query value.
                                String s = new String(Base64.decode(params._1, 0), StandardCharsets.UTF_8);
                                Map map = Cast.cast(new Gson().fromJson(s, Map.class));
                                String cgsAccessToken = Cast.cast(map.get("tk"));

                                // The separator depends on whether the URL already has a "?",
                                // giving e.g. "...?a=1&token=T&channel=foo&language=L".
                                String newUrl = tmp.url.indexOf('?') > -1
                                        ? tmp.url + "&token=" + cgsAccessToken + "&channel=" + params._2 + "&language=" + params._3
                                        : tmp.url + "?token=" + cgsAccessToken + "&channel=" + params._2 + "&language=" + params._3;
                                return new com.evdatro.android.events.domain.event.capctrl.H5AppStartEvent(newUrl);
                            }
                        });

            } else {
                final URI uri;
                try {
                    // Whitespace is escaped before URI.create, as in parsing; a URL that still
                    // fails to parse becomes a left.
                    uri = URI.create(tmp.url.replaceAll("\\s", "%20"));
                } catch (IllegalArgumentException e) {
                    return Result.liftLeft(ModelError.fromLocalException(e));
                }
                // Any host with this path is treated as an OAuth request and keeps the unescaped
                // URL.
                if ("/oauth/authorize".equals(uri.getPath())) {
                    return Result.lift(new InnerOAuthEvent(OutDataEvent.RawData.with(tmp.url)));
                } else if (uri.getHost() != null
                        && uri.getHost().toLowerCase(Locale.ROOT).endsWith(".partner-services.example")
                        && !tmp.url.contains("access_token=") && !tmp.url.contains("refresh_token=")) {
                    // An AtomicReference serves as a mutable holder the lambda can write to. The
                    // client id is chosen only when a server environment is present; if the
                    // authority contains both words, the later powerbank check wins.
                    AtomicReference<String> clientId = new AtomicReference<>();
                    Env.findCurrentServerEnv().rightValue().foreach(env -> {
                        if (uri.getAuthority().contains("bike")) {
                            clientId.set("BIKE_CLIENT_ID");
                        }
                        if (uri.getAuthority().contains("powerbank")) {
                            clientId.set("POWERBANK_CLIENT_ID");
                        }
                    });
                    // No environment or no matching authority word leaves the id unset, which is a
                    // left.
                    if (clientId.get() == null) {
                        return Result.liftLeft(ModelError.fromLocalException(new IllegalArgumentException("no clientId for an oauth application")));
                    }
                    // The original URL is URL-encoded as the redirect_url of a native OAuth link,
                    // and an encoding failure becomes a left.
                    return Result.trying(() -> URLEncoder.encode(tmp.url, "utf-8"))
                            .map(encode -> "native://mockOauth/oauth/authorize?clientId=" + clientId.get() + "&redirect_url=" + encode)
                            .<OutDataEvent>map(url -> new InnerOAuthEvent(OutDataEvent.RawData.with(url)))
                            .mapLeft(ModelError::fromLocalException);
                } else {
                    // Everything else is relaunched with whitespace escaped as %20.
                    return Result.lift(new H5AppStartEvent(tmp.url.replaceAll("\\s", "%20")));
                }
            }
        }
        return Result.lift(event);
    }
}
