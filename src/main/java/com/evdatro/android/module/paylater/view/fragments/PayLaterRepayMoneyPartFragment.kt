/*
 * Shows a pay-later repayment screen for either one bill, picked by a position argument, or all
 * bills summed together. Tapping confirm opens the repay-channel screen with the chosen bill ids
 * and amount. The summary and position are read lazily from the fragment arguments. initView fills
 * the amount views through updateViewSingle or updateViewAll and then sets the localized labels.
 * initData observes the view model's pay token: its loading state shows or hides a lazily created
 * dialog, and each emitted token starts the cash desk, whose payment result opens a result screen.
 */
package com.evdatro.android.module.paylater.view.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdatro.android.base.BaseFragment
import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.env.Env
import com.evdatro.android.env.domain.value.ServerEnv
import com.evdatro.android.hundun.dto.paylater.PayLaterRepaySummary
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.PayLaterRepayChannelActivity
import com.evdatro.android.module.paylater.view.PayLaterRepayNowResultActivity
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.vm.PayLaterRepayMoneyPartVM
import com.evdatro.android.pagedyn.StringResource.getStringByKey
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.view.OswaldTextView
import com.evdatro.cashdesk.api.CashDeskBootConfig
import com.evdatro.cashdesk.api.CashDeskNotEnoughCallBack
import com.evdatro.cashdesk.api.CashdeskApi
import com.evdatro.cashdesk.api.PayResultWrap
import com.evdatro.cashdesk.api.PaymentResultCallback
import com.evdatro.lego.android.base.utils.ApiUtils
import com.ralrara.android.common.util.NumberFormatUtil

class PayLaterRepayMoneyPartFragment : BaseFragment() {

    /**
     * Created on the first Loading state and reused after that, so finishLoading does nothing
     * until loading has started once.
     */
    private var loadingDialog: LoadingDialog? = null

    val payLaterRepaySummary: PayLaterRepaySummary by lazy {
        // Read once on first access; requireArguments throws when the fragment has no arguments,
        // and the cast fails when the "repay_summery" entry is absent or of another type.
        requireArguments().getSerializable("repay_summery") as PayLaterRepaySummary
    }

    val viewModel: PayLaterRepayMoneyPartVM by lazy {
        // Resolved lazily with this fragment passed to VMUtils, the first time observeData touches
        // it.
        VMUtils.getViewModel(PayLaterRepayMoneyPartVM::class.java, this)
    }

    // -1 means all bills are repaid together
    val position: Int by lazy {
        // Falls back to -1 when "part_position" is absent, so a missing argument takes the
        // all-bills path; any other value is used directly as an index into the bill list.
        requireArguments().getInt("part_position", -1)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pay_later_repay_money_part
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The amount views are filled before the labels below are set, and both paths also attach
        // the confirm listener.
        if (position == -1) {
            updateViewAll(payLaterRepaySummary)
        } else {
            updateViewSingle(payLaterRepaySummary, position)
        }
        requireView().findViewById<TextView>(R.id.text_cash_now).setOnClickListener {
            // The handler runs for each value rightValue() yields, so if it yields none the click
            // does nothing; each branch passes the same string key with an environment-specific
            // fallback to CapCtrl.processData.
            Env.findCurrentServerEnv().rightValue().foreach { env ->
                if (ServerEnv.PRODUCT == env) {
                    CapCtrl.processData(
                        getStringByKey(
                            "pay_later_cash_now_url",
                            "https://api.company.example/creditforvip/index.html"
                        )
                    )
                } else if (ServerEnv.UAT == env) {
                    CapCtrl.processData(
                        getStringByKey(
                            "pay_later_cash_now_url",
                            "https://uat.company-test.example/creditforvip/index.html"
                        )
                    )
                } else {
                    // Any environment other than PRODUCT and UAT ends up here.
                    CapCtrl.processData(
                        getStringByKey(
                            "pay_later_cash_now_url",
                            "https://sim.company-test.example/creditforvip/index.html"
                        )
                    )
                }
            }
        }
        requireView().findViewById<TextView>(R.id.text_confirm).apply {
            text = getStringByKey(
                "pay_later_confirm",
                R.string.pay_later_confirm
            )
        }
        requireView().findViewById<TextView>(R.id.text_cash_now_tip).apply {
            // Turns the two-character sequence backslash-n into a real line break, so a text from
            // the string source can span lines.
            text = getStringByKey(
                "have_temporary_financial_issues_to_repay",
                R.string.have_temporary_financial_issues_to_repay
            ).replace("\\n", "\n")
        }
        requireView().findViewById<TextView>(R.id.text_cash_now).apply {
            text = getStringByKey(
                "pay_later_cash_now",
                R.string.pay_later_cash_now
            )
        }
    }

