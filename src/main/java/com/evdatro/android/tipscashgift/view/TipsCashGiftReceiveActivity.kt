/*
 * Claims a tips cash gift without showing a layout of its own. It first runs the receive-tips
 * pre-check, then sends the two intent tickets to the red-envelope API and shows the result in a
 * dialog. Control goes from initData into the check callback and then into a coroutine. The
 * loading dialog is closed before the result is handled, and the activity finishes when the check
 * or the request fails, or when it is restarted.
 */
package com.evdatro.android.tipscashgift.view

import android.os.Bundle

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.HundunSideEffect1
import com.evdatro.android.hundun.dto.beforecheck.CheckResult
import com.evdatro.android.hundun.dto.beforecheck.CheckScene
import com.evdatro.android.hundun.dto.beforecheck.CheckStatus
import com.evdatro.android.hundun.dto.tipscashgift.TipsReceiveRequest
import com.evdatro.android.ktx.executeResponse
import com.evdatro.android.ktx.launch
import com.evdatro.android.payment.kyc.api.KycApi
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.lego.android.base.utils.ApiUtils
import com.evdatro.lego.android.base.utils.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TipsCashGiftReceiveActivity : BaseActivity(){

    /**
     * Returning 0, together with the empty setContentView override, leaves the activity with no
     * layout, so only the loading dialog, the result dialog and toasts appear.
     */
    override fun setResLayoutId(): Int {
        return 0
    }

    override fun setContentView(layoutResID: Int) {
    }

    override fun getFullScreenTheme(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Either extra is null when it is absent; both are copied unchanged into the request
        // below.
        val orderNoTicket = intent.getStringExtra("orderNoTicket")
        val ticket = intent.getStringExtra("ticket")
        // Loading is shown before the pre-check, so progress is visible while the check runs.
        LoadingDialog.showLoading(this, null, false)
        // If getApi returns null, the safe call skips beforeCheck, and no callback or request
        // follows.
        ApiUtils.getApi(KycApi::class.java)?.beforeCheck(
            CheckScene.RECEIVE_TIPS, object : HundunSideEffect1<CheckResult> {
                override fun act(checkResult: CheckResult) {
                    // Any status other than PASS closes the loading dialog and ends the activity
                    // without calling the receive API.
                    if (checkResult.status == CheckStatus.PASS) {
                        launch {
                            LoadingDialog.showLoading(this@TipsCashGiftReceiveActivity, null, false)
                            // The request is built and sent on the IO dispatcher, and its result
                            // comes back to the coroutine for the UI work below.
                            val result = withContext(Dispatchers.IO) {
                                val tipsReceiveRequest = TipsReceiveRequest()
                                tipsReceiveRequest.orderNoTicket = orderNoTicket
                                tipsReceiveRequest.ticket = ticket
                                HundunSDK.tipsRedEnvelopeApi
                                    .receiveTipsRedEnvelope(tipsReceiveRequest)
                            }
                            // Loading is closed before the result is handled, so the dialog or
                            // toast that follows is not left under it.
                            LoadingDialog.finishLoading()
                            // On success the receive dialog is built from the response, and the
                            // activity stays open behind it. On error the message is shown as a
                            // long toast and the activity finishes.
                            result.executeResponse({ success ->
                                val tipCashGiftReceiveDialog =
                                    TipCashGiftReceiveDialog(this@TipsCashGiftReceiveActivity, success)
                                tipCashGiftReceiveDialog.showDialog()
                            }, { error ->
                                ToastUtils.showLong(error.show())
                                finish()
                            })
                        }
                    }else{
                        LoadingDialog.finishLoading()
                        finish()
                    }
                }
            })

    }

    /**
     * Coming back to this activity after another screen covered it ends the activity, so it does
     * not stay behind as an empty screen.
     */
    override fun onRestart() {
        super.onRestart()
        finish()
    }
}
