/*
 * Shows the transactions of one monthly pay-later bill, one row per transaction, with merchant
 * name, address, amount and date. Tapping a row hands a pbqr open-bill address built from its
 * transaction id to CapCtrl. Because transactions is a public var, a caller can swap in a new
 * list.
 */
package com.evdatro.android.module.paylater.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdatro.android.capctrl.CapCtrl
import com.evdatro.android.hundun.dto.paylater.PayLaterTransaction
import com.evdatro.android.module.paylater.view.R

/**
 * The row count and binding read transactions directly, so a replacement list is used on the next
 * layout or refresh.
 */
class PayLaterMonthlyBillTransactionAdapter(private val context: Context,
    var transactions: List<PayLaterTransaction>) : RecyclerView.Adapter<PayLaterMonthlyBillTransactionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.list_item_pay_later_monthly_bill_transaction, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        /**
         * 绑定数据
         */
        val transaction = transactions[position]

        /**
         * 商户名称
         */
        holder.text_merchant_name.text = transaction.merchantName ?: ""

        /**
         * 商户地址
         */
        holder.text_merchant_address.text = transaction.merchantAddress ?: ""

        /**
         * 金额
         */
        if (transaction.amount != null) {
            // The currency and the amount are joined by one space, so "USD" and 12.50 give "USD
            // 12.50". A missing amount blanks the field so recycled rows stay clean.
            holder.text_amount.text = "${transaction.amount?.currency} ${transaction.amount?.amount}"
        } else {
            holder.text_amount.text = ""
        }

        /**
         * 日期
         */
        holder.text_date.text = transaction.transactionDate

        /**
         * open bill交易明细
         */
        holder.itemView.setOnClickListener {
            // Transactions with no id do nothing on tap.
            transaction.transactionId?.let {
                CapCtrl.processData("pbqr://open-bill/$it")
            }
        }
    }

    override fun getItemCount(): Int {
        // There is no header or footer, so the count equals the list size.
        return transactions.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_merchant_name: TextView = itemView.findViewById(R.id.text_merchant_name)
        val text_amount: TextView = itemView.findViewById(R.id.text_amount)
        val text_merchant_address: TextView = itemView.findViewById(R.id.text_merchant_address)
        val text_date: TextView = itemView.findViewById(R.id.text_date)
    }
}
