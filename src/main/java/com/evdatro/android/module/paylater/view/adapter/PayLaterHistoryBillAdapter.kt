/*
 * Shows a pay-later bill history as one flat list that mixes year header rows with monthly bill
 * rows. Each entry's own type field picks its row kind. Each bill row shows its month, period, a
 * colour-coded state label and an overdue duration, and a tap opens that bill's monthly detail
 * screen. The list the adapter holds is the same list that addData appends to, so paging grows it
 * in place. When that list is null, the adapter reports zero rows.
 */
package com.evdatro.android.module.paylater.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evdatro.android.hundun.dto.paylater.PayLaterRepayBillState
import com.evdatro.android.hundun.dto.paylater.PayLaterRepayState
import com.evdatro.android.module.paylater.dto.PayLaterRepayBillType
import com.evdatro.android.module.paylater.view.PayLaterMonthlyBillActivity
import com.evdatro.android.module.paylater.view.R
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.widget.utils.ThemeUtils

/**
 * The adapter keeps the caller's list reference, so changes made elsewhere to that list show up in
 * it.
 */
class PayLaterHistoryBillAdapter(private val context: Context, private var bills: MutableList<PayLaterRepayBillType>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view types match the type value carried by each PayLaterRepayBillType entry.
     */
    companion object {
        const val YEAR_TYPE = 0
        const val CONTENT_TYPE = 1
    }
    /**
     * Only YEAR_TYPE gets the year layout; any other view type, not just CONTENT_TYPE, is inflated
     * as a bill content row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            YEAR_TYPE -> {
                val itemView =
                    LayoutInflater.from(context).inflate(R.layout.list_item_history_bill_year, parent, false)
                YearViewHolder(itemView)
            }
            else -> {
                val itemView =
                    LayoutInflater.from(context)
                        .inflate(R.layout.list_item_history_bill_content, parent, false)
                ContentViewHolder(itemView)
            }
        }
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The non-null assertion relies on getItemCount returning 0 for a null list, so binding is
        // never asked for a position then.
        val bill = bills!![position]

        if (holder is YearViewHolder) {
            holder.text_year.text = bill.year ?: ""

            // Header rows are not clickable, so any listener left on a reused header view is
            // cleared.
            holder.itemView.setOnClickListener(null)
        } else if (holder is ContentViewHolder) {

            /**
             * 账单月
             */
            holder.text_bill_month.text = bill.payLaterRepayBill?.billMonth ?: ""

            /**
             * 账单周期
             */
            if (bill.payLaterRepayBill?.billInterval?.beginDate != null && bill.payLaterRepayBill?.billInterval?.endDate != null) {
                // The period is shown only when both ends exist. For a begin date "A" and an end
                // date "B" the text is "A-B", with no spaces. Otherwise the text is blanked so a
                // recycled row does not keep an old period.
                val billInterval = bill.payLaterRepayBill?.billInterval
                holder.text_bill_interval.text = "${billInterval?.beginDate}-${billInterval?.endDate}"
            } else {
                holder.text_bill_interval.text = ""
            }

            /**
             * 账单状态，还款状态
             */
            if (bill.payLaterRepayBill?.billState != null && bill.payLaterRepayBill?.repayState != null) {
                // updateState runs only when both states are present. If either is missing, the
                // state label, its colour and the overdue visibility keep whatever the reused view
                // last showed.
                updateState(bill.payLaterRepayBill?.billState!!, bill.payLaterRepayBill?.repayState!!, holder)
            }

            /**
             * 逾期时长
             */
            if (bill.payLaterRepayBill?.billOverdue != null) {
                // For count 3 and unit "days" the text becomes "3 days". Its visibility and
                // background are set separately in updateState.
                bill.payLaterRepayBill?.billOverdue?.let { billOverdue ->
                    holder.text_overdue.text = "${billOverdue.count} ${billOverdue.unit}"
                }
            } else {
                holder.text_overdue.text = ""
            }

            /**
             * 条目点击进入账单明细
             */
            holder.layout_item_detail.setOnClickListener {
                // Nothing opens when the bill or its id is null. Otherwise the id goes to the
                // detail screen under the "billId" extra.
                bill.payLaterRepayBill?.let { repayBill ->
                    repayBill.id?.let {
                        val intent = Intent(context, PayLaterMonthlyBillActivity::class.java)
                        intent.putExtra("billId", it)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * The label comes from StringResource by key, with the matching string resource passed as
     * well. Colour and overdue badge depend on both states only for unpaid and partially paid
     * bills. The other bill states use a theme colour and always hide the overdue view.
     */
    private fun updateState(billState: PayLaterRepayBillState, repayState: PayLaterRepayState, holder: ContentViewHolder) {
        when (billState) {
            PayLaterRepayBillState.UnPaid -> {
                holder.text_bill_state.text = StringResource.getStringByKey("pay_later_unpaid", R.string.pay_later_unpaid)
                // Repay states not named here leave the colour, the overdue visibility and its
                // background as they were on the reused view.
                when (repayState) {
                    PayLaterRepayState.CommonRepay, PayLaterRepayState.NearOverdue -> {
                        holder.text_bill_state.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_0085ff
                            )
                        )
                        holder.text_overdue.visibility = View.GONE
                    }
                    // In the alert period and fine-started states the overdue text is shown, each
                    // state with its own background drawable.
                    PayLaterRepayState.AlertPeriod -> {
                        holder.text_bill_state.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_FFAE17
                            )
                        )
                        holder.text_overdue.visibility = View.VISIBLE
                        holder.text_overdue.setBackgroundResource(R.drawable.pay_later_bg_history_bill_alert_period)
                    }
                    PayLaterRepayState.FineStarted -> {
                        holder.text_bill_state.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.widget_color_f64543
                            )
                        )
                        holder.text_overdue.visibility = View.VISIBLE
                        holder.text_overdue.setBackgroundResource(R.drawable.pay_later_bg_history_bill_fine_started)
                    }
                    else -> {
                    }
                }
            }
            // Partially paid bills follow the same repay-state colour and badge rules as unpaid
            // ones, and differ only in the label.
            PayLaterRepayBillState.PartiallyPaid -> {
                holder.text_bill_state.text = StringResource.getStringByKey("pay_later_partially_paid", R.string.pay_later_partially_paid)
                when(repayState) {
                    PayLaterRepayState.CommonRepay, PayLaterRepayState.NearOverdue -> {
                        holder.text_bill_state.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_0085ff
                            )
                        )
                        holder.text_overdue.visibility = View.GONE
                    }
                    PayLaterRepayState.AlertPeriod -> {
                        holder.text_bill_state.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_FFAE17
                            )
                        )
                        holder.text_overdue.visibility = View.VISIBLE
                        holder.text_overdue.setBackgroundResource(R.drawable.pay_later_bg_history_bill_alert_period)
                    }
                    PayLaterRepayState.FineStarted -> {
                        holder.text_bill_state.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.widget_color_f64543
                            )
                        )
                        holder.text_overdue.visibility = View.VISIBLE
                        holder.text_overdue.setBackgroundResource(R.drawable.pay_later_bg_history_bill_fine_started)
                    }
                    else -> {
                    }
                }
            }
            // For bills not yet issued or with no activity, the label uses the main text colour
            // and the overdue duration is hidden.
            PayLaterRepayBillState.NotIssued -> {
                holder.text_bill_state.text = StringResource.getStringByKey("pay_later_not_issued", R.string.pay_later_not_issued)
                holder.text_bill_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main))
                holder.text_overdue.visibility = View.GONE
            }
            PayLaterRepayBillState.NoActivity -> {
                holder.text_bill_state.text = StringResource.getStringByKey("pay_later_no_activity", R.string.pay_later_no_activity)
                holder.text_bill_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_main))
                holder.text_overdue.visibility = View.GONE
            }
            // Paid bills use the placeholder colour, which sets them apart from the other states.
            PayLaterRepayBillState.Paid -> {
                holder.text_bill_state.text = StringResource.getStringByKey("pay_later_paid", R.string.pay_later_paid)
                holder.text_bill_state.setTextColor(ThemeUtils.getColor(context, R.attr.pb_text_placeholder))
                holder.text_overdue.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * 获取item数量
     */
    override fun getItemCount(): Int {
        // A null list counts as empty.
        return bills?.size ?: 0
    }

    /**
     * 获取item类型
     */
    override fun getItemViewType(position: Int): Int {
        // An entry whose type is null is treated as a year header.
        return bills?.get(position)?.type ?: YEAR_TYPE
    }

    /**
     * 加载更多数据
     */
    fun addData(bills: List<PayLaterRepayBillType>) {
        // New items are added to the end of the held list. If the adapter was built with a null
        // list, nothing is added.
        this.bills?.let {
            it.addAll(bills)
        }
    }

    /**
     * 获取数据
     */
    fun getData(): List<PayLaterRepayBillType>? {
        // Returns the adapter's live list, not a copy, so changing it changes what the adapter
        // binds.
        return bills
    }

    /**
     * Holds the single text view used by year header rows.
     */
    class YearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_year: TextView = itemView.findViewById(R.id.text_year)
    }

    /**
     * Holds the clickable detail area and the four text views that a bill row fills in.
     */
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout_item_detail: ViewGroup = itemView.findViewById(R.id.layout_item_detail)
        val text_bill_month: TextView = itemView.findViewById(R.id.text_bill_month)
        val text_bill_interval: TextView = itemView.findViewById(R.id.text_bill_interval)
        val text_bill_state: TextView = itemView.findViewById(R.id.text_bill_state)
        val text_overdue: TextView = itemView.findViewById(R.id.text_overdue)
    }
}
