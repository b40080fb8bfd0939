/*
 * Shows the user's pay-later repayment bills, one year at a time, from the current year back, in a
 * single list. initData registers the observers and then requests the current year. Each result
 * appends a header row for the year plus one row per bill, lowers mYear, and requests the next
 * earlier year while within range. So the chain of requests is driven by the data observer, not by
 * a loop. A separate state observer shows a loading dialog while a request is Loading and
 * dismisses it on any other state.
 */
package com.evdatro.android.module.paylater.view

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.dto.PayLaterRepayBillType
import com.evdatro.android.module.paylater.view.adapter.PayLaterHistoryBillAdapter
import com.evdatro.android.module.paylater.view.vm.PayLaterHistoryBillVM
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.dialog.LoadingDialog
import kotlinx.android.synthetic.main.activity_pay_later_history_bill.*
import java.util.Calendar

class PayLaterHistoryBillActivity : BaseActivity() {
    val viewModel by lazy {
        VMUtils.getViewModel(PayLaterHistoryBillVM::class.java, this)
    }
    /**
     * Fixed when the activity is created; mYear is the cursor that moves back from it, one year
     * per result.
     */
    var maxYear = Calendar.getInstance().get(Calendar.YEAR)
    var mYear = Calendar.getInstance().get(Calendar.YEAR)
    private var loadingDialog: LoadingDialog? = null

    /**
     * Observers must be registered before the first request, or its result could be missed.
     */
    override fun initData() {
        observeData()
        viewModel.findPayLaterYearlyBills(mYear)
    }

    private fun observeData() {
        viewModel.payLaterRepayByBills.state.observe(this, Observer { state ->
            when (state) {
                StateLiveData.State.Loading -> {
                    startLoading()
                }

                else -> {
                    finishLoading()
                }
            }
        })
        viewModel.payLaterRepayByBills.observe(this, Observer { payLaterRepayByBills ->
            payLaterRepayByBills.bills?.let { bills ->
                if (bills.isNotEmpty() && payLaterRepayByBills.billCount > 0) {
                    val mDataList: MutableList<PayLaterRepayBillType> = ArrayList()
                    // Type 0 is the year header row; each bill gets a type 1 row below it.
                    mDataList.add(PayLaterRepayBillType().apply {
                        type = 0
                        year = mYear.toString()
                    })
                    for (payLaterRepayBill in bills) {
                        val type = PayLaterRepayBillType()
                        type.type = 1
                        type.payLaterRepayBill = payLaterRepayBill
                        if (payLaterRepayBill.id != null) {
                            val result = payLaterRepayBill.repayState
                        }
                        mDataList.add(type)
                    }
                    // The first year with bills creates the adapter; later years are appended to
                    // it, and the whole list is refreshed.
                    if (recycler_view.adapter == null) {
                        recycler_view.adapter = PayLaterHistoryBillAdapter(mContext, mDataList)
                    } else {
                        val adapter = recycler_view.adapter as PayLaterHistoryBillAdapter
                        adapter.addData(mDataList)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            // This runs even for an empty or null year, so the chain still advances. With maxYear
            // Y, requests go to Y, then Y-1. After the second result, mYear is Y-2, the difference
            // reaches 2, and no further request is made.
            mYear--
            // keep loading earlier years until two years back from the current one
            if (maxYear - mYear < 2) {
                viewModel.findPayLaterYearlyBills(mYear)
            }
        })
    }

    private fun startLoading() {
        // Created once on first use and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.showDialog()
    }

    private fun finishLoading() {
        // If loading never started, there is nothing to dismiss.
        if (loadingDialog != null) {
            loadingDialog?.dismissDialog()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = linearLayoutManager
        // The title is looked up through StringResource by key, and the bundled string resource is
        // passed as well.
        g_base_title.setTitle(
            StringResource.getStringByKey(
                "pay_later_history_bills",
                R.string.pay_later_history_bills
            )
        )
    }

    override fun setResLayoutId() = R.layout.activity_pay_later_history_bill
}
