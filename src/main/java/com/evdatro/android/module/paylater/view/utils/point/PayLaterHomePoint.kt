/*
 * Reports what the personal PayLater main page is showing: credit and bill amounts, the
 * buffer-period day count, fines, a locked account and the progress of a single repayment. Every
 * function sends one display event under pagePosition "My PayLater MainPage" through
 * CountlyManager.logEvent and keeps no state. Functions that take a value insert it into the event
 * text unchanged, so any formatting of amounts or days is up to the caller.
 */
package com.evdatro.android.module.paylater.view.utils.point

import com.evdatro.android.monitor.manager.CountlyData
import com.evdatro.android.monitor.manager.CountlyManager

object PayLaterHomePoint {

    /**
     * 个人PayLater首页_首次开卡额度&账单未用
     */
    fun initialCreditPoint(amount: String) {
        // The amount string is placed after "AED " with no parsing or formatting, so "500" gives
        // iconPosition "AED 500".
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("AED $amount")
                .desCN("个人PayLater首页_首次开卡额度&账单未用")
                .desEN("Display_MyPayLater_InitialCredit")
                .build())
    }

    /**
     * 个人PayLater首页_额度消耗
     */
    fun creditConsumingPoint(amount: String) {
        // Uses the same "AED" iconPosition format as initialCreditPoint; only the descriptions
        // mark this event as credit consumption.
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("AED $amount")
                .desCN("个人PayLater首页_额度消耗")
                .desEN("Display_MyPayLater_CreditConsuming")
                .build())
    }

    /**
     * 个人PayLater首页_本月账单已出
     */
    fun currentBillIssuedPoint(amount: String) {
        // Shares the "AED" format too, so an equal amount here and in the two functions above
        // yields identical iconPosition values, separated only by desCN and desEN.
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("AED $amount")
                .desCN("个人PayLater首页_本月账单已出")
                .desEN("Display_MyPayLater_CurrentBillissued")
                .build())
    }

    /**
     * 个人PayLater首页_本月账单进入缓冲期
     */
    fun dayDelayPoint(day: Int) {

        // The day count goes into both iconPosition and desEN, so each count produces a distinct
        // English description: 3 gives "3 day delay" and "Display_MyPayLater_3daydelay".
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("$day day delay")
                .desCN("个人PayLater首页_本月账单进入缓冲期")
                .desEN("Display_MyPayLater_${day}daydelay")
                .build())
    }

    /**
     * 个人PayLater首页_本月账单逾期（开始罚息）
     */
    fun questionMarkPoint() {
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("Question icon mar")
                .desCN("个人PayLater首页_本月账单逾期（开始罚息）")
                .desEN("Display_MyPayLater_questionMark")
                .build())
    }

    /**
     * 个人PayLater首页_本月账单逾期查询
     */
    fun currentFineCheckPoint(amount: String) {
        // The amount is embedded in a sentence rather than after "AED", so "12.50" gives "Your
        // current fine fee is 12.50".
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("Your current fine fee is $amount")
                .desCN("个人PayLater首页_本月账单逾期查询")
                .desEN("Display_MyPayLater_CurrentFine_Check")
                .build())
    }

    /**
     * 个人PayLater首页_账户逾期冻结
     */
    fun lockedAccountCheckPoint() {
        // This event has a fixed iconPosition with no amount or bill reference; it only marks that
        // the locked-account state was shown.
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("Please repay your bill first!")
                .desCN("个人PayLater首页_账户逾期冻结")
                .desEN("Display_MyPayLater_LockedAccount_Check")
                .build())
    }

    /**
     * 个人PayLater首页_单次还款中
     */
    fun repayingPoint() {
        // repayingPoint, repayFinishPoint and repayFailedPoint report the stages of one repayment
        // as separate events. The order in which they are logged depends only on when the caller
        // invokes them.
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("Repaying")
                .desCN("个人PayLater首页_单次还款中")
                .desEN("Display_MyPayLater_repaying")
                .build())
    }

    /**
     * 个人PayLater首页_单次还款成功
     */
    fun repayFinishPoint() {
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("Repay finished")
                .desCN("个人PayLater首页_单次还款成功")
                .desEN("Display_MyPayLater_repayFinish")
                .build())
    }

    /**
     * 个人PayLater首页_账户逾期冻结_单次还款失败
     */
    fun repayFailedPoint() {
        // This failure event is reported on its own; nothing here ties it to an earlier
        // repayingPoint call.
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater MainPage")
                .eventName("display")
                .iconPosition("Repay failed")
                .desCN("个人PayLater首页_账户逾期冻结_单次还款失败")
                .desEN("Display_MyPayLater_repayFailed")
                .build())
    }
}
