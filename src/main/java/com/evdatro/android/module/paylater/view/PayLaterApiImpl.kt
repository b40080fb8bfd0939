/*
 * Implements the PayLaterApi entry points by starting the matching pay-later activity from the
 * caller's activity. Each method uses a null-safe run block, so a null activity starts nothing and
 * the call returns silently.
 */
package com.evdatro.android.module.paylater.view

import android.app.Activity
import android.content.Intent
import com.evdatro.android.payment.paylater.api.PayLaterApi

class PayLaterApiImpl:PayLaterApi(){

    /**
     * No extras are passed; PayLaterActivity fetches its own opening state.
     */
    override fun summary(activity: Activity?) {
        activity?.run {
            startActivity(Intent(this, PayLaterActivity::class.java))
        }
    }

    override fun profile(activity: Activity?) {
        activity?.run {
            startActivity(Intent(this, PayLaterToCompleteYourProfileActivity::class.java))
        }
    }

    override fun autoRepay(activity: Activity?) {
        activity?.run {
            startActivity(Intent(this, PayLaterAutoRepayActivity::class.java))
        }
    }

    override fun repayNow(activity: Activity?) {
        activity?.run {
            startActivity(Intent(this, PayLaterRepayNowActivity::class.java))
        }
    }

    override fun historyBill(activity: Activity?) {
        activity?.run {
            startActivity(Intent(this, PayLaterHistoryBillActivity::class.java))
        }
    }
}
