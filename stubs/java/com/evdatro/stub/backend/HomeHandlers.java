/*
 * Stand-in for what the wallet backend (and the native client library in front of it) answers to
 * the SDK surface, the home screen and its neighbours: CMS pages (home, discover,
 * coupons), the countries and their calling codes, the resolution of links and routes that CapCtrl
 * hands on (gsh), the message list with its read state, the unread notice and a scene's messages,
 * screen ads and the benefit (cashback) account of the marketing module (open, with yesterday's
 * cashback, or not), the push token, and the mini apps (applets) the CMS offers with the client
 * library's download of them. Answers from State and the request.
 */
package com.evdatro.stub.backend;

import com.evdatro.stub.backend.Backend.Failure;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class HomeHandlers {

    /** These services' own data in State. */
    static final class Data {
        /** CMS pages by page key, as the client reads them (pageKey, etag, layout.widgets). */
        final Map<String, JsonObject> pages = new LinkedHashMap<>();
        final List<Coupon> coupons = new ArrayList<>();
        /** Screen ads by scene ("" is the home scene). */
        final Map<String, List<Map<String, Object>>> ads = new LinkedHashMap<>();
        final Map<String, List<Message>> messages = new LinkedHashMap<>();
        /** Countries with their calling codes: code, English name, area code. */
        final List<String[]> countries = new ArrayList<>();
        /** Push token by user and token type. */
        final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();
        /** The mini apps (applets) the CMS offers for download, by mini app id. */
        final Map<String, MiniApp> miniApps = new LinkedHashMap<>();
        /** Yesterday's cashback of each user who has opened a benefit (cashback) account. */
        final Map<String, BigDecimal> benefitAccounts = new LinkedHashMap<>();
        int pageVersion = 1;
    }

    static final class Coupon {
        final String title;
        final String subTitle;
        final String linkUrl;

        Coupon(String title, String subTitle, String linkUrl) {
            this.title = title;
            this.subTitle = subTitle;
            this.linkUrl = linkUrl;
        }
    }

    /** A mini app of the CMS: the runtime's app id (miniAppKey), its version and its .wgt package. */
    static final class MiniApp {
        final String id;
        final String key;
        final String name;
        final int version;
        final List<String> apiList;
        final byte[] wgt;

        MiniApp(String id, String key, String name, int version, List<String> apiList) {
            this.id = id;
            this.key = key;
            this.name = name;
            this.version = version;
            this.apiList = apiList;
            this.wgt = wgt(key, name, version);
        }
    }

    static final class Message {
        final long gmtCreate;
        final String title;
        final String text;
        final String target;
        boolean read;

        Message(long gmtCreate, String title, String text, String target) {
            this.gmtCreate = gmtCreate;
            this.title = title;
            this.text = text;
            this.target = target;
        }
    }

    /**
     * Keys of the module APIs a native route may name (route://native/KEY/METHOD), as
     * EventsModuleInit registers them.
     */
    static final Set<String> ROUTE_KEYS = new HashSet<>(Arrays.asList(
            "sdk", "webview", "marketing", "kyc", "collecode", "transfer", "wallet", "withdraw", "profile", "cms",
            "paycode", "mobiletopup", "crypto", "oauth", "splitbill", "cashdesk", "contact", "vam", "paylater",
            "tipsgift", "authorize", "cryptoCashier", "upi"));

    /**
     * The routes of the native pages' links, to the pages ParsingDataService opens for them. The
     * static pay page (native://sdk/sdk/pay/static) has no route, so its link stays unsupported.
     */
    static final Map<String, String> NATIVE_PAGES = Map.ofEntries(
            Map.entry("native://payby/payby/scan", "route://native/sdk/scan"),
            Map.entry("native://payby/payby/contracts", "route://native/transfer/select"),
            Map.entry("native://sdk/sdk/collect_money", "route://native/collecode/collectMoney"),
            Map.entry("native://sdk/sdk/add_money", "route://native/wallet/addMoney"),
            Map.entry("native://sdk/sdk/e/atm", "route://native/wallet/eatm"),
            Map.entry("native://sdk/sdk/mobile_top_up", "route://native/mobiletopup/mobileTopUp"),
            Map.entry("native://sdk/payby/kyc", "route://native/kyc/startVerifyCenter"),
            Map.entry("native://sdk/sdk/security_setting", "route://native/profile/securitySetting"),
            Map.entry("native://payby/payby/account", "route://native/profile/account"),
            Map.entry("native://payby/payby/shipping_address", "route://native/profile/shippingAddress"),
            Map.entry("native://payby/payby/help_language", "route://native/profile/language"),
            Map.entry("native://payby/payby/about_payby", "route://native/profile/about"));

    /** Authorities of an applet link (CapCtrl opens inner applets and CMS-served ones). */
    static final Set<String> APPLET_CHANNELS = new HashSet<>(Arrays.asList("inner", "payby-cms"));

    private HomeHandlers() {
    }

    static Data data() {
        return Backend.state().slot("home", HomeHandlers::seed);
    }

    static void register() {
        // CMS pages. The client library hands the page it holds to the callback (argument 1); a
        // page the server has none of comes as etag INIT, so the app shows its bundled default.
        Backend.register("CmsApi.naiveGetCmsPageLayout", req -> {
            String key = str(args(req), "key");
            JsonObject page = page(key);
            if (page == null) {
                page = new JsonObject();
                page.addProperty("pageKey", key);
                page.addProperty("etag", "INIT");
            }
            JniDoor.NativeCall call = JniDoor.current();
            if (call != null && call.args.length > 1 && call.args[1] != null) {
                call.callback(1).push(Backend.GSON.toJson(page));
            }
            return null;
        });
        Backend.register("CmsApi.naiveRefreshCmsPageLayout", req -> {
            String key = str(args(req), "key");
            JsonObject page = page(key);
            if (page == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "There is no page " + key + ".");
            }
            return JniDoor.result(page);
        });

        // Countries and their calling codes; keywords filters by name or code.
        Backend.register("CmsApi.naiveGetCmsAllCountryAreaCode", req -> {
            String keywords = str(args(req), "keywords");
            String q = keywords == null ? "" : keywords.trim().toLowerCase(Locale.ROOT);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] c : data().countries) {
                if (q.isEmpty() || c[1].toLowerCase(Locale.ROOT).contains(q) || c[2].contains(q) || c[0].equalsIgnoreCase(q)) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("countryCode", c[0]);
                    info.put("countryFullName", c[1]);
                    info.put("countrySimpleName", c[1]);
                    info.put("englishName", c[1]);
                    info.put("icon", "");
                    info.put("areaCode", c[2]);
                    list.add(info);
                }
            }
            return JniDoor.result(Collections.singletonMap("list", list));
        });

        // Links and routes (CapCtrl): whether the app handles a piece of data, and what it means.
        Backend.register("GshApi.gshCheckCapacity", req -> JniDoor.result(resolve(argString(req), true) != null));
        Backend.register("GshApi.gshResolve", req -> JniDoor.result(require(argString(req), true)));
        Backend.register("GshApi.gshResolveWithOutCheck", req -> JniDoor.result(require(argString(req), false)));

        // Mini apps: the server answers a mini app's details and where its package downloads
        // from (its CDN is the HTTP door's /download/); the client library (the natives of
        // CmsApi) downloads a version it does not hold, checks it against packageMd5 and answers
        // where the package lies, which the applet module unpacks into the applet runtime.
        Backend.register("/cms/v1/miniapp/detail", req -> {
            MiniApp m = data().miniApps.get(str(req.body, "miniAppId"));
            if (m == null) {
                throw new Failure(Backend.CODE_NOT_FOUND, "This mini app is not available.");
            }
            String file = m.key + "-" + m.version + ".wgt";
            Backend.state().<Map<String, byte[]>>slot("downloads", LinkedHashMap::new).put(file, m.wgt);
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("miniAppKey", m.key);
            app.put("name", m.name);
            app.put("versionName", "1.0." + m.version);
            app.put("versionCode", String.valueOf(m.version));
            app.put("apiList", m.apiList);
            app.put("downloadUrl", BackendHttpServer.start() + "/download/" + file);
            app.put("packageMd5", md5(m.wgt));
            app.put("packageSize", m.wgt.length);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("miniAppId", m.id);
            info.put("packageVersion", m.version);
            info.put("miniApp", app);
            return info;
        });
        JniDoor.serve("CmsApi.naiveGetMiniApp", call -> {
            JsonObject info = Backend.parse(JniDoor.server("/cms/v1/miniapp/detail",
                    String.valueOf(call.body().get("args")), NativeClient.accessToken()));
            JsonObject app = info.getAsJsonObject("miniApp");
            File wgt = new File(NativeClient.storeDir(), "miniapps/" + str(app, "miniAppKey") + "-" + str(info, "packageVersion") + ".wgt");
            if (!wgt.isFile() || !md5(wgt).equalsIgnoreCase(str(app, "packageMd5"))) {
                download(str(app, "downloadUrl"), wgt);
                if (!md5(wgt).equalsIgnoreCase(str(app, "packageMd5"))) {
                    wgt.delete();
                    throw new Failure(Backend.CODE_SERVER_ERROR, "The mini app could not be downloaded, please try again.");
                }
            }
            NativeClient.miniApps.put(str(app, "miniAppKey"), app);
            info.addProperty("path", wgt.getPath());
            return JniDoor.result(info);
        });
        JniDoor.serve("CmsApi.naiveGetMiniAppApis", call -> {
            Set<String> apis = new LinkedHashSet<>();
            for (JsonObject app : NativeClient.miniApps.values()) {
                app.getAsJsonArray("apiList").forEach(api -> apis.add(api.getAsString()));
            }
            return JniDoor.result(String.join(",", apis));
        });
        JniDoor.serve("CmsApi.naiveRemoveMiniApp", call -> {
            NativeClient.miniApps.remove(call.str(0));
            File[] held = new File(NativeClient.storeDir(), "miniapps").listFiles((dir, name) -> name.startsWith(call.str(0) + "-"));
            for (File f : held == null ? new File[0] : held) {
                f.delete();
            }
            return null;
        });

        // Messages: a page of the signed-in user's messages, newest first; what it returns counts
        // as read. The notice shows how many are still unread.
        Backend.register("MessageApi.queryMessageList", req -> {
            List<Message> all = messagesOf(req.requireSession().uid);
            JsonObject page = args(req);
            int pageNum = Math.max(1, intOf(page, "pageNum", 1));
            int pageSize = Math.max(1, intOf(page, "pageSize", 20));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
                Message m = all.get(i);
                m.read = true;
                list.add(cardMessage(m));
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("messages", list);
            body.put("count", all.size());
            return JniDoor.result(body);
        });
        Backend.register("MessageApi.queryNoticeTip", req -> {
            int unread = 0;
            for (Message m : messagesOf(req.requireSession().uid)) {
                if (!m.read) {
                    unread++;
                }
            }
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("type", unread == 0 ? "EMPTY" : "MESSAGE");
            tip.put("showText", unread == 0 ? "" : unread == 1 ? "You have 1 new message" : "You have " + unread + " new messages");
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("messagePolyList", Collections.singletonList(tip));
            return JniDoor.result(body);
        });

        // The messages of a screen's scene (the card form's BIND_CARD): the client library pulls
        // them from the server's notices of that scene.
        JniDoor.serve("MessageApi.pullMessageByScene", call -> JniDoor.result(Backend.parse(JniDoor.server("/personal/notice/pull",
                String.valueOf(call.body().get("args")), NativeClient.accessToken()))));

        // Marketing: the ads of a scene and the benefit (cashback) account.
        Backend.register("MarketingApi.screenAd", req -> {
            String scene = str(args(req), "adScenes");
            List<Map<String, Object>> ads = data().ads.get(scene == null ? "" : scene);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("memberEvent", ads == null ? Collections.emptyList() : ads);
            return JniDoor.result(body);
        });
        Backend.register("MarketingApi.queryBenefitAccount", req -> {
            State.User user = Backend.state().users.get(req.requireSession().uid);
            BigDecimal yesterday = user == null ? null : data().benefitAccounts.get(user.uid);
            Map<String, Object> earnings = new LinkedHashMap<>();
            earnings.put("amount", yesterday == null ? BigDecimal.ZERO : yesterday);
            earnings.put("currency", user == null ? "AED" : user.currency);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("openFlag", yesterday != null);
            body.put("yesterdayEarnings", earnings);
            return JniDoor.result(body);
        });

        // Push token of the signed-in user, through the client library and through CGS.
        Backend.Handler savePushToken = req -> {
            JsonObject body = args(req);
            String type = str(body, "pushTokenType");
            String token = str(body, "pushToken");
            if (type == null || type.isEmpty()) {
                throw new Failure(Backend.CODE_BAD_REQUEST, "pushTokenType is required.");
            }
            Map<String, String> tokens = data().pushTokens.computeIfAbsent(req.requireSession().uid, k -> new LinkedHashMap<>());
            if (token == null || token.isEmpty()) {
                tokens.remove(type);
            } else {
                tokens.put(type, token);
            }
            return null;
        };
        Backend.register("PushApi.naiveSavePushToken", savePushToken);
        Backend.register("PushApi.naiveSaveV2PushTokenLogin", savePushToken);
        Backend.register("PushApi.naiveSaveV2PushTokenLogout", savePushToken);
        Backend.register("/personal/message/savePushToken", savePushToken);
        Backend.register("/personal/v2/message/savePushToken", savePushToken);
    }

    /**
     * What a piece of data means to the app, or null when it is none of its business:
     * route://native/KEY/METHOD (KEY a module API) is a route; event://native/... an event;
     * payby://KEY/METHOD?query names the route route://native/KEY/METHOD?query;
     * https://app.wallet.example/launch?feature-code=X means what X means; a scanned wallet code or
     * a link of a native page is the route the app's parser (ParsingDataService) gives it (see
     * codeRoute); https://miniapp.wallet.example/CHANNEL/ID is the applet miniapp://CHANNEL/ID; any
     * other http(s) URL is a web page; pbqr://open-bill/ID is the bill's web page; a link whose
     * authority is an applet channel (inner, payby-cms) opens an applet; a UnionPay merchant's QR
     * code (EMVCo) opens the pay code module's merchant page; a native page's link
     * (native://payby/payby/scan, ...) is its page's route (NATIVE_PAGES), native://web a web page.
     * With check, a route must name a module API.
     */
    static Map<String, Object> resolve(String data, boolean check) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        if (data.trim().startsWith("000201")) {
            return unionPayMerchantCode(data.trim()) ? command("Route", "route://native/paycode/startMerchantCode?code=" + enc(data.trim())) : null;
        }
        URI uri;
        try {
            uri = new URI(data.trim());
        } catch (URISyntaxException e) {
            return null;
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        String authorize = IdentityHandlers.authorizeRoute(uri, data.trim());
        if (authorize != null) {
            return command("Route", authorize);
        }
        switch (scheme) {
            case "route":
            case "event": {
                String[] segments = segments(uri);
                boolean known = "native".equals(host) && segments.length >= 2 && ROUTE_KEYS.contains(segments[0]);
                if (check && !known) {
                    return null;
                }
                return command("route".equals(scheme) ? "Route" : "Event", data.trim());
            }
            case "payby": {
                String[] segments = segments(uri);
                if (host.isEmpty() || segments.length < 1 || !ROUTE_KEYS.contains(host)) {
                    return null;
                }
                String route = "route://native/" + host + "/" + segments[0]
                        + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
                return command("Route", route);
            }
            case "native": {
                // native://web/...?intent_web_url=URL is the web page URL, with its title and quit message.
                String url = "web".equals(host) ? query(uri, "intent_web_url") : null;
                if (url == null) {
                    return NATIVE_PAGES.containsKey(data.trim()) ? command("Route", NATIVE_PAGES.get(data.trim())) : null;
                }
                StringBuilder web = new StringBuilder(url);
                for (String[] p : new String[][]{{"intent_web_show_title", "pbw_show_title"}, {"intent_title", "pbw_title"}, {"intent_web_quit_msg", "pbw_quit_msg"}}) {
                    if (query(uri, p[0]) != null) {
                        web.append(web.indexOf("?") < 0 ? "?" : "&").append(p[1]).append('=').append(query(uri, p[0]));
                    }
                }
                return command("Web", web.toString());
            }
            case "http":
            case "https": {
                if ("app.wallet.example".equals(host) && "/launch".equals(uri.getPath())) {
                    String feature = query(uri, "feature-code");
                    return feature == null ? command("Route", "route://native/cms/home") : resolve(feature, check);
                }
                String route = codeRoute(uri, host, data.trim());
                if (route != null) {
                    return command("Route", route);
                }
                String[] segments = segments(uri);
                if ("miniapp.wallet.example".equals(host) && segments.length >= 2 && APPLET_CHANNELS.contains(segments[0])) {
                    return command("MiniApp", "miniapp://" + segments[0] + "/" + segments[1]
                            + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
                }
                return command("Web", data.trim());
            }
            default:
                // A bill's link (PBFullSDK.openBillDetail) opens the bill's page the app's CMS module names.
                if ("pbqr".equals(scheme) && "open-bill".equals(host) && segments(uri).length == 1) {
                    return command("Web", "https://uat-mpaypage.test.example/transaction/detail?type=out&billId=" + segments(uri)[0]);
                }
                if (APPLET_CHANNELS.contains(uri.getAuthority() == null ? "" : uri.getAuthority().toLowerCase(Locale.ROOT))) {
                    return command("MiniApp", data.trim());
                }
                return null;
        }
    }

    /**
     * The route of a scanned wallet code or a native page's link, as ParsingDataService maps them: a
     * collect-money code (qr.merchant-scan.example) or a cash desk code (qr.wallet.example, BIZ_TYPE
     * 202) with its ft goes to the transfer module, which reads the code; a split bill, collect
     * bill, pay later, KYC or tips link, and a taxi (itc.gov.ae) code, to the page it names.
     */
    private static String codeRoute(URI uri, String host, String data) {
        if (query(uri, "ft") != null && ("qr.merchant-scan.example".equals(host) && query(uri, "BIZ_TYPE") != null
                || "qr.wallet.example".equals(host) && "202".equals(query(uri, "BIZ_TYPE")))) {
            return "route://native/transfer/transferQrCode?qrCode=" + enc(data);
        }
        if ("itc.gov.ae".equals(host)) {
            return "route://native/transfer/itcCode?qrcode=" + enc(data);
        }
        switch (uri.getPath() == null ? "" : uri.getPath()) {
            case "/split-bill":
                return "route://native/splitbill/paymentSplitBill?bill_info=" + enc(data);
            case "/collect-bill":
                return "route://native/collecode/paymentCollectBill?ft=" + enc(query(uri, "ft"));
            case "/paylater":
                return "route://native/paylater/summary";
            case "/kyc":
                return "route://native/kyc/startVerifyCenter" + (query(uri, "params") == null ? "" : "?params=" + enc(query(uri, "params")));
            case "/tips/collect":
                return "route://native/tipsgift/receive?orderNoTicket=" + enc(query(uri, "orderNoTicket")) + "&ticket=" + enc(query(uri, "ticket"));
            default:
                return null;
        }
    }

    /** Whether data is an intact EMVCo merchant code that names a UnionPay merchant account. */
    private static boolean unionPayMerchantCode(String data) {
        try {
            return CodeHandlers.unionPayAccount(CodeHandlers.mpm(data));
        } catch (Failure f) {
            return false;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> require(String data, boolean check) {
        Map<String, Object> command = resolve(data, check);
        if (command == null) {
            throw new Failure(Backend.CODE_NOT_FOUND, "This link is not supported: " + data);
        }
        return command;
    }

    private static Map<String, Object> command(String command, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("command", command);
        m.put("value", value);
        return m;
    }

    private static String[] segments(URI uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    private static String query(URI uri, String name) {
        String q = uri.getRawQuery();
        if (q == null) {
            return null;
        }
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) {
                try {
                    return java.net.URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return kv.substring(i + 1);
                }
            }
        }
        return null;
    }

    /** A mini app's .wgt: a zip of its manifest and entry page. */
    private static byte[] wgt(String key, String name, int version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"id\":\"" + key + "\",\"name\":\"" + name + "\",\"version\":{\"name\":\"1.0." + version
                    + "\",\"code\":\"" + version + "\"}}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("pages/index/index.html"));
            zip.write(("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return IdentityHandlers.hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(File file) {
        try {
            return md5(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    /** The client library's download of a package over HTTPS into file. */
    private static void download(String url, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new Failure(Backend.CODE_SERVER_ERROR, "The mini app could not be downloaded, please try again.");
        }
    }

    /** A page the server serves: the coupon page is built from the coupons. */
    private static JsonObject page(String key) {
        Data d = data();
        if ("v_sdk_coupon".equals(key)) {
            return couponPage(d);
        }
        return d.pages.get(key);
    }

    private static JsonObject couponPage(Data d) {
        JsonArray widgets = new JsonArray();
        int i = 0;
        for (Coupon c : d.coupons) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("title", "title");
            attributes.addProperty("subTitle", "subTitle");
            attributes.addProperty("titleColor", "#d9000000");
            attributes.addProperty("subTitleColor", "#40000000");
            attributes.addProperty("linkUrl", c.linkUrl);
            attributes.addProperty("imageUrl", "");
            attributes.addProperty("imageAspectRatio", "0.4");
            JsonObject language = new JsonObject();
            language.addProperty("title", c.title);
            language.addProperty("subTitle", c.subTitle);
            widgets.add(widget("v_sdk_coupon_" + (i++), "CouponItemView", attributes, language));
        }
        return page("v_sdk_coupon", "coupons-" + d.pageVersion + "-" + d.coupons.size(), widgets);
    }

    private static List<Message> messagesOf(String uid) {
        return data().messages.computeIfAbsent(uid, k -> {
            List<Message> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            list.add(new Message(now, "Welcome to your wallet",
                    "Add money, pay with a code and send money to friends.", "route://native/cms/home"));
            list.add(new Message(now - 3600_000L, "Your coupons",
                    "New offers are waiting for you.", "route://native/marketing/startWhatsOn"));
            return list;
        });
    }

    /** A message as the message center reads it: a card with a title, text and one action. */
    private static Map<String, Object> cardMessage(Message m) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("name", "content");
        content.put("type", "text");
        content.put("value", m.text);
        Map<String, Object> action = new LinkedHashMap<>();
        action.put("name", "View");
        action.put("type", "button");
        action.put("value", m.target);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("title", m.title);
        card.put("content", content);
        card.put("showFields", Collections.emptyList());
        card.put("actionFields", Collections.singletonList(action));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("templateType", "card");
        message.put("gmtCreate", m.gmtCreate);
        message.put("cardMsg", card);
        return message;
    }

    private static Data seed() {
        Data d = new Data();
        d.miniApps.put("2001", new MiniApp("2001", "__UNI__CITYGUIDE", "City guide", 3,
                Arrays.asList("openCashDesk", "nativeRoute", "openScanner")));
        // The first user has opened a benefit account, which paid some cashback yesterday.
        d.benefitAccounts.put(Backend.state().defaultUser().uid, new BigDecimal("1.25"));
        d.countries.add(new String[]{"AE", "United Arab Emirates", "+971"});
        d.countries.add(new String[]{"SA", "Saudi Arabia", "+966"});
        d.countries.add(new String[]{"IN", "India", "+91"});
        d.countries.add(new String[]{"PK", "Pakistan", "+92"});
        d.countries.add(new String[]{"GB", "United Kingdom", "+44"});
        d.countries.add(new String[]{"US", "United States", "+1"});
        d.countries.add(new String[]{"CN", "China", "+86"});
        d.coupons.add(new Coupon("Save on mobile top-up", "Valid until the end of the month",
                "route://native/mobiletopup/mobileTopUp"));
        d.coupons.add(new Coupon("Cashback on your first transfer", "Send money to a friend",
                "route://native/transfer/select"));

        JsonArray home = new JsonArray();
        home.add(widget("v_home_top", "HomeTitleBar", obj("brandColor", "#FF00A75D"), null));
        JsonObject balance = obj("plus_target", "route://native/wallet/addMoney");
        balance.addProperty("revealed", false);
        balance.addProperty("theme_color", "#FF00A75D");
        home.add(widget("v_home_balance", "HomeBalancePanel", balance, null));
        home.add(widget("v_home_payment_shortcut_view", "HomePaymentShortcutView",
                shortcuts("items", 4, new String[][]{
                        {"scan", "route://native/sdk/scan"},
                        {"transfer", "route://native/transfer/select"},
                        {"top_up", "route://native/mobiletopup/mobileTopUp"},
                        {"collect", "route://native/collecode/collectMoney"}}),
                lang("scan", "Scan", "transfer", "Transfer", "top_up", "Top up", "collect", "Collect")));
        // The notice line: the unread messages, or that there are none.
        home.add(widget("v_home_notify", "HomeNotifyView", obj("background", "#FFF5F5F5"), null));
        JsonObject more = shortcuts("shortcuts", 4, new String[][]{
                {"coupons", "route://native/marketing/startWhatsOn"},
                {"discover", "route://native/cms/discovers"},
                {"me", "route://native/cms/me"},
                {"help", "https://app.wallet.example/help"},
                {"e_atm", "native://sdk/sdk/e/atm"}});
        more.addProperty("max_show", 8);
        JsonObject moreShortcut = obj("title", "more");
        moreShortcut.addProperty("imgUrl", "");
        moreShortcut.addProperty("target", "route://native/cms/discovers");
        more.add("moreShortcut", moreShortcut);
        home.add(widget("v_home_shortcuts", "HomeShortcuts2View", more,
                lang("coupons", "Coupons", "discover", "Discover", "me", "Me", "help", "Help", "e_atm", "E-ATM", "more", "More")));
        JsonObject offers = obj("title", "offers");
        offers.addProperty("target", "route://native/marketing/startWhatsOn");
        home.add(widget("v_home_offers", "LabelView", offers, lang("offers", "Offers for you")));
        d.pages.put("payby_home", page("payby_home", "home-" + d.pageVersion, home));

        JsonArray discover = new JsonArray();
        JsonObject coupons = obj("title", "coupons");
        coupons.addProperty("target", "route://native/marketing/startWhatsOn");
        discover.add(widget("v_discover_coupons", "LabelView", coupons, lang("coupons", "Coupons")));
        JsonObject web = obj("title", "help");
        web.addProperty("target", "https://app.wallet.example/help");
        discover.add(widget("v_discover_help", "LabelView", web, lang("help", "Help center")));
        d.pages.put("payby_discover", page("payby_discover", "discover-" + d.pageVersion, discover));

        // The ways to add money the wallet's "Add money" page lists: a bound bank card.
        JsonObject card = obj("title", "card");
        card.addProperty("target", "route://native/wallet/rechargeWithCards");
        JsonArray recharge = new JsonArray();
        recharge.add(widget("v_recharge_card", "LabelView", card, lang("card", "Debit or credit card")));
        d.pages.put("recharge_page", page("recharge_page", "recharge-" + d.pageVersion, recharge));
        return d;
    }

    private static JsonObject shortcuts(String field, int column, String[][] items) {
        JsonArray list = new JsonArray();
        for (String[] item : items) {
            JsonObject o = obj("title", item[0]);
            o.addProperty("imgUrl", "");
            o.addProperty("target", item[1]);
            list.add(o);
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("column", column);
        attributes.add(field, list);
        return attributes;
    }

    private static JsonObject page(String key, String etag, JsonArray widgets) {
        JsonObject layout = new JsonObject();
        layout.add("widgets", widgets);
        JsonObject page = new JsonObject();
        page.addProperty("pageKey", key);
        page.addProperty("etag", etag);
        page.addProperty("protocolVersion", "1.0.0");
        page.add("layout", layout);
        return page;
    }

    private static JsonObject widget(String id, String type, JsonObject attributes, JsonObject language) {
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("type", type);
        w.addProperty("version", "1.0.0");
        w.addProperty("click", false);
        w.add("attributes", attributes);
        if (language != null) {
            w.add("language", language);
        }
        return w;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject lang(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The request's "args" object (Request.create), or the body itself. */
    private static JsonObject args(Backend.Request req) {
        JsonElement args = req.body.get("args");
        return args != null && args.isJsonObject() ? args.getAsJsonObject() : req.body;
    }

    /** The request's "args" when it is a plain string (Request.create of a String). */
    private static String argString(Backend.Request req) {
        JsonElement args = req.body.get("args");
        return args != null && args.isJsonPrimitive() ? args.getAsString() : req.str("arg0");
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String field, int fallback) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }
}
