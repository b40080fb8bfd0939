/*
 * Reports user actions on the E-Billing Service email verification page. Each function builds one
 * CountlyData with the fixed pagePosition "My PayLater-E-Billing Service" and passes it to
 * CountlyManager.logEvent, holding no state between calls. Four functions record fixed clicks, and
 * errorMessagePoint records a displayed error.
 */
package com.evdatro.android.module.paylater.view.utils.point

import com.evdatro.android.monitor.manager.CountlyData
import com.evdatro.android.monitor.manager.CountlyManager

object PayLaterEBillingServicePoint {

    /**
     * MyPayLater邮箱校验二维码send
     */
    fun sendPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater-E-Billing Service")
                .eventName("click")
                .iconPosition("Send")
                .desCN("MyPayLater邮箱校验二维码send")
                .desEN("Click_My PayLater_VerificationCode_Send")
                .build())
    }

    /**
     * MyPayLater服务校验-最终提交邮箱校验
     */
    fun confirmPoint(){
        // Sent on final submission, separately from sendPoint, so a code request and a submission
        // appear as two distinct click events.
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater-E-Billing Service")
                .eventName("click")
                .iconPosition("Confirm")
                .desCN("MyPayLater邮箱服务校验-最终提交邮箱校验")
                .desEN("Click_My PayLater_Verification_submitted")
                .build())
    }

    /**
     * MyPayLater服务校验-确认校验码接收
     */
    fun gotPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater-E-Billing Service")
                .eventName("click")
                .iconPosition("Email Validation Got")
                .desCN("MyPayLater邮箱服务校验-确认校验码接收")
                .desEN("Click_MyPayLater_eBillingService_EmailValidation_Got")
                .build())
    }

    /**
     * Unlike the other click events here, the English description carries no page prefix, only the
     * subscription name.
     */
    fun subscriptionPoint(){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater-E-Billing Service")
                .eventName("click")
                .iconPosition("Bill Email Subscription")
                .desCN("MyPayLater邮箱服务校验-订阅意愿")
                .desEN("Click_BillEmailSubscription")
                .build())
    }

    /**
     * The caller's message becomes iconPosition verbatim, so each distinct error text gets its own
     * iconPosition value while desCN and desEN stay fixed. For example, "Invalid code" and
     * "Expired" land as two separate positions under one description.
     */
    fun errorMessagePoint(message: String){
        CountlyManager.logEvent(
            CountlyData.builder()
                .pagePosition("My PayLater-E-Billing Service")
                .eventName("display")
                .iconPosition(message)
                .desCN("MyPayLater邮箱服务校验错误展示")
                .desEN("Display_MyPayLater_eBillingService_errors")
                .build())
    }
}
