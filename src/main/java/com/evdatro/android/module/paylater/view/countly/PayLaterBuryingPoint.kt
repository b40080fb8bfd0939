/*
 * Records user-interaction analytics for the pay-later screens by building an AppEvent and passing
 * it to Monitor.logEvent. Each fixed method pairs a constant page name and element name with an
 * event type, mostly CLICK. The two generic methods at the end take the page and element strings
 * from the caller, and the display variant also attaches a JSON status tag. Nothing is kept
 * between calls, because each call builds a fresh event, so the methods can be called in any order
 * and any number of times.
 */
package com.evdatro.android.module.paylater.view.countly

import com.evdatro.android.monitor.domain.Monitor
import com.evdatro.android.monitor.domain.value.AppEvent
import com.evdatro.android.monitor.domain.value.EventBizTags
import com.evdatro.android.monitor.domain.value.EventElementName
import com.evdatro.android.monitor.domain.value.EventName
import com.evdatro.android.monitor.domain.value.EventPageName
import com.evdatro.lego.android.base.utils.GsonUtils

/**
 * Singleton object with no fields, so callers invoke its methods directly on the object name and
 * no instance or setup is needed first.
 */
object PayLaterBuryingPoint {

    /**
     * Every method follows the same chain: set the event type, the page and the element, then
     * build(). The built event goes straight to Monitor.logEvent, and no return value reaches the
     * caller.
     */
    fun payLaterOpenApplyNow(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_open"))
            .elementName(EventElementName.with("apply_now")).build()
        Monitor.logEvent(value)
    }

    /**
     * This method and the next share the page "paylater_deduct_open" and differ only in their
     * element, so the two buttons are told apart by element name alone.
     */
    fun payLaterDeductOpenActivate(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_deduct_open"))
            .elementName(EventElementName.with("activate")).build()
        Monitor.logEvent(value)
    }

    fun payLaterDeductOpenRepay(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_deduct_open"))
            .elementName(EventElementName.with("repay")).build()
        Monitor.logEvent(value)
    }


    /**
     * Four methods log on the page "paylater_home". The element "repay" is also used on the deduct
     * page, so only the page plus the element together identify which button was tapped.
     */
    fun payLaterHomeExplore(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_home"))
            .elementName(EventElementName.with("explore")).build()
        Monitor.logEvent(value)
    }

    fun payLaterHomeUsePayLaterToPay(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_home"))
            .elementName(EventElementName.with("use")).build()
        Monitor.logEvent(value)
    }



    fun payLaterHomeRepayNow(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_home"))
            .elementName(EventElementName.with("repay")).build()
        Monitor.logEvent(value)
    }

    fun payLaterHomeHistoryBill(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_home"))
            .elementName(EventElementName.with("history_bills")).build()
        Monitor.logEvent(value)
    }


    /**
     * The methods from here down to payLaterGreenPointsCenter all log under the page
     * "paylater_explore".
     */
    fun payLaterExploreAutoRepay(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_explore"))
            .elementName(EventElementName.with("auto_repay")).build()
        Monitor.logEvent(value)
    }

    fun payLaterExploreUpgradeApply(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_explore"))
            .elementName(EventElementName.with("upgrade Apply")).build()
        Monitor.logEvent(value)
    }

    fun payLaterExploreEBilling(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_explore"))
            .elementName(EventElementName.with("e_billing")).build()
        Monitor.logEvent(value)
    }

    /**
     * Although its name lacks "Explore", this method logs on the page "paylater_explore", as
     * payLaterFriendRepay and payLaterGreenPointsCenter also do.
     */
    fun payLaterMerchantNearby(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_explore"))
            .elementName(EventElementName.with("merchant_nearby")).build()
        Monitor.logEvent(value)
    }

    fun payLaterFriendRepay(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_explore"))
            .elementName(EventElementName.with("friend_repay")).build()
        Monitor.logEvent(value)
    }

    fun payLaterGreenPointsCenter(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_explore"))
            .elementName(EventElementName.with("greenpoints_center")).build()
        Monitor.logEvent(value)
    }


    /**
     * The methods from here through payLaterUpgradeUpgradeApplyResult share the page
     * "paylater_upgrade".
     */
    fun payLaterUpgradeCompleteProfile(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_upgrade"))
            .elementName(EventElementName.with("complete_profile")).build()
        Monitor.logEvent(value)
    }


    fun payLaterUpgradeAddCard(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_upgrade"))
            .elementName(EventElementName.with("add_card")).build()
        Monitor.logEvent(value)
    }


    fun payLaterUpgradeReplay(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_upgrade"))
            .elementName(EventElementName.with("replay")).build()
        Monitor.logEvent(value)
    }


    fun payLaterUpgradeSeeNewCredit(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_upgrade"))
            .elementName(EventElementName.with("see_new_credit")).build()
        Monitor.logEvent(value)
    }

    /**
     * This is the only fixed method that uses EventName.POPUP instead of CLICK, so its entries are
     * counted under the popup event type rather than with taps.
     */
    fun payLaterUpgradeUpgradeApplyResult(){
        val value = AppEvent.builder()
            .eventName(EventName.POPUP)
            .pageName(EventPageName.with("paylater_upgrade"))
            .elementName(EventElementName.with("upgrade_apply_result")).build()
        Monitor.logEvent(value)
    }

    /**
     * This is the only event on the page "paylater_complete_profile".
     */
    fun payLaterCompleteProfileConfirm(){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with("paylater_complete_profile"))
            .elementName(EventElementName.with("confirm")).build()
        Monitor.logEvent(value)
    }


    /**
     * This is the generic form of the fixed CLICK methods. The page and element come from the
     * caller, so a screen can log a tap without a dedicated method here.
     */
    fun commonClickEvent(pageName:String,elementName:String){
        val value = AppEvent.builder()
            .eventName(EventName.CLICK)
            .pageName(EventPageName.with(pageName))
            .elementName(EventElementName.with(elementName)).build()
        Monitor.logEvent(value)
    }



    /**
     * This is the only method that uses EventName.DISPLAY and the only one that sets bizTags. The
     * status argument travels inside the tag rather than in the element name.
     */
    fun commonDisplay(pageName:String,elementName:String,status: String){
        // The status is wrapped in a one-key map and serialized with GsonUtils. For example, a
        // status of "shown" becomes the tag string {"status":"shown"}.
        val fl = HashMap<String, String>()
        fl["status"] = status
        val value = AppEvent.builder()
            .eventName(EventName.DISPLAY)
            .pageName(EventPageName.with(pageName))
            .elementName(EventElementName.with(elementName))
            .bizTags(EventBizTags.with(GsonUtils.toJson(fl)))
            .build()
        Monitor.logEvent(value)
    }



}
