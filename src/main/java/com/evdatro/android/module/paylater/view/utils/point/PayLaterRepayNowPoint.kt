/*
 * Reports user actions and screens in the PayLater repay flow as Countly analytics events. Each
 * function builds one CountlyData with the builder, setting a page position, an event name, an
 * icon position and Chinese and English descriptions, and then passes it to
 * CountlyManager.logEvent. The object holds no state, so calls can come in any order and each call
 * logs exactly one event. The bill functions put the caller's bill ID into the labels, and the
 * display variant also adds a label for the repay state.
 */
package com.evdatro.android.module.paylater.view.utils.point

import com.evdatro.android.hundun.dto.paylater.PayLaterRepayState
import com.evdatro.android.monitor.manager.CountlyData
import com.evdatro.android.monitor.manager.CountlyManager

object PayLaterRepayNowPoint {
    fun directPayPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Now")
            .eventName("click")
            .iconPosition("Direct Pay icon")
            .desCN("PayLater还款通道首页")
            .desEN("Click_RepayNow_DirectPay")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    /**
     * Logs the choice to repay all bills together; its fixed "PayAll" icon position sets it apart
     * from the per-bill events below, which carry an ID.
     */
    fun payAllPoint() {
        //PayLater还款通道首页_选择_每期账单加总还
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Now")
            .eventName("click")
            .iconPosition("Pay By Bill - PayAll")
            .desCN("PayLater还款通道首页_选择_每期账单加总还 ")
            .desEN("Click_RepayNow_Pay By Bill_PayAll")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    /**
     * The billID goes unchanged into both iconPosition and desEN, so each bill gets its own label;
     * for example, "B7" gives "Pay By Bill - B7" and "Click_RepayNow_Pay By Bill_B7".
     */
    fun payByBillItemPoint(billID: String) {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Now")
            .eventName("click")
            .iconPosition("Pay By Bill - $billID")
            .desCN("PayLater还款通道首页_选择单期账单还 ")
            .desEN("Click_RepayNow_Pay By Bill_$billID")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    /**
     * This is the display event for a bill row, unlike the click event above, and it also records
     * the bill's repayment state.
     */
    fun payByBillItemDisplayPoint(billID: String, repayState: PayLaterRepayState) {
        // Because this when is an expression with no else branch, it must cover every
        // PayLaterRepayState constant, so adding a constant stops compilation until it is mapped
        // here; CommonRepay and NearOverdue share one label, so this event cannot tell them apart.
        val status = when (repayState) {
            PayLaterRepayState.CommonRepay, PayLaterRepayState.NearOverdue -> "正常出账"
            PayLaterRepayState.AlertPeriod -> "缓冲期"
            PayLaterRepayState.FineStarted -> "逾期"
        }
        // For example, billID "B7" with FineStarted gives iconPosition "Pay By Bill - B7 -逾期" and
        // desEN "Click_RepayNow_Pay By Bill_B7_逾期".
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Now")
            .eventName("display")
            .iconPosition("Pay By Bill - $billID -$status")
            .desCN("PayLater还款通道首页_选择单期账单还 ")
            .desEN("Click_RepayNow_Pay By Bill_${billID}_$status")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    /**
     * The two confirm events use separate page positions, Direct Pay here and Pay By Bill below,
     * and their desEN suffixes are FlexAmount and FixAmount.
     */
    fun directPayConfirm() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Confirm（Direct Pay)")
            .eventName("click")
            .iconPosition("Repay Order -Confirm")
            .desCN("PayLater还款通道_还款订单确认页面_灵活还款 ")
            .desEN("Click_RepayNow_RepayConfirm_FlexAmount")
            .build()
        CountlyManager.logEvent(countlyData)
    }

    /**
     * This event is logged under the "My PayLater Repay Now" page position, not under either
     * confirm page.
     */
    fun cashNowPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Now")
            .eventName("click")
            .iconPosition("Repay Order -CashNow")
            .desCN("PayLater还款通道_CashNow还paylater入口 ")
            .desEN("Click_RepayNow_RepayConfirm_CashNowApply")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    fun payByBillConfirm() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Confirm（Pay By Bill)")
            .eventName("click")
            .iconPosition("Repay Order -confirm")
            .desCN("PayLater还款通道_还款订单确认页面_月账单还款 ")
            .desEN("Click_RepayNow_RepayConfirm_FixAmount")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    /**
     * The three result-page functions share one page position and the "display" event name; they
     * differ only in icon position and descriptions, so the caller picks the one that matches the
     * outcome shown.
     */
    fun repayNowRepaymentSucceededPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Result Page")
            .eventName("display")
            .iconPosition("Repayment succeeded")
            .desCN("PayLater还款通道_还款成功")
            .desEN("Display_RepayNow_repayment_succeeded")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    fun repayNowRepaymentFailedPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Result Page")
            .eventName("display")
            .iconPosition("Repayment failed")
            .desCN("PayLater还款通道_还款失败")
            .desEN("Display_RepayNow_repayment_failed")
            .build()

        CountlyManager.logEvent(countlyData)
    }

    fun repayNowRepaymentSubmittedPoint() {
        val countlyData = CountlyData.builder()
            .pagePosition("My PayLater Repay Result Page")
            .eventName("display")
            .iconPosition("Repayment submitted")
            .desCN("PayLater还款通道_还款提交中")
            .desEN("Display_RepayNow_repayment_submitted")
            .build()

        CountlyManager.logEvent(countlyData)
    }

}
