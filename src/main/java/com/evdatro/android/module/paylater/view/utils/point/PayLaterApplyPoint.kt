/*
 * Records, one call per state, which stage of the new-user PayLater opening page is shown:
 * identity verification, credit approval and activation, plus the apply-now click. Each function
 * builds one CountlyData through its builder and passes it to CountlyManager.logEvent. No state is
 * kept between calls, so the functions can be called in any order and as often as the screen
 * needs. Every event here shares the same pagePosition. iconPosition tells the step apart, and the
 * state within a step is carried only by desCN and desEN.
 */
package com.evdatro.android.module.paylater.view.utils.point

import com.evdatro.android.monitor.manager.CountlyData
import com.evdatro.android.monitor.manager.CountlyManager

object PayLaterApplyPoint {
    /**
     * 新户开通首页_认证状态_未认证
     */
    fun stepOneNotVerifiedPoint() {
        // The four verification-state events differ only in desCN and desEN, since eventName and
        // iconPosition are the same for all of them. Anything that needs to split these states
        // apart must read the description fields.
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("ID_Verification")
            .desCN("新户开通首页_认证状态_未认证")
            .desEN("display_ID_Verification_notVerified")
            .build())
    }

    /**
     * 新户开通首页_认证状态_认证审核中
     */
    fun stepOneVerifyReviewingPoint() {
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("ID_Verification")
            .desCN("新户开通首页_认证状态_认证审核中")
            .desEN("display_ID_Verification_VerifyReviewing")
            .build())
    }

    /**
     * 新户开通首页_认证状态_认证通过
     */
    fun stepOneVerifiedPoint() {
        // Besides the description fields, nothing in this event marks it as the passed state
        // rather than the reviewing or failed one.
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("ID_Verification")
            .desCN("新户开通首页_认证状态_认证通过")
            .desEN("display_ID_Verification_Verified")
            .build())
    }

    /**
     * 新户开通首页_认证状态_认证失败
     */
    fun stepOneVerifyFailedPoint() {
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("ID_Verification")
            .desCN("新户开通首页_认证状态_认证失败")
            .desEN("display_ID_Verification_VerifyFailed")
            .build())
    }

    /**
     * 新户开通首页_信贷审核_信贷审核通过
     */
    fun stepTwoApprovalAcceptPoint() {
        // Shares iconPosition "Application_Approval" with the other three approval functions.
        // Changing it in one alone splits that state away from the rest of the step.
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("Application_Approval")
            .desCN("新户开通首页_信贷审核_信贷审核通过")
            .desEN("display_ApplicationApproval_Accept")
            .build())
    }


    /**
     * 新户开通首页_信贷审核_信贷审核中
     */
    fun stepTwoApprovalReviewingPoint() {
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("Application_Approval")
            .desCN("新户开通首页_信贷审核_信贷审核中")
            .desEN("display_display_ApplicationApproval_Reviewing")
            .build())
    }

    /**
     * 新户开通首页_信贷审核_信贷审核拒绝(历史逾期黑名单)
     */
    fun stepTwoApprovalReviewRejectOverduePoint() {
        // The two rejection events differ only by their description suffix, Overdue versus
        // GeneralRisk.
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("Application_Approval")
            .desCN("新户开通首页_信贷审核_信贷审核拒绝_历史逾期黑名单")
            .desEN("display_ApplicationApproval_ReviewReject_Overdue")
            .build())
    }

    /**
     * 新户开通首页_信贷审核_信贷审核拒绝(其他风险)
     */
    fun stepTwoApprovalReviewRejectGeneralRiskPoint() {
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("Application_Approval")
            .desCN("新户开通首页_信贷审核_信贷审核拒绝_其他风险")
            .desEN("display_ApplicationApproval_ReviewReject_GeneralRisk")
            .build())
    }


    /**
     * 新户开通首页_激活_通过
     */
    fun stepThreeActiveAcceptPoint() {
        // Activation has two reported outcomes, Accept and Fail, both under iconPosition "Active".
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("Active")
            .desCN("新户开通首页_激活_通过")
            .desEN("display_Active_Accept")
            .build())
    }

    /**
     * 新户开通首页_激活_拒绝
     */
    fun stepThreeActiveFailPoint() {
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("display")
            .iconPosition("Active")
            .desCN("新户开通首页_激活_拒绝")
            .desEN("display_Active_Fail")
            .build())
    }

    /**
     * 新户开通首页_点击开通
     */
    fun applyNowPoint() {
        // This is the only click event on this page; every other function in this object reports a
        // display.
        CountlyManager.logEvent(CountlyData.builder()
            .pagePosition("PayLater New Open MainPage")
            .eventName("click")
            .iconPosition("APPLY NOW")
            .desCN("新户开通首页_点击开通")
            .desEN("click_OpenPage_APPLYNOW")
            .build())
    }


}
