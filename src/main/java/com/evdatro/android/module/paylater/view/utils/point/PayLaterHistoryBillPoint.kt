/*
 * Reports history-bill and single-bill repayment events, turning a PayLaterRepayState into a
 * Chinese state label that is appended to iconPosition. Four functions repeat the same when
 * mapping, so any change to the labels has to be made in each of them to keep the recorded values
 * consistent. Every function builds one CountlyData and passes it to CountlyManager.logEvent
 * without keeping any state.
 */
package com.evdatro.android.module.paylater.view.utils.point

import com.evdatro.android.hundun.dto.paylater.PayLaterRepayState
import com.evdatro.android.monitor.manager.CountlyData
import com.evdatro.android.monitor.manager.CountlyManager

object PayLaterHistoryBillPoint {
    /**
     * PayLater历史账单模块-首页-bill记录(状态记录)
     */
    fun historyBillRepayState(billId: String, state: PayLaterRepayState) {
        // The when is used as a value with no else branch, so it must cover every
        // PayLaterRepayState; adding a state stops this and the other three functions compiling
        // until each gets a branch. NearOverdue yields the same label as CommonRepay, so the two
        // cannot be told apart in the event.
        val stateStr = when (state) {
            PayLaterRepayState.CommonRepay -> "正常出账"
            PayLaterRepayState.AlertPeriod -> "缓冲期"
            PayLaterRepayState.FineStarted -> "逾期"
            PayLaterRepayState.NearOverdue -> "正常出账"
        }
        // The bill id and label are joined with hyphens: billId "B1" with AlertPeriod gives
        // iconPosition "HistoryBill-B1-缓冲期".
        CountlyManager.logEvent(
            CountlyData.builder().pagePosition("My PayLater History Bill")
                .eventName("display").iconPosition("HistoryBill-${billId}-${stateStr}")
                .desCN("PayLater历史账单模块-首页").desEN("Click_HistoryBill_mainpage").build())
    }

    /**
     * PayLater历史账单模块-首页-bill记录(状态）
     */
    fun historyBillState(billId: String, billState: PayLaterRepayState) {
        val stateStr = when (billState) {
            PayLaterRepayState.CommonRepay -> "正常出账"
            PayLaterRepayState.AlertPeriod -> "缓冲期"
            PayLaterRepayState.FineStarted -> "逾期"
            PayLaterRepayState.NearOverdue -> "正常出账"
        }
        // Uses the same iconPosition format as historyBillRepayState. The two events differ only
        // by eventName (display there, click here) and by desEN.
        CountlyManager.logEvent(
            CountlyData.builder().pagePosition("My PayLater History Bill")
                .eventName("click").iconPosition("HistoryBill-${billId}-${stateStr}")
                .desCN("PayLater历史账单模块-首页")
                .desEN("Click_HistoryBill_BillNo_withStatus").build())
    }

    /**
     * PayLater还款通道首页_选择单期账单还（状态记录）
     */
    fun historyBillItem(billId: String) {
        // The bill id goes into pagePosition as well as iconPosition, so each bill gets its own
        // page value, for example "My PayLater History Bill-Pay By Bill -B1".
        CountlyManager.logEvent(
            CountlyData.builder().pagePosition("My PayLater History Bill-Pay By Bill -${billId}")
                .eventName("click").iconPosition("Pay By Bill -${billId}")
                .desCN("PayLater还款通道首页_选择单期账单还（状态记录）")
                .desEN("Click_PayByBill_HistoryBill_BillNo").build())
    }

    /**
     * PayLater还款通道首页_选择单期账单还（状态）
     */
    fun historyBillBillDetailWithStatus(billId: String, state: PayLaterRepayState) {
        val stateStr = when (state) {
            PayLaterRepayState.CommonRepay -> "正常出账"
            PayLaterRepayState.AlertPeriod -> "缓冲期"
            PayLaterRepayState.FineStarted -> "逾期"
            PayLaterRepayState.NearOverdue -> "正常出账"
        }
        // Unlike historyBillItem, pagePosition stays fixed here and the bill id and state appear
        // only in iconPosition.
        CountlyManager.logEvent(
            CountlyData.builder().pagePosition("My PayLater History Bill-BillDetail")
                .eventName("display").iconPosition("Pay By Bill -${billId}-${stateStr}")
                .desCN("PayLater还款通道首页_选择单期账单还")
                .desEN("Display_HistoryBill_BillDetail_withStatus").build())
    }

    /**
     * 单期账单还款
     */
    fun historyBillRepayNow(state: PayLaterRepayState) {
        val stateStr = when (state) {
            PayLaterRepayState.CommonRepay -> "正常出账"
            PayLaterRepayState.AlertPeriod -> "缓冲期"
            PayLaterRepayState.FineStarted -> "逾期"
            PayLaterRepayState.NearOverdue -> "正常出账"
        }
        // No bill id is taken here, so the event records only the state label; FineStarted, for
        // example, gives "BillDetail-Repay Now-逾期".
        CountlyManager.logEvent(
            CountlyData.builder().pagePosition("My PayLater History Bill-BillDetail").eventName("click")
                .iconPosition("BillDetail-Repay Now-${stateStr}").desCN("PayLater|单期账单还款")
                .desEN("Click_BillDetail_repay").build())
    }
}
