/*
 * Defines a closed family of immutable command values, with one nested final subclass for each
 * kind, each holding the strings it was built with. The base constructor is private, so only
 * classes nested here can extend it. Every nested constructor is also private, so instances come
 * only from the static factories at the bottom. Each factory returns the base type, so code that
 * consumes a command must test the concrete class before reading its fields. No factory or
 * constructor checks its arguments, so nulls and empty strings are stored exactly as passed.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public abstract class GSHCommand {
    /**
     * Private, so a subclass declared outside this class does not compile. The nested variants
     * below can still call it because they share the enclosing class.
     */
    private GSHCommand() {
    }

    /**
     * This variant and every Launch variant down to LaunchKYCInit keep one public final string
     * named data. Because they share that field name, only the concrete class tells them apart.
     */
    public static final class LaunchAboutPayby extends GSHCommand {
        public final String data;

        /**
         * The enclosing class's factories can reach private constructors like this one because
         * Java allows private access across nested classes of the same top-level class.
         */
        private LaunchAboutPayby(String data) {
            this.data = data;
        }
    }

    public static final class LaunchShippingAddress extends GSHCommand {
        public final String data;

        private LaunchShippingAddress(String data) {
            this.data = data;
        }
    }

    public static final class LaunchAccount extends GSHCommand {
        public final String data;

        private LaunchAccount(String data) {
            this.data = data;
        }
    }

    public static final class LaunchLanguageSetting extends GSHCommand {
        public final String data;

        private LaunchLanguageSetting(String data) {
            this.data = data;
        }
    }

    public static final class LaunchSecuritySetting extends GSHCommand {
        public final String data;

        private LaunchSecuritySetting(String data) {
            this.data = data;
        }
    }

    public static final class LaunchComingSoon extends GSHCommand {
        public final String data;

        private LaunchComingSoon(String data) {
            this.data = data;
        }
    }

    public static final class LaunchMobileTopUp extends GSHCommand {
        public final String data;

        private LaunchMobileTopUp(String data) {
            this.data = data;
        }
    }

    public static final class LaunchEATM extends GSHCommand {
        public final String data;

        private LaunchEATM(String data) {
            this.data = data;
        }
    }

    public static final class LaunchRecharge extends GSHCommand {
        public final String data;

        private LaunchRecharge(String data) {
            this.data = data;
        }
    }

    public static final class LaunchCollectMoney extends GSHCommand {
        public final String data;

        private LaunchCollectMoney(String data) {
            this.data = data;
        }
    }

    public static final class LaunchTransfer extends GSHCommand {
        public final String data;

        private LaunchTransfer(String data) {
            this.data = data;
        }
    }

    public static final class LaunchScanner extends GSHCommand {
        public final String data;

        private LaunchScanner(String data) {
            this.data = data;
        }
    }

    public static final class LaunchWebPage extends GSHCommand {
        public final String data;

        private LaunchWebPage(String data) {
            this.data = data;
        }
    }

    public static final class LaunchKYCInit extends GSHCommand {
        public final String data;

        private LaunchKYCInit(String data) {
            this.data = data;
        }
    }

    /**
     * The only variant with three fields. queryString is wrapped in HundunOption, so an absent
     * query travels as an option value. channel and miniAppId are plain strings with no checks.
     */
    public static final class LaunchMiniApp extends GSHCommand {
        public final String channel;
        public final String miniAppId;
        public final HundunOption<String> queryString;

        private LaunchMiniApp(String channel, String miniAppId, HundunOption<String> queryString) {
            this.channel = channel;
            this.miniAppId = miniAppId;
            this.queryString = queryString;
        }
    }

    /**
     * Keeps its string in a field named link rather than data, as HandleOAuthLink also does.
     * Readers must use the field that matches the concrete class.
     */
    public static final class LaunchSplitBill extends GSHCommand {
        public final String link;

        private LaunchSplitBill(String link) {
            this.link = link;
        }
    }

    public static final class HandleOAuthLink extends GSHCommand {
        public final String link;

        private HandleOAuthLink(String link) {
            this.link = link;
        }
    }

    /**
     * First of the variants that hold their string in a field named code. HandlePayOrderCode,
     * HandleLoginCode and HandleCollectMoneyCode have the same shape.
     */
    public static final class HandlePayITCTaxiOrderCode extends GSHCommand {
        public final String code;

        private HandlePayITCTaxiOrderCode(String code) {
            this.code = code;
        }
    }

    public static final class HandlePayOrderCode extends GSHCommand {
        public final String code;

        private HandlePayOrderCode(String code) {
            this.code = code;
        }
    }

    public static final class HandleLoginCode extends GSHCommand {
        public final String code;

        private HandleLoginCode(String code) {
            this.code = code;
        }
    }

    public static final class HandleCollectMoneyCode extends GSHCommand {
        public final String code;

        private HandleCollectMoneyCode(String code) {
            this.code = code;
        }
    }

    /**
     * Holds the bill id exactly as passed, with no format check.
     */
    public static final class LaunchBillDetail extends GSHCommand {
        public final String billId;

        private LaunchBillDetail(String billId) {
            this.billId = billId;
        }
    }

    /**
     * Holds the whole deeplink string; nothing here parses or splits it.
     */
    public static final class HandleUnknownDeeplink extends GSHCommand {
        public final String deeplink;

        private HandleUnknownDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }
    }

    /**
     * Pairs a featCode with its deeplink. Neither is checked, so either one may be null.
     */
    public static final class HandleLauncherDeeplink extends GSHCommand {
        public final String featCode;
        public final String deeplink;

        private HandleLauncherDeeplink(String featCode, String deeplink) {
            this.featCode = featCode;
            this.deeplink = deeplink;
        }
    }

    public static final class RouteInApp extends GSHCommand {
        public final String route;

        private RouteInApp(String route) {
            this.route = route;
        }
    }

    /**
     * Each factory below builds exactly one variant and returns it as GSHCommand. For example,
     * routeInApp(r) yields a RouteInApp whose route field is r, which callers can read only after
     * casting to RouteInApp.
     */
    public static GSHCommand routeInApp(String route) {
        return new RouteInApp(route);
    }

    public static GSHCommand handleLauncherDeeplink(String featCode, String deeplink) {
        return new HandleLauncherDeeplink(featCode, deeplink);
    }

    public static GSHCommand handleUnknownDeeplink(String deeplink) {
        return new HandleUnknownDeeplink(deeplink);
    }

    public static GSHCommand launchBillDetail(String billId) {
        return new LaunchBillDetail(billId);
    }

    public static GSHCommand handleCollectMoneyCode(String code) {
        return new HandleCollectMoneyCode(code);
    }

    public static GSHCommand handleLoginCode(String code) {
        return new HandleLoginCode(code);
    }

    public static GSHCommand handlePayOrderCode(String code) {
        return new HandlePayOrderCode(code);
    }

    public static GSHCommand handlePayITCTaxiOrderCode(String code) {
        return new HandlePayITCTaxiOrderCode(code);
    }

    public static GSHCommand handleOAuthLink(String link) {
        return new HandleOAuthLink(link);
    }

    public static GSHCommand launchSplitBill(String link) {
        return new LaunchSplitBill(link);
    }

    /**
     * The HundunOption reference is stored as given, so the caller's option object becomes the
     * command's queryString.
     */
    public static GSHCommand launchMiniApp(String channel, String miniAppId, HundunOption<String> queryString) {
        return new LaunchMiniApp(channel, miniAppId, queryString);
    }

    public static GSHCommand launchKYCInit(String data) {
        return new LaunchKYCInit(data);
    }

    public static GSHCommand launchWebPage(String data) {
        return new LaunchWebPage(data);
    }

    public static GSHCommand launchScanner(String data) {
        return new LaunchScanner(data);
    }

    public static GSHCommand launchTransfer(String data) {
        return new LaunchTransfer(data);
    }

    public static GSHCommand launchCollectMoney(String data) {
        return new LaunchCollectMoney(data);
    }

    public static GSHCommand launchRecharge(String data) {
        return new LaunchRecharge(data);
    }

    public static GSHCommand launchEATM(String data) {
        return new LaunchEATM(data);
    }

    public static GSHCommand launchMobileTopUp(String data) {
        return new LaunchMobileTopUp(data);
    }

    public static GSHCommand launchComingSoon(String data) {
        return new LaunchComingSoon(data);
    }

    public static GSHCommand launchSecuritySetting(String data) {
        return new LaunchSecuritySetting(data);
    }

    public static GSHCommand launchLanguageSetting(String data) {
        return new LaunchLanguageSetting(data);
    }

    public static GSHCommand launchAccount(String data) {
        return new LaunchAccount(data);
    }

    public static GSHCommand launchShippingAddress(String data) {
        return new LaunchShippingAddress(data);
    }

    public static GSHCommand launchAboutPayby(String data) {
        return new LaunchAboutPayby(data);
    }
}
