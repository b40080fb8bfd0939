/*
 * Builds analytics events with the AppEvent builder and hands each one to Monitor.logEvent. The
 * banner methods send a click event on the home page with a fixed element name and a
 * caller-supplied biz-tags string. commonClickEvent sends a click with page and element names but
 * no biz tags. tabEvent maps a pair of tab indices onto commonClickEvent, and commonPageRender
 * sends a COMPLETE event. Every method is static and keeps no state, so calls can come in any
 * order.
 */
package com.evdatro.android.module.cms.view.countly;

import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventBizTags;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

import java.util.Objects;

public class CmsBuryingPoint {

    /**
     * Home screen broadcast
     */
    public static void banner_roll_ad(String bannerBizTags) {
        // Both banner methods use the click event name and differ only in element name,
        // banner_roll_ad versus banner_clk_ad.
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.with("click"))
                .pageName(EventPageName.with("home"))
                .bizTags(EventBizTags.with(bannerBizTags))
                .elementName(EventElementName.with("banner_roll_ad"))
                .build();
        Monitor.logEvent(appEvent);
    }

    /**
     * Home screen rolling active click
     */
    public static void banner_clk_ad(String bannerBizTags) {
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.with("click"))
                .pageName(EventPageName.with("home"))
                .bizTags(EventBizTags.with(bannerBizTags))
                .elementName(EventElementName.with("banner_clk_ad"))
                .build();
        Monitor.logEvent(appEvent);
    }

    /**
     * Click event on the home page
     */
    public static void commonClickEvent(String elementName) {
        // Defaults the page name to home.
        commonClickEvent("home", elementName);
    }

    /**
     * Click event on the given page
     *
     * @param pageName    page name
     * @param elementName Identifier of the element
     */
    public static void commonClickEvent(String pageName, String elementName) {
        // Fails with a NullPointerException that names the argument, before any event is built or
        // logged.
        Objects.requireNonNull(pageName, "pageName can not be null");
        Objects.requireNonNull(elementName, "elementName can not be null");
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.with("click"))
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }

    /**
     * tab switch; tab indices are 0 = home, 1 = scan to pay, 2 = wallet
     */
    public static void tabEvent(int before, int current) {
        // The outer switch picks the page from the tab being left, and the inner switch picks the
        // element from the tab being entered. For example, before 1 and current 2 logs page
        // scan_and_pay with element wallet. An index outside 0 to 2 on either side logs nothing,
        // while staying on the same tab still logs.
        switch (before) {
            case 0:// home page
                switch (current) {
                    case 0:
                        commonClickEvent("home", "home");
                        break;
                    case 1:
                        commonClickEvent("home", "scan_to_pay");
                        break;
                    case 2:
                        commonClickEvent("home", "wallet");
                        break;
                    default:
                        break;
                }
                break;
            case 1:// scan to pay
                switch (current) {
                    case 0:
                        commonClickEvent("scan_and_pay", "home");
                        break;
                    case 1:
                        commonClickEvent("scan_and_pay", "scan_to_pay");
                        break;
                    case 2:
                        commonClickEvent("scan_and_pay", "wallet");
                        break;
                    default:
                        break;
                }
                break;
            case 2:// wallet
                switch (current) {
                    case 0:
                        commonClickEvent("wallet", "home");
                        break;
                    case 1:
                        commonClickEvent("wallet", "scan_to_pay");
                        break;
                    case 2:
                        commonClickEvent("wallet", "wallet");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * app render event
     */
    public static void commonPageRender(String pageName, String elementName) {
        // Unlike commonClickEvent, the names are not checked for null here and no biz tags are
        // set.
        AppEvent appEvent = AppEvent.builder()
                .eventName(EventName.COMPLETE)
                .pageName(EventPageName.with(pageName))
                .elementName(EventElementName.with(elementName))
                .build();
        Monitor.logEvent(appEvent);
    }


}
