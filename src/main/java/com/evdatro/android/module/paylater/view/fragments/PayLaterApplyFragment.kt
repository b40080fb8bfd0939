/*
 * Runs the pay-later apply screen: it fills static tip texts and a theme-dependent guide image,
 * then drives everything else from the observers that PayLaterApplyVM feeds. Page-info updates
 * either hand off to PayLaterHomeFragment once the last progress step is finished, or render the
 * progress bar and the agreement block. Repay-info updates build a highlighted "pay in" line, and
 * apply receipts show a dialog and then either restart polling or route a target through CapCtrl.
 * The isNeedRefresh flag links receipt handling to onResume and onPause, so polling runs only
 * while the screen is visible. initData registers observers before it issues the first query.
 */
package com.evdatro.android.module.paylater.view.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdatro.android.base.BaseFragment
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyReceipt
import com.evdatro.android.hundun.dto.paylater.PayLaterApplyStepState
import com.evdatro.android.hundun.dto.paylater.PayLaterOpeningAgreement
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.PayLaterActivity
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.vm.PayLaterApplyVM
import com.evdatro.android.module.paylater.view.widget.PayLaterProgressView
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.DialogUtils
import com.evdatro.android.widget.utils.GlideUtils
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.lego.android.base.utils.ToastUtils

class PayLaterApplyFragment : BaseFragment() {

    /**
     * Created lazily on first access, with this fragment passed as the owner, so the observers and
     * lifecycle callbacks all talk to the same instance.
     */
    private val viewModel: PayLaterApplyVM by lazy {
        VMUtils.getViewModel(PayLaterApplyVM::class.java, this)
    }

    /**
     * Set to true by receipt handling when polling is started, and cleared whenever fresh page
     * info arrives; onResume and onPause only start or stop polling while it is true.
     */
    var isNeedRefresh = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pay_later_apply
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        // Each label text is looked up with StringResource.getStringByKey, passing a key together
        // with a bundled string resource.
        requireView().findViewById<TextView>(R.id.text_no_annual_fee).apply {
            text =
                StringResource.getStringByKey("pay_later_apply_now_tip_1", R.string.pay_later_apply_now_tip_1)
        }

        requireView().findViewById<TextView>(R.id.text_day_free).apply {
            text =
                StringResource.getStringByKey("pay_later_apply_now_tip_2", R.string.pay_later_apply_now_tip_2)
        }

        requireView().findViewById<TextView>(R.id.text_timely_risk_approval).apply {
            text =
                StringResource.getStringByKey("pay_later_apply_now_tip_3", R.string.pay_later_apply_now_tip_3)
        }

        requireView().findViewById<TextView>(R.id.text_apply_now).apply {
            text =
                StringResource.getStringByKey("apply_now", R.string.apply_now)
        }

        // Chooses the night or day variant of the guide image from the current theme, and
        // GlideUtils then loads it into image_home.
        val url = if (ThemeUtils.isNightMode(context)) {
            "https://cms-cdn.example/cms/paylater_guide_apply_night.png"
        } else {
            "https://cms-cdn.example/cms/119e061d_paylater_guide_apply.png"
        }

