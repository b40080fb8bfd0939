/*
 * Shows the outcome of an auto-repay setup from a receipt passed in the launching intent. initData
 * reads the receipt and, by its autoPayState, fills the status image and text with success or
 * failure resources. Both paths hand the receipt fields to PayLaterAutoRepayResultAdapter as a
 * vertical list. The confirm button just closes the screen.
 */
package com.evdatro.android.module.paylater.view

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.base.BaseActivity
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoPayState
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceipt
import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceiptField
import com.evdatro.android.ktx.utils.VMUtils
import com.evdatro.android.module.paylater.view.adapter.PayLaterAutoRepayResultAdapter
import com.evdatro.android.module.paylater.view.vm.PayLaterHomeVM
import com.evdatro.android.pagedyn.StringResource
import kotlinx.android.synthetic.main.activity_pay_later_auto_repay_result.*

class PayLaterAutoRepayResultActivity : BaseActivity() {


    private val viewModel by lazy {
        VMUtils.getViewModel(PayLaterHomeVM::class.java, this@PayLaterAutoRepayResultActivity)
    }

    override fun setResLayoutId(): Int = R.layout.activity_pay_later_auto_repay_result

    override fun initView(bundle: Bundle?) {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recycler_view.layoutManager = layoutManager
        // Confirm only finishes the activity; no result is set for the caller.
        text_confirm.setOnClickListener {
            finish()
        }
        g_base_title.setTitle(StringResource.getStringByKey("auto_repay", R.string.auto_repay))
        text_confirm.text = StringResource.getStringByKey("pay_later_confirm", R.string.pay_later_confirm)

    }

    override fun initData() {
        // The launcher must put a PayLaterAutoRepayReceipt under this key; the cast is to a
        // non-null type, so a missing or differently typed extra throws.
        val autoRepayReceipt =
            intent.getSerializableExtra("payLaterAutoRepayReceipt") as PayLaterAutoRepayReceipt
        // On reads as success and Off as failure; any other state leaves the layout's default
        // image and text and no list.
        when (autoRepayReceipt.autoPayState) {
            PayLaterAutoPayState.On -> {
                updateSuccess(autoRepayReceipt.fields)
            }
            PayLaterAutoPayState.Off -> {
                updateFailed(autoRepayReceipt.fields)
            }
            else -> {

            }
        }
    }

    private fun updateSuccess(fields: List<PayLaterAutoRepayReceiptField>?) {
        image_state.setBackgroundResource(R.drawable.paylater_bg_auto_repay_success)
        image_state.setImageResource(R.drawable.icon_auto_repay_success)
        text_state.text =
            StringResource.getStringByKey("pay_later_activated_successfully", R.string.pay_later_activated_successfully)
        // A null field list leaves the RecyclerView without an adapter, so only the status header
        // appears.
        fields?.also {
            recycler_view.adapter = PayLaterAutoRepayResultAdapter(mContext, fields)
        }
    }

    private fun updateFailed(fields: List<PayLaterAutoRepayReceiptField>?) {
        image_state.setBackgroundResource(R.drawable.paylater_bg_auto_repay_failed)
        image_state.setImageResource(R.drawable.icon_auto_repay_failed)
        text_state.text =
            StringResource.getStringByKey("pay_later_failed", R.string.pay_later_failed)
        fields?.also {
            recycler_view.adapter = PayLaterAutoRepayResultAdapter(mContext, fields)
        }
    }
}
