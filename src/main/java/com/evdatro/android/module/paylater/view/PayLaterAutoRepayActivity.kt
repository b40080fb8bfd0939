/*
 * Shows the pay-later auto-repay screen and drives the steps to turn on automatic debit. initData
 * registers observers on the view model's StateLiveData streams before it asks for the service
 * info. For each stream, the state toggles one shared loading dialog and the value updates the
 * screen. Turning on auto-repay follows a fixed chain: a click on activate with the box ticked
 * requests an identify hint; the hint launches identity verification; a PASS submits an opening
 * request built from the stored agreement ids; the receipt opens the result screen and reloads the
 * service info. An intent extra decides where back navigation goes.
 */
package com.evdatro.android.module.paylater.view

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.env.Env
import com.evdatro.android.env.domain.value.ServerEnv
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoPayState
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceiptReq
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.vm.PayLaterAutoRepayVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.rskidf.common.domain.event.EventType
import com.evdatro.android.rskidf.common.domain.value.VerifyResult
import com.evdatro.android.rskidf.launcher.IdentifyFinalResult
import com.evdatro.android.rskidf.launcher.IdentifyLauncher
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.DialogUtils
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.android.widget.view.GBaseTitle
import com.evdatro.lego.android.base.utils.ToastUtils

class PayLaterAutoRepayActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key. When it is true, back navigation opens PayLaterActivity and finishes
         * this screen instead of doing the default back.
         */
        const val IS_NEED_TO_PAY_LATER_HOME = "IS_NEED_TO_PAY_LATER_HOME"
    }


    /**
     * Lazy, so the view model is fetched on first use. The listeners and observers all share this
     * one instance, and the PASS branch reads the last service info kept in it.
     */
    val viewModel by lazy { VMUtils.getViewModel(PayLaterAutoRepayVM::class.java, this) }

    /**
     * Created on the first startLoading and reused after that. Four state observers show and hide
     * this same dialog, so any one stream that finishes hides it even while another is still
     * loading.
     */
    private var loadingDialog: LoadingDialog? = null


    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_auto_repay
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (ThemeUtils.isNightMode(this)) {
            findViewById<AppCompatImageView>(R.id.image_bill)
                .setImageResource(R.drawable.icon_pay_later_auto_repay_bill_night)
        }
        // Stays hidden until the first service info value arrives, and the observer then makes it
        // visible.
        findViewById<ConstraintLayout>(R.id.layout_auto_repay).visibility = View.GONE
        findViewById<TextView>(R.id.text_active).setOnClickListener {
            val checkbox = findViewById<AppCompatCheckBox>(R.id.checkbox)
            // An unchecked agreement only shows a toast. Only a checked box starts the
            // identify-hint request, whose result is handled in observeData.
            if (checkbox.isChecked) {
                PayLaterBuryingPoint.payLaterDeductOpenActivate()
                //身份验证
                this.viewModel.getIdentifyHintOfAutoRepay()
            } else {
                val pay_later_confirm_agreement =
                    StringResource.getStringByKey("pay_later_confirm_agreement",
                        R.string.pay_later_confirm_agreement)
                ToastUtils.showShort(pay_later_confirm_agreement)
            }
        }
        findViewById<ConstraintLayout>(R.id.layout_repay_order_preference).setOnClickListener {
            // The block runs for the env that rightValue yields, if there is one. All three
            // branches read the same string key, so a remote value wins in every env. Only the
            // fallback changes: one for PRODUCT, one for UAT, and a third for any other env.
            Env.findCurrentServerEnv().rightValue().foreach {
                PayLaterBuryingPoint.payLaterDeductOpenRepay()
                if (ServerEnv.PRODUCT == it) {
                    val repay_order_preference_url =
                        StringResource.getStringByKey("pay_later_repay_order_preference_url",
                            "https://pages.example/payment-authorization/payment-priority")
                    CapCtrl.processData(repay_order_preference_url)
                } else if (ServerEnv.UAT == it) {
                    val repay_order_preference_url =
                        StringResource.getStringByKey("pay_later_repay_order_preference_url",
                            "https://uat.pages-test.example/payment-authorization/payment-priority")
                    CapCtrl.processData(repay_order_preference_url)
                } else {
                    val repay_order_preference_url =
                        StringResource.getStringByKey("pay_later_repay_order_preference_url",
                            "https://sim.pages-test.example/payment-authorization/payment-priority")
                    CapCtrl.processData(repay_order_preference_url)
                }
            }

        }
        // Without the extra the title keeps its default left-button behaviour. With the extra the
        // button goes through onBackPressed, which opens PayLaterActivity.
        if (intent.getBooleanExtra(IS_NEED_TO_PAY_LATER_HOME, false)) {
            findViewById<GBaseTitle>(R.id.g_base_title).setLeftClickListener {
                onBackPressed()
            }
        }


        findViewById<GBaseTitle>(R.id.g_base_title).setTitle(
            StringResource.getStringByKey("auto_repay", R.string.auto_repay))
        // Remote strings may hold a literal backslash-n. Replacing it with a real newline makes
        // "a\\nb" display as two lines.
        findViewById<TextView>(R.id.text_activate_your_repay).text =
            StringResource.getStringByKey("activate_your_repay_package_nvia_auto_debit_pay",
                R.string.activate_your_repay_package_nvia_auto_debit_pay).replace("\\n", "\n")
        findViewById<TextView>(R.id.text_manage_your_repaying).text =
            StringResource.getStringByKey("manage_your_repaying_at_your_most_comfortable_navailability",
                R.string.manage_your_repaying_at_your_most_comfortable_navailability).replace("\\n",
                "\n")
        findViewById<TextView>(R.id.text_by_bill_auto_repay).text =
            StringResource.getStringByKey("by_bill_auto_repay", R.string.by_bill_auto_repay)
        findViewById<TextView>(R.id.text_active).text =
            StringResource.getStringByKey("pay_later_activate", R.string.pay_later_activate)
        findViewById<TextView>(R.id.text_activate_the_success).text =
            StringResource.getStringByKey("pay_later_activate_the_success",
                R.string.pay_later_activate_the_success)
        findViewById<TextView>(R.id.text_repay_order_preference).text =
            StringResource.getStringByKey("repay_order_preference", R.string.repay_order_preference)
        findViewById<TextView>(R.id.text_balance).text =
            StringResource.getStringByKey("pay_later_balance", R.string.pay_later_balance)
        findViewById<TextView>(R.id.text_your_initial).text =
            StringResource.getStringByKey("your_initial_default_payment_via_wallet_balance",
                R.string.your_initial_default_payment_via_wallet_balance)

    }

    override fun initData() {
        observeData()
        viewModel.getAutoRepayServiceInfo()
    }

    private fun observeData() {
        // Loading shows the dialog, and every other state hides it.
        this.viewModel.payLaterAutoRepayServiceInfo.state.observe(this) {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        }
        // Each value shows the panel and switches between the activated and activate layouts by
        // autoPayState. Any other state leaves the visibility as the previous value set it.
        this.viewModel.payLaterAutoRepayServiceInfo.observe(this) { it ->
            findViewById<ConstraintLayout>(R.id.layout_auto_repay).visibility = View.VISIBLE
            when (it.autoPayState) {
                PayLaterAutoPayState.On -> {
                    findViewById<ConstraintLayout>(R.id.layout_active_success).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.layout_active).visibility = View.GONE
                    findViewById<AppCompatCheckBox>(R.id.checkbox).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.layout_active).visibility = View.GONE
                    findViewById<TextView>(R.id.text_active_tip).visibility = View.GONE
                }
                PayLaterAutoPayState.Off -> {
                    findViewById<ConstraintLayout>(R.id.layout_active_success).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(R.id.layout_active).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.layout_active).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.text_active_tip).visibility = View.VISIBLE
                }
                else -> {}
            }
            // The listener is set only when intro is non-null. A later value without intro keeps
            // the listener set earlier, along with its old text.
            it.intro?.let { intro ->

                findViewById<FrameLayout>(R.id.layout_question_mark).setOnClickListener {
                    DialogUtils.showDialog(mContext,
                        intro,
                        StringResource.getStringByKey("ok", R.string.pay_later_ok),
                        null)
                }
            }
            // Parsing the HTML turns links into URLSpans. Each one is swapped for a ClickableSpan
            // over the same range, which passes the URL to CapCtrl.processData and draws in the
            // theme colour without an underline. LinkMovementMethod is what lets the spans receive
            // taps.
            it.agreement?.agreementTips?.let { str ->
                findViewById<TextView>(R.id.text_active_tip).text = Html.fromHtml(str)
                findViewById<TextView>(R.id.text_active_tip).movementMethod =
                    LinkMovementMethod.getInstance()
                val text = findViewById<TextView>(R.id.text_active_tip).text
                // Spans are replaced only when the stored text is Spannable. Otherwise the tip
                // keeps the links exactly as parsed.
                if (text is Spannable) {
                    val end = text.length
                    val sp = findViewById<TextView>(R.id.text_active_tip).text as Spannable
                    val urls = sp.getSpans(0, end, URLSpan::class.java)
                    // Edits go to a copy, while ranges are read from sp. Because the copy holds
                    // the same spans at the same offsets, each new span covers exactly its link's
                    // text.
                    val style = SpannableStringBuilder(text)
                    for (url in urls) {
                        val myURLSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                CapCtrl.processData(url.url)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color =
                                    ThemeUtils.getColor(mContext, R.attr.pb_paylater_default)
                                ds.isUnderlineText = false
                            }
                        }
                        // Removing the URLSpan first leaves only the custom span on the range, so
                        // a tap reaches CapCtrl alone.
                        style.removeSpan(url)
                        style.setSpan(myURLSpan,
                            sp.getSpanStart(url),
                            sp.getSpanEnd(url),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    findViewById<TextView>(R.id.text_active_tip).text = style
                }
            }
        }
        // 身份验证
        this.viewModel.identifyHint.state.observe(this) {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        }
        // Every hint value launches a PAYMENT identity check. The callback decides what happens
        // next from the verify result.
        this.viewModel.identifyHint.observe(this) { identifyHint ->
            IdentifyLauncher.launch(this,
                EventType.PAYMENT,
                identifyHint,
                IdentifyFinalResult { verifyResult ->
                    if (verifyResult.result() == VerifyResult.PASS) {
                        // Uses the latest service info. If that info, its agreement or its
                        // agreementIds is null, a PASS submits nothing and no feedback is shown.
                        // The ticket comes from the same hint that started this verification.
                        val data = viewModel.payLaterAutoRepayServiceInfo.value
                        data?.let {
                            it.agreement?.let {
                                it.agreementIds?.let {
                                    val payLaterAutoRepayReceiptReq =
                                        PayLaterAutoRepayReceiptReq()
                                    payLaterAutoRepayReceiptReq.agreementIds = it
                                    payLaterAutoRepayReceiptReq.identifyTicket =
                                        identifyHint.identifyTicket
                                    viewModel.submitAutoRepayServiceOpeningRequest(
                                        payLaterAutoRepayReceiptReq)
                                }
                            }
                        }
                    } else if (verifyResult.result() == VerifyResult.REJECT) {
                        // REJECT shows the message as a toast. Any other result does nothing.
                        ToastUtils.showLong(verifyResult.message().value)
                    }
                })
        }
        // 开通自动还款
        this.viewModel.payLaterAutoRepayReceipt.state.observe(this) {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        }
        // Each receipt opens the result screen with the receipt as an extra. It then refetches the
        // service info so this screen shows the new state on return.
        this.viewModel.payLaterAutoRepayReceipt.observe(this) {
            val intent = Intent(mContext, PayLaterAutoRepayResultActivity::class.java)
            intent.putExtra("payLaterAutoRepayReceipt", it)
            startActivity(intent)
            viewModel.getAutoRepayServiceInfo()
        }
        // Any preference value hides the preference row. A non-null paymentType replaces the
        // balance label text.
        viewModel.repayOrderPreference.observe(this) {
            findViewById<ConstraintLayout>(R.id.layout_repay_order_preference).visibility =
                View.GONE
            it.common?.paymentType?.let {
                findViewById<TextView>(R.id.text_balance).text = it
            }
            it.common?.display?.preIconUrl?.let {
                // Only a value that starts with "http" is loaded. A value like "icon.png" is
                // skipped, and image_balance keeps its current picture.
                val iconUrl = if (it.startsWith("http")) it else null
                iconUrl?.let {
                    GlideUtils.display(mContext,
                        it,
                        findViewById<AppCompatImageView>(R.id.image_balance))
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }


    private fun startLoading() {
        // The dialog is built once, with mContext, and later calls show that same instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext);
        }
        loadingDialog?.showDialog()
    }


    /**
     * The null check makes this do nothing when no dialog has been created yet.
     */
    private fun finishLoading() {
        loadingDialog?.dismissDialog()
    }


    override fun onBackPressed() {
        // Reads the extra from the launch intent. The local intent below only shadows it inside
        // this branch, to start PayLaterActivity before finishing.
        if (intent.getBooleanExtra(IS_NEED_TO_PAY_LATER_HOME, false)) {
            val intent = Intent(mContext, PayLaterActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }


}
