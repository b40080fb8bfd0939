/*
 * Reports the steps of the PayLater credit-upgrade flow as Countly analytics events. Each function
 * fills a CountlyData builder with a page position, an event name, an icon position and Chinese
 * and English descriptions, then hands the result to CountlyManager.logEvent. The object has no
 * fields, so every call is independent and logs one event. Click events cover the upgrade tasks
 * and the final result button; display events cover the three result states.
 */
package com.evdatro.android.module.paylater.view.utils.point

import com.evdatro.android.monitor.manager.CountlyData
import com.evdatro.android.monitor.manager.CountlyManager

object PayLaterUpgradeApplyPointUtils {
    /**
     * The three task-click functions each get their own page position and icon position, so each
     * task shows up as a separate label in analytics.
     */
    fun toCompleteYourProfilePoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater_ToCompleteYour Profile")
            .eventName("click")
            .iconPosition("Upgrade Apply")
            .desCN("PayLater提额任务一点击")
            .desEN("Click_UpgradeApply_ToCompleteYour Profile")
            .build()
        CountlyManager.logEvent(countlyData)
    }

    fun toAddADebitCardPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater_ToAdd_a_DebitCard")
            .eventName("click")
            .iconPosition("ToAdd_a_DebitCard")
            .desCN("PayLater提额任务二点击")
            .desEN("Click_UpgradeApply_To_Add_a_DebitCard")
            .build()
        CountlyManager.logEvent(countlyData)
    }

    fun toRepayViaAutoPayPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater_ToRepay_via_Auto_Pay")
            .eventName("click")
            .iconPosition("ToRepay_via_Auto_Pay")
            .desCN("PayLater提额任务三点击")
            .desEN("Click_UpgradeApply_toRepay_via_Auto_Pay")
            .build()
        CountlyManager.logEvent(countlyData)
    }

    /**
     * This is the click on the final result, logged separately from the display events that record
     * which result state was shown.
     */
    fun seeYourNewCreditPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater_See_your_new_Credit")
            .eventName("click")
            .iconPosition("See_your_new_Credit")
            .desCN("PayLater提额最终结果点击")
            .desEN("Click_MyPayLater_See_your_new_Credit")
            .build()
        CountlyManager.logEvent(countlyData)
    }

    /**
     * The three result-state functions share one desCN text, so success, reviewing and rejected
     * can be told apart only by pagePosition, iconPosition or desEN. Their event name is spelled
     * "Display", with a capital letter, unlike the lowercase "display" in PayLaterRepayNowPoint,
     * so any filter that matches the exact name must use this spelling.
     */
    fun creditRisenSuccessPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater_CreditRisenSuccess")
            .eventName("Display")
            .iconPosition("Success(图标出现）")
            .desCN("PayLater提额最终结果状态查看")
            .desEN("Display_MyPayLater_CreditRisenSuccess")
            .build()
        CountlyManager.logEvent(countlyData)
    }

    fun creditRisenReviewingPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater_CreditRisenReviewing")
            .eventName("Display")
            .iconPosition("Reviewing(图标出现）")
            .desCN("PayLater提额最终结果状态查看")
            .desEN("Display_MyPayLater_CreditRisenReviewing")
            .build()
        CountlyManager.logEvent(countlyData)
    }

    fun creditRisenRejectedPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater_CreditRisenRejected")
            .eventName("Display")
            .iconPosition("Rejected(图标出现）")
            .desCN("PayLater提额最终结果状态查看")
            .desEN("Display_MyPayLater_CreditRisenRejected")
            .build()
        CountlyManager.logEvent(countlyData)
    }

}
