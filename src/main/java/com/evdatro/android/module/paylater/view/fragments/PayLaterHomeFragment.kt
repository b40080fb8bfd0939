/*
 * Fills the pay later home from PayLaterHomeVM. initView sets the titles through StringResource
 * and wires four taps, and each tap first calls its PayLaterBuryingPoint method. initData observes
 * the credit overview and card summary LiveData, writes each amount as "currency amount" into its
 * text, and then asks the view model for the credit overview. onResume repeats that request only
 * when an overview is already loaded, so it never fires before the first answer has arrived.
 */
package com.evdatro.android.module.paylater.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdatro.android.base.BaseFragment
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.PayLaterExploreActivity
import com.evdatro.android.module.paylater.view.PayLaterHistoryBillActivity
import com.evdatro.android.module.paylater.view.PayLaterRepayNowActivity
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.vm.PayLaterHomeVM
import com.evdatro.android.pagedyn.StringResource

/**
 * The pay later home of an opened account: the credit still available and what is used, the
 * card, and the ways on: repay now, the history bills, explore, and making pay later the default
 * way to pay.
 */
class PayLaterHomeFragment : BaseFragment() {

    /**
     * The view model is made on first use and then shared by the tap handlers and the observers
     * below.
     */
    private val viewModel: PayLaterHomeVM by lazy {
        VMUtils.getViewModel(PayLaterHomeVM::class.java, this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pay_later_home
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The view parameter is nullable, so the root is taken from the fragment instead; this
        // throws if the view doesn't exist yet.
        val root = requireView()
        StringResource.setText(root.findViewById(R.id.text_available_title), "pay_later_available_credit", "Available credit")
        StringResource.setText(root.findViewById(R.id.text_repay_now), "pay_later_repay_now", R.string.pay_later_repay_now)
        StringResource.setText(root.findViewById(R.id.text_history_bill), "pay_later_history_bills", R.string.pay_later_history_bills)
        StringResource.setText(root.findViewById(R.id.text_explore), "pay_later_explore", R.string.pay_later_explore)
        StringResource.setText(root.findViewById(R.id.text_use_pay_later), "pay_later_use_to_pay", "Use pay later to pay")
        root.findViewById<View>(R.id.text_repay_now).setOnClickListener {
            PayLaterBuryingPoint.payLaterHomeRepayNow()
            startActivity(Intent(mContext, PayLaterRepayNowActivity::class.java))
        }
        root.findViewById<View>(R.id.text_history_bill).setOnClickListener {
            PayLaterBuryingPoint.payLaterHomeHistoryBill()
            startActivity(Intent(mContext, PayLaterHistoryBillActivity::class.java))
        }
        root.findViewById<View>(R.id.text_explore).setOnClickListener {
            PayLaterBuryingPoint.payLaterHomeExplore()
            // The explore screen shows the card and the credit this screen has loaded.
            val summary = viewModel.payLaterCardSummaryLiveData.value
            val overview = viewModel.payLaterCreditOverview.value
            // Until both values have been loaded, the tap only makes the event call and opens
            // nothing, since the explore screen needs both extras.
            if (summary != null && overview != null) {
                startActivity(Intent(mContext, PayLaterExploreActivity::class.java)
                    .putExtra("payLaterCardSummary", summary)
                    .putExtra("payLaterCreditOverview", overview))
            }
        }
        root.findViewById<View>(R.id.text_use_pay_later).setOnClickListener {
            PayLaterBuryingPoint.payLaterHomeUsePayLaterToPay()
            // Nothing is set while the card summary is still missing; once it is there, its
            // channelId is the one passed on as the default payment method.
            viewModel.payLaterCardSummaryLiveData.value?.let { viewModel.setCpcDefaultPaymentMethod(it.channelId) }
        }
    }

    override fun initData() {
        val root = requireView()
        // A null availableBalance or consumedAmount leaves that text as it was, while the other
        // one is still written.
        viewModel.payLaterCreditOverview.observe(this) { overview ->
            overview.availableBalance?.let {
                // toPlainString keeps exponent notation out of the text, e.g. an amount of 1E+3 in
                // AED shows as "AED 1000".
                root.findViewById<TextView>(R.id.text_available_amount).text = "${it.currency} ${it.amount.toPlainString()}"
            }
            overview.consumedAmount?.let {
                // The money text fills the %s of the looked-up pattern, e.g. "Used AED 250.50"
                // with the fallback pattern.
                root.findViewById<TextView>(R.id.text_consumed_amount).text = String.format(
                    StringResource.getStringByKey("pay_later_used_credit", "Used %s"), "${it.currency} ${it.amount.toPlainString()}")
            }
        }
        viewModel.payLaterCardSummaryLiveData.observe(this) { summary ->
            summary.initialCredit?.let {
                root.findViewById<TextView>(R.id.text_initial_credit).text = String.format(
                    StringResource.getStringByKey("pay_later_credit_limit", "Credit limit %s"), "${it.currency} ${it.amount.toPlainString()}")
            }
        }
        viewModel.getCreditOverview()
    }

    override fun onResume() {
        super.onResume()
        // Back from a repayment the amounts have changed.
        if (viewModel.payLaterCreditOverview.value != null) {
            viewModel.getCreditOverview()
        }
    }
}
