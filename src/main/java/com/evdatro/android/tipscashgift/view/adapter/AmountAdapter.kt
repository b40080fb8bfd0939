/*
 * Shows selectable gift amounts as a list of tiles and highlights one of them. The selected
 * position is held in choose and starts at the first item. setChoose moves it and rebinds every
 * row, and getChoose returns the item at that position.
 */
package com.evdatro.android.tipscashgift.view.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.evdatro.android.hundun.dto.HundunAmount
import com.evdatro.android.ktx.setHalfHeight
import com.evdatro.android.tipscashgift.view.R
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder

class AmountAdapter(
    context: Context,
    dataArray: List<HundunAmount>
) : BaseRvAdapter<HundunAmount>(context, dataArray, R.layout.item_tips_cash_gift_amount_person) {
    /**
     * These fields hold the views of the row bound most recently. initView refreshes them at the
     * start of each bindData.
     */
    private var mRoot: FrameLayout? = null
    private var mAmount: TextView? = null
    private var choose = 0
    override fun bindData(baseViewHolder: BaseViewHolder, amountBean: HundunAmount, i: Int) {
        initView(baseViewHolder)
        if (choose == i) {
            mRoot?.setBackgroundColor(context.resources.getColor(R.color.color_00A75D))
            mAmount?.setTextColor(context.resources.getColor(R.color.widget_white))
        } else {
            mRoot?.setBackgroundColor(context.resources.getColor(R.color.payby_bg_f7f7f7))
            mAmount?.setTextColor(context.resources.getColor(R.color.widget_black))
        }
        mRoot?.let { setHalfHeight(it) }
        val amount: String = amountBean.currency + ' ' + amountBean.amount.toInt()
        mAmount?.text = amount
    }

    private fun initView(baseViewHolder: BaseViewHolder) {
        mRoot = baseViewHolder.getView<FrameLayout>(R.id.root)
        mAmount = baseViewHolder.getView<TextView>(R.id.amount)
    }

    fun getChoose(): HundunAmount {
        // The list must hold an element at index choose, so an empty list has no selection to
        // return.
        return dataArray[choose]
    }

    fun setChoose(choose: Int) {
        this.choose = choose
        // A full refresh is needed because both the old and the new selected rows must repaint
        // their colours.
        notifyDataSetChanged()
    }

}
