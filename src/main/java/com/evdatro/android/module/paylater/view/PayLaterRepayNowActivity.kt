/*
 * Shows a repayment summary with two ways to pay: the whole consumed amount at once, or by bill
 * from a list. `initView` hides the content and sets localized texts. `initData` attaches
 * observers and then asks the view model for the summary. The observers toggle a loading dialog,
 * show any error, and fill in the amount row and the bill list. Both payment paths open
 * `PayLaterRepayMoneyActivity` with the serialized summary under "repay_summery", and "repay_type"
 * set to "all" or "part".
 */
package com.evdatro.android.module.paylater.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterConsumedAmount
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.adapter.PayLaterRepayNowAdapter
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.vm.PayLaterRepayNowVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.DialogUtils
import com.evdatro.android.widget.utils.ThemeUtils
import com.ralrara.android.common.util.NumberFormatUtil
import kotlinx.android.synthetic.main.activity_pay_later_repay_now.*
import java.io.Serializable

class PayLaterRepayNowActivity:BaseActivity() {
    /**
     * Created on first read of the `viewModel` getter at the end of the class, so the view model
     * is obtained only when `initData` first uses it.
     */
    private val viewModelDelegate: Lazy<PayLaterRepayNowVM> = lazy {
        VMUtils.getViewModel(PayLaterRepayNowVM::class.java, this)
    }

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_repay_now
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stays hidden until the first summary value arrives and the data observer makes it
        // visible.
        layout_repay_now.visibility = View.GONE
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = layoutManager

