/*
 * Lists repayment bills, colouring a status strip by repay state and showing each bill's month and
 * consumed amount. A tap on a row whose bill is unpaid or partially paid opens
 * PayLaterRepayMoneyActivity in "part" mode. The intent carries the whole PayLaterRepaySummary
 * given at construction and the tapped row's position. Bills in any other state ignore the tap.
 */
package com.evdatro.android.module.paylater.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBill
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillState
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayState
import com.evdatro.android.hundun.dto.paylater.PayLaterRepaySummary
import com.evdatro.android.module.paylater.view.PayLaterRepayMoneyActivity
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.widget.view.OswaldTextView
import java.io.Serializable

class PayLaterRepayNowAdapter(
    private val context: Context,
    private var bills: List<PayLaterRepayBill>,
    val payLaterRepaySummary: PayLaterRepaySummary
) :
    RecyclerView.Adapter<PayLaterRepayNowAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.list_item_repay_now, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bill = bills.get(position)
        // NearOverdue and CommonRepay share the common background. AlertPeriod and FineStarted
        // each get their own drawable. Any other state leaves the strip's background as it is.
        when (bill.repayState) {
            PayLaterRepayState.NearOverdue,
            PayLaterRepayState.CommonRepay -> holder.view_repay_state.setBackgroundResource(R.drawable.paylater_bg_repay_now_state_common)
            PayLaterRepayState.AlertPeriod -> holder.view_repay_state.setBackgroundResource(R.drawable.paylater_bg_repay_now_state_near_over_due_and_alert_period)
            PayLaterRepayState.FineStarted -> holder.view_repay_state.setBackgroundResource(R.drawable.paylater_bg_repay_now_state_fine_start)
            else -> {}
        }

        // A null bill month becomes an empty string.
        holder.text_date.text = bill.billMonth ?: ""
        if (bill.consumedAmount != null) {
            // Text is the currency, a space, then the amount. For example, currency "AED" and
            // amount 25.5 give "AED 25.5".
            holder.text_amount.text = (bill.consumedAmount?.let {
                "${it?.currency} ${it?.amount}"
            })
        } else {
            // Cleared explicitly so a recycled row does not show an earlier bill's amount.
            holder.text_amount.text = ""
        }
        // The listener keeps the bill and the position from bind time. The state check runs on
        // each tap, not once at bind.
        holder.layout_repay_now.setOnClickListener {

            if (bill.billState == PayLaterRepayBillState.UnPaid ||
                bill.billState == PayLaterRepayBillState.PartiallyPaid
            ) {

                val intent: Intent =
                    Intent(context, PayLaterRepayMoneyActivity::class.java)
                // The summary goes in whole, and "part_position" tells the receiver which row was
                // tapped.
                intent.putExtra("repay_type", "part")
                intent.putExtra("repay_summery", payLaterRepaySummary as Serializable)
                intent.putExtra("part_position", position)
                context.startActivity(intent)
            }
            bill.id
        }

    }

    override fun getItemCount(): Int {
        return bills.size
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val layout_repay_now: ViewGroup = itemView.findViewById(R.id.layout_repay_now)
        val view_repay_state: View = itemView.findViewById(R.id.view_repay_state)
        val text_date: TextView = itemView.findViewById(R.id.text_date)
        val text_amount: OswaldTextView = itemView.findViewById(R.id.text_amount)

    }

}
