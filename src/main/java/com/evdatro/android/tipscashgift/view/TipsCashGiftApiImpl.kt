/*
 * Implements TipsCashGiftApi by turning each call into an Activity launch from the given Activity.
 * send and history start their screens directly. sendShow and receive first parse params as a JSON
 * object into a string map, and launch only when the needed keys are present; otherwise they do
 * nothing.
 */
package com.evdatro.android.tipscashgift.view

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.evdatro.android.tipscashgift.api.TipsCashGiftApi
import com.evdatro.lego.android.base.utils.GsonUtils

class TipsCashGiftApiImpl : TipsCashGiftApi() {
    override fun send(activity: Activity) {
        activity.startActivity(Intent(activity, TipsCashGiftActivity::class.java))
    }

    override fun sendShow(activity: Activity, params: String) {
        if (!TextUtils.isEmpty(params)) {
            val orderNoMap: Map<String, String> = GsonUtils.fromJson<Map<String, String>>(params, MutableMap::class.java)
            if (orderNoMap.containsKey("orderNo")) {
                val orderNo = orderNoMap["orderNo"]!!
                TipsCashGiftShowActivity.start(activity, orderNo)
            }
        }
    }

    /**
     * Both keys must exist. For example, {"orderNoTicket":"A1","ticket":"T9"} opens the receive
     * screen with those two values as same-named Intent extras.
     */
    override fun receive(activity: Activity, params: String?) {
        if (params == null) return
        val paramsMap = GsonUtils.fromJson<Map<String, String>>(params, MutableMap::class.java)
        if (paramsMap.containsKey("orderNoTicket") && paramsMap.containsKey("ticket")) {
            val orderNoTicket = paramsMap["orderNoTicket"]
            val ticket = paramsMap["ticket"]
            val intent = Intent(activity, TipsCashGiftReceiveActivity::class.java)
            intent.putExtra("orderNoTicket", orderNoTicket)
            intent.putExtra("ticket", ticket)
            activity.startActivity(intent)
        }
    }

    override fun history(activity: Activity) {
        activity.startActivity(Intent(activity, TipsCashGiftHistoryActivity::class.java))
    }
}