        GlideUtils.display(
            mContext,
            url,
            requireView().findViewById<AppCompatImageView>(R.id.image_home)
        )
    }

    override fun initData() {
        // Observers are attached before the query, so the loading state and the repay result it
        // produces are delivered to them.
        observeData()
        viewModel.queryRepayInfo()
    }

    private fun observeData() {
        // Any state other than Loading dismisses the dialog, so both success and error close it.
        viewModel.payLaterApplyNowPageInfo.state.observe(this) {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }
                else -> {
                    finishLoading()
                }
            }
        }
        viewModel.payLaterApplyNowPageInfo.observe(this) {
            // Fresh page info means the pending refresh has been satisfied, so the flag is cleared
            // and the hidden layout is revealed.
            isNeedRefresh = false
            requireView().findViewById<ConstraintLayout>(R.id.layout).visibility = View.VISIBLE

            it.progress?.steps?.let { it ->
                when (it[it.size - 1].state) {
                    PayLaterApplyStepState.Finished -> {
                        // Outside PayLaterActivity nothing happens, neither the switch nor the
                        // polling stop.
                        if (activity is PayLaterActivity) {
                            (activity as PayLaterActivity).switchFragment(PayLaterHomeFragment::class.java.name)
                            viewModel.stopInitApplyNowPolling()
                        }
                    }
                    else -> {
                        requireView().findViewById<PayLaterProgressView>(R.id.payLaterProgressView)
                            .setData(it)
                    }
                }
            }

            it.agreement?.let { it ->
                updateAgreement(it)
            }
        }

        viewModel.payLaterApplyReceipt.observe(this) {
            updatePayLaterApplyReceipt(it)
        }

        viewModel.payLaterRepayInfoResp.observe(this) {
            var text = String.format(
                StringResource.getStringByKey("pay_later_pay_in", "Pay IN %s, FREE FOR %s DAYS"),
                it.repayDate,
                it.repayFreeDay
            )

            val spannableString = SpannableStringBuilder(text)
            // Highlight positions come from the first match in the formatted text. With the
            // default format, repayDate "15th" and repayFreeDay 30, the text is "Pay IN 15th, FREE
            // FOR 30 DAYS", so start1 = 7 covers "15th" (7–11) and start2 = 22 covers "30"
            // (22–24).
            val start1 = text.indexOf(it.repayDate)
            val start2 = text.indexOf("${it.repayFreeDay}")
            // A value that cannot be found gives -1 and is simply left uncoloured.
            if (start1 >= 0) {
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#0085ff")),
                    start1,
                    start1 + "${it.repayDate}".length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            if (start2 >= 0) {
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#0085ff")),
                    start2,
                    start2 + "${it.repayFreeDay}".length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            requireView().findViewById<TextView>(R.id.text_buy_now).text =
                spannableString
        }
    }

    private fun updateAgreement(agreement: PayLaterOpeningAgreement) {

        agreement.agreementTips?.let {
            requireView().findViewById<TextView>(R.id.text_agreement).text =
                Html.fromHtml(it)
            // LinkMovementMethod is what makes the spans in the agreement text respond to taps.
            requireView().findViewById<TextView>(R.id.text_agreement).movementMethod =
                LinkMovementMethod.getInstance()
            val spans =
                requireView().findViewById<TextView>(R.id.text_agreement).text
            // The span rewrite runs only when the text the TextView holds is Spannable; otherwise
            // the HTML text stays as set.
            if (spans is Spannable) {
                val end = spans.length
                val sp = requireView().findViewById<TextView>(R.id.text_agreement).text as Spannable
                val us = sp.getSpans(0, end, URLSpan::class.java)
                // Spans are edited on a copy, while start and end positions are still read from
                // the original text sp, so each removal does not disturb later lookups.
                val style = SpannableStringBuilder(spans)
                // Replace plain link spans with themed spans that route through CapCtrl
                for (u in us) {
                    val myURLSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // A tap passes the link's URL to CapCtrl.processData instead of
                            // opening it directly.
                            CapCtrl.processData(u.url)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Link colour follows the theme attribute pb_text_main and is always
                            // underlined.
                            ds.color = ThemeUtils.getColor(mContext, R.attr.pb_text_main)
                            ds.isUnderlineText = true
                        }
                    }
                    // The URLSpan is removed so that only the custom span handles the tap on that
                    // range.
                    style.removeSpan(u)
                    style.setSpan(
                        myURLSpan,
                        sp.getSpanStart(u),
                        sp.getSpanEnd(u),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                requireView().findViewById<TextView>(R.id.text_agreement).text = style
            }
        }

        // The click listener is replaced each time an agreement with IDs arrives, so submission
        // always uses the latest agreementIds. Without IDs, any earlier listener stays.
        agreement.agreementIds?.let { agreementIds ->
            requireView().findViewById<LinearLayout>(R.id.layout_apply_now)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View?) {
                        // The tap is recorded before the checkbox check, so taps with the box
                        // unchecked are counted too.
                        PayLaterBuryingPoint.payLaterOpenApplyNow()
                        if (requireView().findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked) {
                            viewModel.getSubmitServiceOpeningApplication(agreementIds)
                        } else {
                            ToastUtils.showShort(
                                StringResource.getStringByKey(
                                    "pay_later_confirm_agreement",
                                    R.string.pay_later_confirm_agreement
                                )
                            )
                        }
                    }
                })
        }
    }

    /**
     * Built on the first start and reused afterwards; finishing before any start does nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    private fun startLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        loadingDialog?.dismissDialog()
    }

    /**
     * A Message receipt shows its text and, once OK is tapped, marks the screen for refresh and
     * starts polling; an empty message skips the dialog and does this at once. A Route receipt
     * opens its target through CapCtrl, after the dialog when there is a message and immediately
     * otherwise. Any other receipt value is ignored.
     */
    private fun updatePayLaterApplyReceipt(payLaterApplyReceipt: PayLaterApplyReceipt) {
        when (payLaterApplyReceipt) {
            PayLaterApplyReceipt.Message -> {
                val message = payLaterApplyReceipt.getValue(String::class.java)
                if (!TextUtils.isEmpty(message)) {
                    DialogUtils.showDialog(
                        mContext,
                        message,
                        StringResource.getStringByKey(
                            "/sdk/kyc/ocr/btn_ok", "Ok"
                        )
                    ) {
                        isNeedRefresh = true
                        viewModel.initApplyNowPolling()
                    }
                } else {
                    isNeedRefresh = true
                    viewModel.initApplyNowPolling()
                }
            }
            PayLaterApplyReceipt.Route -> {
                val messageAndTarget = payLaterApplyReceipt.getValue(PayLaterApplyReceipt.MessageAndTarget::class.java)
                val message = messageAndTarget.message
                if (!TextUtils.isEmpty(message)) {
                    DialogUtils.showDialog(
                        mContext,
                        message,
                        StringResource.getStringByKey(
                            "/sdk/kyc/ocr/btn_ok", "Ok"
                        )
                    ) {
                        CapCtrl.processData(messageAndTarget.target)
                    }
                } else {
                    CapCtrl.processData(messageAndTarget.target)
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Page info is requested on every resume, so returning from a routed target shows the
        // current state.
        viewModel.getInitApplyNow()
        if (isNeedRefresh) {
            // Polling resumes only if a receipt started it and no page info has cleared the flag
            // since.
            viewModel.initApplyNowPolling()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while the screen is hidden, but only when the flag says polling was
        // started; onResume starts it again.
        if (isNeedRefresh) {
            viewModel.stopInitApplyNowPolling()
        }
    }
}