    override fun initData() {
        observeData()
    }

    private fun observeData() {
        // Shows the dialog only for Loading; every other state, including a finished or failed
        // one, hides it.
        viewModel.payToken.state.observe(this) { state ->
            if (state == StateLiveData.State.Loading) {
                startLoading()
            } else {
                finishLoading()
            }
        }
        // Each token emitted while this fragment's lifecycle is active opens a new cash desk
        // session.
        viewModel.payToken.observe(this) { payToken ->
            openCashDesk(payToken)
        }
    }

    /**
     * Uses bills[position] only when the bill list is non-null and non-empty; otherwise no amount
     * is shown and confirm gets no listener from here, though the balance line below is still set.
     */
    private fun updateViewSingle(payLaterRepaySummary: PayLaterRepaySummary, position: Int) {
        // Stays 0.0 when the bill has no consumedAmount, and that value is then sent as
        // key_amount.
        var totalAmount: Double = 0.0
        // Captured by the confirm listener; null when the bill has no id.
        var id: String? = null
        payLaterRepaySummary.repayByBills?.bills?.takeIf { it.isNotEmpty() }
            ?.let { bills ->
                val bill = bills[position]
                // The tip reads as the bill month, a space, then the due label; when billMonth is
                // null the tip keeps its layout text.
                bill.billMonth?.let { yearMonth ->
                    val due = yearMonth + " " + getStringByKey(
                        "pay_later_bill_due",
                        R.string.pay_later_bill_due
                    )
                    requireView().findViewById<TextView>(R.id.text_max_amount_tip).apply {
                        text = due
                    }
                }
                id = bill.id
                bill.consumedAmount?.let { consumedAmount ->
                    totalAmount = consumedAmount.amount.toDouble()
                    val amountText = "${consumedAmount.currency} ${
                        NumberFormatUtil.keepTwoDecimals(
                            consumedAmount.amount.toDouble()
                        )
                    }"
                    requireView().findViewById<OswaldTextView>(R.id.text_max_amount).apply {
                        text = amountText
                    }
                    val descAmountText = getStringByKey(
                        "pay_later_repay_amount_android",
                        R.string.pay_later_repay_amount_android
                    )
                    requireView().findViewById<TextView>(R.id.text_repay_amount_tip).apply {
                        // The dynamic string is a format pattern with one slot, filled with the
                        // bill's currency.
                        text = String.format(descAmountText, consumedAmount.currency)
                    }
                    requireView().findViewById<OswaldTextView>(R.id.text_repay_amount).apply {
                        text =
                            NumberFormatUtil.keepTwoDecimals(consumedAmount.amount.toDouble())
                    }
                }
                // Logs the click before navigating; the channel screen receives the repay type, a
                // one-element id list and the bill's amount as a Double.
                requireView().findViewById<TextView>(R.id.text_confirm).setOnClickListener {
                    PayLaterBuryingPoint.commonClickEvent(
                        "paylater_repay_bill",
                        "confirm"
                    )
                    val intent =
                        Intent(mContext, PayLaterRepayChannelActivity::class.java)
                    intent.putExtra("repay_type", "repay_type_bill")
                    intent.putExtra("key_bills", arrayListOf(id))
                    intent.putExtra("key_amount", totalAmount)
                    startActivity(intent)
                }
            }
        // Independent of the bill list; the balance amount is passed through toString(), not
        // keepTwoDecimals, so its digits follow the raw value.
        payLaterRepaySummary.availableBalance?.let { amount ->
            val amountText = getStringByKey(
                "current_available_balance_android",
                R.string.current_available_balance_android
            )
            requireView().findViewById<TextView>(R.id.text_current_available_balance)
                .apply {
                    text = String.format(
                        amountText,
                        amount.currency,
                        amount.amount.toString()
                    )
                }
        }
    }


    /**
     * Sums every bill into one amount: for bills of 10.0 and 5.25 plus one without consumedAmount,
     * totalAmount becomes 15.25.
     */
    private fun updateViewAll(payLaterRepaySummary: PayLaterRepaySummary) {
        var totalAmount: Double = 0.0
        // Overwritten by each bill that carries a currency, so the last such bill decides the
        // shown currency.
        var totalCurrency: String = ""
        payLaterRepaySummary.repayByBills?.bills?.takeIf { it.isNotEmpty() }
            ?.let { bills ->
                bills[0].billMonth?.let {
                    // The first bill's month only decides whether the generic due label is shown;
                    // the month itself is not displayed.
                    val due = getStringByKey(
                        "pay_later_your_current_bill_due",
                        R.string.pay_later_your_current_bill_due
                    )
                    requireView().findViewById<TextView>(R.id.text_max_amount_tip).apply {
                        text = due
                    }
                }
                // Collects only non-null ids, so a bill without an id is left out of the list even
                // though its amount still counts toward the total.
                val ids: ArrayList<String> = arrayListOf()
                bills.forEach { bill ->
                    bill.consumedAmount?.let { consumedAmount ->
                        totalAmount += consumedAmount.amount?.toDouble() ?: 0.0
                        consumedAmount.currency?.let { currency ->
                            totalCurrency = currency
                        }
                    }
                    bill.id?.let { id ->
                        ids.add(id)
                    }
                }
                val amountText = "${totalCurrency} ${
                    NumberFormatUtil.keepTwoDecimals(totalAmount)
                }"
                requireView().findViewById<OswaldTextView>(R.id.text_max_amount).apply {
                    text = amountText
                }
                val descAmountText = getStringByKey(
                    "pay_later_repay_amount_android",
                    R.string.pay_later_repay_amount_android
                )
                requireView().findViewById<TextView>(R.id.text_repay_amount_tip).apply {
                    text = String.format(descAmountText, totalCurrency)
                }
                requireView().findViewById<OswaldTextView>(R.id.text_repay_amount).apply {
                    text = NumberFormatUtil.keepTwoDecimals(totalAmount)
                }
                requireView().findViewById<TextView>(R.id.text_confirm).setOnClickListener {
                    val intent =
                        Intent(mContext, PayLaterRepayChannelActivity::class.java)
                    intent.putExtra("repay_type", "repay_type_bill")
                    // Sends the whole id list in place of a single id, with the summed total as
                    // key_amount.
                    intent.putExtra("key_bills", ids)
                    intent.putExtra("key_amount", totalAmount)
                    startActivity(intent)
                }
            }
        payLaterRepaySummary.availableBalance?.let { amount ->
            val amountText = getStringByKey(
                "current_available_balance_android",
                R.string.current_available_balance_android
            )
            requireView().findViewById<TextView>(R.id.text_current_available_balance)
                .apply {
                    text = String.format(
                        amountText,
                        amount.currency,
                        amount.amount.toString()
                    )
                }
        }
    }

    /**
     * Builds a boot config from the token, gets the cash desk API through ApiUtils and starts it
     * with this fragment's context.
     */
    private fun openCashDesk(payToken: String) {
        val cashDeskBootConfig =
            CashDeskBootConfig.Builder().setToke(payToken).build()
        val cashdeskApi =
            ApiUtils.getApi(CashdeskApi::class.java)
        cashdeskApi.startCashdesk(mContext, cashDeskBootConfig, object : PaymentResultCallback {
            override fun gotoPaymentResultView(context: Context?, payResultWrap: PayResultWrap?) {
                // Opens the result screen without passing payResultWrap or any extras to it.
                val intent = Intent(mContext, PayLaterRepayNowResultActivity::class.java)
                startActivity(intent)
            }

            override fun onCancel() {

            }
        }, CashDeskNotEnoughCallBack {

        })
    }

    private fun startLoading() {
        // Reuses the same dialog across repeated Loading states instead of stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        // The safe call makes this harmless when no loading state has arrived yet.
        loadingDialog?.dismissDialog()
    }
}