        g_base_title.setTitle(StringResource.getStringByKey("pay_later_repay_now", R.string.pay_later_repay_now))
        text_direct_pay.text = StringResource.getStringByKey("direct_pay", R.string.direct_pay)
        text_max_amount_tip.text = StringResource.getStringByKey("current_maximum_due_amount", R.string.current_maximum_due_amount)
        text_plan_ahead.text = StringResource.getStringByKey("plan_ahead_clear_all_used_credits_in_one_click",
            R.string.plan_ahead_clear_all_used_credits_in_one_click)
        text_pay_by_bill.text = StringResource.getStringByKey("pay_by_bill", R.string.pay_by_bill)
        text_unpaid_bill_due.text = StringResource.getStringByKey("unpaid_bill_due", R.string.unpaid_bill_due)
        text_pay_all.text = StringResource.getStringByKey("pay_later_pay_all", R.string.pay_later_pay_all)
        text_no_bill.text = StringResource.getStringByKey("pay_later_no_bills", R.string.pay_later_no_bills)
        if (ThemeUtils.isNightMode(this)) {
            // `setCompoundDrawables` draws using the drawable's own bounds, so the bounds are set
            // to its minimum size first; without this the top icon would not render at a usable
            // size.
            val drawable = ContextCompat.getDrawable(
                mContext,
                R.drawable.pay_later_icon_repay_now_no_bill_night
            )
            drawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                text_no_bill.setCompoundDrawables(null, it, null, null)
            }
        }
    }

    override fun initData() {
        // Observers are attached before the request is issued, so the loading state and the result
        // go through the handlers below.
        observeData()
        viewModel.getRepaySummary()
    }

    private var loadingDialog: LoadingDialog? = null

    private fun observeData(){
        // A Loading state shows the dialog and returns early. Any other state shows the error (if
        // one is set) in an OK dialog and then dismisses the loading dialog.
        viewModel.payLaterRepaySummary.state.observe(this) { state ->
            when (state) {
                StateLiveData.State.Loading -> {
                    startLoading()
                    return@observe
                }
                else -> {}
            }
            viewModel.payLaterRepaySummary.error?.let {
                DialogUtils.showDialog(
                    this, it.toString(),
                    StringResource.getStringByKey("ok", getString(R.string.widget_ok)), null
                )
            }
            finishLoading()
        }
        viewModel.payLaterRepaySummary.observe(this) { payLaterRepaySummary ->
            layout_repay_now.visibility = View.VISIBLE
            // If the summary or its amount part is null, the amount row keeps whatever it showed
            // before.
            val totalConsumedAmount = payLaterRepaySummary?.repayByAmount?.totalConsumedAmount
            totalConsumedAmount?.let {
                updateTotalConsumedAmount(it)
            }
            //pay by bill
            val bills = payLaterRepaySummary.repayByBills?.bills
            if (!bills.isNullOrEmpty()) {
                // One click event is logged per bill whose id and `repayState` are both non-null,
                // on every emission. For example, three such bills log three "pay_by_bill" events
                // each time the summary updates.
                bills.forEach { bill->
                    if (bill.id != null && bill.repayState != null) {
                        PayLaterBuryingPoint.commonClickEvent("paylater_repay", "pay_by_bill")
                    }
                }
                layout_no_bill.visibility = View.GONE
                recycler_view.visibility = View.VISIBLE
                // A new adapter is built on each emission and receives both the bills and the full
                // summary.
                recycler_view.adapter = PayLaterRepayNowAdapter(mContext, bills, payLaterRepaySummary)
                layout_pay_all.visibility = View.VISIBLE
                // The listener captures the summary from this emission and sends repay type "part"
                // with -1 as "part_position".
                layout_pay_all.setOnClickListener {
                    PayLaterBuryingPoint.commonClickEvent("paylater_repay", "pay_all")
                    val intent = Intent(mContext, PayLaterRepayMoneyActivity::class.java).apply {
                        putExtra("repay_type", "part")
                        putExtra("repay_summery", payLaterRepaySummary as Serializable)
                        putExtra("part_position", -1)
                    }
                    startActivity(intent)
                }
            } else {
                layout_no_bill.visibility = View.VISIBLE
                recycler_view.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the currency, a space, and the amount kept to two decimals. Amounts below 0.01 hide
     * the arrow and remove the direct-pay click; for example, 0.004 disables it and 5.00 enables
     * it. A null amount changes nothing.
     */
    internal fun updateTotalConsumedAmount(totalConsumedAmount: PayLaterConsumedAmount){
        val consumedAmount = totalConsumedAmount.amount
        if (consumedAmount != null) {
            val amount = totalConsumedAmount.currency +" "+ NumberFormatUtil.keepTwoDecimals(consumedAmount.toDouble())
            text_currency_amount.text = amount
            if (consumedAmount.toDouble() < 0.01){
                payby_icon_font_explore_upgrade_arrow.visibility = View.GONE
                updateDirectPayClick(false)
            }else{
                payby_icon_font_explore_upgrade_arrow.visibility = View.VISIBLE
                updateDirectPayClick(true)
            }
        }
    }

    private fun updateDirectPayClick(enable: Boolean){
        if (enable){
            // The summary is read from the view model when the click happens, not captured when
            // the listener is set. If no value is present, the click only logs the event.
            layout_direct_pay.setOnClickListener {
                PayLaterBuryingPoint.commonClickEvent("paylater_repay", "direct_pay")
                viewModel.payLaterRepaySummary.value?.let {
                    val intent = Intent(mContext, PayLaterRepayMoneyActivity::class.java).apply {
                        putExtra("repay_type", "all")
                        putExtra("repay_summery", it as Serializable)
                    }
                    startActivity(intent)
                }
            }
        }else{
            // Clearing the listener makes the row inert when there is nothing to pay.
            layout_direct_pay.setOnClickListener(null)
        }
    }

    private fun startLoading() {
        // A single dialog instance is created lazily and reused across loading cycles.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        // Safe to call before any loading has started, since the dialog may still be null.
        loadingDialog?.dismissDialog()
    }

    /**
     * Returns the lazily created view model from `viewModelDelegate`.
     */
    val viewModel: PayLaterRepayNowVM
        get() = viewModelDelegate.value
}
