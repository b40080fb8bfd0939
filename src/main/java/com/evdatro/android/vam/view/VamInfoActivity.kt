/*
 * Shows the user's virtual bank account details and lets them copy the account number or IBAN. The
 * account data is fetched once in initData on an IO coroutine behind a loading dialog, then
 * setInfo stores it in vamInfo and fills the text views. initView, which does not depend on the
 * fetch, wires the copy handlers, title bar, localized labels and a CMS-driven list. The copy
 * handlers only act once vamInfo has been set, so taps made before the query returns do nothing.
 */
package com.evdatro.android.vam.view

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.env.Env
import com.evdatro.android.env.domain.value.ServerEnv
import com.evdatro.android.hundun.HundunSDK
import com.evdatro.android.hundun.dto.VamInfo
import com.evdatro.android.ktx.executeResponse
import com.evdatro.android.ktx.launch
import com.evdatro.android.ktx.setClipOutline
import com.evdatro.android.pagedyn.CmsDyn
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.pagedyn.domain.value.PageKey
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.view.PaybyIconfontTextView
import com.evdatro.android.widget.view.PaybyTitleView
import com.evdatro.lego.android.base.utils.ClipboardUtils
import com.evdatro.lego.android.base.utils.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class VamInfoActivity : BaseActivity() {

    /**
     * Assigned only in setInfo, so it stays uninitialized if the query fails; readers must check
     * isInitialized first.
     */
    lateinit var vamInfo: VamInfo

    override fun setResLayoutId() = R.layout.activity_vam_info

    override fun getFullScreenTheme() = true

    override fun initData() {
        launch {
            LoadingDialog.showLoading(this@VamInfoActivity, null, false)
            // The network query runs off the main thread; the result is then handled back in the
            // launch scope.
            withContext(Dispatchers.IO) {
                HundunSDK.vamApi.queryVamInfo()
            }.also { LoadingDialog.finishLoading() }
                .executeResponse({
                    setInfo(it)
                }, {
                    // On failure the error's show() text is shown as a long toast and no fields
                    // are filled.
                    ToastUtils.showLong(it.show())
                })
        }
        // Opens the deposit history page matching the current server environment
        findViewById<LinearLayout>(R.id.collection_record_root)
            .setOnClickListener {
                // A null or unlisted environment falls through to the else branch, which opens the
                // same page as PRODUCT.
                when (Env.findCurrentServerEnv().rightValue()
                    .unsafeGet() as ServerEnv?) {
                    ServerEnv.PRODUCT -> CapCtrl.processDataWithTrust("https://pay.acme.example/transaction/history?tradeType=DEPOSIT&specialProductCodes=230104")
                    ServerEnv.UAT -> CapCtrl.processDataWithTrust("https://uat-pay.acme-test.example/transaction/history?tradeType=DEPOSIT&specialProductCodes=230104")
                    ServerEnv.SIM -> CapCtrl.processDataWithTrust("https://sim-pay.acme-test.example/transaction/history?tradeType=DEPOSIT&specialProductCodes=230104")
                    else -> CapCtrl.processDataWithTrust("https://pay.acme.example/transaction/history?tradeType=DEPOSIT&specialProductCodes=230104")
                }
            }
    }

    /**
     * Open so subclasses can change how the data is shown; the account number goes into both the
     * regular and the large display.
     */
    open fun setInfo(info: VamInfo) {
        this.vamInfo = info
        findViewById<TextView>(R.id.account_no).text = info.accountNo
        findViewById<TextView>(R.id.account_no_big).text = info.accountNo
        findViewById<TextView>(R.id.account_holder).text = info.accountHolder
        findViewById<TextView>(R.id.valid_thru).text = info.expireDate
        findViewById<TextView>(R.id.account_type).text = info.accountType
        findViewById<TextView>(R.id.iban).text = info.iban
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Clips the IBAN panel to an outline sized by the dimens_8dp resource.
        findViewById<ConstraintLayout>(R.id.iban_bg).setClipOutline(resources.getDimensionPixelSize(R.dimen.dimens_8dp))
        // Loads a remote background image into big_bg through GlideUtils, passing color_00A75D
        // along with it.
        GlideUtils.display(
            this, "https://cdn.acme.example/cms/vam_card_info_bg.png",
            R.color.color_00A75D, findViewById(R.id.big_bg)
        )
        findViewById<PaybyIconfontTextView>(R.id.account_no_copy).setOnClickListener {
            // Guards against taps before setInfo has run, which would otherwise throw on the
            // lateinit field.
            if (this::vamInfo.isInitialized) {
                ClipboardUtils.copyText(vamInfo.accountNo)
                ToastUtils.showLong(StringResource.getStringByKey("payby_copied", "Copied"))
            }
        }
        // Tapping the number text reuses the copy icon's handler through performClick, so both
        // follow the same guard.
        findViewById<TextView>(R.id.account_no).setOnClickListener {
            findViewById<PaybyIconfontTextView>(R.id.account_no_copy).performClick()
        }
        findViewById<PaybyIconfontTextView>(R.id.iban_copy).setOnClickListener {
            if (this::vamInfo.isInitialized) {
                ClipboardUtils.copyText(vamInfo.iban)
                ToastUtils.showLong(StringResource.getStringByKey("payby_copied", "Copied"))
            }
        }
        findViewById<TextView>(R.id.iban).setOnClickListener {
            findViewById<PaybyIconfontTextView>(R.id.iban_copy).performClick()
        }
        // Installs the dynamic content for page key payby_vam_info, protocol 1.0.0, into the
        // recycler view.
        CmsDyn(PageKey.with("payby_vam_info"), PageProtocolVersion.with("1.0.0"))
            .install(findViewById(R.id.recycler))
        findViewById<PaybyTitleView>(R.id.payby_title)
            .setRightTextClickListener {
                CapCtrl.processDataWithTrust("https://support.acme.example/kb/en/article/vam-servicescosts")
            }

        // The title falls back to the given English text when the key has no localized value.
        findViewById<PaybyTitleView>(R.id.payby_title)
            .setText(
                StringResource.getStringByKey(
                    "vam_virtual_bank_account",
                    "Acme Virtual Bank Account"
                )
            )
        // Each static label gets its text from StringResource by key instead of from the layout.
        StringResource.setText(findViewById(R.id.account_holder_title), "vam_account_holder")
        StringResource.setText(findViewById(R.id.valid_thru_title), "vam_valid_thru")
        StringResource.setText(findViewById(R.id.account_type_title), "vam_account_type")
        StringResource.setText(findViewById(R.id.account_no_title), "vam_account_no")
        StringResource.setText(findViewById(R.id.iban_title), "vam_iban")
        StringResource.setText(findViewById(R.id.collection_record), "vam_collection_record")
        StringResource.setText(findViewById(R.id.receive_title), "order_receive")
    }
}
