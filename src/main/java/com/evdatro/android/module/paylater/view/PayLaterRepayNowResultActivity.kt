/*
 * Shows the outcome of a pay-later repayment. initView hides the result panel and points both the
 * confirm button and the title bar's back icon at ActivityUtils.finishToActivity with
 * PayLaterActivity. initData attaches observers and then asks the view model for the latest bill
 * state. A loading dialog follows the load state. The repay result reveals the panel, then colours
 * the icon, status text and amount by repayment state and fills in the amount and steps. 500 ms
 * later it queries card status, whose observer offers an auto-pay dialog when withholding is
 * "UnOpen".
 */
package com.evdatro.android.module.paylater.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterCardOpenResp
import com.evdatro.android.hundun.dto.paylater.PayLaterLatestRepay
import com.evdatro.android.hundun.dto.paylater.PayLaterLatestRepayState
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.utils.PayLaterDialogUtils
import com.evdatro.android.module.paylater.view.vm.PayLaterRepayNowResultVM
import com.evdatro.android.module.paylater.view.widget.PayLaterRepayResultProgressView
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.android.widget.view.GBaseTitle
import com.evdatro.android.widget.view.OswaldTextView
import com.evdatro.lego.android.base.utils.ActivityUtils
import com.ralrara.android.common.util.NumberFormatUtil

class PayLaterRepayNowResultActivity: BaseActivity() {

