/*
 * Shows one pay-later monthly bill: a status banner, the billed amount, a repay-now button and the
 * transactions of the bill whose id arrives as the "billId" intent extra. Each onResume asks
 * PayLaterMonthlyBillVM to fetch that bill, and two observers registered in initData react to it.
 * One follows the request state to show or dismiss a loading dialog and report errors; the other
 * fills the views from the loaded result. updateBillState picks the icon, texts, colours and
 * button visibility from the bill state, and for unpaid or partially paid bills hands the banner
 * colours to updateRepayState, which reads the repay state back from the view model.
 */
package com.evdatro.android.module.paylater.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillState
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayOverdue
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayState
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.adapter.PayLaterMonthlyBillTransactionAdapter
import com.evdatro.android.module.paylater.view.countly.PayLaterBuryingPoint
import com.evdatro.android.module.paylater.view.vm.PayLaterMonthlyBillVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import com.evdatro.android.widget.utils.DialogUtils
import com.evdatro.android.widget.utils.ThemeUtils
import com.evdatro.android.widget.view.GBaseTitle
import com.evdatro.android.widget.view.OswaldTextView
import com.ralrara.android.common.util.NumberFormatUtil

/**
 * 月账单详情页
 */
class PayLaterMonthlyBillActivity : BaseActivity() {

