/*
 * Checks the activation state on the IO dispatcher behind a loading dialog and routes by it:
 * "non_open" opens the activation screen, "opening" the progress screen, and "open" the info page
 * or a URL from params. Both one-argument entry points call receive(activity, params) with null
 * params.
 */
package com.evdatro.android.vam.view

import android.app.Activity
import android.content.Intent
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.ktx.executeResponse
import com.evdatro.android.ktx.launch
import com.evdatro.android.ktx.notNull
import com.evdatro.android.vam.api.VamApi
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.lego.android.base.utils.GsonUtils
import com.evdatro.lego.android.base.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.reflect.Type

class VamApiImpl : VamApi() {
    override fun receive(activity: Activity?) {
        receive(activity, null)
    }

    override fun receive(activity: Activity?, params: String?) {
        launch {
            LoadingDialog.showLoading(activity, null, false)
            val result = withContext(Dispatchers.IO) { HundunSDK.vamApi.checkVamActivateState() }
            // The dialog is closed before branching, so it is dismissed on both the success and
            // the failed path.
            LoadingDialog.finishLoading()
            // A state other than the three matched strings falls through the when, so nothing is
            // started.
            result.executeResponse(success = {
                when (it.state) {
                    "non_open" -> {
                        val intent = Intent(activity, VamActiveActivity::class.java)
                        // The needName value from the response is passed to the activation screen
                        // as an intent extra.
                        intent.putExtra("needName", it.needName)
                        activity?.startActivity(intent)
                    }
                    "open" -> {
                        // A non-empty "url" in params is handed to CapCtrl, otherwise the info page opens
                        notNull(params, {
                            // params must be a JSON object. For example, {"url":"x"} sends "x" to
                            // CapCtrl, while {} or {"url":""} opens VamInfoActivity.
                            val map: Map<String, Any?>? = GsonUtils.fromJson(params, Map::class.java as Type) as Map<String, Any?>?
                            if (map.isNullOrEmpty() || (map["url"] as CharSequence?).isNullOrEmpty()) {
                                activity?.startActivity(Intent(activity, VamInfoActivity::class.java))
                            } else {
                                CapCtrl.processDataWithTrust((map["url"] as String))
                            }
                        }, {
                            activity?.startActivity(Intent(activity, VamInfoActivity::class.java))
                        })
                    }
                    "opening" -> {
                        activity?.startActivity(Intent(activity, VamProcessActivity::class.java))
                    }
                }
            }, failed = {
                ToastUtils.showLong(it.show())
            })
        }
    }

    override fun start(activity: Activity?) {
        receive(activity, null)
    }
}