    /**
     * Created on the first Loading state and reused for every later load; stays null if loading
     * never starts, which finishLoading tolerates.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Resolved on first access, which happens in observeData when initData runs.
     */
    val viewModel: PayLaterRepayNowResultVM by lazy {
        VMUtils.getViewModel(PayLaterRepayNowResultVM::class.java,this) }

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_repay_now_result
    }

    override fun initView(bundle: Bundle?) {
        // Kept hidden until the first repayment result arrives, so the panel's default icon, text
        // and amount are never shown.
        findViewById<ConstraintLayout>(R.id.layout_result).visibility = View.GONE
        findViewById<TextView>(R.id.text_confirm).setOnClickListener {
            ActivityUtils.finishToActivity(PayLaterActivity::class.java, false)
        }
        // The back icon inside the title bar gets the same exit as the confirm button, so both
        // leave the same way.
        findViewById<GBaseTitle>(R.id.g_base_title).findViewById<View>(R.id.imageBack).setOnClickListener {
            ActivityUtils.finishToActivity(PayLaterActivity::class.java, false)
        }
        findViewById<TextView>(R.id.text_repayment_tip).text = StringResource.getStringByKey("pay_later_repayment",R.string.pay_later_repayment)
        findViewById<TextView>(R.id.text_confirm).text = StringResource.getStringByKey("pay_later_ok",R.string.pay_later_ok)
    }

    override fun initData() {
        // Observers are attached before the query is started.
        observeData()
        viewModel.queryLatestBillState()
    }

    private fun observeData() {
        viewModel.payLaterLatestRepay.state.observe(this, object : Observer<StateLiveData.State> {
            override fun onChanged(state: StateLiveData.State?) {
                // Only Loading shows the dialog and returns early; every other state, and a null
                // state, falls through to finishLoading.
                if (state != null) {
                    when (state) {
                        StateLiveData.State.Loading -> {
                            startLoading()
                            return
                        }
                        else -> {
                        }
                    }
                }
                finishLoading()
            }
        })

        viewModel.payLaterLatestRepay.observe(this,object :androidx.lifecycle.Observer<PayLaterLatestRepay>{
            override fun onChanged(latestRepay: PayLaterLatestRepay?) {
                findViewById<ConstraintLayout>(R.id.layout_result).visibility = View.VISIBLE
                // Assumes a non-null result; a null emission would throw here.
                updatePayLaterLatestRepay(latestRepay!!)
                // check auto-pay status shortly after the result is shown
                findViewById<ConstraintLayout>(R.id.layout_result).postDelayed(Runnable {
                    // Runs once per repay result emission, so each new result triggers a fresh
                    // card status query half a second later.
                    viewModel.queryCardOpen()
                },500)
            }
        })

        viewModel.payLaterCardStatus.observe(this,object :androidx.lifecycle.Observer<PayLaterCardOpenResp>{
            override fun onChanged(cardOpen: PayLaterCardOpenResp?) {
                // Only the exact value "UnOpen" opens the dialog; any other withholding value,
                // including null, does nothing, while a null response throws.
                if (TextUtils.equals("UnOpen",cardOpen!!.withholding)){
                    PayLaterDialogUtils.showAutoPayDialog(mContext)
                }
            }
        })
    }

    internal fun updatePayLaterLatestRepay(payLaterLatestRepay: PayLaterLatestRepay) {
        // A null state leaves the icon, status text and colours as they were, and the else branch
        // does the same for any unlisted state.
        payLaterLatestRepay!!.latestRepayState?.let {
            when (it) {
                PayLaterLatestRepayState.Successful->{
                    ContextCompat.getDrawable(mContext, R.drawable.icon_pay_later_repay_success)?.let { drawable ->
                        val wrappedDrawable = DrawableCompat.wrap(drawable)
                        // Wrapping gives a drawable that accepts tinting; the success branch takes
                        // its colour from a theme attribute, while the other branches use fixed
                        // colour resources.
                        DrawableCompat.setTint(wrappedDrawable, ThemeUtils.getColor(mContext, R.attr.pb_paylater_default))
                        findViewById<AppCompatImageView>(R.id.image_state).setImageDrawable(wrappedDrawable)
                    }
                    findViewById<TextView>(R.id.text_state).setTextColor(ThemeUtils.getColor(mContext, R.attr.pb_paylater_default))
                    findViewById<TextView>(R.id.text_state).text = StringResource.getStringByKey("repayment_succeeded",R.string.repayment_succeeded)
                    findViewById<OswaldTextView>(R.id.text_repay_currency_amount).setTextColor(ThemeUtils.getColor(mContext, R.attr.pb_paylater_default))
                    findViewById<TextView>(R.id.text_confirm).visibility = View.VISIBLE
                }
                // While processing, the confirm button is hidden, leaving the title bar's back
                // icon as the on-screen way out.
                PayLaterLatestRepayState.Processing->{
                    ContextCompat.getDrawable(mContext, R.drawable.icon_pay_later_repay_pending)?.let { drawable ->
                        val wrappedDrawable = DrawableCompat.wrap(drawable)
                        DrawableCompat.setTint(wrappedDrawable,ContextCompat.getColor(mContext,R.color.color_FFAE17))
                        findViewById<AppCompatImageView>(R.id.image_state).setImageDrawable(wrappedDrawable)
                    }
                    findViewById<TextView>(R.id.text_state).setTextColor(ContextCompat.getColor(mContext, R.color.color_FFAE17))
                    findViewById<TextView>(R.id.text_state).text = StringResource.getStringByKey("repayment_submitted",R.string.repayment_submitted)
                    findViewById<OswaldTextView>(R.id.text_repay_currency_amount).setTextColor(ContextCompat.getColor(mContext, R.color.color_FFAE17))
                    findViewById<TextView>(R.id.text_confirm).visibility = View.GONE
                }
                // Failed and UnPaid share one presentation: red icon, "repayment failed" text and
                // a visible confirm button.
                PayLaterLatestRepayState.Failed,
                PayLaterLatestRepayState.UnPaid->{
                    ContextCompat.getDrawable(mContext, R.drawable.icon_pay_later_repay_failed)?.let { drawable ->
                        val wrappedDrawable = DrawableCompat.wrap(drawable)
                        DrawableCompat.setTint(wrappedDrawable,ContextCompat.getColor(mContext,R.color.widget_color_f64543))
                        findViewById<AppCompatImageView>(R.id.image_state).setImageDrawable(wrappedDrawable)
                    }
                    findViewById<TextView>(R.id.text_state).setTextColor(ContextCompat.getColor(mContext, R.color.widget_color_f64543))
                    findViewById<TextView>(R.id.text_state).text = StringResource.getStringByKey("repayment_failed",R.string.repayment_failed)
                    findViewById<OswaldTextView>(R.id.text_repay_currency_amount).setTextColor(ContextCompat.getColor(mContext, R.color.widget_color_f64543))
                    findViewById<TextView>(R.id.text_confirm).visibility = View.VISIBLE}
                else -> {}
            }
        }

        payLaterLatestRepay!!.repayAmount?.let { repayAmount->
            repayAmount.let {
                // The amount is converted to Double before formatting, so the text is the
                // currency, one space, then whatever keepTwoDecimals returns for that number.
                val payByAmountText = it.currency + " " +
                        NumberFormatUtil.keepTwoDecimals(it.amount.toDouble())
                findViewById<OswaldTextView>(R.id.text_repay_currency_amount).text = payByAmountText
            }
        }

        payLaterLatestRepay!!.repaySteps?.let {
            // Steps are passed to the progress view unchanged; when they are null the view keeps
            // its earlier data.
            findViewById<PayLaterRepayResultProgressView>(R.id.payLaterRepayResultProgressView).setData(it)
        }
    }


    /**
     * Reusing one instance means repeated Loading states never create a second dialog object.
     */
    private fun startLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog!!.showDialog()
    }

    /**
     * Does nothing when no dialog was ever created, for example when the first state seen is not
     * Loading.
     */
    private fun finishLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog!!.dismissDialog()
        }
    }

}