    /**
     * Created on first access through VMUtils. The fetch in onResume and both observers in
     * observeData go through this one instance, so results of the fetch reach the LiveData being
     * observed.
     */
    val viewModel: PayLaterMonthlyBillVM by lazy {
        VMUtils.getViewModel(PayLaterMonthlyBillVM::class.java, this)
    }
    /**
     * Created by startLoading on the first Loading state and reused for every later load;
     * finishLoading does nothing while it is still null.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Layout inflated by BaseActivity; every findViewById in this class looks up views inside it.
     */
    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_monthly_bill
    }

    /**
     * Sets up the parts of the screen that do not depend on data: hides the detail layout, gives
     * the list a vertical layout manager and fills the title and fixed labels. Everything that
     * depends on the bill is filled later by the data observer in observeData.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 账单详情视图布局默认隐藏
        val layoutMonthlyBillDetail: ConstraintLayout = findViewById(R.id.layout_monthly_bill_detail)
        // It stays hidden until the data observer first receives a result and sets it VISIBLE, so
        // until then only the title and fixed labels are on screen.
        layoutMonthlyBillDetail.visibility = View.GONE
        // 配置交易流水原来的View
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        // Only the layout manager is set here. The adapter is attached by the data observer once
        // transactions are known, and a new adapter replaces the old one on each result.
        recyclerView.layoutManager = linearLayoutManager
        //配置各个Text
        val baseTitle: GBaseTitle = findViewById(R.id.g_base_title)
        // Each label is fetched from StringResource by a string key, with a bundled string
        // resource passed alongside; every text on this screen follows this pattern.
        baseTitle.setTitle(StringResource.getStringByKey(
            "pay_later_monthly_bill", R.string.pay_later_monthly_bill
        ))
        val textLatestTransactions: TextView = findViewById(R.id.text_latest_transactions)
        textLatestTransactions.text = StringResource.getStringByKey(
            "/sdk/home/wallet/latest_transactions", R.string.pay_later_latest_transactions
        )
        val textBillRepayNow: TextView = findViewById(R.id.text_bill_repay_now)
        textBillRepayNow.text = StringResource.getStringByKey(
            "pay_later_repay_now", R.string.pay_later_repay_now
        )
        val textNoBill: TextView = findViewById(R.id.text_no_bill)
        textNoBill.text = StringResource.getStringByKey(
            "pay_later_no_transaction_record", R.string.pay_later_no_transaction_record
        )
    }

    /**
     * Only registers the observers; the request itself is started in onResume.
     */
    override fun initData() {
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume rather than once, so coming back from PayLaterRepayNowActivity,
        // opened by the repay button, reloads the bill and redraws its state. The activity must be
        // started with a "billId" string extra.
        viewModel.findPayLaterTransactions(intent.getStringExtra("billId")!!)
    }

    private fun observeData() {
        // Follows the request state separately from the data. Loading opens the loading dialog and
        // returns early. Any other state shows a dialog with error.toString() when the holder's
        // error is non-null, then closes the loading dialog.
        viewModel.payLaterRepayBillTransactions.state.observe(this, {
            when (it) {
                StateLiveData.State.Loading -> {
                    startLoading()
                    return@observe
                }
                else -> {

                }
            }
            // 处理错误数据
            viewModel.payLaterRepayBillTransactions.error?.let { error ->
                DialogUtils.showDialog(
                    this,
                    error.toString(),
                    StringResource.getStringByKey("ok", getString(R.string.widget_ok)),
                    null
                )
            }
            // Reached for every state except Loading, success or failure alike, so the dialog
            // opened by startLoading is closed whatever the outcome.
            finishLoading()
        })
        // Runs for each loaded result and redraws the screen from it, so a reload triggered by
        // onResume overwrites what the previous result drew.
        viewModel.payLaterRepayBillTransactions.observe(this) { payLaterRepayBillTransactions ->
            // 账单详情视图布局展示
            val layoutMonthlyBillDetail: ConstraintLayout =
                findViewById(R.id.layout_monthly_bill_detail)
            layoutMonthlyBillDetail.visibility = View.VISIBLE
            // 账单状态总操作函数
            val bill = payLaterRepayBillTransactions.bill
            val billState = bill?.billState
            val repayState = bill?.repayState
            // Status styling needs bill, billState and repayState all present. If any of them is
            // null, the banner, icon, status text and repay button keep their previous look, which
            // on the first load is the layout's default.
            if (bill != null && billState != null && repayState != null) {
                updateBillState(billState, repayState, bill.billOverdue, bill.paidDate)
            }
            // 账单月份与金额展示
            bill?.billMonth?.let { billMonth ->
                val textBillMonthTip: TextView = findViewById(R.id.text_bill_month_tip)
                // Renders as the bill month, a space, then the bill-due label; a billMonth of
                // "May" gives "May " followed by that label. Nothing is written when billMonth is
                // null.
                textBillMonthTip.setText(
                    "$billMonth ${
                        StringResource.getStringByKey(
                            "pay_later_bill_due",
                            R.string.pay_later_bill_due
                        )
                    }"
                )
            }
            bill?.consumedAmount?.let { amount ->
                val textPayLaterPaybackAmount:OswaldTextView = findViewById(R.id.text_bill_repay_amount)
                // Shows the currency, a space, then the amount converted to Double and passed
                // through keepTwoDecimals; currency "IDR" with amount 1500 gives "IDR " followed
                // by keepTwoDecimals(1500.0).
                textPayLaterPaybackAmount.setText("${amount.currency} ${NumberFormatUtil.keepTwoDecimals(amount.amount.toDouble())}")
            }
            // 交易流水如果为空的展示逻辑
            val transactions = payLaterRepayBillTransactions.transactions
            // A null list and an empty list are treated alike: the no-transaction placeholder is
            // shown and the list hidden. Otherwise the placeholder is hidden and a new adapter is
            // built from this result's list.
            if (transactions != null && transactions.isNotEmpty()) {
                val layoutNoTransaction: ConstraintLayout =
                    findViewById(R.id.layout_no_transaction)
                layoutNoTransaction.visibility = View.GONE
                val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
                recyclerView.visibility = View.VISIBLE
                recyclerView.adapter =
                    PayLaterMonthlyBillTransactionAdapter(mContext, transactions)
            } else {
                val layoutNoTransaction: ConstraintLayout =
                    findViewById(R.id.layout_no_transaction)
                layoutNoTransaction.visibility = View.VISIBLE
                val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
                recyclerView.visibility = View.GONE
            }
            // 问号图标逻辑
            val layoutQuestionMark: FrameLayout = findViewById(R.id.layout_question_mark)
            // The listener is replaced on every result and captures that result, so a tap shows
            // the fineTips of the latest bill. A tap does nothing when bill or fineTips is null.
            // Whether the icon is visible is decided in updateBillState, which shows it only for
            // the FineStarted repay state.
            layoutQuestionMark.setOnClickListener {
                payLaterRepayBillTransactions.bill?.let { bill ->
                    val fineTips: String? = bill.fineTips
                    fineTips?.let { finteTips ->
                        DialogUtils.showDialog(
                            mContext,
                            finteTips,
                            StringResource.getStringByKey("ok", R.string.pay_later_ok),
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Applies the status look for one bill. UnPaid and PartiallyPaid share the pending icon, let
     * updateRepayState colour the banner, choose the status text by repayState and show the repay
     * button. Paid shows the success icon and the paid date when present. NotIssued and NoActivity
     * show the pending icon with a fixed status text on a placeholder-coloured banner. The repay
     * click listener and the page-view event are set before branching, so every bill state gets
     * them, including states matched by no branch.
     */
    fun updateBillState(
        billState: PayLaterRepayBillState,
        repayState: PayLaterRepayState,
        billOverdue: PayLaterRepayOverdue?,
        paidDate: String?
    ) {
        val textBillRepayNow: TextView = findViewById(R.id.text_bill_repay_now)
        textBillRepayNow.setOnClickListener {
            // Sends a click event for the "paylater_monthly_bill" page with action "repay", then
            // opens the repay screen; returning from it triggers onResume and a reload.
            PayLaterBuryingPoint.commonClickEvent("paylater_monthly_bill", "repay")
            startActivity(Intent(mContext, PayLaterRepayNowActivity::class.java))
        }
        // A display event carrying the bill state's toString() is sent each time this method runs,
        // which is once per loaded result whose state fields are all present.
        PayLaterBuryingPoint.commonDisplay(
            "paylater_monthly_bill",
            "pageview_biz",
            billState.toString()
        )
        when (billState) {
            PayLaterRepayBillState.UnPaid -> {
                // Called before the inner when, so banner colours follow the repay state. It reads
                // that state from the view model's current value, not from the repayState
                // argument.
                updateRepayState()
                val imageState: AppCompatImageView = findViewById(R.id.image_state)
                imageState.setImageResource(R.drawable.icon_pay_later_repay_pending)
                when (repayState) {
                    // NearOverdue and CommonRepay show the same "not paid" status text and hide
                    // the fine-tips icon.
                    PayLaterRepayState.NearOverdue,
                    PayLaterRepayState.CommonRepay -> {
                        val textBillMonthDate: TextView = findViewById(R.id.text_bill_month_date)
                        textBillMonthDate.setText(
                            "${
                                StringResource.getStringByKey(
                                    "pay_later_total_bill_paid",
                                    R.string.pay_later_total_bill_paid
                                )
                            } ${
                                StringResource.getStringByKey(
                                    "pay_later_not_paid",
                                    R.string.pay_later_not_paid
                                )
                            }"
                        )
                        val layoutQuestionMark: FrameLayout =
                            findViewById(R.id.layout_question_mark)
                        layoutQuestionMark.visibility = View.GONE
                    }
                    PayLaterRepayState.AlertPeriod -> {
                        // The overdue text needs billOverdue; when it is null the status text
                        // keeps what it showed before. With count 3 and unit "days" it reads the
                        // total-bill-paid label, " 3 days ", then the delay label.
                        billOverdue?.let {
                            val textBillMonthDate: TextView =
                                findViewById(R.id.text_bill_month_date)
                            textBillMonthDate.setText(
                                "${
                                    StringResource.getStringByKey(
                                        "pay_later_total_bill_paid",
                                        R.string.pay_later_total_bill_paid
                                    )
                                } ${it.count} ${it.unit} ${
                                    StringResource.getStringByKey(
                                        "pay_later_delay",
                                        R.string.pay_later_delay
                                    )
                                }"
                            )
                        }
                        val layoutQuestionMark: FrameLayout =
                            findViewById(R.id.layout_question_mark)
                        layoutQuestionMark.visibility = View.GONE
                    }
                    // Same overdue text as AlertPeriod. The one difference is that the fine-tips
                    // icon is shown, so a tap can open the fineTips dialog.
                    PayLaterRepayState.FineStarted -> {
                        billOverdue?.let {
                            val textBillMonthDate: TextView =
                                findViewById(R.id.text_bill_month_date)
                            textBillMonthDate.setText(
                                "${
                                    StringResource.getStringByKey(
                                        "pay_later_total_bill_paid",
                                        R.string.pay_later_total_bill_paid
                                    )
                                } ${it.count} ${it.unit} ${
                                    StringResource.getStringByKey(
                                        "pay_later_delay",
                                        R.string.pay_later_delay
                                    )
                                }"
                            )
                        }
                        val layoutQuestionMark: FrameLayout =
                            findViewById(R.id.layout_question_mark)
                        layoutQuestionMark.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
                // Both unpaid branches end with the repay button visible, for every repay state,
                // including the ones the inner when leaves untouched.
                textBillRepayNow.visibility = View.VISIBLE
            }
            // Follows UnPaid step for step, except that the NearOverdue and CommonRepay text says
            // partially paid instead of not paid.
            PayLaterRepayBillState.PartiallyPaid -> {
                updateRepayState()
                val imageState: AppCompatImageView = findViewById(R.id.image_state)
                imageState.setImageResource(R.drawable.icon_pay_later_repay_pending)
                when (repayState) {
                    PayLaterRepayState.NearOverdue,
                    PayLaterRepayState.CommonRepay -> {
                        val textBillMonthDate: TextView = findViewById(R.id.text_bill_month_date)
                        textBillMonthDate.setText(
                            "${
                                StringResource.getStringByKey(
                                    "pay_later_total_bill_paid",
                                    R.string.pay_later_total_bill_paid
                                )
                            } ${
                                StringResource.getStringByKey(
                                    "pay_later_partially_paid",
                                    R.string.pay_later_partially_paid
                                )
                            }"
                        )
                        val layoutQuestionMark: FrameLayout =
                            findViewById(R.id.layout_question_mark)
                        layoutQuestionMark.visibility = View.GONE
                    }
                    PayLaterRepayState.AlertPeriod -> {
                        billOverdue?.let {
                            val textBillMonthDate: TextView =
                                findViewById(R.id.text_bill_month_date)
                            textBillMonthDate.setText(
                                "${
                                    StringResource.getStringByKey(
                                        "pay_later_total_bill_paid",
                                        R.string.pay_later_total_bill_paid
                                    )
                                } ${it.count} ${it.unit} ${
                                    StringResource.getStringByKey(
                                        "pay_later_delay",
                                        R.string.pay_later_delay
                                    )
                                }"
                            )
                        }
                        val layoutQuestionMark: FrameLayout =
                            findViewById(R.id.layout_question_mark)
                        layoutQuestionMark.visibility = View.GONE
                    }
                    PayLaterRepayState.FineStarted -> {
                        billOverdue?.let {
                            val textBillMonthDate: TextView =
                                findViewById(R.id.text_bill_month_date)
                            textBillMonthDate.setText(
                                "${
                                    StringResource.getStringByKey(
                                        "pay_later_total_bill_paid",
                                        R.string.pay_later_total_bill_paid
                                    )
                                } ${it.count} ${it.unit} ${
                                    StringResource.getStringByKey(
                                        "pay_later_delay",
                                        R.string.pay_later_delay
                                    )
                                }"
                            )
                        }
                        val layoutQuestionMark: FrameLayout =
                            findViewById(R.id.layout_question_mark)
                        layoutQuestionMark.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
                textBillRepayNow.visibility = View.VISIBLE
            }
            // A paid bill uses the default pay-later colour for both banner and amount and the
            // success icon, and hides the repay button and the fine-tips icon. updateRepayState is
            // not called in this branch.
            PayLaterRepayBillState.Paid -> {
                val layoutBillState: ConstraintLayout =
                    findViewById(R.id.layout_bill_state)
                layoutBillState.setBackgroundColor(
                    ThemeUtils.getColor(mContext, R.attr.pb_paylater_default)
                )
                val imageState: AppCompatImageView = findViewById(R.id.image_state)
                imageState.setImageResource(R.drawable.icon_pay_later_repay_success)
                // Written only when paidDate is non-null, as the paid-date label, a space and the
                // date string exactly as received.
                paidDate?.let {
                    val textBillMonthDate: TextView = findViewById(R.id.text_bill_month_date)
                    textBillMonthDate.setText(
                        "${
                            StringResource.getStringByKey(
                                "pay_later_total_bill_paid_date",
                                R.string.pay_later_total_bill_paid_date
                            )
                        } $it"
                    )
                }
                val imageTextBillAmount: OswaldTextView =
                    findViewById(R.id.text_bill_repay_amount)
                imageTextBillAmount.setTextColor(
                    ThemeUtils.getColor(mContext, R.attr.pb_paylater_default)
                )
                textBillRepayNow.visibility = View.GONE
                val layoutQuestionMark: FrameLayout =
                    findViewById(R.id.layout_question_mark)
                layoutQuestionMark.visibility = View.GONE
            }
            // NotIssued and NoActivity differ only in their status text. Both use the placeholder
            // colour for the banner and the main text colour for the amount, and hide the repay
            // button and fine-tips icon.
            PayLaterRepayBillState.NotIssued -> {
                val layoutBillState: ConstraintLayout =
                    findViewById(R.id.layout_bill_state)
                layoutBillState.setBackgroundColor(
                    ThemeUtils.getColor(mContext, R.attr.pb_text_placeholder)
                )
                val imageState: AppCompatImageView = findViewById(R.id.image_state)
                imageState.setImageResource(R.drawable.icon_pay_later_repay_pending)
                val textBillMonthDate: TextView = findViewById(R.id.text_bill_month_date)
                textBillMonthDate.setText(
                    "${
                        StringResource.getStringByKey(
                            "pay_later_total_bill_paid",
                            R.string.pay_later_total_bill_paid
                        )
                    } ${
                        StringResource.getStringByKey(
                            "pay_later_not_issued",
                            R.string.pay_later_not_issued
                        )
                    }"
                )
                val imageTextBillAmount: OswaldTextView =
                    findViewById(R.id.text_bill_repay_amount)
                imageTextBillAmount.setTextColor(
                    ThemeUtils.getColor(mContext, R.attr.pb_text_main)
                )
                textBillRepayNow.visibility = View.GONE
                val layoutQuestionMark: FrameLayout =
                    findViewById(R.id.layout_question_mark)
                layoutQuestionMark.visibility = View.GONE
            }
            PayLaterRepayBillState.NoActivity -> {
                val layoutBillState: ConstraintLayout =
                    findViewById(R.id.layout_bill_state)
                layoutBillState.setBackgroundColor(
                    ThemeUtils.getColor(mContext, R.attr.pb_text_placeholder)
                )
                val imageState: AppCompatImageView = findViewById(R.id.image_state)
                imageState.setImageResource(R.drawable.icon_pay_later_repay_pending)
                val textBillMonthDate: TextView = findViewById(R.id.text_bill_month_date)
                textBillMonthDate.setText(
                    "${
                        StringResource.getStringByKey(
                            "pay_later_total_bill_paid",
                            R.string.pay_later_total_bill_paid
                        )
                    } ${
                        StringResource.getStringByKey(
                            "pay_later_no_activity",
                            R.string.pay_later_no_activity
                        )
                    }"
                )
                val imageTextBillAmount: OswaldTextView =
                    findViewById(R.id.text_bill_repay_amount)
                imageTextBillAmount.setTextColor(
                    ThemeUtils.getColor(mContext, R.attr.pb_text_main)
                )
                textBillRepayNow.visibility = View.GONE
                val layoutQuestionMark: FrameLayout =
                    findViewById(R.id.layout_question_mark)
                layoutQuestionMark.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Sets the colours that depend on the repay state, for unpaid and partially paid bills. The
     * state is read again from payLaterRepayBillTransactions.value, which inside the data observer
     * is the result being drawn. CommonRepay and NearOverdue only recolour the banner. AlertPeriod
     * and FineStarted also recolour the amount and swap the repay button background, each with its
     * own colour and drawable. A null value, bill or repay state, or any other repay state, leaves
     * the views unchanged.
     */
    private fun updateRepayState() {
        (viewModel.payLaterRepayBillTransactions.value
            ?.bill
            ?.repayState)?.let { repayState ->
            when(repayState){
                // Here only the banner changes; the amount colour and the button background keep
                // whatever an earlier call or the layout set.
                PayLaterRepayState.CommonRepay, PayLaterRepayState.NearOverdue -> {
                    val layoutBillState: ConstraintLayout = findViewById(R.id.layout_bill_state)
                    layoutBillState.setBackgroundColor(
                        ThemeUtils.getColor(mContext, R.attr.pb_text_placeholder)
                    )
                }
                // One colour resource is shared by banner and amount text, and the button gets the
                // matching alert-period drawable.
                PayLaterRepayState.AlertPeriod->{
                    // 状态栏背景颜色
                    val layoutBillState: ConstraintLayout = findViewById(R.id.layout_bill_state)
                    layoutBillState.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.color_FFAE17)
                    )
                    // 偿还金额显示文字颜色
                    val textRepayAmount: OswaldTextView = findViewById(R.id.text_bill_repay_amount)
                    textRepayAmount.setTextColor(ContextCompat.getColor(mContext, R.color.color_FFAE17))
                    // 迫切偿还按钮背景颜色
                    val textRepayNow: TextView = findViewById(R.id.text_bill_repay_now)
                    textRepayNow.setBackgroundResource(R.drawable.pay_later_bg_month_bill_repay_now_alert_period)
                }
                // Same three views as AlertPeriod, using a different colour resource and the
                // fine-started drawable.
                PayLaterRepayState.FineStarted->{
                    // 状态栏背景颜色
                    val layoutBillState: ConstraintLayout = findViewById(R.id.layout_bill_state)
                    layoutBillState.setBackgroundColor(
                        ContextCompat.getColor(mContext, R.color.widget_color_f64543)
                    )
                    // 偿还金额显示文字颜色
                    val textRepayAmount: OswaldTextView = findViewById(R.id.text_bill_repay_amount)
                    textRepayAmount.setTextColor(ContextCompat.getColor(mContext, R.color.widget_color_f64543))
                    // 迫切偿还按钮背景颜色
                    val textRepayNow: TextView = findViewById(R.id.text_bill_repay_now)
                    textRepayNow.setBackgroundResource(R.drawable.pay_later_bg_month_bill_repay_now_fine_started)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The same dialog is reused for every load, and showDialog is called on each Loading state.
     */
    private fun startLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        // Does nothing if no Loading state has created the dialog yet.
        loadingDialog?.dismissDialog()
    }
}
