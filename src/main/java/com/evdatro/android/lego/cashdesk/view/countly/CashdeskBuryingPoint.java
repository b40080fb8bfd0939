/*
 * Reports cashier-desk user actions to the analytics monitor. Each method puts the trade voucher
 * number, plus any extra fields, into a string map. It serializes that map to JSON as the event's
 * business tags and logs an AppEvent with a fixed event type. The methods share no state and can
 * be called in any order. Any exception from building or logging is caught and printed, so
 * tracking never interrupts the caller's payment flow.
 */
package com.evdatro.android.lego.cashdesk.view.countly;

import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventBizTags;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;

import java.util.HashMap;
import java.util.Map;

public class CashdeskBuryingPoint {
     /**
      * Logs a CLICK event whose tags hold only trade_voucher_no. A null voucherNo is still put
      * into the map, and how it serializes is left to GsonUtils.
      */
     public static void commonClickEvent(String pageName, String elementName,String voucherNo){
         try {
             // A fresh map per call keeps the tags from leaking between events. HashMap gives no
             // key order, so the JSON key order is not fixed.
             Map<String, String> Params = new HashMap<>();
             Params.put("trade_voucher_no", voucherNo);
             AppEvent appEvent = AppEvent.builder().eventName(EventName.CLICK)
                     .pageName(EventPageName.with(pageName))
                     .elementName(EventElementName.with(elementName))
                     .bizTags(EventBizTags.with(GsonUtils.toJson(Params)))
                     .build();
             // The catch block below also covers builder failures, so nothing reaches the caller.
             Monitor.logEvent(appEvent);
         }catch (Exception e){
             e.printStackTrace();
         }
     }
    /**
     * Same tag layout as commonClickEvent, but the event is logged as POPUP.
     */
    public static void commonPopupEvent(String pageName, String elementName,String voucherNo){
        try {
            Map<String, String> Params = new HashMap<>();
            Params.put("trade_voucher_no", voucherNo);
            AppEvent appEvent = AppEvent.builder().eventName(EventName.POPUP)
                    .pageName(EventPageName.with(pageName))
                    .elementName(EventElementName.with(elementName))
                    .bizTags(EventBizTags.with(GsonUtils.toJson(Params)))
                    .build();
            Monitor.logEvent(appEvent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Logs a DISPLAY event tagged with the voucher number only. The overload below adds a status.
     */
    public static void commonDisplay(String pageName, String elementName,String voucherNo){
        try {
            Map<String, String> Params = new HashMap<>();
            Params.put("trade_voucher_no", voucherNo);
            AppEvent appEvent = AppEvent.builder().eventName(EventName.DISPLAY)
                    .pageName(EventPageName.with(pageName))
                    .elementName(EventElementName.with(elementName))
                    .bizTags(EventBizTags.with(GsonUtils.toJson(Params)))
                    .build();
            Monitor.logEvent(appEvent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * DISPLAY event whose tags add a status key, for example
     * {"trade_voucher_no":"V1","status":"S"}.
     */
    public static void commonDisplay(String pageName, String elementName,String voucherNo,String status){
        try {
            Map<String, String> Params = new HashMap<>();
            Params.put("trade_voucher_no", voucherNo);
            Params.put("status",status );
            AppEvent appEvent = AppEvent.builder().eventName(EventName.DISPLAY)
                    .pageName(EventPageName.with(pageName))
                    .elementName(EventElementName.with(elementName))
                    .bizTags(EventBizTags.with(GsonUtils.toJson(Params)))
                    .build();
            Monitor.logEvent(appEvent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Logs a COMPLETE event. Page-render tracking records the voucher number and token together.
     */
    public static void commonPageRender(String pageName, String elementName,String voucherNo,String token){
        try {
            Map<String, String> Params = new HashMap<>();
            Params.put("trade_voucher_no", voucherNo);
            Params.put("token", token);
            AppEvent appEvent = AppEvent.builder().eventName(EventName.COMPLETE)
                    .pageName(EventPageName.with(pageName))
                    .elementName(EventElementName.with(elementName))
                    .bizTags(EventBizTags.with(GsonUtils.toJson(Params)))
                    .build();
            Monitor.logEvent(appEvent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Logs a SUBMIT event with three tags. For example, ("pay","btn","V1","T1","card") produces
     * tags holding trade_voucher_no V1, token T1 and pay_method card.
     */
    public static void commonPay(String pageName, String elementName,String voucherNo,String token,String pay_method){
        try {
            Map<String, String> Params = new HashMap<>();
            Params.put("trade_voucher_no", voucherNo);
            Params.put("token", token);
            Params.put("pay_method",   pay_method);
            AppEvent appEvent = AppEvent.builder().eventName(EventName.SUBMIT)
                    .pageName(EventPageName.with(pageName))
                    .elementName(EventElementName.with(elementName))
                    .bizTags(EventBizTags.with(GsonUtils.toJson(Params)))
                    .build();
            Monitor.logEvent(appEvent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
