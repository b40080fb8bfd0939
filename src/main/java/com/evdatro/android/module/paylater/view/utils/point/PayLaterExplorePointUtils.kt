/*
 * Reports taps on the entries of the PayLater explore section: upgrade, auto repay, e-billing,
 * merchants nearby, friend repay and the green points centre. Each function sends one fixed
 * CountlyData through CountlyManager.logEvent and keeps no state. All six share the same desCN, so
 * only pagePosition, iconPosition and desEN tell the entries apart.
 */
package com.evdatro.android.module.paylater.view.utils.point

import com.evdatro.android.monitor.manager.CountlyData
import com.evdatro.android.monitor.manager.CountlyManager

object PayLaterExplorePointUtils {

    /**
     * pagePosition names the entry itself rather than a shared page, so each entry appears under
     * its own page value in the recorded events.
     */
    fun upgradeApplyPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater_UpgradeApply")
                .eventName("click")
                .iconPosition("Upgrade Apply")
                .desCN("PayLater卡探索")
                .desEN("Click_MyPayLaterExplore_UpgradeApply")
                .build())
    }

    fun autoRepayPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater_AutoRepay")
                .eventName("click")
                .iconPosition("Auto Repay")
                .desCN("PayLater卡探索")
                .desEN("Click_MyPayLaterExplore_AutoRepay")
                .build())
    }

    fun eBillingPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater_E-Billing")
                .eventName("click")
                .iconPosition("E-Billing")
                .desCN("PayLater卡探索")
                .desEN("Click_MyPayLaterExplore_E-Billing")
                .build())
    }

    /**
     * From here on, pagePosition separates words with spaces, while the first three entries use an
     * underscore after "My PayLater". The exact string matters when filtering by page.
     */
    fun merchantNearbyPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater Merchant NearBy")
                .eventName("click")
                .iconPosition("Merchant NearBy")
                .desCN("PayLater卡探索")
                .desEN("Display_MyPayLaterExplore_MerchantNearBy")
                .build())
    }

    fun friendRepayPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater Friend Repay")
                .eventName("click")
                .iconPosition("Friend Repay")
                .desCN("PayLater卡探索")
                .desEN("Click_MyPayLaterExplore_FriendRepay")
                .build())
    }

    /**
     * pagePosition says "GreenPoint", while iconPosition and desEN say "GreenPoints Center"; a
     * filter on this entry needs the exact spelling of whichever field it reads.
     */
    fun greenPointPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater GreenPoint")
                .eventName("click")
                .iconPosition("GreenPoints Center")
                .desCN("PayLater卡探索")
                .desEN("Click_MyPayLaterExplore_GreenPointsCenter")
                .build())
    }
}
