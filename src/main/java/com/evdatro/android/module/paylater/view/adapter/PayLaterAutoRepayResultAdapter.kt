/*
 * Shows auto-repay receipt fields as a list of key/value rows. Each PayLaterAutoRepayReceiptField
 * in datas becomes one row inflated from list_item_auto_repay_result, with its key in the title
 * view and its value in the value view.
 */
package com.evdatro.android.module.paylater.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdatro.android.hundun.dto.paylater.PayLaterAutoRepayReceiptField
import com.evdatro.android.module.paylater.view.R
import com.ralrara.android.common.util.StringUtil

class PayLaterAutoRepayResultAdapter(
    private val context: Context,
    private var datas: List<PayLaterAutoRepayReceiptField>,
) : RecyclerView.Adapter<PayLaterAutoRepayResultAdapter.ViewHolder>() {
    
    /**
     * Holds one row's two text views, looked up once when the row view is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var value: TextView

        init {
            title = itemView.findViewById(R.id.title)
            value = itemView.findViewById(R.id.value)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_auto_repay_result, parent, false)
        return ViewHolder(view)
    }

    /**
     * Fills the row for position from datas; key and value each go through
     * StringUtil.getNonNullString before being set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position];
        holder.title.text = StringUtil.getNonNullString(data.key)
        holder.value.text = StringUtil.getNonNullString(data.value)
    }

    /**
     * One row per receipt field; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return datas.size;
    }
}
